package arno.dicegame;

/** Score 'fives' for a DicePlayer at the end of his turn */
final class FivesListener implements java.awt.event.ActionListener
{
	private final DicePlayer.PlayerBar playerBar;
	
	/**
	 * The bar is kept so the listener can reach the player, its label, button and total display.
	 */
	FivesListener(final DicePlayer.PlayerBar bar) {
		playerBar = bar;
	}
	
	/**
	 * Bit 0x10 of total marks 'fives' as booked; computeTotal runs last so it sees the new label.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
		// if not dicePlayer's turn return
		if (!playerBar.player.isLegalAction(ae))
			return;

		// first roll for turn not yet performed 
		if (playerBar.player.lastTirage[0].getValue() == 0)
			return;
			
		// test if this score is not already booked
		if ((playerBar.player.total & DiceFigures.FIVES) != DiceFigures.FIVES) {
			// book 'fives' for the dicePlayer
			playerBar.player.total |= DiceFigures.FIVES;

			// Display the 'fives' score for dicePlayer
			playerBar.fiveLabel.setText(
				new StringBuffer(" ").append(Analyzer.scoreFigure(DiceFigures.FIVES, playerBar.player.lastTirage)).toString());
			// disable this button
			playerBar.fiveButton.setEnabled(false);
			// Display the total score for dicePlayer
			playerBar.computeTotal();
		}
	}
}
