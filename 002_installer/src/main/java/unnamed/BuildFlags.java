package unnamed;

/**
 * The options this installer was built with. A flag is a number: 10 English only, 15 leaves out
 * the locales the installer has no translations for, 17 Mac OS X only, CONSOLE_SUPPORT console
 * and silent modes. This build has console support only.
 */
public class BuildFlags {
  public static final int CONSOLE_SUPPORT = 12;

  /** The flags of this build. */
  private static final int[] flags = { CONSOLE_SUPPORT };

  public static boolean isSet(int flag) {
    for (int i = 0; i < flags.length; i++) {
      if (flags[i] == flag) {
        return true;
      }
    }
    return false;
  }
}
