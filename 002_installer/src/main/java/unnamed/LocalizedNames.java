package unnamed;

import java.util.Locale;

/**
 * Names of locales, from the Java runtime's locale data: "English", "français (French)".
 */
public class LocalizedNames {
  public static LocalizedName forLocale(Locale locale) {
    String own = locale.getDisplayName(locale);
    String english = locale.getDisplayName(Locale.ENGLISH);
    String verbose = own.equalsIgnoreCase(english) ? english : own + " (" + english + ")";
    return new LocalizedName(locale, verbose);
  }

  /** Whether the runtime knows the locale's language (it names unknown ones by their code). */
  public static boolean isKnown(Locale locale) {
    String language = locale.getLanguage();
    return language.length() > 0 && !locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(language);
  }
}
