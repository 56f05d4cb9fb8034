/*
 * Opens the best-scores dialog. The first selection only constructs it and stores it on the game,
 * and later selections call show on that stored instance, so only one dialog is ever built.
 */
package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

							class BestScoresListener implements ActionListener{
							YAYG.MainMenuBar menuBar;
							public void actionPerformed(ActionEvent ae){
							if(menuBar.game.bestScoresDialog==null)
									{
										menuBar.game.bestScoresDialog = new BestScoresDialog(YAYG.instance);
									}
									else
									{
										menuBar.game.bestScoresDialog.show();
									}}
							 BestScoresListener(YAYG.MainMenuBar menuBar){
								this.menuBar = menuBar;
							}
							}
