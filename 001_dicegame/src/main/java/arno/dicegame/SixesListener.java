package arno.dicegame;

/** Score 'sixes' for a DicePlayer at the end of his turn */
final class SixesListener implements java.awt.event.ActionListener
{
	private final DicePlayer.PlayerBar playerBar;
	
	/**
	 * The bar is kept so the listener can reach the player, its label, button and total display.
	 */
	SixesListener(final DicePlayer.PlayerBar bar) {
		playerBar = bar;
	}
	
	/**
	 * Bit 0x20 of total marks 'sixes' as booked; the button is disabled so the category is chosen
	 * once.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
		// if not dicePlayer's turn return
		if (!playerBar.player.isLegalAction(ae))
			return;

		// first roll for turn not yet performed 
		if (playerBar.player.lastTirage[0].getValue() == 0)
			return;
			
		// test if this score is not already booked
		if ((playerBar.player.total & DiceFigures.SIXES) != DiceFigures.SIXES) {
			// book 'sixes' for the dicePlayer
			playerBar.player.total |= DiceFigures.SIXES;

			// Display the 'sixes' score for dicePlayer
			playerBar.sixLabel.setText(
				new StringBuffer(" ").append(Analyzer.scoreFigure(DiceFigures.SIXES, playerBar.player.lastTirage)).toString());
			// disable this button
			playerBar.sixButton.setEnabled(false);
			// Display the total score for dicePlayer
			playerBar.computeTotal();
		}
	}
}
