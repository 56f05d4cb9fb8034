package arno.dicegame;

/** Score 'threes' for a DicePlayer at the end of his turn */
final class ThreesListener implements java.awt.event.ActionListener
{
	private final DicePlayer.PlayerBar playerBar;
	
	/**
	 * The bar is kept so the listener can reach the player, its label, button and total display.
	 */
	ThreesListener(final DicePlayer.PlayerBar bar) {
		playerBar = bar;
	}
	
	/**
	 * Bit 0x04 of total marks 'threes' as booked; the same mask is passed to scoreFigure to select
	 * the category.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
		// if not dicePlayer's turn return
		if (!playerBar.player.isLegalAction(ae))
			return;

		// first roll for turn not yet performed 
		if (playerBar.player.lastTirage[0].getValue() == 0)
			return;
			
		// test if this score is not already booked
		if ((playerBar.player.total & DiceFigures.THREES) != DiceFigures.THREES) {
			// book 'threes' for the dicePlayer
			playerBar.player.total |= DiceFigures.THREES;
			
			// Display the 'threes' score for dicePlayer
			playerBar.threeLabel.setText(
				new StringBuffer(" ").append(Analyzer.scoreFigure(DiceFigures.THREES, playerBar.player.lastTirage)).toString());
			// disable this button
			playerBar.threeButton.setEnabled(false);
			// Display the total score for dicePlayer
			playerBar.computeTotal();
		}
	}
}
