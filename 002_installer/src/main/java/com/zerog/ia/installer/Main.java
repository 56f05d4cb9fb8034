/*
 * Entry point for both the installer and the uninstaller. main parses launch options, loads either
 * preinstaller.properties or uninstaller.properties, and works out the locales. It then sends
 * control down a GUI path (splash, optional locale choice, prepare, rules, preflight, step master)
 * or a console path (locale prompt, prepare, rules, preflight, install), chosen by UI mode. Both
 * paths rely on prepareInstaller, which reads the install script or builds an uninstaller in code
 * and stores it in the shared static installer field. Every exit goes through exitApplication,
 * which writes the status log, clears the temp directory and, for a committed full uninstall, runs
 * platform-specific removal of leftover paths.
 */
package com.zerog.ia.installer;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.ASCIIFileManipulator;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.PreflightableConsole;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.platform.Sys;
import com.zerog.ui.gui.iStandardDialog;
import com.zerog.util.nativelib.macos.MacFile;

import java.awt.Frame;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

import unnamed.UninstallEvent;
import unnamed.UninstallListener;
import unnamed.LocaleChooser;
import unnamed.LocalizedNames;
import unnamed.LocalizedName;
import unnamed.SharedInput;
import unnamed.ImageLoader;
import unnamed.InstanceRegistry;
import unnamed.PlatformFile;
import unnamed.LocaleResources;
import com.zerog.ia.installer.util.VariableManager;
import unnamed.TempDirectory;
import unnamed.SystemUtil;
import unnamed.InstallEvent;
import unnamed.InstallExitListener;
import unnamed.TimingLog;
import unnamed.ConsoleInstallMonitor;
import unnamed.InstallScriptLoader;
import unnamed.SplashProgressBar;
import unnamed.ConsoleOutput;
import unnamed.PreflightPanel;
import unnamed.InstallSetManager;
import unnamed.SplashFactory;
import unnamed.LocaleSplash;
import unnamed.SplashPanel;
import unnamed.BuildFlags;
import unnamed.DialogFactory;
import unnamed.LaunchOptions;
import unnamed.UIModes;
import unnamed.Preloader;
import unnamed.Preflightable;

/**
 * All state and behaviour are static. The only instance is the one built by the static initializer
 * at the bottom of the class, which registers it with InstanceRegistry when the class loads.
 */
public class Main
{
  // This keeps track of the start time.
  static public Calendar startTime;

  /**
   * Starts true so that showSplash, called before any rules are checked, can display the splash.
   * It is overwritten by installer.checkRules() in both runGuiInstaller and runConsoleInstaller.
   */
  private static boolean rulesPassed = true;

  /**
   * The store for all of our variables
   */
  private static VariableManager variableStore = VariableManager.getInstance();

  /**
   * Set only by prepareInstaller. It stays null until then, or when no installer could be built,
   * which is why exitApplication tests it before removing the listener.
   */
  private static Installer installer = null;

  /**
   * Whether or not there is more than one locale.
   */
  private static boolean multipleLocales;

  /**
   * Our list of available locales.
   */
  private static Locale[] availableLocales;

  /**
   * The locale we're running in.
   */
  private static Locale locale = Locale.ENGLISH;

  /**
   * The Preinstaller properties. Static that way only loaded the first time.
   */
  private static Properties preinstallerProperties = null;

  /**
   * The Uninstaller properties. Static that way only loaded the first time.
   */
  public static Properties uninstallerProperties = null;

  /**
   * We keep a handle to the install listener so we can remove
   * it if we decide to later.
   */
  private static InstallExitListener installListener;

  /**
   * A handle to the local uninstall listener. This will be unregistered
   * when the application exits.
   */
  private static UninstallListener uninstallListener;

  // The default AWT toolkit, looked up once
  public static Object toolkit = null;

  /**
   * Private, so the static initializer's registration is the only place an instance is made.
   */
  private Main() {
  }

  /**
   * Entry point of the installer and uninstaller.
   *
   * @param args The command-line arguments.
   */
  public static void main(String[] args) throws Throwable
  {
    // Time ourselves
    startTime = Calendar.getInstance();

    try {
      // Initialised first so that every later message, including the platform refusal just below,
      // can go through ConsoleOutput.out.
      ConsoleOutput.init();
      // With build flag 17 set, any platform other than Mac OS X is refused before options are
      // even parsed. The process prints the message, tries a dialog and exits with -1.
      if (BuildFlags.isSet(17) &&
          !SystemUtil.isMacOSX) {
        String msg = "This InstallAnywhere installer is designed to run exclusively on Mac OS X, and cannot be run on any other platform.  If you continue to have problems with this installer, please contact the application's vendor.";
        ConsoleOutput.out.println(msg);
        // Dialog failures are swallowed so that the System.exit below is still reached, for
        // example when no display is available.
        try {
          iStandardDialog msgDialog = DialogFactory.createDialog("Installer Instantiation Error", msg);
          msgDialog.setAlertLevel(1);
          msgDialog.setVisible(true);
        } catch (Throwable e) {
        }
        System.exit(-1);
      }
      // Order matters here. Both property loaders and initLocales read
      // LaunchOptions.isUninstall(), so parsing must come first. initLocales then reads whichever
      // property set the loaders filled.
      LaunchOptions.parse(args);
      loadPreinstallerProperties();
      loadUninstallerProperties();
      initLocales();

      // Show a banner on the error stream
      printBanner(System.err, args);

      // Modes 1 and 2 go to the GUI path. Mode 3 goes to the console path only when the build has
      // CONSOLE_SUPPORT. Mode 4 goes to the console path when CONSOLE_SUPPORT or flag 17 is set.
      // Every other fallback lands in runGuiInstaller.
      switch (LaunchOptions.getUIMode()) {
      case 1:
      case 2:
        runGuiInstaller(args);
        break;

      case 3:
        if (!BuildFlags.isSet(BuildFlags.CONSOLE_SUPPORT)) {
          ConsoleOutput.out.println("This installer can only run through a GUI.  Launching GUI Installer...");
          runGuiInstaller(args);
        } else {
          runConsoleInstaller(args);
        }
        break;

      case 4:
        if (BuildFlags.isSet(BuildFlags.CONSOLE_SUPPORT) ||
            BuildFlags.isSet(17)) {
          runConsoleInstaller(args);
        } else {
          ConsoleOutput.out.println("This installer can only run through a GUI.  Launching GUI Installer...");
          runGuiInstaller(args);
        }
        break;

      // Any other mode value only shows a message and lets main return. No installer is loaded and
      // exitApplication is not called.
      default:
        // The Installer has failed to determine a UI mode, so we can't show a panel.
        String msg = "The Installer was unable to determine the UI mode for this installation.  Default values were not available.  If you continue to have problems with this installer, please contact the application's vendor.";
        ConsoleOutput.out.println(msg);
        try {
          iStandardDialog msgDialog = DialogFactory.createDialog("Installer Instantiation Error", msg);

          msgDialog.show();
          // On Mac OS X with Java version string "1.3.0" the thread sleeps 5 seconds after show(),
          // so main does not return right after the dialog opens.
          if (SystemUtil.isMacOSX)
          {
            if ("1.3.0".equals(SystemUtil.javaVersion))
            {
              Thread.sleep(5000);
            }
          }
        } catch (Throwable e) {
        }
        break;
      }
    } catch (Throwable e) {		// catching Throwable, not Exception
      // ThreadDeath is rethrown without being reported
      if (! (e instanceof ThreadDeath)) {
        // Any failure reaching here is printed, recorded as a NOT_INSTALLED status entry and
        // written out. The throwable is then rethrown at the end. A failure inside this reporting
        // is printed and does not hide the original throwable.
        try {
          e.printStackTrace(System.err);
          System.err.flush();

          IAStatus iaStatus = new IAStatus("Product Installer:        ");
          iaStatus.addEntry("The Installer has failed due to an Unhandled Exception",
                                       IAStatus.NOT_INSTALLED,
                                       e.toString());
          IAStatusLog.getInstance().addStatus(iaStatus);
          IAStatusLog.getInstance().write();
        } catch (Throwable err) {
          // The actual reporting mechanism has somehow failed.  Give up and let it die as best we can.
          err.printStackTrace();
        }
      }
      throw e;			// rethrow the exception
    }
  }

  private static void updateInstallerUiVariable() {
    // UIModes.names is indexed directly by the mode number, so mode 3 publishes names[3] as
    // INSTALLER_UI. A mode outside the array's range would throw here.
    variableStore.setVariable("INSTALLER_UI", UIModes.names[LaunchOptions.getUIMode()]);
  }

  public static Installer getInstaller() {
    // Returns null before prepareInstaller has run, or after it failed to build an installer.
    return installer;
  }


  /**
   * Each call advances the script progress seven increments, unless actualStage has reached
   * totalPreflightStages, in which case it adds nothing.
   */
  private static void tickProgress(int actualStage, int totalPreflightStages) {
    if (actualStage >= totalPreflightStages) {
      return;
    }
    // Seven calls per tick. A piece that gets three ticks therefore moves the monitor 21
    // increments.
    for (int p = 0; p < 7; p++) {
      ProgressMonitor.updateScriptIncrement();
    }
  }

  public static void runPreflightActions() {
    // Preloading is skipped in mode 4. On Mac OS X it runs synchronously through preloadOnMacOSX;
    // elsewhere it runs on a background thread that is not waited for.
    if (LaunchOptions.getUIMode() != 4)
    {
      if (!SystemUtil.isMacOSX)
      {
        new Thread() {
          public void run() {
            Preloader.preload();
          }
        }.start();
      }
      else
      {
        SystemUtil.preloadOnMacOSX();
      }
    }

    Vector preInstallActions = installer.getPreInstallActions();
    // Mode 3 preflights each PreflightableConsole on its own thread. Modes 1 and 2 preflight one
    // piece at a time on the calling thread. Mode 4 preflights nothing.
    if (LaunchOptions.getUIMode() == 3) {

      runPreflightThreads(PreflightableConsole.class, preInstallActions);
    } else if (LaunchOptions.getUIMode() == 1 || LaunchOptions.getUIMode() == 2) {
      //determine number of localization/prep stages
      int mainStages = preInstallActions.size() + 2;
      for (int i = 0; i < preInstallActions.size(); i ++) {
        Calendar timer = Calendar.getInstance();
        InstallPiece curInstallPiece = (InstallPiece)preInstallActions.elementAt(i);
        // Per pre-install piece: a subclass of InstallPanelAction gets three ticks (here, before
        // preflight, and after); an exact InstallPanelAction gets two; any other piece gets three.
        // With 3 pieces and no plain panels, that is 9 ticks, or 63 increments.
        tickProgress(i, mainStages);
        if (curInstallPiece instanceof InstallPanelAction) {
          // Plain InstallPanelActions have nothing to preflight
          if (curInstallPiece.getClass() != InstallPanelAction.class)
          {
            PreflightPanel preflightPanel = ((InstallPanelAction)curInstallPiece).getPreflightPanel();
            tickProgress(i, mainStages);
            preflightPanel.getPreflighter().preflight();
          }
        } else {
          tickProgress(i, mainStages);
        }
        tickProgress(i, mainStages);
        TimingLog.log("GUI LOAD TIMING: preflight '" + curInstallPiece.getClass() +"' :" + SystemUtil.elapsedSince(timer));
      }

      Vector postInstallActions = installer.getPostInstallActions();
      // Post-install ticks are limited by the pre-install count. With 2 pre-install and 4
      // post-install actions, only post indexes 0 and 1 tick. With no pre-install actions, no post
      // tick fires.
      int stageLimit = preInstallActions.size();

      for (int i = 0; i < postInstallActions.size(); i++) {
        Calendar timer = Calendar.getInstance();
        InstallPiece curInstallPiece = (InstallPiece)postInstallActions.elementAt(i);

        // No tick at the top of this loop, so a subclass panel or a non-panel piece gets two ticks
        // and a plain InstallPanelAction gets one, while i is still under stageLimit.
        if (curInstallPiece instanceof InstallPanelAction) {
          if (curInstallPiece.getClass() != InstallPanelAction.class)
          {
            PreflightPanel preflightPanel = ((InstallPanelAction)curInstallPiece).getPreflightPanel();
            tickProgress(i,stageLimit);
            preflightPanel.getPreflighter().preflight();
          }
        } else {
          tickProgress(i,stageLimit);
        }
        tickProgress(i,stageLimit);
        TimingLog.log("TIMING: preflight '" + curInstallPiece.getClass() +"' :" + SystemUtil.elapsedSince(timer));
      }
    }
  }

  public static void runPreflightThreads(final Class clazz, Vector v) {
    // A null vector simply yields no iterations.
    for (int i = 0; v != null && i < v.size(); i++) {
      final Object element = v.elementAt(i);
      // Only elements whose class is clazz or a subtype are started. Others are skipped without a
      // pause.
      if (clazz.isAssignableFrom(element.getClass())) {
        new Thread() {

          // The cast runs while the thread object is being built, in the calling thread. An
          // element that matches clazz but is not Preflightable therefore throws
          // ClassCastException in the caller, not in the new thread.
          public Preflightable preflightable = (Preflightable)element;

          public void run() {
            boolean success;
            // Retries preflight without limit while it throws OutOfMemoryError, collecting garbage
            // and pausing 250 ms between attempts. Any other throwable ends the thread.
            do {
              success = true;
              try {
                preflightable.preflight();
              } catch (OutOfMemoryError ooe) {
                success = false;
                System.gc();
                System.gc();
                System.err.println("*** OutOfMemoryError occurred during preflight:\n    " + preflightable);
                try { Thread.sleep(250); } catch (java.lang.Exception e) {}
                System.gc();
              }
            } while (!success);

          }
        }.start();

        // A half-second pause follows each thread start. Four matching elements therefore delay
        // the caller about 2 seconds. The threads are never joined, so preflights may still be
        // running when this method returns.
        try {
          Thread.yield();
          Thread.sleep(500);
          Thread.yield();
        }
        catch (java.lang.Exception e) {
        }

      }
    }
  }

  private static void runConsoleInstaller(String[] args) {
    ConsoleOutput.out.println("Preparing " + UIModes.names[LaunchOptions.getUIMode()] + " Mode Installation...");
    ConsoleOutput.out.println();

    // Design-time mode is turned off before any installer beans are created.
    Beans.setDesignTime(false);

    // The console locale prompt appears only in mode 3 with several locales. Mac OS X takes
    // English without asking. Mode 4 keeps the locale field unchanged, which is still English when
    // several locales exist, because initLocales sets it only for a single locale.
    if (multipleLocales && LaunchOptions.getUIMode() == 3) {
      if (!SystemUtil.isMacOSX)
      {
        chooseLocale();
      }
      else
      {
        locale = Locale.ENGLISH;
      }
    }

    // A false result means no installer could be built. That leads to showInstallError, which
    // exits.
    if (prepareInstaller()) {
      printProductBanner();
      installer.prepareConsoleInstaller();
      // Failed rules print the installer's explanation, add an INFO status entry saying nothing
      // was installed, and leave through exitNormally.
      rulesPassed = installer.checkRules();

      if (!rulesPassed) {
        // Inform user of why the installation isn't starting.
        ConsoleOutput.out.println();
        ConsoleOutput.out.println(installer.getRulesFailedMessage());
        // Also generate a status file...
        IAStatus iaStatus = new IAStatus("Installer:                " + variableStore.substitute("$PRODUCT_NAME$"));
        iaStatus.addEntry("Nothing was installed on this system",
                                     IAStatus.INFO,
                                     installer.getRulesFailedMessage());
        IAStatusLog.getInstance().addStatus(iaStatus);
        exitNormally();
      }

      // On classic Mac OS, new files default to type TEXT through the MRJ file utilities. Any
      // failure is printed and ignored.
      if (SystemUtil.isMacOS) {
        try {
          MRJFileUtils.setDefaultFileType(new MRJOSType("TEXT"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Preflight finishes launching before the console monitor is bound, so the monitor sees
      // prepared pieces.
      runPreflightActions();

      Thread.yield();

      // The monitor is bound to the installer first, the default install set is chosen after a
      // rules check, and then the install runs between the starting and finished notifications.
      ConsoleInstallMonitor.getInstance().init(installer);

      installer.checkRulesAndSetDefaultInstallSet();

      ConsoleInstallMonitor.getInstance().installStarting();
      installer.install();
      ConsoleInstallMonitor.getInstance().installFinished();

      if (LaunchOptions.getUIMode() == 4)		// If we suppressed console output, print a message if we're done!
        ConsoleOutput.out.println("\nInstallation Complete.");

      // exitNormally ends in exitApplication, which calls System.exit, so nothing after this runs.
      exitNormally();
    } else {
      showInstallError("Unable to load and to prepare the installer in console or silent mode.");
      // Calls to showInstallError do not return
    }

  }


  private static void runGuiInstaller(String[] args) {
    try {
      // The default toolkit is stored in the public field. Any failure leaves it null and is
      // ignored.
      toolkit = Toolkit.getDefaultToolkit();
    }
    catch (Throwable e)
    {
    }
    Frame container; // either Frame or JFrame

    // Mode 1 uses a plain AWT Frame. Every other mode that reaches here, including 3 or 4 falling
    // back to the GUI, uses a Swing JFrame.
    if (LaunchOptions.getUIMode() == 1) {
      container = new Frame();
    }
    else {
      container = new JFrame();
    }

    // Creates the native peer without showing the frame. The frame is then passed as owner to the
    // splash factory and later to prepareGUIInstaller.
    container.addNotify();

    Beans.setDesignTime(false);
    SplashPanel splash = null;

    splash = createSplash(container);

    if (splash != null) {
      // With several locales, createSplash returns a LocaleSplash on both its preinstaller and
      // default paths, which makes the cast below valid. Uninstalls never get here, because
      // initLocales sets multipleLocales to false for them.
      if (multipleLocales) {
        // Show the splash until they choose a locale
        showSplash(splash);

        // Now loop until they do
        while (!((LocaleSplash)splash).isLocaleChosen()) {
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            System.err.println(e);
          }
        }

        // Get the locale.
        locale = ((LocaleSplash)splash).getChosenLocale();
      } else {
        // With a single locale, the splash is shown on its own highest-priority thread while this
        // thread goes on to load the installer.
        final SplashPanel fSplash = splash;
        // We have only one language package, show the splash on its own thread.
        Thread splashThread = new Thread("showUserSplash") {
          public void run()
          {
            setPriority(Thread.MAX_PRIORITY);
            showSplash(fSplash);
          }
        };
        splashThread.start();

        // Now sleep a bit to let the splash actually start showing up.
        Calendar timer = Calendar.getInstance();
        try
        {
          Thread.sleep(500);
        }
        catch (Exception e)
        {
        }
        TimingLog.log("GUI LOAD TIMING: GuiInitialize: Sleep: " + SystemUtil.elapsedSince(timer));
      }
    }

    boolean installerLoaded = false;

    // Time our prepare
    Calendar outerTimer = Calendar.getInstance();
    // Runs after the locale is settled, because prepareInstaller pushes the locale into the
    // resource loaders before building the installer.
    installerLoaded = prepareInstaller();

    TimingLog.log("GUI LOAD TIMING: GuiInitialize: commonLoadAndPrepareInstaller: " + SystemUtil.elapsedSince(outerTimer));

    if (installerLoaded) {
      outerTimer = Calendar.getInstance();
      rulesPassed = installer.checkRules();
      TimingLog.log("GUI LOAD TIMING: check Rules: " + SystemUtil.elapsedSince(outerTimer));
      // On failed rules the GUI is prepared here, before finishInstantiatingInstaller is told
      // false. showStepMaster, reached on both outcomes, also calls prepareGuiInstaller.
      if (!rulesPassed) {
        outerTimer = Calendar.getInstance();
        prepareGuiInstaller(container, splash);
        TimingLog.log("GUI LOAD TIMING: prepare GUI Installer: " + SystemUtil.elapsedSince(outerTimer));
      }

      outerTimer = Calendar.getInstance();
      installer.finishInstantiatingInstaller(rulesPassed);
      TimingLog.log("GUI LOAD TIMING:  finishInstantiatingInstaller: " + SystemUtil.elapsedSince(outerTimer));
      // On classic Mac OS, default new files to type TEXT.
      if (SystemUtil.isMacOS) {
        try {
          MRJFileUtils.setDefaultFileType(new MRJOSType("TEXT"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      outerTimer = Calendar.getInstance();
      // AAMgr is bound to the installer before preflight, because showStepMaster later calls its
      // runPreInstall with the splash.
      AAMgr.getInstance().init(installer);


      TimingLog.log("GUI LOAD TIMING:  initAAMgr: " + SystemUtil.elapsedSince(outerTimer));
      outerTimer = Calendar.getInstance();

      runPreflightActions();

      TimingLog.log("GUI LOAD TIMING: preflight Installer Resources: " + SystemUtil.elapsedSince(outerTimer));
      outerTimer = Calendar.getInstance();
      showStepMaster(container, splash);
      TimingLog.log("GUI LOAD TIMING: show Step Master: " + SystemUtil.elapsedSince(outerTimer));
    } else {
      // Calls to showInstallError do not return
      showInstallError("Unable to load and to prepare the installer in GUI mode.");
      return;
    }
  }




  public static void printSectionTitle(String title) {
    // Print lines around it.
    ConsoleOutput.out.println("===============================================================================");
    // The title is underlined with one dash per character. For example, "Choose Locale..." (16
    // characters) gets 16 dashes.
    ConsoleOutput.out.println(title);
    for (int i = 0; i < title.length(); i++) {
      ConsoleOutput.out.print("-");
    }
    ConsoleOutput.out.println();

    // Print one last blank line to make things pretty.
    ConsoleOutput.out.println();
  }

  /**
   * Loads the installer (or builds the uninstaller) and initializes its variables.
   *
   * @return false if no installer could be instantiated
   */
  private static boolean prepareInstaller() {

    Calendar timer = Calendar.getInstance();

    // The locale reaches both the property loader and the resource bundles before any installer
    // exists, so strings loaded while building it use the chosen locale.
    ExternalPropertyLoader.setLocale(locale);
    LocaleResources.setLocale(locale);
    TimingLog.log("GUI LOAD TIMING: commonLoadAndPrepareInstaller: creating resource bundles :" + SystemUtil.elapsedSince(timer));


    // For uninstalls, mode 3 gets a console uninstaller from ConsoleInstallMonitor. Every other
    // mode, including 4, gets one built in code from uninstaller.properties.
    if (LaunchOptions.isUninstall()) {
      if (LaunchOptions.getUIMode() == 3)
        installer = ConsoleInstallMonitor.createConsoleUninstaller();
      else
        installer = createUninstallInstaller();		// created by uninstall mechanism
    } else {
      // Create the installer.
      timer = Calendar.getInstance();

      // Returns null when the script resource is missing or fails to load.
      installer = loadInstallerFromScript();

      TimingLog.log("GUI LOAD TIMING: commonLoadAndPrepareInstaller: loadInstallerFromScript :" + SystemUtil.elapsedSince(timer));
    }

    // Launch the installer
    if (installer == null) {
      // We failed to instantiate an installer, something seriously went
      // wrong, so we'll quit.
      System.err.println("Unable to instantiate the installer.");
      return false;
    } else {
      // Review requirements for running under specified UI
      checkUiSupportAndAuthorize();
      timer = Calendar.getInstance();

      // Magic folder paths are resolved only once an installer exists, before any variables that
      // may use them are set.
      MagicFolder.setInitializePaths(installer, true);
      MagicFolder.initializeAllMagicFolderPaths();
      updateInstallerUiVariable();
      // Set the run time variables
      variableStore.addVariables(LaunchOptions.getVariables());
      // preinstallerProperties is always null for uninstalls and when the file failed to load, so
      // the zip-size variable is then not set at all. A missing key stores "-1".
      if (preinstallerProperties != null) {
        String javaZipSize = preinstallerProperties.getProperty("ia.custom.code.zip.size", "-1");
        variableStore.setVariable("$IA_CUSTOM_CODE_ZIP_SIZE$", javaZipSize);
      }
      String installSetToInstall = (String)variableStore.getVariable("$CHOSEN_INSTALL_SET$");
      // A chosen install set that is null or only whitespace is ignored; for example "  " trims to
      // nothing and is skipped.
      if (installSetToInstall != null && !installSetToInstall.trim().equals("")) {
        InstallSetManager.getInstance().setChosenInstallSet(installSetToInstall);
      }

      TimingLog.log("GUI LOAD TIMING: commonLoadAndPrepareInstaller: misc variable and install set init :" + SystemUtil.elapsedSince(timer));

      return true;
    }
  }

  private static void registerUninstallListener ()
  {
    // Only two events act. A failure shows the uninstall error dialog, which exits with -13. An
    // exit request goes through exitApplication with the event's code. The listener is kept in a
    // field so exitApplication can remove it.
    uninstallListener = new UninstallListener()
    {
      public void uninstallPrepared(UninstallEvent ge)
      {
      }

      public void uninstallStarted(UninstallEvent ge)
      {
      }

      public void uninstallProgress(UninstallEvent ge)
      {
      }

      public void uninstallMessage(UninstallEvent ge)
      {
      }

      public void uninstallFailed(UninstallEvent ge)
      {
        showUninstallError();
      }

      public void exitRequested(UninstallEvent ge)
      {
        exitApplication(ge.exitCode);
      }
    };

    Uninstaller.getInstance().addUninstallListener(uninstallListener);
  }

  private static Installer createUninstallInstaller() {
    // Builds an uninstaller in code instead of from a script. Its look, steps and actions come
    // from the Uninstaller singleton's loaded properties.
    Installer uninstaller = new Installer();
    InstallFrameConfigurator frameProps = uninstaller.getInstallFrameConfigurator();

    // Set up the uninstall listener, then hand over the uninstaller properties
    registerUninstallListener();
    // The listener and properties must be in place before any Uninstaller getter below is read,
    // because every image path and flag comes from these properties.
    Uninstaller.getInstance().loadProperties(uninstallerProperties);

    // Force the supported UI's
    uninstaller.setSupportsAWTUI(true);
    uninstaller.setSupportsSwingUI(true);
    uninstaller.setSupportsConsoleUI(true);
    uninstaller.setSupportsSilentUI(true);

    // Setup the background image
    String backgroundImagePath = Uninstaller.getInstance().getBackgroundImagePath();
    if (backgroundImagePath != null) {
      frameProps.setUseBackgroundImage(true);
      frameProps.setBackgroundImagePath(backgroundImagePath);
      frameProps.setBackgroundImageName(Uninstaller.getInstance().getBackgroundImageName());
    } else {
      frameProps.setUseBackgroundImage(false);
    }

    // Setup the border decoration - defaults to 2 when not set.

    int decorationType = Uninstaller.getInstance().getDecorationType();
    // A decoration type of -1 means the property was not set, so type 2 is used.
    if (decorationType != -1) {
      frameProps.setDecorationType(decorationType);
    } else {
      frameProps.setDecorationType(2);
    }

    // Bevel decoration
    frameProps.setBevelDecoration(Uninstaller.getInstance().getBevelDecoration());

    // Decoration-specific
    if (frameProps.getDecorationType() == 2) {
      // Image for the background of the step master label
      String labelBackgroundImagePath = Uninstaller.getInstance().getLabelBackgroundImagePath();
      if (labelBackgroundImagePath != null) {
        frameProps.setUseLabelBackgroundImage(true);
        frameProps.setLabelBackgroundImagePath(labelBackgroundImagePath);
        frameProps.setLabelBackgroundImageName(Uninstaller.getInstance().getLabelBackgroundImageName());
      }

      // Pointer images.
      String currentLabelIconPath = Uninstaller.getInstance().getCurrentLabelIconPath();
      if (currentLabelIconPath != null) {
        frameProps.setCurrentLabelIconPath(currentLabelIconPath);
        frameProps.setCurrentLabelIconName(Uninstaller.getInstance().getCurrentLabelIconName());
      }

      String futureLabelIconPath = Uninstaller.getInstance().getFutureLabelIconPath();
      if (futureLabelIconPath != null) {
        frameProps.setFutureLabelIconPath(futureLabelIconPath);
        frameProps.setFutureLabelIconName(Uninstaller.getInstance().getFutureLabelIconName());
      }

      String previousLabelIconPath = Uninstaller.getInstance().getPreviousLabelIconPath();
      if (previousLabelIconPath != null) {
        frameProps.setPreviousLabelIconPath(previousLabelIconPath);
        frameProps.setPreviousLabelIconName(Uninstaller.getInstance().getPreviousLabelIconName());
      }
    } else if (frameProps.getDecorationType() == 1) {
      String panelImagePath = Uninstaller.getInstance().getPanelImagePath();
      if (panelImagePath != null) {
        uninstaller.setPanelImagePath(panelImagePath);
        uninstaller.setPanelImageName(Uninstaller.getInstance().getPanelImageName());
      }

      // And add in the progress panel image if necessary.
      String progressPanelImagePath = Uninstaller.getInstance().getInstallProgressPanelImagePath();
      if (progressPanelImagePath != null) {
        uninstaller.setInstallProgressImageOption(1);
        uninstaller.setInstallProgressImagePath(progressPanelImagePath);
        uninstaller.setInstallProgressImageName(Uninstaller.getInstance().getInstallProgressPanelImageName());
      }
      else
        uninstaller.setInstallProgressImageOption(2);
    }

    // Either action may come back null. Both are required, and the checks below throw
    // IllegalStateException, which propagates up to main's reporting and rethrow.
    InstallPanelAction uninstallIntroAction = createUninstallAction(uninstaller, "UninstallIntroAction");
    InstallPanelAction uninstallCompleteAction = createUninstallAction(uninstaller, "UninstallCompleteAction");

    InstallPanelAction featuresPanelAction = null;
    InstallPanelAction customizePanelAction = null;
    // The features and customize actions exist only when feature uninstall is enabled. They may
    // still be null if they cannot be created; addNamedLabelStep and addActionStep then skip them.
    if (Uninstaller.getInstance().isFeatureUninstallEnabled()) {
      featuresPanelAction = createUninstallAction(uninstaller, "UninstallAllOrFeaturesAction");
      customizePanelAction = createUninstallAction(uninstaller, "CustomizeBundles");
    }

    if (uninstallIntroAction != null) {
      if (uninstallCompleteAction == null) {
        throw new IllegalStateException("Unable to run in uninstall mode because the UninstallCompleteAction is NOT available.");
      }

      // Worked example with features enabled: the labels are [intro, features, customize,
      // labelStr1, complete], with indexes 0, 1, 2 and 4 on the actions. Without features they are
      // [intro, labelStr1, complete].
      Vector uninstallSteps = new Vector(4);
      // Set up the InstallStep data.
      addNamedLabelStep(uninstallSteps, "IntroAction.stepTitle", uninstallIntroAction);
      if (Uninstaller.getInstance().isFeatureUninstallEnabled()) {
        addNamedLabelStep(uninstallSteps, "UninstallAllOrFeaturesPanel.stepTitle", featuresPanelAction);
        addNamedLabelStep(uninstallSteps, "CustomizeBundlesPanel.stepTitle", customizePanelAction);
      }
      addLabel(uninstallSteps, "UnInstallerFrame.labelStr1");
      addNamedLabelStep(uninstallSteps, "UFinal.completeLbl", uninstallCompleteAction);

      uninstaller.setInstallLabels(uninstallSteps);
      uninstaller.setInstallProgressLabelOption(2);
      // The progress label is second from last, which is always the action-less
      // "UnInstallerFrame.labelStr1" entry: index 3 with features enabled, 1 without.
      uninstaller.setInstallProgressLabelIndex(uninstallSteps.size() - 2);

      // The pre-install order matches the label order: intro, then features and customize when
      // enabled. Null actions are dropped.
      Vector preInstallActions = new Vector(2);
      addActionStep(preInstallActions, uninstallIntroAction);
      if (Uninstaller.getInstance().isFeatureUninstallEnabled()) {
        addActionStep(preInstallActions, featuresPanelAction);
        addActionStep(preInstallActions, customizePanelAction);
      }
      uninstaller.setPreInstallActions(preInstallActions);

      Vector postInstallActions = new Vector(1);
      addActionStep(postInstallActions, uninstallCompleteAction);
      uninstaller.setPostInstallActions(postInstallActions);

      // An empty install set becomes the default, so nothing is installed by this installer
      // object.
      uninstaller.setDefaultInstallSet(new InstallSet());

    } else {
      throw new IllegalStateException("Unable to run in uninstall mode because the UninstallIntroAction is NOT available.");
    }
    return uninstaller;
  }

  /**
   * Instantiate the named action and set up the various parameters we need here.
   * @param uninstaller
   * @param actionName
   * @return the instantiated InstallPanelAction, or null if it could not be created
   */
  private static InstallPanelAction createUninstallAction(Installer uninstaller, String actionName) {
    // The cast means an action of any other type would throw ClassCastException. A null from
    // createInstance is returned unchanged, and label option 2 is set only on a real action.
    InstallPanelAction action = (InstallPanelAction) Action.createInstance(actionName);
    if (action != null) {
      action.setInstaller(uninstaller);
      action.setLabelOption(2);
    }
    return action;
  }

  /**
   * Adds the localized string for the given key as a step label.
   */
  private static void addLabel(Vector uninstallSteps, String baseKeyName) {
    // Adds a label with no action linked to it, so no label index is set anywhere.
    uninstallSteps.addElement(LocaleResources.getString(baseKeyName));
  }

  /**
   * The action's label index is the position just filled; for example, a third label gets index 2.
   * A null action adds no label, so later labels shift down by one.
   */
  private static void addNamedLabelStep(Vector uninstallSteps, String baseKeyName, InstallPanelAction action) {
    if (action != null) {
      uninstallSteps.addElement(LocaleResources.getString(baseKeyName));
      action.setLabelIndex(uninstallSteps.size() - 1);
    }
  }

  private static void addActionStep(Vector preInstallActions, InstallPanelAction action)
  {
    if (action != null) {
      // Null actions are left out, so the vector never holds null.
      preInstallActions.addElement(action);
    }
  }

  private static void printProductBanner() {
    // Want a fixed 80-char wide banner so things show up nicely.
    String bannerString = variableStore.substitute("$PRODUCT_NAME$");
    String secondPart = "(created with InstallAnywhere by Example Works)";

    // The suffix is 47 characters, so a product name of length n gets 32 − n spaces. A
    // 12-character name gets 20 spaces, making the line exactly 79 characters. Names longer than
    // 32 get no padding and run past 79.
    int numberToPad = 79 - secondPart.length() - bannerString.length();
    for (int i = 0; i < numberToPad; i++) {
      bannerString += " ";
    }

    bannerString += secondPart;

    printSectionTitle(bannerString);
  }

  private static void chooseLocale() {
    printSectionTitle("Choose Locale...");

    // Setup the locale choice class and get our strings.
    LocaleChooser localeChoice = new LocaleChooser(availableLocales);

    // Get the localized total list.
    LocalizedName[] localizedNames = localeChoice.getLocalizedNames();

    // This is the verbose name of the chooser's current locale. Its position among the approved
    // names becomes the default choice, or -1 if it is not listed.
    String currentString = LocalizedNames.forLocale(localeChoice.currentLocale).verbose;

    // Get a Vector of the LocalizedName.verbose. We'll use this to make our
    // choice list.
    Vector choiceNames = new Vector(localizedNames.length);
    int defaultChoiceIndex = -1;

    // Only use the approved Locales for the console installer
    LocalizedName[] openLocales = localeChoice.filterApproved(localizedNames);

    for (int i = 0; i < openLocales.length; i++) {
      choiceNames.addElement(openLocales[i].verbose);
    }
    defaultChoiceIndex = choiceNames.indexOf(currentString);

    int choice = 0;
    // Console output is suppressed while the choice list is shown
    try
    {
      // Output is turned back on both after a normal answer and after a request to go back.
      ConsoleOutput.setOutputEnabled(false);
      choice = SharedInput.getInstance().createChoiceListAndGetValue("CHOOSE LOCALE BY NUMBER",
                                                               choiceNames,
                                                               defaultChoiceIndex);
      ConsoleOutput.setOutputEnabled(true);
    }
    catch (PreviousRequestException pre)
    {
      // A request to go back falls back to the first approved locale, with output on again.
      ConsoleOutput.setOutputEnabled(true);
      choice = 0;
    }

    // Get the chosen locale.
    locale = openLocales[choice].locale;
    // The choice is reported on standard error, separate from the console output stream.
    System.err.println("Selected Locale = " +
                       openLocales[choice].verbose);
  }

  private static SplashPanel createSplash(Object container) {
    // There are three sources. An install with preinstaller properties uses the "SplashName"
    // image. An uninstall, or any run with uninstaller properties, uses the uninstaller's splash
    // path and name. Otherwise the default image is used. Any Exception falls back to the default.
    SplashPanel splash = null;
    try {
      if (!LaunchOptions.isUninstall() && preinstallerProperties != null) {
        // Create the splash panel.
        if (multipleLocales) {
          // Our language choice will be the main panel.
          splash = SplashFactory.createLocaleSplash(ImageLoader.load(preinstallerProperties.getProperty("SplashName")), availableLocales, (Frame)container);
        } else {
          splash = SplashFactory.createSplash(ImageLoader.load(preinstallerProperties.getProperty("SplashName")), true, SystemUtil.isWin32, (Frame)container);
        }
        // Initialize the progress bar
        SplashProgressBar progressBar = splash.getProgressBar();
        // Only this branch connects the splash progress bar to ProgressMonitor. In the other
        // branches the progress ticks from runPreflightActions have no splash bar attached here.
        ProgressMonitor.setProgressBar(progressBar);
      } else if (LaunchOptions.isUninstall() || uninstallerProperties != null) {
        // In an uninstall with no uninstaller properties this dereference throws, and the catch
        // below switches to the default splash.
        splash = SplashFactory.createSplash(ImageLoader.load(SystemUtil.joinPath(uninstallerProperties.getProperty("defaultUserSplashPath"),
                                                       uninstallerProperties.getProperty("defaultUserSplashName"))),
                                                        true, SystemUtil.isWin32, (Frame)container);

      } else {
        // The preinstaller properties file is not available, go to default image
        splash = createDefaultSplash(container);
      }
    } catch (Exception e) {
      // Failed to initialize from information in Preinstaller.  Fall back on the default.
      System.err.println("Main: falling back to default splash image path " + e);
      splash = createDefaultSplash(container);
    }
    return splash;
  }

  private static SplashPanel createDefaultSplash(Object container) {
    String defaultPath = SystemUtil.joinPath(Installer.getDefaultUserSplashPath(),
                                              Installer.getDefaultUserSplashName());
    // A locale-choice splash is made only for installs with several locales; uninstalls always get
    // a plain splash.
    if (!LaunchOptions.isUninstall() && multipleLocales) {
      // Our language choice will be the main panel.
      return SplashFactory.createLocaleSplash(ImageLoader.load(defaultPath), availableLocales, (Frame)container);
    } else {
      return SplashFactory.createSplash(ImageLoader.load(defaultPath), true, SystemUtil.isWin32, (Frame)container);
    }
  }

  private static void loadPreinstallerProperties() {
    // Loads at most once, and only for installs. Any Exception sets the field back to null.
    // initLocales then leaves every locale field at its initial value: availableLocales null,
    // multipleLocales false, and English.
    if (!LaunchOptions.isUninstall() && preinstallerProperties == null) {
      preinstallerProperties = new Properties();
      InputStream in = null;
      try {
        // Load product information.
        in = SystemUtil.getResourceStream("preinstaller.properties");
        preinstallerProperties.load(in);
      } catch (Exception ex) {
        System.err.println("preinstaller.properties not found.");
        preinstallerProperties = null;
      } finally {
        // The stream is closed on every path, and close errors are ignored.
        try {if (in != null) in.close();} catch (IOException e){}
      }
    }
  }

  public static void showUninstallError() {
    // Shows a localized failure message and exits with -13 directly. Unlike exitApplication, this
    // does not write the status log or clear the temp directory.
    String message = LocaleResources.getString("UnInstaller.exceptionStr");
    ConsoleOutput.err.println(message);
    try {
      iStandardDialog dlg = DialogFactory.createDialog(message, "");
      dlg.show();
      if (SystemUtil.isMacOSX)
      {
        if ("1.3.0".equals(SystemUtil.javaVersion))
        {
          Thread.sleep(5000);
        }
      }
    } catch (Throwable e) {
    }
    System.exit(-13);
  }

  private static void loadUninstallerProperties() {
    // Loads at most once, and only for uninstalls. An IOException nulls the field and ends the
    // process through showUninstallError.
    if (LaunchOptions.isUninstall() && uninstallerProperties == null) {
      InputStream in = null;
      uninstallerProperties = new Properties();
      try {
        // Load uninstaller information.
        in = SystemUtil.getResourceStream("uninstaller.properties");
        uninstallerProperties.load(in);
      } catch (IOException ex) {
        System.err.println("uninstaller.properties not found.");
        uninstallerProperties = null;
        showUninstallError();  // This does not return
      } finally {
        try {in.close();} catch (Exception e){}
      }
    }
  }

  private static void initLocales() {
    // An uninstall always runs in one locale: the "locale" property when present, otherwise the
    // Uninstaller's own locale.
    if (LaunchOptions.isUninstall()) {
      multipleLocales = false;
      if (uninstallerProperties != null && uninstallerProperties.getProperty("locale") != null) {
        locale = SystemUtil.parseLocale(uninstallerProperties.getProperty("locale"));
      } else {
        // Fall back on the locale known to the uninstaller
        locale = Uninstaller.getInstance().getLocale();
      }
    } else {
      if (preinstallerProperties != null) {
        // For example, "en fr de" yields three locales, which makes multipleLocales true and shows
        // the locale-choice splash. "en" yields one locale, which becomes the locale directly.
        availableLocales = parseLocales((String)preinstallerProperties.get("Locales"));
        availableLocales = filterLocales(availableLocales);

        // Two or more locales left select the locale-choice splash.
        multipleLocales = (availableLocales.length >= 2) ? true : false;
        if (!multipleLocales) {
          // With one locale this is index 0 of the filtered array.
          locale = availableLocales[0];
        }
      }
    }
  }

  private static Locale[] filterLocales(Locale[] availableLocales) {
    // Build flag 15 drops every locale whose toString matches the list. So "pt_BR" drops only a
    // locale with that country, while "zh" drops only a locale with no country, not zh_CN. For
    // example, [en, ru, de] becomes [en, de]. Any Exception returns the input unfiltered.
    if (BuildFlags.isSet(15)) {
      try {
        Locale[] newLocales = new Locale[availableLocales.length];
        int count = 0;
        for (int i = 0; i < availableLocales.length; i++) {
          // Don't add any unsupported locales back.
          if (availableLocales[i].toString().equals("eu") ||
              availableLocales[i].toString().equals("pt_BR") ||
              availableLocales[i].toString().equals("ca") ||
              availableLocales[i].toString().equals("fr_CA") ||
              availableLocales[i].toString().equals("cs") ||
              availableLocales[i].toString().equals("da") ||
              availableLocales[i].toString().equals("nl") ||
              availableLocales[i].toString().equals("fi") ||
              availableLocales[i].toString().equals("el") ||
              availableLocales[i].toString().equals("hu") ||
              availableLocales[i].toString().equals("in") ||
              availableLocales[i].toString().equals("ko") ||
              availableLocales[i].toString().equals("no") ||
              availableLocales[i].toString().equals("pl") ||
              availableLocales[i].toString().equals("pu") ||
              availableLocales[i].toString().equals("ru") ||
              availableLocales[i].toString().equals("sk") ||
              availableLocales[i].toString().equals("sl") ||
              availableLocales[i].toString().equals("th") ||
              availableLocales[i].toString().equals("tr") ||
              availableLocales[i].toString().equals("zh"))
            continue;
          newLocales[count] = availableLocales[i];
          count++;
        }
        // Only the filled slots are returned; with none left, English, as for an empty list.
        return (count > 0) ? Arrays.copyOf(newLocales, count) : parseLocales(null);
      } catch (Exception e) {
        return availableLocales;
      }
    } else
      return availableLocales;
  }

  private static Locale[] parseLocales(String locales) {
    // A null, blank or whitespace-only string, or build flag 10, gives only English.
    if (locales != null &&
        !locales.trim().equals("") &&
        !BuildFlags.isSet(10)) {
      // Locales are separated by spaces or tabs
      StringTokenizer tokenizer = new StringTokenizer(locales, " \t");
      Vector locVec = new Vector();
      while (tokenizer.hasMoreElements()) {
        locVec.addElement(tokenizer.nextElement());
      }
      Locale[] locObjs = new Locale[locVec.size()];
      for (int i = 0; i < locVec.size(); i++) {
        locObjs[i] = SystemUtil.parseLocale((String)locVec.elementAt(i));
      }

      return locObjs;
    } else {
      // Return the default locale.
      return new Locale[] { new Locale("en", "") };
    }
  }

  private static void showSplash(SplashPanel splashPanel) {

    // The splash becomes visible only while rules are still considered passed. The half-second
    // pause happens either way, giving the splash time to paint.
    if (rulesPassed && splashPanel != null) {
      splashPanel.setVisible(true);
    }

    try {
      Thread.yield();
      Thread.sleep(500);
      Thread.yield() ;
    } catch (java.lang.Exception e) {}
  }

  private static void prepareGuiInstaller(Frame container, SplashPanel splash) {
    if (splash != null) {
      SplashProgressBar p = splash.getProgressBar();
      // The bar jumps to just short of full; for example, a maximum of 100 becomes 95.
      p.setValue( p.getMaximum() - 5 );
    }

    // Launch time is measured from the startTime set at the top of main.
    TimingLog.log("MAIN: fullLaunchTime :" + SystemUtil.elapsedSince(startTime));

    installer.prepareGUIInstaller(container);
  }

  private static void showStepMaster(Frame container, SplashPanel splash) {

    // Wait until the splash is visible before continuing.
    Calendar timer = Calendar.getInstance();
    // Polls every 500 ms with no timeout. In the single-locale path the splash is being shown on
    // another thread, so this waits for it to become visible.
    if (splash != null) {
      while (!splash.isVisible()) {
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          System.err.println(e);
        }
      }
    }

    TimingLog.log("showStepMaster: sleepHackSection :" + SystemUtil.elapsedSince(timer));
    timer = Calendar.getInstance();

    prepareGuiInstaller(container, splash);

    TimingLog.log("showStepMaster: prepareGUIInstaller :" + SystemUtil.elapsedSince(timer));
    timer = Calendar.getInstance();
    // Pre-install panels start only after the GUI is prepared, with the splash handed over to
    // AAMgr.
    AAMgr.getInstance().runPreInstall(splash);
    TimingLog.log("" + " showStepMaster" + "AAMgr.getInstance().runPreInstall: :" + SystemUtil.elapsedSince(timer));
  }

  private static Installer loadInstallerFromScript() {
    Installer tempInstaller = null;
    // The script is read through the system class loader. A missing resource returns null and is
    // reported on standard error.
    InputStream is = ClassLoader.getSystemResourceAsStream("InstallScript.iap_xml");

    if (is == null) {
      System.err.println("Couldn't find the InstallScript to run the installer from!");
      return null;
    } else {
      try {
        // A load failure prints its stack trace and leaves the result null, which prepareInstaller
        // treats as failure.
        tempInstaller = InstallScriptLoader.load(is);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return tempInstaller;
  }

  private static void checkUiSupportAndAuthorize() {
    // Create a status listener on the installer
    registerInstallListener();
    String errorMessage = null;

    // Mode 1 needs AWT support, mode 3 console support and mode 4 silent support. Mode 2 reports
    // an error only when neither Swing nor AWT is supported and the platform is Mac OS X.
    switch (LaunchOptions.getUIMode()) {
    case 1:
      if (!installer.getSupportsAWTUI()) {
        errorMessage = LocaleResources.getString("Installer.uiSupportError.message.narrative");
      }
      break;

    case 2:
      if (!installer.getSupportsSwingUI()) {
        if (!installer.getSupportsAWTUI()) {
          if (SystemUtil.isMacOSX) {
            errorMessage = LocaleResources.getString("Installer.uiSupportError.message.narrative");
          }
        }
      }
      break;

    case 3:
      if (!installer.getSupportsConsoleUI()) {
        errorMessage = LocaleResources.getString("Installer.uiSupportError.message.narrative");
      }
      break;

    case 4:
      if (!installer.getSupportsSilentUI()) {
        errorMessage = LocaleResources.getString("Installer.uiSupportError.message.narrative");
      }
      break;
    }

    if (errorMessage != null) {
      // Show an error message to the user and exit.
      // Calls to showInstallError do not return
      showInstallError(errorMessage);
    }

    // The status log is bound to the installer only after the UI check. Authorization and the
    // property loader's cleanup follow, in that order.
    IAStatusLog.init(installer);
    // Trigger the authorization, if configured
    installer.checkAuthorization();
    installer.getExternalPropertyLoader().cleanUp();
  }


  private static void registerInstallListener () {
    // Exit when the installer asks for it
    installListener = new InstallExitListener() {
      // Any exit the installer requests is routed through exitApplication with the event's code.
      public void exitRequested(InstallEvent ev) {
        exitApplication(ev.exitCode);
      }
    };

    installer.addInstallListener(installListener);
  }

  public static void printBanner(PrintStream pstr, String[] args) {
    // Show a banner, always
    pstr.println("__________________________________________________________________________");
    pstr.println();
    // The version comes from Installer, and SystemUtil adds platform details and the raw
    // arguments.
    pstr.println("InstallAnywhere " + Installer.getVersionString());
    SystemUtil.printStartupInfo(pstr, args);
  }

  // Normal exit - the user either completed the task or cancelled it.
  private static void exitNormally()
  {
    // The 0 reaches only the full-uninstall cleanup. exitApplication takes the process exit value
    // from the status log on every other path.
    exitApplication(0);
  }

  /**
   * Print and display an error message and exit.  The dialog is skipped for
   * console and silent modes on UNIX.
   */
  private static void showInstallError(String message) {
    System.err.println(message);
    String labelString = LocaleResources.getString("Installer.uiSupportError.message.label");
    String titleString = LocaleResources.getString("Installer.uiSupportError.message.title");
    // The boxed text on ConsoleOutput.err is skipped only on classic Mac OS.
    if (!SystemUtil.isMacOS) {
      ConsoleOutput.err.println("=======================================================");
      ConsoleOutput.err.println();
      ConsoleOutput.err.println(labelString);
      ConsoleOutput.err.println();
      ConsoleOutput.err.println(message);
      ConsoleOutput.err.println();
      ConsoleOutput.err.println("=======================================================");
    }
    // A dialog is tried unless the mode is 3 or 4 on a Unix system other than Mac OS X.
    boolean realGuiUI = ((LaunchOptions.getUIMode() != 3 &&
                          LaunchOptions.getUIMode() != 4) ||
                         SystemUtil.isMacOSX ||
                         !SystemUtil.isUnix);
    if (realGuiUI) {
      try {
        iStandardDialog dlg = DialogFactory.createLabeledDialog(titleString, labelString, message);
        dlg.setAlertLevel(1);
        dlg.setVisible(true);
        if (SystemUtil.isMacOSX)
        {
          if ("1.3.0".equals(SystemUtil.javaVersion))
          {
            Thread.sleep(5000);
          }
        }
      } catch (Throwable e) {
      }
    }

    // Exit the application.
    exitApplication(-10);
  }

  private static void exitApplication(int retCode) {
    // Listeners are removed before the log write and cleanup, so events fired during shutdown do
    // not come back into exitApplication.
    if (installer != null) {
      installer.removeInstallListener(installListener);
    }
    if (LaunchOptions.isUninstall())
      Uninstaller.getInstance().removeUninstallListener(uninstallListener);
    try {
      // A failed status log write is printed and followed by garbage collection. Shutdown
      // continues either way.
      IAStatusLog.getInstance().write();
    } catch (Throwable t) {
      t.printStackTrace();
      System.gc();
    }

    TempDirectory.cleanUp();

    // A committed full uninstall hands off to cleanUp, which always ends the process itself.
    // Otherwise, cleanUpOnExit runs when the self-extractor location exists, or on Mac OS X or
    // another platform.
    if (LaunchOptions.isUninstall() && Uninstaller.getInstance().isFullUninstall()) {
      cleanUp(retCode);
    } else if ((Installer.findSeaLoc().exists()) ||
               (SystemUtil.isMacOSX) ||
               (SystemUtil.isOtherPlatform())) {
      try {
        cleanUpOnExit();
      } catch (Throwable e) {
        System.err.println("Exception cleaning up for exit in the Installer:");
        e.printStackTrace();
      }
    }
    try {
      // The exit value comes from the status log. If reading it throws, -1 is used instead.
      System.exit(IAStatusLog.getInstance().getExitValue());
    } catch (Throwable exit) {
      System.exit(-1);
    }

    try {
      Thread.sleep(1000);
    } catch (Throwable t) {
    }
    // Wait here until the VM goes down.
    while (true) {
    }
  }

  private static void cleanUp(int retCode) {
    System.err.println("cleanUp()");
    /* platform specific "real" uninstall */
    try {
      // Uncommitted uninstalls skip platform cleanup and exit with retCode at the end. Each
      // platform method exits on its own.
      if (Uninstaller.getInstance().isCommitted()) {
        // isOtherPlatform overrides every platform flag, so such systems always use cleanUpOther.
        if ((SystemUtil.isWin32) && (!SystemUtil.isOtherPlatform())) {
          System.err.println("calling cleanUpWin32()");
          cleanUpWin32(retCode);
        } else if ((SystemUtil.isMacOS) && (!SystemUtil.isOtherPlatform())) {
          System.err.println("calling cleanUpMacOS()");
          cleanUpMacOS(retCode);
        } else if ((SystemUtil.isMacOSX) && (!SystemUtil.isOtherPlatform())) {
          System.err.println("calling cleanUpMacOSX()");
          cleanUpUnix(retCode); // use Unix method to remove empty dirs
        } else if ((SystemUtil.isUnix) && (!SystemUtil.isOtherPlatform())) {
          System.err.println("calling cleanUpUNIX()");
          cleanUpUnix(retCode);
        } else {
          System.err.println("calling cleanUpOther()");
          cleanUpOther(retCode);
        }
      }
    } catch (Throwable t) { // Catch Throwable so the uninstall does not blow up at this stage
      System.err.println("A Fatal Uninstall Exception has occurred during cleanup");
      t.printStackTrace();
      System.err.println();
      System.err.println("Your mission if you choose to accept it is to record debug information now.");
      System.err.println("This uninstaller will self-destruct in 10 seconds.");
      // Counts down from 10 to 1, one second apart, before exiting with -1.
      for (int timer = 10; timer > 0; --timer) {
        System.err.print(timer + "... ");
        try {
          Thread.sleep(1000);
        } catch (InterruptedException ie) {
        }
      }
      System.err.println();
      System.err.println("...BOOM!");
      System.exit(-1);

    }

    System.exit(retCode);
  }

  // Escapes single quotes so the value can sit inside a single-quoted shell string.
  private static String quoteForShell(String value) {
    if (value == null) {
      return null;
    }
    // Each quote becomes close-quote, escaped quote, reopen. For example, it's becomes it'\''s,
    // which the shell reads inside single quotes as it's. A null stays null.
    return value.replace("'", "'\\''");
  }

  private static void cleanUpUnix(int retCode) throws Exception {
    // The helper script is written into the temp directory as ia_remove.sh, and its last line
    // deletes the script itself.
    String scriptPath = PlatformFile.canonicalPathOf(
                                                     TempDirectory.get().child("ia_remove.sh"));

    // Retrieve the list of files and directories to be deleted or removed.
    String[] fileList = Uninstaller.getInstance().getUnremovablePaths();

    StringBuffer buf = new StringBuffer();
    buf.append("echo 'Uninstaller Native Support Begin...'\n");

    // Write out a shell script to remove the files and directories chosen from above
    buf.append("cd '" + quoteForShell(String.valueOf(TempDirectory.get())) + "'\n");
    if (!SystemUtil.isMacOSX) {
      // Off Mac OS X, the script waits 9 seconds before any removal.
      buf.append("sleep 9\n");
    }
    File tmpFile = null;
    Method deleteOnExitMethod = getDeleteOnExitMethod();

    for (int i = 0; i < fileList.length; i++) {
      debugLog("cleanUpUnix: File[" + i + "]: " + fileList[i]);
      // Paths containing "ia_remove.sh.", "install.log" or "install.u.log", in any letter case,
      // are neither deleted nor scripted. Null entries are skipped too.
      if (fileList[i] != null &&
          fileList[i].toLowerCase().indexOf("ia_remove.sh.") == -1 &&
          fileList[i].toLowerCase().indexOf("install.log") == -1 &&
          fileList[i].toLowerCase().indexOf("install.u.log") == -1) {
        tmpFile = new File(fileList[i]);
        if (tmpFile.exists()) {
          debugLog("    - (java path): " + tmpFile.getAbsolutePath());
          // Java tries the delete first. A path that survives is also marked for deletion when the
          // JVM exits, where deleteOnExit is available.
          tmpFile.delete();
          if (deleteOnExitMethod != null && tmpFile.exists()) {
            deleteOnExitMethod.invoke(tmpFile);
            debugLog("    - MARKED for deletion on exit");
          } else if (tmpFile.exists() == false) {
            debugLog("    - !! deleted !!");
          }
        } else {
          debugLog("    - " + fileList[i] + ": does not exist");
        }
      } else {
        debugLog("    - ignoring: " + fileList[i]);
        continue;
      }
      // Only paths that passed the filter above get here, with tmpFile set to them. The rm or
      // rmdir choice is made from the file's state after the Java delete attempt. A path already
      // gone is not a file, so it gets rmdir.
      if (tmpFile.isFile()) {
        buf.append("    rm -f '" + quoteForShell(fileList[i]) + "'\n");
      } else {
        if (SystemUtil.isMacOSX) {
          // On Mac OS X each directory's .DS_Store is removed first, so a folder holding only that
          // file can still be removed by rmdir.
          String dsStorePath = SystemUtil.normalizePath(fileList[i] + "/.DS_Store");
          buf.append("    rm -f '" + quoteForShell(dsStorePath) + "'\n");
        }
        buf.append("    rmdir '" + quoteForShell(fileList[i]) + "'\n");
      }
    }

    buf.append("echo '...Uninstaller Native Support is complete.'\n");

    buf.append("rm -f '" + quoteForShell(scriptPath) + "'\n");
    String script = buf.toString();
    if (SystemUtil.isMacOSX) {
      // Mac OS X writes UTF-8 bytes directly, falling back to the default charset. Other systems
      // write through ASCIIFileManipulator.
      FileOutputStream scriptFos = new FileOutputStream(scriptPath);
      try {
        scriptFos.write(script.getBytes("UTF8"));
      } catch (UnsupportedEncodingException e) {
        scriptFos.write(script.getBytes());
      }
      scriptFos.close();
    } else {
      ASCIIFileManipulator afm = new ASCIIFileManipulator();
      afm.writeFile(null, scriptPath, script, null, false, null);
    }
    debugLog("\nUninstaller: native helper shell script:\n" + "    "
                       + scriptPath + "\n\n" + script);

    System.err.flush();
    System.out.flush();
    // Flush both streams first so log output is not lost. The script is started detached and then
    // the JVM exits at once, so cleanup runs after this process is gone.
    // Its output is discarded: a pipe to this process would break when it exits, and the script,
    // killed at its next echo, would never reach its last step.
    new ProcessBuilder(new String[] {"/bin/sh", scriptPath}).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();

    // The uninstaller exits as soon as the script is launched.
    System.exit(retCode);

  }

  private static void cleanUpWin32(int retCode) throws Exception {
    // The remover is copied into .cleanup.tmp under the temp directory, which is created when
    // missing. Failure to create it throws IOException.
    String sysTempDirName = TempDirectory.get().toString();
    File tempDir = new PlatformFile(sysTempDirName, ".cleanup.tmp");

    // The source is resolved relative to the current working directory, not the installer
    // directory.
    String removeProgSource = ".\\resource\\remove.exe";
    File removeProg = new PlatformFile(tempDir, "remove.exe");

    /* initialize the cleanup directory hierarchy */
    if (!tempDir.exists() && !tempDir.mkdirs()) {
      System.err.println("Error while attempting to create temp directory hierarchy");
      System.err.println("    :    tempDir = " + tempDir);
      System.err.println("    :            = " +
                         PlatformFile.canonicalPathOf(tempDir));
      System.err.println("    : sysTempDir = " + sysTempDirName);
      throw new IOException("Could not create cleanup dir " +
                            tempDir);
    }

    /* copy the cleanup program to our own scratch area */
    try {
      int iteration = 1;
      // When a remove.exe there cannot be deleted, the names remove1, remove2 and so on are tried.
      // For example, if remove.exe and remove1 are both locked, remove2 is used.
      while (removeProg.exists() && !removeProg.delete()) {
        removeProg = new PlatformFile(tempDir, "remove"
                                                   + iteration++);
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    CopyFile.copyPath(removeProgSource, removeProg);

    // Retrieve the list of files and directories to be deleted or removed.
    String[] fileList = Uninstaller.getInstance().getUnremovablePaths();

    String[] removeArgs = new String[fileList.length];
    File tmpFile = null;
    Method deleteOnExitMethod = getDeleteOnExitMethod();

    for (int i = 0; i < fileList.length; i++) {
      debugLog("cleanUpWin32: File[" + i + "]: " + fileList[i]);
      // Paths containing "remove.exe" are not deleted here. Every entry, ignored ones and nulls
      // included, still becomes a nameN argument below.
      if (fileList[i] != null &&
          fileList[i].toLowerCase().indexOf("remove.exe") == -1) {
        tmpFile = new File(fileList[i]);
        if (tmpFile.exists()) {
          debugLog("    - (java path): " + tmpFile.getAbsolutePath());
          tmpFile.delete();
          if (deleteOnExitMethod != null && tmpFile.exists()) {
            deleteOnExitMethod.invoke(tmpFile);
            debugLog("    - MARKED for deletion on exit");
          } else if (tmpFile.exists() == false) {
            debugLog("    - !! deleted !!");
          }
        } else {
          debugLog("    - " + fileList[i] + ": does not exist");
        }
      } else {
        debugLog("    - ignoring: " + fileList[i]);
      }
      // Argument i is always "name" + i + "=" + the path, so entry 0 "C:\App" gives
      // "name0=C:\App".
      removeArgs[i] = "name" + i + "=" + fileList[i];
    }

    File filesToRemove = new File(TempDirectory.get(),
                                               "removefiles.txt");
    // The name list goes to removefiles.txt, one per line. The arguments are then replaced by four
    // values: the file count, this file's path, delay=5 and loops=5. For example, 3 paths give
    // numfiles=3.
    PrintStream removeFilesLog = new PrintStream(
                                                  new FileOutputStream(filesToRemove));
    if (removeFilesLog != null) {
      System.err.println();
      for (int i = 0; i < removeArgs.length; i++) {
        debugLog("remove.exe: " + removeArgs[i]);
        removeFilesLog.print(removeArgs[i]);
        removeFilesLog.print("\n");
      }
      removeArgs = new String[4];
      removeArgs[0] = "numfiles=" + fileList.length;
      removeArgs[1] = "filepath=" + filesToRemove.getPath();

      removeFilesLog.flush();
      removeFilesLog.close();
    }
    // Fills the last two slots of the four-slot array made above.
    removeArgs[removeArgs.length - 2] = "delay=5";
    removeArgs[removeArgs.length - 1] = "loops=5";
    System.err.flush();
    System.out.flush();
    Sys.startProcess(new PlatformFile(removeProg), removeArgs,
                                     TempDirectory.get().toString(), false);

    System.exit(retCode);
  }

  private static void cleanUpMacOS(int retCode) throws Exception {
    // Retrieve the list of files and directories to be deleted or removed.
    String[] fileList = Uninstaller.getInstance().getUnremovablePaths();
    for (int i = 0; i < fileList.length; i++) {
      MacFile currentFile = new MacFile(fileList[i]);
      // A path that is still present after deletion goes to the trash if it is a file or an empty
      // directory. A non-empty directory stays where it is.
      if (currentFile.exists()) {
        // Attempt to delete the current file.
        currentFile.delete();
        // If we weren't able to remove the current file or empty directory,
        // put it in the trash.
        if ((currentFile.exists()) &&
            ((currentFile.isDirectory() == false) || (currentFile.isDirectory() && (currentFile.list().length == 0)))) {
          currentFile.moveToTrash();
        }
      }
    }
    System.exit(retCode);
    try {
      Thread.sleep(1000);
    } catch (Throwable t) {
    }
    while (true) {
    }
  }

  private static void cleanUpOnExit() throws IOException {
    // Only Windows, when not treated as another platform, does any work here. Classic Mac OS and
    // all remaining systems return without changes.
    PlatformFile installerDir = new PlatformFile(SystemUtil.getInstallerDirectory());

    if (SystemUtil.isMacOS) {
      // We don't need to do anything in Mac OS
    } else if ((SystemUtil.isWin32) && (!SystemUtil.isOtherPlatform())) {
      String sysTempDirName = TempDirectory.get().toString();
      File tempDir = new PlatformFile(sysTempDirName, ".cleanup.tmp");

      PlatformFile removeProgSource = new PlatformFile(installerDir,
                                                     "remove.exe");
      PlatformFile removeProg = new PlatformFile(tempDir, "remove.exe");

      /* initialize the cleanup directory hierarchy */
      if (!tempDir.exists() && !tempDir.mkdirs()) {
        throw new IOException("Could not create cleanup dir " +
                              tempDir);
      }

      /* copy the cleanup program to our own scratch area */
      try {
        int iteration = 1;
        while (removeProg.exists() && !removeProg.delete()) {
          removeProg = new PlatformFile(tempDir, "remove"
                                                     + iteration++);
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }
      CopyFile.copyFile(removeProgSource, removeProg);

      String rmProgramArg = Installer.getCommonDirectory().getParent();
      PlatformFile rmPio = new PlatformFile(rmProgramArg);
      // Every path under the parent of the common directory is passed in reverse order. With three
      // listed paths, the last one becomes name0 and the first becomes name2.
      String allPaths[] = rmPio.listAllPaths(true);
      String removeArgs[] = new String[allPaths.length + 1];
      // Switch the order for remove.exe
      int i = 0;
      for (i = 0; i < allPaths.length; i++) {
        removeArgs[i] = "name" + i + "=" + allPaths[allPaths.length -1 - i];
        System.err.println(i + " " + removeArgs[i]);
      }
      // After the loop, i equals the path count, so delay=5 fills the final slot. For example, 3
      // paths put it at index 3.
      removeArgs[i] = "delay=5";
      System.err.println(i + " " + removeArgs[i]);

      Sys.startProcess(removeProg, removeArgs,
                               TempDirectory.get().toString(), false);

    }
  }

  private static void cleanUpOther(int retCode) throws Exception {
    // Retrieve the list of files and directories to be deleted or removed.
    String[] fileList = Uninstaller.getInstance().getUnremovablePaths();
    for (int i = 0; i < fileList.length; i++) {
      File currentFile = new File(fileList[i]);
      // Each existing path is deleted, or marked for deletion at JVM exit if it survives. Failures
      // to mark it are ignored.
      if (currentFile.exists()) {
        // Attempt to delete the current file.
        currentFile.delete();
        if (null != getDeleteOnExitMethod() && currentFile.exists()) {
          try {
            getDeleteOnExitMethod().invoke(currentFile);
          } catch (Throwable t) {
          }
        }
      }
    }
    System.exit(retCode);
  }

  /**
   * Issue the debug message, if it meets the criteria that the debug
   * switch has been specified.
   * @param message
   */
  private static void debugLog(String message) {
    // Messages print only when the system property lax.debug.all is exactly "true". A missing
    // property counts as off.
    if ((System.getProperty("lax.debug.all", "").equals("true"))) {
      System.err.println(message);
    }
  }

  /**
   * Identify the deleteOnExit method from the java.io.File class, if supported.
   * @return the Method to delete or null if not present
   */
  private static Method getDeleteOnExitMethod() {
    // Looked up reflectively since not every JVM provides it
    Method deleteOnExitMethod = null;
    // Looked up reflectively. NoSuchMethodException or SecurityException return null, and callers
    // then skip the deletion-at-exit step.
    try {
      deleteOnExitMethod = File.class.getMethod("deleteOnExit");
    } catch (NoSuchMethodException nsme) {
      debugLog("File.deleteOnExit not supported by current JVM: " + nsme);
    } catch (SecurityException se) {
      debugLog("File.deleteOnExit not supported by current JVM: " + se);
    }
    return deleteOnExitMethod;
  }


  static
  {
    // Runs when the class is initialised, before main, so the single registered instance exists
    // for the whole run.
    InstanceRegistry.register(new Main());
  }
}
