/*
 * Opens the help pane. One HelpPane is created on first use and kept on the game, so later
 * selections and look-and-feel switches reuse that same pane.
 */
package arno.dicegame;

import arno.dicegame.help.HelpPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener{
							YAYG.MainMenuBar menuBar;
								public void actionPerformed(ActionEvent ae)
								{
								
								if(menuBar.game.helpPane==null)
								{
									menuBar.game.helpPane = new HelpPane();
								}
								menuBar.game.helpPane.show();
								}
							HelpListener(YAYG.MainMenuBar menuBar){
								this.menuBar = menuBar;   
										}}
