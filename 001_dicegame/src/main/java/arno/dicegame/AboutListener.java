/*
 * Handles the About menu item: it plays the game's loop clip if one is loaded and sound is on,
 * then opens a new AboutWindow each time.
 */
package arno.dicegame;

import arno.dicegame.help.AboutWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener{
							YAYG.MainMenuBar menuBar;
							public void actionPerformed(ActionEvent ae)
							{
							if( menuBar.game.loopClip2 != null && menuBar.game.soundEnabled){
						menuBar.game.loopClip2.play();
						}
							new AboutWindow(menuBar.game);
						}
							AboutListener(YAYG.MainMenuBar menuBar){
								this.menuBar = menuBar;
							}
						}
