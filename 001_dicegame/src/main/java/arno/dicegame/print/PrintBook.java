/*
 * Wraps one FourSheetsPanel and its PageFormat as a one-page Book for a PrinterJob's setPageable.
 */
package arno.dicegame.print;

import java.awt.print.Book;
import java.awt.print.PageFormat;

public class PrintBook extends Book {
	private FourSheetsPanel page;
	private int printMode;
	
	public PrintBook() {
		super();
	}
	public PrintBook(FourSheetsPanel page, PageFormat pf) {
		super();
		this.page = page;
		this.printMode = printMode;
		append(page, pf);
	}
}
