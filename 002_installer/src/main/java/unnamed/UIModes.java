package unnamed;

/**
 * The installer's user interface modes. A mode is an index into names: 1 AWT, 2 Swing, 3 console,
 * 4 silent.
 */
public class UIModes {
  public static final String[] names = { "", "awt", "swing", "console", "silent" };

  /** The mode of a run that asks for none: Swing. */
  public static int getDefaultMode() {
    return 2;
  }

  /** The mode named (any case), or 0 for an unknown name. */
  public static int forName(String name) {
    for (int i = 1; i < names.length; i++) {
      if (names[i].equalsIgnoreCase(name)) {
        return i;
      }
    }
    return 0;
  }
}
