package com.zerog.ia.installer.util;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Where the installer's string resources for a locale are: i18nresources/custom_<locale> (the
 * product's strings, which LocaleResources reads) and i18nresources/installer_<locale>.
 */
public class ExternalPropertyLoader {
  private static Locale locale = Locale.ENGLISH;

  /** The resource paths looked up so far, by locale and kind. */
  private Hashtable paths = new Hashtable();

  public static void setLocale(Locale l) {
    if (l != null) {
      locale = l;
    }
  }

  /** The locale the installer runs in. */
  public static Locale getDefaultLocale() {
    return locale;
  }

  public Locale getCurrentLocale() {
    return locale;
  }

  /** The resource path for the installer's locale. */
  public String getResourcePath(boolean custom) {
    return getResourcePathFor(custom, locale.getLanguage(), locale.getCountry(), locale.getVariant());
  }

  /** The resource path of the given locale, e.g. i18nresources/custom_en.properties. */
  public String getResourcePathFor(boolean custom, String language, String country, String variant) {
    String key = custom + "_" + language + "_" + country + "_" + variant;
    String path = (String)paths.get(key);
    if (path == null) {
      StringBuffer buf = new StringBuffer("i18nresources/").append(custom ? "custom" : "installer");
      buf.append('_').append(language);
      if (country != null && country.length() > 0) {
        buf.append('_').append(country);
        if (variant != null && variant.length() > 0) {
          buf.append('_').append(variant);
        }
      }
      path = buf.append(".properties").toString();
      paths.put(key, path);
    }
    return path;
  }

  /** Forgets the paths looked up. */
  public void cleanUp() {
    paths.clear();
  }
}
