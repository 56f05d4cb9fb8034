/*
 * Sets a fresh human bar's box labels and checks compute. The upper boxes sum to 3+6+9+12+15+17 =
 * 62, one short of 63, so the bonus is 0. The lower boxes add 20+0+100 = 120, for a grand total of
 * 182.
 */
package arno.dicegame;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The score sheet's totals without the upper bonus, which YAYGTest earns at 63. */
public class PlayerBarTest {

	@BeforeClass
	public static void loadTexts() throws Exception {
		// Starts the game once for this JVM, so YAYG is set up before the bar is built.
		GameDriver.start();
	}

	@Test
	public void totalsWithoutBonusBelow63() throws Exception {
		DicePlayer.PlayerBar bar = new HumanPlayer(new Dice[5]).getBar();
		bar.oneLabel.setText(" 3");
		bar.twoLabel.setText(" 6");
		bar.threeLabel.setText(" 9");
		bar.fourLabel.setText(" 12");
		bar.fiveLabel.setText(" 15");
		bar.sixLabel.setText(" 17");
		bar.toakLabel.setText(" 20");
		bar.squareLabel.setText("0");
		bar.yamsLabel.setText(" 100");
		bar.compute();
		assertEquals("62", bar.tot1Val.getText());
		assertEquals("0", bar.tot2Val.getText());
		assertEquals("62", bar.tot3Val.getText());
		assertEquals("120", bar.tot4Val.getText());
		assertEquals("182", bar.tot5Val.getText());
	}
}
