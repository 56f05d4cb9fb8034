/*
 * Builds a blank score sheet as a white Swing panel: a 19-row column of category buttons and total
 * captions beside a 19 by 6 grid of empty boxes and underlined blanks. The constructor builds the
 * whole component tree once. print() opens a printer dialog and hands this panel to the job, which
 * calls back print(Graphics, PageFormat, int). That callback scales the page and calls drawSheet,
 * which paints the same panel four times in a 2 by 2 grid, so one printed page holds four copies.
 */
package arno.dicegame.print;

import arno.dicegame.YAYG;
import arno.dicegame.YIconFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
* Graphical representation of a score sheet. This class is used to print
* template score sheets of the game YAYG
*/

public class PrintableSheet extends JPanel implements Printable {
	private JButton printBut;
	
	public PrintableSheet() {
			super();
			
// ------------------------ USER INTERFACE ---------------------------------------------	
			
			JPanel pan = new JPanel();
			
			printBut = new  JButton("print");
			printBut.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					print();
				}			
			});
			
			// Leading cells of the scoring rows, one per category; each gets a black line border
			// once it has been added to the grid below.
			JLabel oneLabel = new JLabel("     ", JLabel.CENTER);
			Border oneBorder = oneLabel.getBorder();
			LineBorder lineBlack = new LineBorder(Color.black);
			LineBorder lineBlack2 = new LineBorder(Color.black);
			
			JLabel twoLabel = new JLabel("", JLabel.CENTER);
			JLabel threeLabel = new JLabel("", JLabel.CENTER);
			JLabel fourLabel = new JLabel("", JLabel.CENTER);
			JLabel fiveLabel = new JLabel("",JLabel.CENTER);
			JLabel sixLabel = new JLabel("", JLabel.CENTER);
			
			JLabel toakLabel = new JLabel("", JLabel.CENTER);
			JLabel squareLabel = new JLabel("", JLabel.CENTER);
			JLabel fullLabel = new JLabel("", JLabel.CENTER);
			JLabel smallRowLabel = new JLabel("", JLabel.CENTER);
			JLabel bigRowLabel = new JLabel("", JLabel.CENTER);
			JLabel yamsLabel = new JLabel("", JLabel.CENTER);
			JLabel chanceLabel = new JLabel("", JLabel.CENTER);
			
			// Caption and blank pairs for the totals rows: captions come from YAYG.getString and
			// go in the left column, the underscore text gives a line to write on, and only the
			// grand total gets a boxed cell.
			JLabel tot1 = new JLabel(YAYG.getString("total_up_interm"));
			JLabel tot1Val = new JLabel("_____", JLabel.CENTER);
			JLabel tot2 = new JLabel(YAYG.getString("bonus"));
			JLabel tot2Val = new JLabel("_____", JLabel.CENTER);
			JLabel tot3 = new JLabel(YAYG.getString("total_up"));
			JLabel tot3Val = new JLabel("_____", JLabel.CENTER);
			JLabel tot4 = new JLabel(YAYG.getString("total_down"));
			JLabel tot4Val = new JLabel("_____", JLabel.CENTER);
			JLabel tot5 = new JLabel(YAYG.getString("total"));
			JLabel tot5Val = new BlackBorderedLabel();
			
			JPanel borderPane = new JPanel();
			borderPane.setLayout(new BorderLayout());
			JPanel contPane = new JPanel();
			
			JPanel buttonsPane = new JPanel();
			// One cell per row: a title cell, six face rows, two upper totals, seven combination
			// rows and three final totals make the 19 rows that rightPane also has, so the two
			// columns line up.
			buttonsPane.setLayout(new GridLayout(19,1));
			
			JPanel rightPane = new JPanel() {
				// Fixed preferred size gives each of the 6 columns 40 pixels and each of the 19
				// rows about 18 pixels (350 / 19); the sheet's laid-out size, which print scales
				// from, follows from it.
				public Dimension getPreferredSize() {
					return new Dimension(240, 350);
				}
			};
			rightPane.setLayout(new GridLayout(19,6));
			
			contPane.setLayout(new BorderLayout());
			
			// Face rows show die icons and combination rows show localized text; these buttons get
			// no listeners, so they only act as row captions.
			JButton oneButton = new WhiteButton(YIconFactory.getOne16Icon());
			JButton twoButton = new WhiteButton(YIconFactory.getTwo16Icon());
			JButton threeButton = new WhiteButton(YIconFactory.getThree16Icon());
			JButton fourButton = new WhiteButton(YIconFactory.getFour16Icon());
			JButton fiveButton = new WhiteButton(YIconFactory.getFive16Icon());
			JButton sixButton = new WhiteButton(YIconFactory.getSix16Icon());
			JButton toakButton = new WhiteButton(YAYG.getString("toak"));
			JButton squareButton = new WhiteButton(YAYG.getString("square"));
			JButton fullButton = new WhiteButton(YAYG.getString("full"));
			JButton smallRowButton = new WhiteButton(YAYG.getString("srow"));
			JButton bigRowButton = new WhiteButton(YAYG.getString("brow"));
			JButton yamsButton = new WhiteButton(YAYG.getString("yams"));
			JButton chanceButton = new WhiteButton(YAYG.getString("chance"));
			
			// Header row: a title cell on the left and the numbers 1 to 6 over the six cells of
			// each row on the right.
			buttonsPane.add(new JLabel("YAYG", JLabel.CENTER));		// dummy cell			
			
			rightPane.add(new JLabel("1", JLabel.CENTER));
			rightPane.add(new JLabel("2", JLabel.CENTER));
			rightPane.add(new JLabel("3", JLabel.CENTER));
			rightPane.add(new JLabel("4", JLabel.CENTER));
			rightPane.add(new JLabel("5", JLabel.CENTER));
			rightPane.add(new JLabel("6", JLabel.CENTER));
			
			// GridLayout fills cells left to right, top to bottom in add order, so each row is its
			// leading cell followed by five bordered blanks; setting the border after adding still
			// works because it only changes how the label paints.
			buttonsPane.add(oneButton);
			rightPane.add(oneLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			oneLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(twoButton);
			rightPane.add(twoLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			twoLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(threeButton);
			rightPane.add(threeLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			threeLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(fourButton);
			rightPane.add(fourLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			fourLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(fiveButton);
			rightPane.add(fiveLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			fiveLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(sixButton);
			rightPane.add(sixLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			sixLabel.setBorder(new LineBorder(Color.black));
			
			// Subtotal rows use underscore text instead of boxes, giving six write-on lines.
			buttonsPane.add(tot1);
			rightPane.add(tot1Val);
			for (int i=0; i<5; i++) {
				rightPane.add(new JLabel("_____", JLabel.CENTER));
			}
			
			buttonsPane.add(tot2);
			rightPane.add(tot2Val);
			for (int i=0; i<5; i++) {
				rightPane.add(new JLabel("_____", JLabel.CENTER));
			}
			
			buttonsPane.add(toakButton);
			rightPane.add(toakLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			toakLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(squareButton);
			rightPane.add(squareLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			squareLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(fullButton);
			rightPane.add(fullLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			fullLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(smallRowButton);
			rightPane.add(smallRowLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			smallRowLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(bigRowButton);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			rightPane.add(bigRowLabel);
			bigRowLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(yamsButton);
			rightPane.add(yamsLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			yamsLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(chanceButton);
			rightPane.add(chanceLabel);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			chanceLabel.setBorder(new LineBorder(Color.black));
			
			buttonsPane.add(tot3);
			rightPane.add(tot3Val);
			for (int i=0; i<5; i++) {
				rightPane.add(new JLabel("_____", JLabel.CENTER));
			}
			
			buttonsPane.add(tot4);
			rightPane.add(tot4Val);
			for (int i=0; i<5; i++) {
				rightPane.add(new JLabel("_____", JLabel.CENTER));
			}
			
			// Grand total row: six boxed cells, the first being tot5Val.
			buttonsPane.add(tot5);
			rightPane.add(tot5Val);
			for (int i=0; i<5; i++) {
				rightPane.add(new BlackBorderedLabel());
			}
			// Captions go WEST and the grid EAST; BorderLayout gives both the full height of
			// contPane, so their 19 rows get the same height.
			contPane.setLayout(new BorderLayout());
			contPane.add(buttonsPane, BorderLayout.WEST);
			contPane.add(rightPane, BorderLayout.EAST);
			borderPane.add(BorderLayout.CENTER, contPane);
			
			buttonsPane.setBackground(Color.white);
			rightPane.setBackground(Color.white);
			contPane.setBackground(Color.white);
			borderPane.setBackground(Color.white);
			// Every pane is set white so the painted copies come out white rather than in the look
			// and feel's default background.
			setBackground(Color.white);
			add(borderPane);
		
	}
	
	/**
	* Displays a printing dialog and prints this panel.
	*/
	public void print() {
		// setPrintable makes the job call print(Graphics, PageFormat, int) for page indexes from 0
		// until it returns NO_SUCH_PAGE.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		// A cancelled dialog skips printing. Print failures are written to standard output and shown.
		if (job.printDialog()) {
			try {
				job.print();
			} catch (Exception ex) {
				System.out.println(ex);
				JOptionPane.showMessageDialog(this, ex.toString(), YAYG.getString("print"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}			
	
	/*
	* Prints this sheet on many pages.
	* By default the method is scaled at a factor of 2 to fit nicely a printer
	* page with four identical sheets.
	*/
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {	
		Graphics2D g2 = (Graphics2D) g;
		double pageHeight = pf.getImageableHeight();
		double pageWidth = pf.getImageableWidth();
		
		Dimension d = getSize();
		// Doubled panel size: drawSheet paints a 2 by 2 grid of this sheet, and the scale fits that
		// grid in the page's height and width. For example, a 350-pixel-high sheet on a 700-point
		// page gives a scale of 1 when the width allows it.
		double panelWidth = 2*d.width;
		double panelHeight = 2*d.height;
		double scale = Math.min(pageHeight / panelHeight, pageWidth / panelWidth);
		
		// As in the four-sheet panel, the scaled grid is at most one page high, so this is one page
		// for any non-zero size.
		int totalNumPages = (int) Math.ceil(scale * panelHeight/pageHeight);
		
		if (pageIndex >= totalNumPages) {
			return NO_SUCH_PAGE;
		}
		
		// Order matters: both translations are in page points (imageable origin, then the page's
		// vertical offset, which is 0 for the only page), and the scale applied last makes the
		// sheet's pixel coordinates, and drawSheet's translations, grow or shrink by scale.
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.translate(0f, -pageIndex*pageHeight);
		g2.scale(scale, scale);
		drawSheet(g2);
		
		return PAGE_EXISTS;			
	}
	
	// draw 4 identical sheet in 2x2 grid
	private void drawSheet(Graphics g) {
		// Overload for a plain Graphics; the cast expects a Graphics2D, which the print callback
		// receives.
		drawSheet((Graphics2D) g);
	}		
	/**
	 * Paints this panel at the four corners of a 2 by 2 grid by moving the origin between paint
	 * calls. For a 300 by 400 sheet the copies start at (0,0), (300,0), (0,400) and (300,400), and
	 * the origin is left shifted by (300,400) on return.
	 */
	private void drawSheet(Graphics2D g2d) {
						
		Dimension d = getSize();
		double panelWidth = d.width;
		double panelHeight = d.height;
		
		paint(g2d);
		g2d.translate(panelWidth, 0);
		paint(g2d);
		g2d.translate(-panelWidth, panelHeight);
		paint(g2d);
		g2d.translate(panelWidth, 0);
		paint(g2d);
	}
	
	// contains a scaling factor of 2
	private void sizeToFit(double pageWidth, double pageHeight) {
		// Makes the sheet half the page in each direction so four copies tile it; a 600 by 800
		// page gives 300 by 400, with fractions dropped by the int casts.
		setSize((int) (pageWidth/2),(int) (pageHeight/2));
	}
	
	/**
	 * Shows one sheet for preview: pack sizes the frame to the sheet's preferred size, and closing
	 * the window ends the program.
	 */
	public static void main(String args[]) {
		JFrame someFrame = new JFrame();
		PrintableSheet someSheet = new PrintableSheet();
		
		someFrame.setContentPane(someSheet);
		someFrame.pack();
		someFrame.setVisible(true);
		someFrame.setResizable(false);
		someFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	/**
	 * White caption buttons, built from either a localized label or a die icon.
	 */
	private static class WhiteButton extends JButton {
		public WhiteButton(String text) {
			super(text);
			setBackground(Color.white);
		}
		public WhiteButton(Icon image) {
			super(image);
			setBackground(Color.white);
		}
	}
	/**
	 * Empty centered label with a thin black border: the blank box a score is written into on
	 * paper.
	 */
	private static class BlackBorderedLabel extends JLabel {
		public BlackBorderedLabel() {
			super("", JLabel.CENTER);
			setBorder(new LineBorder(Color.black));
		}
	}
	
}
