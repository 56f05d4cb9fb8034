package unnamed;

/**
 * What the running installer's windows are made of: AWT widgets in AWT mode (UI mode 1), Swing
 * widgets otherwise.
 */
public class Environment {
  /** The AWT mode builds its labels and panels from plain AWT widgets. */
  public static boolean useAwtLabels = LaunchOptions.getUIMode() == 1;

  /** Plain AWT widgets take no bold highlight; the Swing ones do. */
  public static boolean plainFontsOnly = useAwtLabels;
}
