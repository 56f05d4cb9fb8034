package unnamed;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The installer's strings for the chosen locale, read from i18nresources/custom_<lang>.properties
 * (and custom_<lang>_<country>.properties) on the class path over the English ones.
 */
public class LocaleResources {
  private static Locale locale = Locale.ENGLISH;

  private static Properties strings = null;

  public static synchronized void setLocale(Locale l) {
    if (l != null && !l.equals(locale)) {
      locale = l;
      strings = null;
    }
  }

  /** The string for the key; the key itself when no resource has it. */
  public static synchronized String getString(String key) {
    if (strings == null) {
      strings = new Properties();
      load(strings, "en");
      if (locale.getLanguage().length() > 0 && !locale.getLanguage().equals("en")) {
        load(strings, locale.getLanguage());
      }
      if (locale.getCountry().length() > 0) {
        load(strings, locale.getLanguage() + "_" + locale.getCountry());
      }
    }
    return strings.getProperty(key, key);
  }

  private static void load(Properties into, String suffix) {
    InputStream in = null;
    try {
      in = SystemUtil.getResourceStream("i18nresources/custom_" + suffix + ".properties");
      Properties p = new Properties();
      p.load(in);
      into.putAll(p);
    } catch (Exception e) {
      // no strings for this locale: the ones loaded before stay
    } finally {
      try { if (in != null) in.close(); } catch (Exception e) {}
    }
  }
}
