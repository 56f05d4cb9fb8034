package arno.dicegame.print;

import arno.dicegame.YAYG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* Four <tt>PrintableSheet</tt>s laid out for one printed page.
*/

public class FourSheetsPanel extends JPanel implements Printable {
	
	JPanel centerPane;
	
	JPanel northPane;
	
	/**
	 * The two sub-panes are not added to this panel itself; a host frame places northPane and
	 * centerPane, as main does.
	 */
	public FourSheetsPanel() {
		super();
		setLayout(new BorderLayout());
		northPane = new JPanel();
		
		JButton printBut = new  JButton(YAYG.getString("print")+"...");
		printBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				print();
			}
		});
		northPane.add(printBut);
		
		centerPane = new JPanel();
		// A 2 by 2 grid with 20-pixel gaps holds the four sheets in reading order.
		centerPane.setLayout(new GridLayout(2,2,20,20));
		centerPane.setBackground(Color.white);
		centerPane.add(new PrintableSheet());
		centerPane.add(new PrintableSheet());
		centerPane.add(new PrintableSheet());
		centerPane.add(new PrintableSheet());
	}
	
	/**
	 * Opens the panes in a fixed 300 by 400 window. Closing disposes only this frame rather than
	 * exiting the VM.
	 */
	public static void main(String args[]) {
		JFrame someFrame = new JFrame();
		FourSheetsPanel someSheet = new FourSheetsPanel();
		
		someFrame.getContentPane().setLayout(new BorderLayout());
		someFrame.getContentPane().add("North", someSheet.northPane);
		// The scroll pane lets the 2 by 2 grid exceed the small window.
		someFrame.getContentPane().add("Center", new JScrollPane(someSheet.centerPane));

		someFrame.pack();
		someFrame.setSize(300,400);
		someFrame.setVisible(true);
		someFrame.setResizable(false);
		someFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {	
		Graphics2D g2 = (Graphics2D) g;
		double pageHeight = pf.getImageableHeight();
		double pageWidth = pf.getImageableWidth();
		
		Dimension d = centerPane.getSize();
		double panelWidth = d.width;
		double panelHeight = d.height;
		// The scale fits the grid in the printable height and width. For example, a 700-point page
		// and a 350-pixel grid give a scale of 2 when the width allows it.
		double scale = Math.min(pageHeight / panelHeight, pageWidth / panelWidth);
		
		// The scaled grid is at most one page high, so this works out to one page for any
		// non-zero grid size.
		int totalNumPages = (int) Math.ceil(scale * panelHeight/pageHeight);
		
		if (pageIndex >= totalNumPages) {
			return NO_SUCH_PAGE;
		}
		
		// Translations happen before scaling, so the page offset is in page units, not panel
		// units.
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.translate(0f, -pageIndex*pageHeight);
		g2.scale(scale, scale);
		// This paints the grid at its current on-screen size, so it must have been laid out before
		// printing.
		centerPane.paint(g2);
		
		return PAGE_EXISTS;
	}
	
	/**
	* Displays a printing dialog and prints this panel.
	*/
	public void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		// The job's default page format is used as is. The dialog can change the printer but not
		// this format.
		PageFormat pf = job.defaultPage();
		Book bk = new PrintBook(this, pf);
		job.setPageable(bk);
		// printDialog returns false when the user cancels, and then nothing is printed.
		if (job.printDialog()) {
			try {
				job.print();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.toString(), YAYG.getString("print"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
