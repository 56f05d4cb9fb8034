package arno.dicegame;

/** Score 'ones' for a DicePlayer at the end of his turn */
final class OnesListener implements java.awt.event.ActionListener
{
	private final DicePlayer.PlayerBar playerBar;
	
	/**
	 * The bar is kept so the listener can reach the player, its label, button and total display.
	 */
	OnesListener(final DicePlayer.PlayerBar bar) {
		playerBar = bar;
	}
	
	/**
	 * Guards run in order: wrong player, no roll yet, category already booked; any of them makes
	 * the click a no-op.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
		// if not dicePlayer's turn return
		if (!playerBar.player.isLegalAction(ae))
			return;

		// first roll for turn not yet performed 
		if (playerBar.player.lastTirage[0].getValue() == 0)
			return;
			
		// test if this score is not already booked
		if ((playerBar.player.total & DiceFigures.ONES) != DiceFigures.ONES) {
			// book 'ones' for the dicePlayer
			playerBar.player.total |= DiceFigures.ONES;

			// Display the 'ones' score for dicePlayer
			playerBar.oneLabel.setText(
				new StringBuffer(" ").append(Analyzer.scoreFigure(DiceFigures.ONES, playerBar.player.lastTirage)).toString());
			// disable this button
			playerBar.oneButton.setEnabled(false);
			// Display the total score for dicePlayer
			playerBar.computeTotal();
		}
	}
}
