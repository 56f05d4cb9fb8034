package arno.dicegame;

/** Score 'twos' for a DicePlayer at the end of his turn */
final class TwosListener implements java.awt.event.ActionListener
{
	private final DicePlayer.PlayerBar playerBar;
	
	/**
	 * The bar is kept so the listener can reach the player, its label, button and total display.
	 */
	TwosListener(final DicePlayer.PlayerBar bar) {
		playerBar = bar;
	}
	
	/**
	 * Bit 0x02 of total marks 'twos' as booked; setting it first means a second click never scores
	 * twice.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
		// if not dicePlayer's turn return
		if (!playerBar.player.isLegalAction(ae))
			return;

		// first roll for turn not yet performed 
		if (playerBar.player.lastTirage[0].getValue() == 0)
			return;
			
		// test if this score is not already booked
		if ((playerBar.player.total & DiceFigures.TWOS) != DiceFigures.TWOS) {
			// book 'twos' for the dicePlayer
			playerBar.player.total |= DiceFigures.TWOS;

			// Display the 'twos' score for dicePlayer
			playerBar.twoLabel.setText(
				new StringBuffer(" ").append(Analyzer.scoreFigure(DiceFigures.TWOS, playerBar.player.lastTirage)).toString());
			// disable this button
			playerBar.twoButton.setEnabled(false);
			// Display the total score for dicePlayer
			playerBar.computeTotal();
		}
	}
}
