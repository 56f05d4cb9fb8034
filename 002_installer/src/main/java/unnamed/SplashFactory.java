/*
 * Creates splash windows owned by the given frame: a SplashPanel directly, or a LocaleSplash
 * offering locales, returned typed as a SplashPanel.
 */
package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.util.Locale;

/**
 * Makes the installer's splash windows.
 */
public class SplashFactory {
  public static SplashPanel createSplash(Image image, boolean showProgress, boolean beveled, Frame owner) {
    return new SplashPanel(image, showProgress, beveled, owner);
  }

  public static SplashPanel createLocaleSplash(Image image, Locale[] locales, Frame owner) {
    return new LocaleSplash(image, locales, owner);
  }
}
