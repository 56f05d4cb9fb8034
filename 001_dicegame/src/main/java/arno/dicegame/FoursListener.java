package arno.dicegame;

/** Score 'fours' for a DicePlayer at the end of his turn */
final class FoursListener implements java.awt.event.ActionListener
{
	private final DicePlayer.PlayerBar playerBar;
	
	/**
	 * The bar is kept so the listener can reach the player, its label, button and total display.
	 */
	FoursListener(final DicePlayer.PlayerBar bar) {
		playerBar = bar;
	}
	
	/**
	 * Bit 0x08 of total marks 'fours' as booked; a die value of 0 means the turn has not been
	 * rolled yet.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
		// if not dicePlayer's turn return
		if (!playerBar.player.isLegalAction(ae))
			return;

		// first roll is not yet done for current turn
		if (playerBar.player.lastTirage[0].getValue() == 0)
			return;
			
		// test if this score is not already booked
		if ((playerBar.player.total & DiceFigures.FOURS) != DiceFigures.FOURS) {
			// book 'fours' for the dicePlayer
			playerBar.player.total |= DiceFigures.FOURS;
			
			// Display the 'fours' score for dicePlayer
			playerBar.fourLabel.setText(
				new StringBuffer(" ").append(Analyzer.scoreFigure(DiceFigures.FOURS, playerBar.player.lastTirage)).toString());
			// disable this button
			playerBar.fourButton.setEnabled(false);
			// Display the total score for dicePlayer
			playerBar.computeTotal();
		}
	}
}
