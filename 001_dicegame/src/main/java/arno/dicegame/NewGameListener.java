/*
 * Starts a new game from the menu. It docks any floating player toolbars, stops play and shows the
 * setup panel. Only if the user accepts the setup does it rebuild the game counters, result table,
 * boards and player list, then lay the game out again.
 */
package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.plaf.basic.BasicToolBarUI;

///
///      the MainMenuBar listener for new game selection
///
class NewGameListener implements ActionListener{ 
                             YAYG.MainMenuBar menuBar;
								public void actionPerformed(ActionEvent ae){
								// allPlayers is null before the first game, so there are no
								// toolbars to dock yet.
								if(menuBar.game.allPlayers!=null)
								{	
								for(int i=0;i<menuBar.game.allPlayers.length;i++){
									// Any error while docking one toolbar is ignored, and the loop
									// goes on to the next player.
									try{
								if(menuBar.game.allPlayers[i].getBar().getUI() instanceof BasicToolBarUI)
								{
									((BasicToolBarUI)menuBar.game.allPlayers[i].getBar().getUI()).setFloating(false,null);
									System.out.println("calling setFloating(false) for a toolbar UI");
								}}catch(Throwable t){}
								}
								}
								
								// Play is marked stopped before the setup panel appears.
								menuBar.game.stopped=true;
								menuBar.game.displayPanel();
									if(menuBar.game.gameSetupPanel==null)
									{
										// The first time the panel is built, stopped is cleared
										// again unless a tutorial is running.
										if(!menuBar.game.isTutorial){
										menuBar.game.stopped=false;
										}
										menuBar.game.gameSetupPanel = new GameSetupPanel(YAYG.instance);
									}
									else
									{
										menuBar.game.gameSetupPanel.show();
									}
									// The tutorial mode ends here whether or not a new setup is
									// accepted.
									menuBar.game.isTutorial=false;
									// A return value of 1 means the user accepted the setup; any
									// other value leaves the current game untouched.
									int agreedSetup = menuBar.game.gameSetupPanel.getRetValue();
									//user selected a new game setup
									if(agreedSetup==1){
									  menuBar.game.games = menuBar.game.gameSetupPanel.getNumbGames();
									  menuBar.game.currentGameIndex = 1;
									  menuBar.game.currentLaunchIndex = 1;
									  menuBar.game.numbPlayers = menuBar.game.gameSetupPanel.getChosenPlayers().length;
									  // One row per game and one column per player: for example, 3
									  // games and 2 players give a 3 by 2 table.
									  menuBar.game.results = new int[menuBar.game.games][menuBar.game.numbPlayers];
									  if(menuBar.game.northTestArea!=null){
										menuBar.game.northTestArea.reset();
									  }
									  if(menuBar.game.southBoardPanel!=null){
										menuBar.game.southBoardPanel.clearScores();
									  }
									  menuBar.game.allPlayers = menuBar.game.gameSetupPanel.getChosenPlayers();
									  menuBar.game.setGameLayout();
									}
							   }
							   NewGameListener(YAYG.MainMenuBar menuBar){
								this.menuBar = menuBar;
							   }
							  }
