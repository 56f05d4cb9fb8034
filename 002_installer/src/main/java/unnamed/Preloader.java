package unnamed;

/**
 * Loads the classes of the installer's windows ahead of use, on a thread of its own, so that the
 * first panel shows without waiting for them. Classes are loaded, not initialized.
 */
public class Preloader {
  private static final String[] classNames = {
    "com.zerog.ia.installer.AAMgr",
    "com.zerog.ia.api.priv.ZGInstallPanelProxy",
    "com.zerog.ia.installer.installpanels.ProgressActionPanel",
    "com.zerog.ia.installer.installpanels.InstallCompleteActionPanel",
    "unnamed.ComponentFactory",
    "unnamed.MultiLineLabel",
    "unnamed.DialogFactory",
    "javax.swing.JFrame",
    "javax.swing.JPanel",
    "javax.swing.JLabel",
    "javax.swing.JButton",
    "javax.swing.JTextArea",
    "javax.swing.JScrollPane",
    "java.awt.GridBagLayout",
  };

  public static void preload() {
    ClassLoader loader = Preloader.class.getClassLoader();
    for (int i = 0; i < classNames.length; i++) {
      try {
        Class.forName(classNames[i], false, loader);
      } catch (Throwable t) {
        System.err.println("Preloader: " + classNames[i] + ": " + t);
      }
    }
  }
}
