package unnamed;

import java.util.Locale;

/**
 * A locale with the name a user picks it by.
 */
public class LocalizedName {
  public final Locale locale;

  /** The name in the locale's own language, followed by the English name when that differs. */
  public final String verbose;

  public LocalizedName(Locale locale, String verbose) {
    this.locale = locale;
    this.verbose = verbose;
  }

}
