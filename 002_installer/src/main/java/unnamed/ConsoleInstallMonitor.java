package unnamed;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Main;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.events.EndEvent;

import java.util.Enumeration;

/**
 * Prints a console install's (or uninstall's) progress as a bar that fills as the actions end,
 * then its result. In silent mode it prints nothing.
 */
public class ConsoleInstallMonitor implements InstallEventListener, UninstallListener {
  private static final String RULER = "[==================|==================|==================|==================]";

  /** Width of the bar between its brackets. */
  private static final int WIDTH = RULER.length() - 2;

  private static ConsoleInstallMonitor instance;

  private Installer installer;

  /** Actions in the installer's folder tree, and those ended so far. */
  private int total;

  private int done;

  /** Bar characters printed so far; -1 before the bar starts. */
  private int printed = -1;

  public static synchronized ConsoleInstallMonitor getInstance() {
    if (instance == null) {
      instance = new ConsoleInstallMonitor();
    }
    return instance;
  }

  /** Listens to the installer's events and counts the actions it will run. */
  public void init(Installer installer) {
    this.installer = installer;
    total = countActions(installer.getVisualChildren());
    done = 0;
    try {
      installer.addListener(this);
    } catch (Exception e) {
      System.err.println("ConsoleInstallMonitor: " + e);
    }
  }

  private static int countActions(Enumeration children) {
    int n = 0;
    while (children != null && children.hasMoreElements()) {
      Object child = children.nextElement();
      if (child instanceof Action) {
        n++;
      }
      if (child instanceof InstallPiece) {
        n += countActions(((InstallPiece)child).getVisualChildren());
      }
    }
    return n;
  }

  public void installStarting() {
    if (PlatformSupport.isSilentInstall()) {
      return;
    }
    Main.printSectionTitle(LocaleResources.getString(LaunchOptions.isUninstall() ? "UnInstallerFrame.labelStr1" : "InstallerFrame.labelStr1"));
    ConsoleOutput.out.println(RULER);
    ConsoleOutput.out.print("[");
    ConsoleOutput.out.flush();
    printed = 0;
  }

  /** Fills the bar and prints the result, with the install folder or the install log. */
  public void installFinished() {
    if (PlatformSupport.isSilentInstall()) {
      return;
    }
    advance(WIDTH);
    ConsoleOutput.out.println("]");
    ConsoleOutput.out.println();
    printed = -1;
    if (LaunchOptions.isUninstall()) {
      Main.printSectionTitle(LocaleResources.getString("UFinal.completeLbl"));
      String[] left = Uninstaller.getInstance().getResultArray();
      if (left.length == 0) {
        ConsoleOutput.out.println(LocaleResources.getString("UFinal.infoStr"));
      } else {
        ConsoleOutput.out.println(LocaleResources.getString("UFinal.notRemovedStr"));
        for (int i = 0; i < left.length; i++) {
          ConsoleOutput.out.println("   " + left[i]);
        }
      }
    } else {
      Main.printSectionTitle(LocaleResources.getString("IFinal.completeLbl"));
      if (IAStatusLog.getInstance().getExitValue() == 0) {
        ConsoleOutput.out.println(LocaleResources.getString("IFinal.successStr"));
        ConsoleOutput.out.println();
        ConsoleOutput.out.println("   " + InstallPiece.variables.substitute("$USER_INSTALL_DIR$"));
      } else {
        ConsoleOutput.out.println(LocaleResources.getString("IFinal.errorStr"));
        ConsoleOutput.out.println();
        ConsoleOutput.out.println("   " + IAStatusLog.getInstance().getLogFile());
      }
    }
    ConsoleOutput.out.println();
  }

  /** Extends the bar to the given width (never back, never past the end). */
  private synchronized void advance(int to) {
    if (printed < 0) {
      return;
    }
    to = Math.min(to, WIDTH);
    while (printed < to) {
      ConsoleOutput.out.print("-");
      printed++;
    }
    ConsoleOutput.out.flush();
  }

  /** An action (not the installer itself) has ended: the bar grows to its share. */
  public void handleStateEvent(InstallStateEvent event) {
    if (event instanceof EndEvent && event.getSource() != installer && total > 0 && !PlatformSupport.isSilentInstall()) {
      done++;
      advance(done * WIDTH / total);
    }
  }

  public void handleActivityEvent(InstallActivityEvent event) {
  }

  public void progressChanged(UninstallEvent event) {
    if (!PlatformSupport.isSilentInstall()) {
      advance(event.progress * WIDTH / 100);
    }
  }

  public void uninstallFailed(UninstallEvent event) {
    Main.showUninstallError();
  }

  /**
   * The installer of a console uninstall: its install() runs the Uninstaller on the log that
   * uninstaller.properties leads to, this monitor showing the progress.
   */
  public static Installer createConsoleUninstaller() {
    Installer uninstaller = new Installer();
    Uninstaller.getInstance().addUninstallListener(getInstance());
    Uninstaller.getInstance().loadProperties(Main.uninstallerProperties);
    uninstaller.setSupportsAWTUI(true);
    uninstaller.setSupportsSwingUI(true);
    uninstaller.setSupportsConsoleUI(true);
    uninstaller.setSupportsSilentUI(true);
    uninstaller.setDefaultInstallSet(new InstallSet());
    return uninstaller;
  }
}
