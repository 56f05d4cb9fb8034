package arno.dicegame;

/** Score 'square' for a DicePlayer at the end of his turn */
final class SquareListener implements java.awt.event.ActionListener
{
	private final DicePlayer.PlayerBar playerBar;
	
	/**
	 * The bar is kept so the listener can reach the player, its label, button and total display.
	 */
	SquareListener(final DicePlayer.PlayerBar bar) {
		playerBar = bar;
	}
	
	/**
	 * Bit 0x80 books 'square' even when isSquare fails; the category is then spent with 0 shown,
	 * so choose it with care.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
		// if not dicePlayer's turn return
		if (!playerBar.player.isLegalAction(ae))
			return;

		// first roll for turn not yet performed 
		if (playerBar.player.lastTirage[0].getValue() == 0)
			return;
			
		// test if this score is not already booked
		if ((playerBar.player.total & DiceFigures.SQUARE) != DiceFigures.SQUARE) {
			// book this special score for the dicePlayer
			playerBar.player.total |= DiceFigures.SQUARE;
				
			// Display the score for dicePlayer and test if effectively fullfil this score
			if (Analyzer.isSquare(playerBar.player.lastTirage))
				playerBar.squareLabel.setText(
					new StringBuffer(" ").append(Analyzer.scoreFigure(DiceFigures.SQUARE, playerBar.player.lastTirage)).toString());
			else
			playerBar.squareLabel.setText("0");
			// disable this button
			playerBar.squareButton.setEnabled(false);
			// Display the total score for dicePlayer
			playerBar.computeTotal();
		}
	}
}
