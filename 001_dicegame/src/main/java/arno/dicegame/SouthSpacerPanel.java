/*
 * Reports a fixed preferred size of 200 by 5 pixels.
 */
package arno.dicegame;

import java.awt.Dimension;

import javax.swing.JPanel;

class SouthSpacerPanel extends JPanel{
								 
								 public Dimension getPreferredSize()
								{
								 return new Dimension(200,5);
								}
								}
