/*
 * Calls FourSheetsPanel's main entry point with a null argument array each time the item fires.
 */
package arno.dicegame;

import arno.dicegame.print.FourSheetsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener{
							public void actionPerformed(ActionEvent ae)
								{
								FourSheetsPanel.main(null);
								}
							}
