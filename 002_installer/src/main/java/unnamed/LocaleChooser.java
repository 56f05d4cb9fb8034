package unnamed;

import java.util.Locale;
import java.util.Vector;

/**
 * The locales an installer offers (empty slots skipped) and the one chosen before the user
 * answers: the system's locale when it is offered (or its language), else the first offered.
 */
public class LocaleChooser {
  private final Locale[] locales;

  public Locale currentLocale;

  public LocaleChooser(Locale[] available) {
    Vector v = new Vector();
    for (int i = 0; available != null && i < available.length; i++) {
      if (available[i] != null) {
        v.addElement(available[i]);
      }
    }
    locales = new Locale[v.size()];
    v.copyInto(locales);
    currentLocale = pickDefault(Locale.getDefault());
  }

  private Locale pickDefault(Locale system) {
    for (int i = 0; i < locales.length; i++) {
      if (locales[i].equals(system)) {
        return locales[i];
      }
    }
    for (int i = 0; i < locales.length; i++) {
      if (locales[i].getLanguage().equals(system.getLanguage())) {
        return locales[i];
      }
    }
    return locales.length > 0 ? locales[0] : Locale.ENGLISH;
  }

  public LocalizedName[] getLocalizedNames() {
    LocalizedName[] names = new LocalizedName[locales.length];
    for (int i = 0; i < locales.length; i++) {
      names[i] = LocalizedNames.forLocale(locales[i]);
    }
    return names;
  }

  /** The names whose language is known, so that the console can name it. */
  public LocalizedName[] filterApproved(LocalizedName[] names) {
    Vector v = new Vector();
    for (int i = 0; i < names.length; i++) {
      if (LocalizedNames.isKnown(names[i].locale)) {
        v.addElement(names[i]);
      }
    }
    LocalizedName[] approved = new LocalizedName[v.size()];
    v.copyInto(approved);
    return approved;
  }
}
