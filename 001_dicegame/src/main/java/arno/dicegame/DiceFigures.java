/*
 * Declares thirteen figure codes, each a distinct power of two from 1 to 4096, so a set of figures
 * fits in one int bit mask; Analyzer.scoreFigure switches on one code at a time.
 */
package arno.dicegame;

/**
 *  list of figures of a game of dices
 */

public interface DiceFigures {
    public static final int ONES = 1;
    public static final int TWOS = 2;
    public static final int THREES = 4;
    public static final int FOURS = 8;
    public static final int FIVES = 16;
    public static final int SIXES = 32;
    public static final int TOAK = 64;
    public static final int SQUARE = 128;
    public static final int FULL = 256;
    public static final int SMALL_ROW = 512;
    public static final int BIG_ROW = 1024;
    public static final int YAMS = 2048;
    public static final int CHANCE = 4096;
}
