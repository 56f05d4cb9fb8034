/*
 * Moves to the next installed look and feel and applies it to the main frame and to each secondary
 * window that has been created. It then updates the menu item's text and tooltip, and saves the
 * new index.
 */
package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class SwitchLookAndFeelListener implements ActionListener{
							YAYG.MainMenuBar menuBar;
							JMenuItem switchlafsItem;
							/**
							 * The index wraps with modulo, so with three looks and lafNo at 2 the
							 * next value is 0.
							 */
							public void actionPerformed(ActionEvent ae)
							{
							//set next Look and Feel
                          menuBar.game.lafNo = (menuBar.game.lafNo+1)%menuBar.game.laf.length;
						  // If any step in this block throws, the handler ends silently and the
						  // later steps, including the save, do not run.
						  try{
						  UIManager.setLookAndFeel(menuBar.game.laf[menuBar.game.lafNo].getClassName());
						  //also need to update other frames
                       	  SwingUtilities.updateComponentTreeUI(menuBar.game);
						 // A null window has never been opened, so there is nothing to refresh.
						 if(menuBar.game.gameSetupPanel!=null)
							SwingUtilities.updateComponentTreeUI(menuBar.game.gameSetupPanel);
						 if(menuBar.game.playerSetupPanel!=null)
							SwingUtilities.updateComponentTreeUI(menuBar.game.playerSetupPanel);
						 if(menuBar.game.helpPane!=null)
							SwingUtilities.updateComponentTreeUI(menuBar.game.helpPane);
						 if(menuBar.game.bestScoresDialog!=null)
							SwingUtilities.updateComponentTreeUI(menuBar.game.bestScoresDialog);
						  //now update the item text
						  switchlafsItem.setText(YAYG.getString("menu_options_item_switchlaf_part1")+UIManager.getLookAndFeel().getName()+" )");
						  // The tooltip takes the description of the look and feel that is now
						  // active.
						  switchlafsItem.setToolTipText(UIManager.getLookAndFeel().getDescription());
						  //now save this lafsetting to the config file
						  YAYG.setProperty("lafIndex",""+menuBar.game.lafNo);
						  // Persists the index stored under lafIndex.
						  menuBar.game.saveProperties();
						  } catch(Exception e){
						  }
							}
							SwitchLookAndFeelListener(YAYG.MainMenuBar menuBar, JMenuItem switchlafsItem){
								this.menuBar = menuBar;
								this.switchlafsItem = switchlafsItem;
							}
						}
