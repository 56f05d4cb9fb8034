package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Roll button listener: it rolls only the selected dice, among the first five.
 */
class RollListener implements ActionListener{
			YAYG game;
			public void actionPerformed( ActionEvent ae){
			System.out.println("roll number "+game.rollNumber); 
			boolean hasSelected = false;
			// roll all selected dices
			for( int i=0; i<5; i++ ) {
				if( YAYG.allDices[i].isSelected() ){
				YAYG.allDices[i].roll();
				hasSelected = true;
				}
			}
			//play a sound
			
			if(hasSelected && game.soundEnabled){
						Dice.playSound2();
            }
			// rollNumber stops at 3, and the click at 3 disables the button instead of counting
			// up.
			if(game.rollNumber <3){
			game.rollNumber++;
			}
			else
			{
			game.rollThem.setEnabled(false);//max 3 rolls then we can't roll further
			}
			game.selectAllButton.setEnabled(true);
			// Select type 1 sets the button up to select all dice on the next click.
			game.selectAllButton.setSelectType(1);//prepare for a possible select all action
			game.activePlayer.getBar().colorize();
			}
         RollListener(YAYG game){
		 this.game = game;
		 }		
		}
