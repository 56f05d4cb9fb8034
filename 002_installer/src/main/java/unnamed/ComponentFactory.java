/*
 * Each create method checks Environment.useAwtLabels at the time it is called, not once at
 * startup, and returns the AWT or the Swing form of a widget. Panels, labels and text areas come
 * back as a shared type (LayoutPanel, LabelView, TextAreaView), so panel code can handle either
 * toolkit without casts. Buttons come back only as Component.
 */
package unnamed;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Makes the widgets of the installer's panels: AWT widgets when Environment.useAwtLabels is set,
 * Swing widgets otherwise. Alignments are those of java.awt.Label (0 left, 1 center, 2 right).
 */
public class ComponentFactory {
  /**
   * Indexed by the AWT alignment: 0 gives SwingConstants.LEFT, 1 CENTER, 2 RIGHT; any other value
   * throws ArrayIndexOutOfBoundsException in the Swing branch.
   */
  private static final int[] swingAlignments = { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT };

  public static LayoutPanel createPanel() {
    return Environment.useAwtLabels ? (LayoutPanel)new AwtPanel() : new SwingPanel();
  }

  public static LabelView createLabel(String text) {
    return createAlignedLabel(text, Label.LEFT);
  }

  public static LabelView createAlignedLabel(String text, int alignment) {
    LabelView label;
    if (Environment.useAwtLabels) {
      label = new AwtLabel(text, alignment);
    } else {
      // The AWT alignment is turned into the Swing constant through the table, so callers pass
      // java.awt.Label values with either toolkit.
      label = new SwingLabel(text, swingAlignments[alignment]);
    }
    // The font is set after construction, so both kinds of label get Fonts.labelFont.
    label.setFont(Fonts.labelFont);
    return label;
  }

  /**
   * A text area with scroll bars, which can be made read-only; wrap breaks long lines instead of
   * scrolling sideways.
   */
  public static TextAreaView createTextArea(boolean wrap) {
    if (Environment.useAwtLabels) {
      // An AWT TextArea has no wrap setting of its own; leaving out the horizontal scroll bar
      // makes it wrap long lines.
      return new AwtTextArea(wrap ? TextArea.SCROLLBARS_VERTICAL_ONLY : TextArea.SCROLLBARS_BOTH);
    }
    return new SwingTextArea(wrap);
  }

  public static Component createButton(String text, ActionListener listener) {
    if (Environment.useAwtLabels) {
      Button button = new Button(text);
      button.addActionListener(listener);
      return button;
    }
    JButton button = new JButton(text);
    button.addActionListener(listener);
    return button;
  }

  static class AwtPanel extends Panel implements LayoutPanel {
    AwtPanel() {
      super(new GridBagLayout());
    }
  }

  static class SwingPanel extends JPanel implements LayoutPanel {
    SwingPanel() {
      super(new GridBagLayout());
    }
  }

  static class AwtLabel extends Label implements LabelView {
    AwtLabel(String text, int alignment) {
      super(text, alignment);
    }
  }

  static class SwingLabel extends JLabel implements LabelView {
    SwingLabel(String text, int alignment) {
      super(text, alignment);
    }
  }

  static class AwtTextArea extends TextArea implements TextAreaView {
    AwtTextArea(int scrollbars) {
      // Eight rows of 40 columns and empty text, the same size the Swing area is given.
      super("", 8, 40, scrollbars);
    }
  }

  /** The Swing text area sits in its own scroll pane; text calls go to the area. */
  static class SwingTextArea extends JScrollPane implements TextAreaView {
    /**
     * The field is assigned only after the JScrollPane constructor has run, so overrides called
     * from that constructor see it as null.
     */
    private final JTextArea area = new JTextArea(8, 40);

    SwingTextArea(boolean wrap) {
      area.setLineWrap(wrap);
      area.setWrapStyleWord(wrap);
      setViewportView(area);
    }

    public void setEditable(boolean editable) {
      area.setEditable(editable);
    }

    public void setBackground(java.awt.Color color) {
      super.setBackground(color);
      // This guards the calls the superclass constructor may make before the area exists; once the
      // area exists, the color reaches both the pane and the area.
      if (area != null) {
        area.setBackground(color);
      }
    }

    public void setFont(java.awt.Font font) {
      super.setFont(font);
      if (area != null) {
        area.setFont(font);
      }
    }

    /**
     * The text calls are forwarded to the area because the scroll pane itself holds no text.
     */
    public void setText(String text) {
      area.setText(text);
    }

    public void append(String text) {
      area.append(text);
    }

    public void setCaretPosition(int position) {
      area.setCaretPosition(position);
    }
  }
}
