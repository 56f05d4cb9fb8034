package arno.dicegame;

import java.awt.event.ActionEvent;

/**
 * Player of the game controlled by a person.
 *
 * @see     DicePlayer
 */
public class HumanPlayer extends DicePlayer {
	
	/** 
	 * Creates a human player using the given dices
	 *
	 * @param dices an array of dices
	 */
	public HumanPlayer(Dice[] dices) {
		super(dices);
	}

	/** 
	 * Creates a human player
	 */
	public HumanPlayer() {
		super();	
	}
	
	
	
	/** Only the active player may act. */
	protected boolean isLegalAction(ActionEvent ae){
		if(this == YAYG.instance.activePlayer)
			return true;
		return false;
	}
	
	/**
	 * The bodies of selectDices, reRoll and score are empty.
	 */
	public void selectDices(){
	}
		
	public void reRoll(){
	}		
	
	public void score(){
	}

}
