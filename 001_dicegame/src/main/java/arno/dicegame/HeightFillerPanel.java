package arno.dicegame;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Its preferred height is recomputed on each call as half of mainPane's current height, so a
 * 600-pixel pane gives 300.
 */
class HeightFillerPanel extends JPanel{
								  private YAYG game;
								 public Dimension getPreferredSize()
								{
								 return new Dimension(0,game.mainPane.getHeight()/2);
								}
								HeightFillerPanel(YAYG game){
								 this.game = game;
								}
								}
