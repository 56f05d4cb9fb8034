/*
 * Starts a tutorial game: 3 games with 4 machine players, each given a random colour. It sets
 * isTutorial and stopped, resets the counters, boards and result table as a new game does, then
 * lays the game out.
 */
package arno.dicegame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TutorialListener implements ActionListener{
							YAYG.MainMenuBar menuBar;
							public void actionPerformed(ActionEvent ae)
							{
							menuBar.game.isTutorial = true;
							menuBar.game.stopped = true;
							menuBar.game.displayPanel();
							// The tutorial always uses 3 games and 4 players, so the results table
							// is 3 by 4.
							menuBar.game.games = 3;
							menuBar.game.currentGameIndex = 1;
							menuBar.game.currentLaunchIndex = 1;
							menuBar.game.numbPlayers = 4;
							menuBar.game.results = new int[menuBar.game.games][menuBar.game.numbPlayers];
                            if(menuBar.game.northTestArea!=null){
										menuBar.game.northTestArea.reset();
									  }
									  if(menuBar.game.southBoardPanel!=null){
										menuBar.game.southBoardPanel.clearScores();
									  }
							menuBar.game.allPlayers = new MachinePlayer[menuBar.game.numbPlayers];
							for(int i=0;i<menuBar.game.numbPlayers ;i++){
								menuBar.game.allPlayers[i] = new MachinePlayer();
							//give each machine player a random colour
							menuBar.game.allPlayers[i].setPlayerColor(new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)));
							}
							menuBar.game.setGameLayout();
									
							}
							TutorialListener(YAYG.MainMenuBar menuBar){
								this.menuBar = menuBar;
							}
						}
