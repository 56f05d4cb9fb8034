/*
 * Reports a fixed preferred size of 100 by 32 pixels.
 */
package arno.dicegame;

import java.awt.Dimension;

import javax.swing.JPanel;

class RollButtonPanel extends JPanel{
								 
								 public Dimension getPreferredSize()
								{
								 return new Dimension(100,32);
								}
								}
