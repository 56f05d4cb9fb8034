/*
 * Keeps the game's sound flag in step with the check-box menu item.
 */
package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
   Listener for Sound menu item selection.
 */
class SoundListener implements ActionListener{
		YAYG.MainMenuBar menuBar; 
		JCheckBoxMenuItem soundItem;
		public void actionPerformed(ActionEvent ae){
		System.out.println(" is sounditem currently selected (before action)? : "+soundItem.isSelected());
		// The item has already toggled when this runs, so its state is the new setting.
		menuBar.game.soundEnabled = soundItem.isSelected();
		// The setting is stored as "true" or "false" under soundEnabled and then written out by
		// saveProperties.
		YAYG.setProperty("soundEnabled",""+menuBar.game.soundEnabled);
		menuBar.game.saveProperties();
		}
		SoundListener(YAYG.MainMenuBar menuBar,JCheckBoxMenuItem soundItem){
		this.menuBar = menuBar;
		this.soundItem = soundItem;
		}
	}
