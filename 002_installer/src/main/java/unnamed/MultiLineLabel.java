/*
 * Splits the text into lines that fit a width and draws them one under another, aligned by the two
 * public alignment fields. getPreferredSize and paint both get their lines from lines(), measured
 * with the component's font. So the size asked for matches what is drawn, given the same width.
 * setText changes the text, then makes the parent lay out again so that the new height takes
 * effect.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A label of several lines, broken at newlines and wrapped at words to the width it is given.
 * Lightweight, so it sits in AWT and Swing panels alike.
 * horizontalAlignment: 0 left, 1 center, 2 right; verticalAlignment: 3 top, 4 middle, 5 bottom.
 */
public class MultiLineLabel extends Component {
  public int horizontalAlignment = 0;
  public int verticalAlignment = 3;
  private String text;

  public MultiLineLabel(String text) {
    this.text = text == null ? "" : text;
    setFont(Fonts.labelFont);
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
    // Invalidating first and then validating the parent makes the layout ask getPreferredSize
    // again for the new text.
    invalidate();
    if (getParent() != null) {
      getParent().validate();
    }
    repaint();
  }

  public String getText() {
    return text;
  }

  /** The lines the text takes at the given width. */
  private Vector lines(FontMetrics fm, int width) {
    Vector result = new Vector();
    // Newlines come back as tokens here, so that "a\n\nb" gives "a", "" and "b". The second
    // newline in a row adds an empty line, and a leading newline adds one too.
    StringTokenizer paragraphs = new StringTokenizer(text, "\n", true);
    boolean lastWasBreak = true;
    while (paragraphs.hasMoreTokens()) {
      String paragraph = paragraphs.nextToken();
      if (paragraph.equals("\n")) {
        if (lastWasBreak) {
          result.addElement("");
        }
        lastWasBreak = true;
        continue;
      }
      lastWasBreak = false;
      StringBuffer line = new StringBuffer();
      StringTokenizer words = new StringTokenizer(paragraph, " ");
      while (words.hasMoreTokens()) {
        String word = words.nextToken();
        String candidate = line.length() == 0 ? word : line + " " + word;
        // A line is only broken once it holds a word, so a single word wider than the width still
        // gets a line of its own.
        if (line.length() > 0 && fm.stringWidth(candidate) > width) {
          result.addElement(line.toString());
          line = new StringBuffer(word);
        } else {
          line = new StringBuffer(candidate);
        }
      }
      result.addElement(line.toString());
    }
    return result;
  }

  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    // Before the first layout the width is 0, so wrapping assumes 400 pixels.
    int width = getWidth() > 0 ? getWidth() : 400;
    Vector lines = lines(fm, width);
    int widest = 0;
    for (int i = 0; i < lines.size(); i++) {
      widest = Math.max(widest, fm.stringWidth((String)lines.elementAt(i)));
    }
    return new Dimension(widest, lines.size() * fm.getHeight());
  }

  public void paint(Graphics g) {
    g.setFont(getFont());
    g.setColor(getForeground());
    FontMetrics fm = g.getFontMetrics();
    Vector lines = lines(fm, getWidth());
    int height = lines.size() * fm.getHeight();
    // With a height of 100 and two 20-pixel lines, middle alignment starts at 30 and bottom
    // alignment at 60.
    int y = verticalAlignment == 5 ? getHeight() - height
        : verticalAlignment == 4 ? (getHeight() - height) / 2 : 0;
    for (int i = 0; i < lines.size(); i++) {
      String line = (String)lines.elementAt(i);
      int w = fm.stringWidth(line);
      int x = horizontalAlignment == 2 ? getWidth() - w
          : horizontalAlignment == 1 ? (getWidth() - w) / 2 : 0;
      // drawString takes the baseline, so the ascent is added to the line's top.
      g.drawString(line, x, y + fm.getAscent());
      y += fm.getHeight();
    }
  }
}
