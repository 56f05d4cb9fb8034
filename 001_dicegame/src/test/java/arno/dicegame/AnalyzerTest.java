/*
 * Checks Analyzer's static figure tests on five-die hands given in shuffled order, and the face
 * that toak and square detection leave in static fields. It also checks what scoreFigure gives for
 * each DiceFigures flag.
 */
package arno.dicegame;

import static org.junit.Assert.*;

import org.junit.Test;

/** Analyzer's figure tests and scores. */
public class AnalyzerTest {

	/**
	 * Only the first five values are used; fewer than five throw ArrayIndexOutOfBoundsException.
	 */
	private static Dice[] roll(int... values) {
		Dice[] dice = new Dice[5];
		for (int i = 0; i < 5; i++)
			dice[i] = new Dice(values[i]);
		return dice;
	}

	@Test
	public void figuresAreFoundInAnyOrder() {
		assertTrue(Analyzer.isToak(roll(2, 5, 2, 6, 2)));
		// isToak records the repeated face in the static toakDigit, so the field is read right
		// after that call.
		assertEquals(2, Analyzer.toakDigit);
		assertTrue(Analyzer.isToak(roll(4, 4, 4, 4, 1)));
		assertFalse(Analyzer.isToak(roll(1, 2, 3, 5, 6)));

		assertTrue(Analyzer.isSquare(roll(1, 6, 6, 6, 6)));
		assertEquals(6, Analyzer.squareDigit);
		assertFalse(Analyzer.isSquare(roll(3, 3, 3, 1, 2)));

		assertTrue(Analyzer.isFull(roll(6, 5, 6, 5, 6)));
		// Five of a kind passes as a full.
		assertTrue(Analyzer.isFull(roll(2, 2, 2, 2, 2)));
		assertFalse(Analyzer.isFull(roll(6, 6, 6, 5, 4)));

		assertTrue(Analyzer.isSmallRow(roll(4, 1, 3, 2, 4)));
		// A small row needs four faces in sequence wherever they sit in the hand, here 3-4-5-6.
		assertTrue(Analyzer.isSmallRow(roll(6, 5, 4, 3, 1)));
		assertFalse(Analyzer.isSmallRow(roll(1, 2, 3, 5, 6)));

		assertTrue(Analyzer.isBigRow(roll(5, 4, 3, 2, 1)));
		assertTrue(Analyzer.isBigRow(roll(2, 3, 4, 5, 6)));
		assertFalse(Analyzer.isBigRow(roll(1, 2, 3, 4, 6)));

		assertTrue(Analyzer.isYams(roll(3, 3, 3, 3, 3)));
		assertFalse(Analyzer.isYams(roll(3, 3, 3, 3, 4)));

		assertTrue(Analyzer.hasTwoPairs(roll(1, 1, 2, 2, 3)));
		// Three of a kind plus a pair counts as two pairs; four of a kind does not.
		assertTrue(Analyzer.hasTwoPairs(roll(5, 5, 5, 2, 2)));
		assertFalse(Analyzer.hasTwoPairs(roll(5, 5, 5, 5, 2)));
	}

	@Test
	public void figuresScore() {
		Dice[] fours = roll(4, 4, 4, 1, 2);
		// Upper figures add the dice showing that face, so three 4s make 12. TOAK adds all five
		// dice: 4+4+4+1+2 = 15.
		assertEquals(1, Analyzer.scoreFigure(DiceFigures.ONES, fours));
		assertEquals(2, Analyzer.scoreFigure(DiceFigures.TWOS, fours));
		assertEquals(0, Analyzer.scoreFigure(DiceFigures.THREES, fours));
		assertEquals(12, Analyzer.scoreFigure(DiceFigures.FOURS, fours));
		assertEquals(0, Analyzer.scoreFigure(DiceFigures.FIVES, fours));
		assertEquals(0, Analyzer.scoreFigure(DiceFigures.SIXES, fours));
		assertEquals(15, Analyzer.scoreFigure(DiceFigures.TOAK, fours));
		Dice[] square = roll(5, 5, 5, 5, 2);
		assertEquals(22, Analyzer.scoreFigure(DiceFigures.SQUARE, square));
		assertEquals(22, Analyzer.scoreFigure(DiceFigures.CHANCE, square));
		// The fixed values 25, 30, 40 and 50 come back for this square hand, which holds no full
		// or row, so scoreFigure gives them without checking the hand.
		assertEquals(25, Analyzer.scoreFigure(DiceFigures.FULL, square));
		assertEquals(30, Analyzer.scoreFigure(DiceFigures.SMALL_ROW, square));
		assertEquals(40, Analyzer.scoreFigure(DiceFigures.BIG_ROW, square));
		assertEquals(50, Analyzer.scoreFigure(DiceFigures.YAMS, square));
		// A value combining two flags scores 0.
		assertEquals(0, Analyzer.scoreFigure(DiceFigures.ONES | DiceFigures.TWOS, square));
	}
}
