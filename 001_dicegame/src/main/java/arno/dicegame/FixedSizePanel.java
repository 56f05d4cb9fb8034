package arno.dicegame;

/** JPanel with 40 x 100 as preferred size */
final class FixedSizePanel extends javax.swing.JPanel
{
	/**
	 * Fixed size, so the layout manager gives this panel a constant footprint.
	 */
	public java.awt.Dimension getPreferredSize() {
		return new java.awt.Dimension(40, 100);
	}
}
