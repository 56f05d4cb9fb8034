package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selecting every die and disabling activePlayerButton means the first roll of a turn uses all dice.
 */
class StartTurnListener implements ActionListener{
				YAYG game;
			public void actionPerformed( ActionEvent ae ) {
			for( int i=0; i<YAYG.allDices.length; i++ ){
				YAYG.allDices[i].setSelected(true);
			}
			game.activePlayerButton.setEnabled(false);
			game.activePlayerButton.setIcon(YIconFactory.getNullIcon());
			game.rollThem.setEnabled(true);// enable start rolling
		}
		StartTurnListener(YAYG game){
		this.game = game;
		}	
	}
