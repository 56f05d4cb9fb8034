/*
 * Opens the player setup panel from the menu.
 */
package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///      the MainMenuBar listener for player setup selection
///
class PlayersListener implements ActionListener{ 
                             YAYG.MainMenuBar menuBar;
								public void actionPerformed(ActionEvent ae){
								  // The panel is built once and stored on the game; later
								  // selections just show the stored one again, so its state stays
								  // between openings.
								  if(menuBar.game.playerSetupPanel==null)
									{
										menuBar.game.playerSetupPanel = new PlayerSetupPanel(YAYG.instance);
									}
									else
									{
										menuBar.game.playerSetupPanel.show();
									}
								}
								PlayersListener(YAYG.MainMenuBar menuBar){
								this.menuBar = menuBar;
							   }
							}
