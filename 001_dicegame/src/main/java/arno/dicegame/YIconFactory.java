package arno.dicegame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Colours and icons of the game, all drawn in code: dice faces with their pips, the coloured
 * arrow naming the next player and the five squares of the select all button.
 */
public class YIconFactory {

	/** colour of the board under the dice */
	public static Color boardColor = Color.green.darker();

	/** background of the score grid cells */
	public static Color bkgColor = new Color(255, 255, 225);

	private static Icon null32Icon = new DiceIcon(0, 32);
	private static Icon[] dice32Icons = { new DiceIcon(1, 32), new DiceIcon(2, 32), new DiceIcon(3, 32),
			new DiceIcon(4, 32), new DiceIcon(5, 32), new DiceIcon(6, 32) };
	private static Icon[] dice16Icons = { new DiceIcon(1, 16), new DiceIcon(2, 16), new DiceIcon(3, 16),
			new DiceIcon(4, 16), new DiceIcon(5, 16), new DiceIcon(6, 16) };
	private static Icon nullIcon = new DiceIcon(-1, 16);
	private static Icon selectAllIcon = new SquaresIcon(Color.black, true);
	private static Icon selectAllDisabledIcon = new SquaresIcon(Color.gray, true);
	private static Icon deselectAllIcon = new SquaresIcon(Color.black, false);

	public static Icon getNull32Icon() { return null32Icon; }
	public static Icon getOne32Icon() { return dice32Icons[0]; }
	public static Icon getTwo32Icon() { return dice32Icons[1]; }
	public static Icon getThree32Icon() { return dice32Icons[2]; }
	public static Icon getFour32Icon() { return dice32Icons[3]; }
	public static Icon getFive32Icon() { return dice32Icons[4]; }
	public static Icon getSix32Icon() { return dice32Icons[5]; }

	public static Icon getOne16Icon() { return dice16Icons[0]; }
	public static Icon getTwo16Icon() { return dice16Icons[1]; }
	public static Icon getThree16Icon() { return dice16Icons[2]; }
	public static Icon getFour16Icon() { return dice16Icons[3]; }
	public static Icon getFive16Icon() { return dice16Icons[4]; }
	public static Icon getSix16Icon() { return dice16Icons[5]; }

	/** an empty 16x16 icon, keeping a button's size while it shows no arrow */
	public static Icon getNullIcon() { return nullIcon; }

	public static Icon getLeftColoredArrow16Icon(Color color) { return new ArrowIcon(color); }

	public static Icon getSelectAll20Icon() { return selectAllIcon; }
	public static Icon getSelectAllDisabled20Icon() { return selectAllDisabledIcon; }
	public static Icon getDeselectAll20Icon() { return deselectAllIcon; }

	/**
	 * A die face of the given size. Value 0 paints a blank face, -1 paints nothing at all.
	 */
	private static class DiceIcon implements Icon {
		private int value;
		private int size;
		// pip centres on a 4x4 grid: 1 is left or top, 2 the middle, 3 right or bottom
		private static final int[][][] pips = {
			{},
			{{2,2}},
			{{1,1},{3,3}},
			{{1,1},{2,2},{3,3}},
			{{1,1},{3,1},{1,3},{3,3}},
			{{1,1},{3,1},{2,2},{1,3},{3,3}},
			{{1,1},{3,1},{1,2},{3,2},{1,3},{3,3}}
		};

		DiceIcon(int value, int size) {
			this.value = value;
			this.size = size;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (value < 0) return;
			int arc = size / 4;
			g.setColor(value == 0 ? Color.lightGray : Color.white);
			g.fillRoundRect(x, y, size - 1, size - 1, arc, arc);
			g.setColor(Color.darkGray);
			g.drawRoundRect(x, y, size - 1, size - 1, arc, arc);
			g.setColor(Color.black);
			int pip = size / 5;
			for (int i = 0; i < pips[value].length; i++) {
				int cx = x + pips[value][i][0] * size / 4;
				int cy = y + pips[value][i][1] * size / 4;
				g.fillOval(cx - pip / 2, cy - pip / 2, pip, pip);
			}
		}

		public int getIconWidth() { return size; }
		public int getIconHeight() { return size; }
	}

	/**
	 * A 16x16 arrow pointing left, filled with a player's colour.
	 */
	private static class ArrowIcon implements Icon {
		private Color color;

		ArrowIcon(Color color) {
			this.color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			int[] xs = { x + 1, x + 8, x + 8, x + 15, x + 15, x + 8, x + 8 };
			int[] ys = { y + 8, y + 1, y + 5, y + 5, y + 11, y + 11, y + 15 };
			g.setColor(color);
			g.fillPolygon(xs, ys, xs.length);
			g.setColor(Color.black);
			g.drawPolygon(xs, ys, xs.length);
		}

		public int getIconWidth() { return 16; }
		public int getIconHeight() { return 16; }
	}

	/**
	 * Five squares laid out like the five of a die, filled or outlined, for the 20x20 select button.
	 */
	private static class SquaresIcon implements Icon {
		private Color color;
		private boolean filled;

		SquaresIcon(Color color, boolean filled) {
			this.color = color;
			this.filled = filled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			int[][] corners = { {1,1}, {13,1}, {7,7}, {1,13}, {13,13} };
			g.setColor(color);
			for (int i = 0; i < corners.length; i++) {
				if (filled)
					g.fillRect(x + corners[i][0], y + corners[i][1], 6, 6);
				else
					g.drawRect(x + corners[i][0], y + corners[i][1], 5, 5);
			}
		}

		public int getIconWidth() { return 20; }
		public int getIconHeight() { return 20; }
	}
}
