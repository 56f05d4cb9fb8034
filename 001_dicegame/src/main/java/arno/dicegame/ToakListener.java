package arno.dicegame;

/** Score 'toak' for a DicePlayer at the end of his turn */
final class ToakListener implements java.awt.event.ActionListener
{
	private final DicePlayer.PlayerBar playerBar;
	
	/**
	 * The bar is kept so the listener can reach the player, its label, button and total display.
	 */
	ToakListener(final DicePlayer.PlayerBar bar) {
		playerBar = bar;
	}
	
	/**
	 * Bit 0x40 books 'toak' even when the roll does not qualify; then the label shows 0 and the
	 * category is used up.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
		// if not dicePlayer's turn return
		if (!playerBar.player.isLegalAction(ae))
			return;

		// first roll for turn not yet performed 
		if (playerBar.player.lastTirage[0].getValue() == 0)
			return;
			
		// test if this score is not already booked
		if ((playerBar.player.total & DiceFigures.TOAK) != DiceFigures.TOAK) {
			// book this special score for the dicePlayer
			playerBar.player.total |= DiceFigures.TOAK;

			// Display the score for dicePlayer and test if effectively fullfil this score
			if (Analyzer.isToak(playerBar.player.lastTirage))
				playerBar.toakLabel.setText(
					new StringBuffer(" ").append(Analyzer.scoreFigure(DiceFigures.TOAK, playerBar.player.lastTirage)).toString());
			else
				playerBar.toakLabel.setText("0");
				
			// disable this button
			playerBar.toakButton.setEnabled(false);
			// Display the total score for dicePlayer
			playerBar.computeTotal();
		}
	}
}
