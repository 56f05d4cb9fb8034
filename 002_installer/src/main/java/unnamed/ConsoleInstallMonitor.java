package unnamed;

import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.Installer;

/**
 * Prints the progress and the result of a console install. In silent mode it prints nothing.
 */
public class ConsoleInstallMonitor implements InstallEventListener {
  private static ConsoleInstallMonitor instance;

  private Installer installer;

  public static synchronized ConsoleInstallMonitor getInstance() {
    if (instance == null) {
      instance = new ConsoleInstallMonitor();
    }
    return instance;
  }

  private boolean quiet() {
    return LaunchOptions.getUIMode() == 4;
  }

  public void init(Installer installer) {
    this.installer = installer;
    try {
      installer.addListener(this);
    } catch (Exception e) {
      System.err.println("ConsoleInstallMonitor: " + e);
    }
  }

  public void installStarting() {
    if (!quiet()) {
      ConsoleOutput.out.println("Installing...");
      ConsoleOutput.out.println("-------------");
      ConsoleOutput.out.println();
    }
  }

  public void installFinished() {
    if (!quiet()) {
      ConsoleOutput.out.println();
      ConsoleOutput.out.println(IAStatusLog.getInstance().getExitValue() == 0 ? "Installation Complete." : "Installation Complete with errors.");
    }
  }

  public void handleStateEvent(InstallStateEvent event) {
  }

  public void handleActivityEvent(InstallActivityEvent event) {
  }

  /** The uninstaller of a console uninstall. */
  public static Installer createConsoleUninstaller() {
    Installer uninstaller = new Installer();
    uninstaller.setSupportsConsoleUI(true);
    uninstaller.setSupportsSilentUI(true);
    return uninstaller;
  }
}
