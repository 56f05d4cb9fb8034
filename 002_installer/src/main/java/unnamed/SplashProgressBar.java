package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A thin progress bar drawn by hand, so it works in AWT and Swing windows alike.
 */
public class SplashProgressBar extends Component {
  private int value;
  private int maximum = 100;

  public int getMaximum() {
    return maximum;
  }

  public int getValue() {
    return value;
  }

  /** The value is kept within 0..maximum. */
  public void setValue(int value) {
    this.value = Math.max(0, Math.min(maximum, value));
    repaint();
  }

  public Dimension getPreferredSize() {
    return new Dimension(200, 12);
  }

  public void paint(Graphics g) {
    int w = getWidth() - 1;
    int h = getHeight() - 1;
    g.setColor(Color.white);
    g.fillRect(0, 0, w, h);
    g.setColor(new Color(0x3060c0));
    g.fillRect(0, 0, w * value / maximum, h);
    g.setColor(Color.gray);
    g.drawRect(0, 0, w, h);
  }
}
