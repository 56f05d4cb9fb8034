package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * A scrolling text area, an AWT TextArea or a Swing JTextArea in a scroll pane depending on the
 * UI mode (see ComponentFactory).
 */
public interface TextAreaView {
  void setEditable(boolean editable);

  void setBackground(Color color);

  void setFont(Font font);

  void setText(String text);

  void append(String text);

  void setVisible(boolean visible);

  void setCaretPosition(int position);
}
