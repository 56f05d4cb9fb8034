package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Loads the installer's art from the class path. Art that is missing is replaced by a blank
 * placeholder of the splash's size.
 */
public class ImageLoader {
  private static final int PLACEHOLDER_WIDTH = 470;
  private static final int PLACEHOLDER_HEIGHT = 260;

  public static Image load(String path) {
    Image image = null;
    InputStream in = path == null ? null : ImageLoader.class.getClassLoader().getResourceAsStream(path);
    if (in != null) {
      try (in) {
        image = ImageIO.read(in);
      } catch (IOException e) {
        System.err.println("ImageLoader: unable to read " + path + ": " + e);
      }
    }
    return image != null ? image : placeholder();
  }

  /** A blank white image. */
  private static Image placeholder() {
    BufferedImage blank = new BufferedImage(PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT, BufferedImage.TYPE_INT_RGB);
    Graphics g = blank.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT);
    g.dispose();
    return blank;
  }
}
