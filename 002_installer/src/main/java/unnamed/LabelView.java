package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * A one-line label, an AWT Label or a Swing JLabel depending on the UI mode (see ComponentFactory).
 */
public interface LabelView {
  void setText(String text);

  void setFont(Font font);

  Font getFont();

  void setForeground(Color color);

  void setEnabled(boolean enabled);

  void repaint();
}
