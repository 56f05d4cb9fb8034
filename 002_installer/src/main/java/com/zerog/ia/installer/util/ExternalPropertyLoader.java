package com.zerog.ia.installer.util;

import java.util.Locale;

/**
 * Where the installer's string resources for a locale are: i18nresources/custom_<locale> (the
 * product's strings, which LocaleResources reads) and i18nresources/installer_<locale>.
 */
public class ExternalPropertyLoader {
  private static Locale locale = Locale.ENGLISH;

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
    StringBuffer buf = new StringBuffer("i18nresources/").append(custom ? "custom" : "installer");
    buf.append('_').append(language);
    if (country != null && country.length() > 0) {
      buf.append('_').append(country);
      if (variant != null && variant.length() > 0) {
        buf.append('_').append(variant);
      }
    }
    return buf.append(".properties").toString();
  }

  /** Called when the installer ends; the loader holds nothing open, so there is nothing to free. */
  public void cleanUp() {
  }
}
