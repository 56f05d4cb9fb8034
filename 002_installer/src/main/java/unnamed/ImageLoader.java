package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Loads the installer's art from the class path or the file system. Art that is missing is
 * replaced by a blank placeholder of the splash's size.
 */
public class ImageLoader {
  public static final int PLACEHOLDER_WIDTH = 470;
  public static final int PLACEHOLDER_HEIGHT = 260;

  public static Image load(String path) {
    Image image = null;
    if (path != null && path.length() > 0) {
      try {
        InputStream in = ImageLoader.class.getClassLoader().getResourceAsStream(path.replace('\\', '/'));
        if (in != null) {
          try {
            image = ImageIO.read(in);
          } finally {
            in.close();
          }
        } else if (new File(path).isFile()) {
          image = ImageIO.read(new File(path));
        }
      } catch (Exception e) {
        System.err.println("ImageLoader: unable to read " + path + ": " + e);
      }
    }
    return image != null ? image : placeholder(PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT);
  }

  /** A blank white image. */
  public static Image placeholder(int width, int height) {
    BufferedImage blank = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics g = blank.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, width, height);
    g.dispose();
    return blank;
  }
}
