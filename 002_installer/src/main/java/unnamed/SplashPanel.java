package unnamed;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;

/**
 * The splash: a borderless window, owned by the frame Main gives it, showing the splash image over
 * a progress bar while the installer loads.
 */
public class SplashPanel extends Window {
  private final SplashProgressBar progressBar = new SplashProgressBar();

  /**
   * @param showProgress whether the progress bar shows under the image
   * @param beveled draws a raised border around the image (the Windows look)
   */
  public SplashPanel(final Image image, boolean showProgress, final boolean beveled, Frame owner) {
    super(owner);
    setLayout(new BorderLayout());
    setBackground(Color.white);
    add(new Canvas() {
      public Dimension getPreferredSize() {
        return new Dimension(image.getWidth(null), image.getHeight(null));
      }

      public void paint(Graphics g) {
        g.drawImage(image, 0, 0, this);
        if (beveled) {
          g.setColor(Color.lightGray);
          g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, true);
        }
      }
    }, BorderLayout.CENTER);
    if (showProgress) {
      add(progressBar, BorderLayout.SOUTH);
    }
    pack();
    setLocationRelativeTo(null);
  }

  public SplashProgressBar getProgressBar() {
    return progressBar;
  }
}
