/*
 * Keeps the game's hints flag in step with the check-box item and saves it.
 */
package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
   Listener for hints menu item selection.
 */
class HintsListener implements ActionListener{
		YAYG.MainMenuBar menuBar; 
		JCheckBoxMenuItem soundItem,hintsItem;
		public void actionPerformed(ActionEvent ae){
		System.out.println(" is hintsItem currently selected (before action)? : "+soundItem.isSelected());
		// By the time the action fires, the check box already shows its new state, so reading it
		// gives the value to store.
		menuBar.game.hintsEnabled = hintsItem.isSelected();
		// The flag is stored as the text "true" or "false" under hintsEnabled, then saveProperties
		// writes the settings out.
		YAYG.setProperty("hintsEnabled",""+menuBar.game.hintsEnabled);
		menuBar.game.saveProperties();
		}
		HintsListener(YAYG.MainMenuBar menuBar,JCheckBoxMenuItem soundItem,JCheckBoxMenuItem hintsItem){
		this.menuBar = menuBar;
		this.soundItem = soundItem;
		this.hintsItem = hintsItem;
		}
	}
