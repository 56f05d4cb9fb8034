/*
 * Prints the four-sheet panel and a single printable sheet onto an image the size of a legal page.
 * Every pixel right of or below the imageable area must stay white.
 */
package arno.dicegame.print;

import static org.junit.Assert.*;

import arno.dicegame.YAYGTest;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The four-sheet grid and a single sheet's 2 by 2 copies print within a legal page's margins. */
public class PrintTest {

	/** Prints the laid-out panel on a legal page and asserts that nothing falls in the margins. */
	private static void printsWithinPage(Printable printable, Container laidOut) throws Exception {
		Paper legal = new Paper();
		// Legal paper at 72 points per inch is 8.5 by 14 inches, or 612 by 1008. One-inch margins
		// leave 468 by 864 from (72, 72), ending at x 540 and y 936.
		legal.setSize(612, 1008);
		legal.setImageableArea(72, 72, 468, 864);
		PageFormat pf = new PageFormat();
		pf.setPaper(legal);
		BufferedImage page = new BufferedImage(612, 1008, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.getContentPane().add(laidOut);
			// pack lays out the panel, so its components have sizes before print draws them.
			frame.pack();
			Graphics2D g = page.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 612, 1008);
			try {
				assertEquals(Printable.PAGE_EXISTS, printable.print(g, pf, 0));
			} catch (Exception e) {
				// A checked printing exception becomes an AssertionError, so it fails the test
				// from inside the event-thread call.
				throw new AssertionError(e);
			}
			frame.dispose();
		});
		// Only the right and bottom margins are checked.
		for (int x = 0; x < 612; x++)
			for (int y = 0; y < 1008; y++)
				if (x >= 72 + 468 || y >= 72 + 864)
					assertEquals("drawn at " + x + "," + y, Color.white.getRGB(), page.getRGB(x, y));
	}

	@Test
	public void sheetsFitThePage() throws Exception {
		// The game is started before the sheets are built.
		YAYGTest.startGame();
		FourSheetsPanel four = new FourSheetsPanel();
		printsWithinPage(four, four.centerPane);
		PrintableSheet sheet = new PrintableSheet();
		printsWithinPage(sheet, sheet);
	}
}
