/*
 * Reports a fixed preferred size of 100 by 100 pixels.
 */
package arno.dicegame;

import java.awt.Dimension;

import javax.swing.JPanel;

class PalettePanel extends JPanel{
								 
								 public Dimension getPreferredSize()
								{
								 return new Dimension(100,100);
								}
								}
