/*
 * Installer is the root piece of an install script and drives the install. It holds the product's
 * description, the supported UIs, the frame's look, the panel actions outside the folder tree, and
 * the install sets, bundles and components. Before install, prepareConsoleInstaller or
 * prepareGUIInstaller hands the panel actions this installer, and finishInstantiatingInstaller
 * settles the chosen install set. install() sends a StartEvent, installs each Installable folder
 * in visual order, then what actions scheduled, then the uninstaller's second stage, and ends with
 * an EndEvent. exitRequested passes an exit code on to the registered exit listeners.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.registry.UUID;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.InstallEvent;
import unnamed.InstallExitListener;
import unnamed.InstallSetManager;
import unnamed.LaunchOptions;
import unnamed.StartEvent;

/**
 * The root of an install script: the product's description, the supported UIs and the look of
 * the frame, the panel actions run before and after the install, the install sets, bundles and
 * components, and, as visual children, the folders (GhostDirectory) whose actions install.
 */
public class Installer extends InstallPiece {
    private static final String VERSION = "5.0";
    /**
     * These defaults are the starting values of userSplashPath and userSplashName, and the
     * getDefaultUserSplash getters return them.
     */
    private static final String DEFAULT_SPLASH_PATH = "com/zerog/ia/installer/images/";
    private static final String DEFAULT_SPLASH_NAME = "splash.png";

    private boolean supportsAWTUI = true;
    private boolean supportsSwingUI = true;
    private boolean supportsConsoleUI = true;
    private boolean supportsSilentUI = true;
    /**
     * The field is transient and absent from getSerializableProperties, so it comes from this
     * initializer, not from the script's saved properties.
     */
    private transient InstallFrameConfigurator installFrameConfigurator = new InstallFrameConfigurator();
    /**
     * Created on the first call to getExternalPropertyLoader rather than with the object.
     */
    private transient ExternalPropertyLoader externalPropertyLoader;
    private String panelImagePath;
    private String panelImageName;
    private String installProgressImagePath;
    private String installProgressImageName;
    private int installProgressImageOption = 2;
    private String userSplashPath = DEFAULT_SPLASH_PATH;
    private String userSplashName = DEFAULT_SPLASH_NAME;
    private Vector installLabels = new Vector();
    private int installProgressLabelOption = 1;
    private int installProgressLabelIndex = -1;
    private Vector preInstallActions = new Vector();
    private Vector postInstallActions = new Vector();
    /**
     * May stay null; getDefaultInstallSet then falls back to the first entry of installSets.
     */
    private InstallSet defaultInstallSet;
    /**
     * checkRulesAndSetDefaultInstallSet searches these sets, in order, for the one named on
     * $CHOSEN_INSTALL_SET$.
     */
    public Vector installSets = new Vector();
    public Vector installBundles = new Vector();
    public Vector installComponents = new Vector();
    /** Pieces made while installing (Action.scheduleInstallables), installed after the tree. */
    public transient Vector scheduledInstallables = new Vector();
    private Object buildSettings;
    private String bundledJREDestPathRoot;
    /** 0 keeps the time of the copy, 1 gives each file its archive entry's time, 2 the fixed time. */
    private int fileModificationTimestampBehavior = 1;
    private long fileModificationTimestamp = -1L;
    private boolean isMergeModule = false;
    private String unixPermissions;
    private String macOSXPermissions;
    /**
     * getRulesFailedMessage substitutes variables in this text and appends the names of the failed
     * rules.
     */
    private String rulesFailedMessage = "This installation cannot continue: the system does not meet its requirements.";
    /**
     * install() uses this uninstaller's folder as the uninstall log's directory and installs the
     * uninstaller last, once that folder exists.
     */
    private transient InstallUninstaller uninstaller;
    /**
     * exitRequested notifies these listeners; addInstallListener keeps out nulls and duplicates.
     */
    private transient Vector installListeners = new Vector();

    // The product's description (getInstallerInfoData).
    private String productName = "";
    /**
     * Each Installer that is constructed generates a new UUID here; setProductID replaces it.
     */
    private UUID productID = UUID.generate();
    private String productDescription;
    private String vendorName;
    private String vendorURL;
    private String productURL;
    private String supportURL;
    private String email;
    private int versionMajor = 1;
    private int versionMinor = 0;
    private int versionRevision = 0;
    private int versionSubRevision = 0;

    /**
     * Bean-style property names of the saved fields; none of the transient fields appear here.
     */
    public static String[] getSerializableProperties() {
        return new String[]{"productName", "productID", "productDescription", "vendorName", "vendorURL", "productURL", "supportURL", "email", "versionMajor", "versionMinor", "versionRevision", "versionSubRevision", "supportsAWTUI", "supportsSwingUI", "supportsConsoleUI", "supportsSilentUI", "panelImagePath", "panelImageName", "userSplashPath", "userSplashName", "defaultInstallSet", "fileModificationTimestampBehavior", "fileModificationTimestamp", "unixPermissions", "macOSXPermissions", "rulesFailedMessage"};
    }

    public static String getVersionString() {
        return VERSION;
    }

    public static String getDefaultUserSplashPath() {
        return DEFAULT_SPLASH_PATH;
    }

    public static String getDefaultUserSplashName() {
        return DEFAULT_SPLASH_NAME;
    }

    /** Where a self-extracting launcher unpacked the installer; absent when run from the jar. */
    public static File findSeaLoc() {
        // With the property unset, the result is new File(""), an empty relative path rather than
        // null.
        String location = System.getProperty("lax.sea.location");
        return new File(location == null ? "" : location);
    }

    /** The folder of files shared by the installers on this machine. */
    public static File getCommonDirectory() {
        // For example, with java.io.tmpdir at /tmp this gives /tmp/ia_common/installers.
        return new File(System.getProperty("java.io.tmpdir"), "ia_common" + File.separator + "installers");
    }

    /**
     * Returning itself ends InstallPiece.getInstaller's walk up the visual parents. It also means
     * processEvent never forwards this installer's own events to itself.
     */
    public Installer getInstaller() {
        return this;
    }

    /**
     * Unlike getProductName, this returns the raw name with any $VARIABLE$ references
     * unsubstituted.
     */
    public String getVisualNameSelf() {
        return this.productName;
    }

    public Installer getInstallerInfoData() {
        return this;
    }

    // ---------- product description ----------

    public String getProductName() { return InstallPiece.variableManager.substitute(this.productName); }
    /**
     * PRODUCT_NAME is set here so that $PRODUCT_NAME$ resolves, for example in IAStatusLog's log
     * file name and report header.
     */
    public void setProductName(String productName) {
        this.productName = productName;
        InstallPiece.variableManager.setVariable("PRODUCT_NAME", productName);
    }
    public UUID getProductID() { return this.productID; }
    public void setProductID(UUID productID) { this.productID = productID; }
    public String getProductDescription() { return this.productDescription; }
    public void setProductDescription(String productDescription) { this.productDescription = productDescription; }
    public String getVendorName() { return this.vendorName; }
    public void setVendorName(String vendorName) { this.vendorName = vendorName; }
    public String getVendorURL() { return this.vendorURL; }
    public void setVendorURL(String vendorURL) { this.vendorURL = vendorURL; }
    public String getProductURL() { return this.productURL; }
    public void setProductURL(String productURL) { this.productURL = productURL; }
    public String getSupportURL() { return this.supportURL; }
    public void setSupportURL(String supportURL) { this.supportURL = supportURL; }
    public String getEmail() { return this.email; }
    public void setEmail(String email) { this.email = email; }
    public int getVersionMajor() { return this.versionMajor; }
    public void setVersionMajor(int v) { this.versionMajor = v; }
    public int getVersionMinor() { return this.versionMinor; }
    public void setVersionMinor(int v) { this.versionMinor = v; }
    public int getVersionRevision() { return this.versionRevision; }
    public void setVersionRevision(int v) { this.versionRevision = v; }
    public int getVersionSubRevision() { return this.versionSubRevision; }
    public void setVersionSubRevision(int v) { this.versionSubRevision = v; }

    // ---------- supported UIs and the frame ----------

    public boolean getSupportsAWTUI() { return this.supportsAWTUI; }
    public void setSupportsAWTUI(boolean b) { this.supportsAWTUI = b; }
    public boolean getSupportsSwingUI() { return this.supportsSwingUI; }
    public void setSupportsSwingUI(boolean b) { this.supportsSwingUI = b; }
    public boolean getSupportsConsoleUI() { return this.supportsConsoleUI; }
    public void setSupportsConsoleUI(boolean b) { this.supportsConsoleUI = b; }
    public boolean getSupportsSilentUI() { return this.supportsSilentUI; }
    public void setSupportsSilentUI(boolean b) { this.supportsSilentUI = b; }

    public InstallFrameConfigurator getInstallFrameConfigurator() { return this.installFrameConfigurator; }

    public ExternalPropertyLoader getExternalPropertyLoader() {
        if (this.externalPropertyLoader == null) {
            this.externalPropertyLoader = new ExternalPropertyLoader();
        }
        return this.externalPropertyLoader;
    }

    public String getPanelImagePath() { return this.panelImagePath; }
    public void setPanelImagePath(String s) { this.panelImagePath = s; }
    public String getPanelImageName() { return this.panelImageName; }
    public void setPanelImageName(String s) { this.panelImageName = s; }
    public String getInstallProgressImagePath() { return this.installProgressImagePath; }
    public void setInstallProgressImagePath(String s) { this.installProgressImagePath = s; }
    public String getInstallProgressImageName() { return this.installProgressImageName; }
    public void setInstallProgressImageName(String s) { this.installProgressImageName = s; }
    public void setInstallProgressImageOption(int option) { this.installProgressImageOption = option; }
    public String getUserSplashPath() { return this.userSplashPath; }
    public void setUserSplashPath(String s) { this.userSplashPath = s; }
    public String getUserSplashName() { return this.userSplashName; }
    public void setUserSplashName(String s) { this.userSplashName = s; }
    public Vector getInstallLabels() { return this.installLabels; }
    public void setInstallLabels(Vector labels) { this.installLabels = labels; }
    public void setInstallProgressLabelOption(int option) { this.installProgressLabelOption = option; }
    public int getInstallProgressLabelIndex() { return this.installProgressLabelIndex; }
    public void setInstallProgressLabelIndex(int index) { this.installProgressLabelIndex = index; }

    // ---------- actions, sets ----------

    public Vector getPreInstallActions() { return this.preInstallActions; }
    public void setPreInstallActions(Vector v) { this.preInstallActions = v; }
    public Vector getPostInstallActions() { return this.postInstallActions; }
    public void setPostInstallActions(Vector v) { this.postInstallActions = v; }

    public InstallSet getDefaultInstallSet() {
        // With no default set and sets [A, B], A is returned; with no sets at all, the result is
        // null.
        if (this.defaultInstallSet == null && this.installSets.size() > 0) {
            return (InstallSet)this.installSets.elementAt(0);
        }
        return this.defaultInstallSet;
    }

    public void setDefaultInstallSet(InstallSet set) { this.defaultInstallSet = set; }

    public void setUninstaller(InstallUninstaller uninstaller) { this.uninstaller = uninstaller; }

    // ---------- settings read by the actions ----------

    public Object getBuildSettings() { return this.buildSettings; }
    public String getBundledJREDestPathRoot() { return this.bundledJREDestPathRoot; }
    public int getFileModificationTimestampBehavior() { return this.fileModificationTimestampBehavior; }
    public void setFileModificationTimestampBehavior(int b) { this.fileModificationTimestampBehavior = b; }
    public long getFileModificationTimestamp() { return this.fileModificationTimestamp; }
    public void setFileModificationTimestamp(long t) { this.fileModificationTimestamp = t; }
    public boolean getIsMergeModule() { return this.isMergeModule; }
    public String getUnixPermissions() { return this.unixPermissions; }
    public void setUnixPermissions(String s) { this.unixPermissions = s; }
    public String getMacOSXPermissions() { return this.macOSXPermissions; }
    public void setMacOSXPermissions(String s) { this.macOSXPermissions = s; }

    // ---------- rules ----------

    public void setRulesFailedMessage(String message) { this.rulesFailedMessage = message; }

    /** The installer's message, then the name of each rule that failed at the last check. */
    public String getRulesFailedMessage() {
        // failedRules holds the rules that failed at the last checkRulesSelf call. Before any
        // check, only the message is returned.
        StringBuffer buf = new StringBuffer(InstallPiece.variableManager.substitute(this.rulesFailedMessage));
        Enumeration e = this.failedRules.elements();
        while (e.hasMoreElements()) {
            buf.append("\n    ").append(((Rule)e.nextElement()).getVisualNameSelf());
        }
        return buf.toString();
    }

    /**
     * Settles the install set: the one named by $CHOSEN_INSTALL_SET$ (InstallSetManager) when
     * it exists and its rules pass, else the default set.
     */
    public void checkRulesAndSetDefaultInstallSet() {
        // The name comes from InstallSetManager and may be null, in which case the search below is
        // skipped.
        InstallSetManager manager = InstallSetManager.getInstance();
        InstallSet chosen = null;
        String name = manager.getChosenInstallSetName();
        Enumeration e = this.installSets.elements();
        // The loop stops at the first matching set, so an earlier set wins when two sets share a
        // name.
        while (name != null && chosen == null && e.hasMoreElements()) {
            InstallSet set = (InstallSet)e.nextElement();
            // A request for "typical" matches a set named "Typical" or a set whose short name is
            // "TYPICAL".
            if (name.equalsIgnoreCase(set.getInstallSetName()) || name.equalsIgnoreCase(set.getShortName())) {
                chosen = set;
            }
        }
        // The default set is used when no set matched or the matched set's rules fail. The message
        // is printed only when a name was actually requested.
        if (chosen == null || !chosen.checkRules()) {
            if (name != null) {
                System.err.println("Installer: install set '" + name + "' unavailable, using the default install set");
            }
            // May be null when the script has no install sets; that null is then recorded as the
            // chosen set.
            chosen = this.getDefaultInstallSet();
        }
        // From here on, evalInstallRules treats only this set as installing.
        manager.setChosenInstallSet(chosen);
    }

    // ---------- preparing ----------

    /**
     * Authenticating as administrator is asked for only on Mac OS X, by the native launcher
     * before Java starts; a Java launch has nothing left to authorize.
     */
    public void checkAuthorization() {
    }

    public void prepareConsoleInstaller() {
        // Both the console and the GUI preparation do the same work here.
        this.adoptPieces();
    }

    public void prepareGUIInstaller(Frame container) {
        this.adoptPieces();
    }

    public void finishInstantiatingInstaller(boolean rulesPassed) {
        // When the rules failed, no set is chosen here and the manager keeps whatever it held
        // before.
        if (rulesPassed) {
            this.checkRulesAndSetDefaultInstallSet();
        }
    }

    /** Gives the panel actions, which stand outside the folder tree, this installer. */
    private void adoptPieces() {
        // Panel actions are not visual children, so InstallPiece.getInstaller cannot find this
        // installer by walking up parents. Each action is given it directly.
        for (int i = 0; i < this.preInstallActions.size(); i++) {
            ((InstallPiece)this.preInstallActions.elementAt(i)).setInstaller(this);
        }
        for (int i = 0; i < this.postInstallActions.size(); i++) {
            ((InstallPiece)this.postInstallActions.elementAt(i)).setInstaller(this);
        }
    }

    // ---------- install ----------

    /**
     * Installs the folder tree in order, then what the actions scheduled, then the second stage
     * of the uninstaller (its components and log) when its folder was made.
     */
    public void install() {
        // A launch as uninstaller hands control to Uninstaller and installs nothing.
        if (LaunchOptions.isUninstall()) {
            // the uninstaller's installer removes what the install logged
            Uninstaller.getInstance().uninstall();
            return;
        }
        // The log directory is set before anything installs, so every action's uninstall entries
        // go to the uninstaller's folder.
        if (this.uninstaller != null) {
            Action.uninstallLog.setLogDirectory(this.uninstaller.getDestinationPath());
        }
        // The event reaches this installer's listeners; because getInstaller returns this,
        // processEvent forwards it no further.
        this.processEvent(new StartEvent(this));
        this.installAll(this.getVisualChildren());
        // The vector is swapped out before installing. Pieces scheduled during this pass land in
        // the new vector and are not installed by this call. For example, if A is scheduled and A
        // schedules B, only A installs here.
        Vector scheduled = this.scheduledInstallables;
        this.scheduledInstallables = new Vector();
        this.installAll(scheduled.elements());
        // The second stage runs only if the uninstaller's path is non-null and an earlier step
        // created that folder.
        if (this.uninstaller != null && this.uninstaller.getDestinationPath() != null && new File(this.uninstaller.getDestinationPath()).isDirectory()) {
            // Wrapped in a vector so the uninstaller gets installAll's per-piece error handling.
            Vector second = new Vector();
            second.addElement(this.uninstaller);
            this.installAll(second.elements());
        }
        this.processEvent(new EndEvent(this));
    }

    /** A piece that fails is in the status log already; the others still install. */
    private void installAll(Enumeration pieces) {
        // Entries that are not Installable are skipped. An exception is printed and the loop moves
        // on to the next piece.
        while (pieces != null && pieces.hasMoreElements()) {
            Object piece = pieces.nextElement();
            if (piece instanceof Installable) {
                try {
                    ((Installable)piece).install();
                }
                catch (Exception e) {
                    System.err.println("Installer: " + ((InstallPiece)piece).getVisualName() + " failed: " + e.getMessage());
                }
            }
        }
    }

    /** Writes the uninstall log into the uninstaller's folder, where the uninstaller finds it. */
    public void postinstallUninstaller() {
        try {
            // The uninstaller relies on this log to know what to remove, so a failed write is
            // reported rather than ignored.
            Action.uninstallLog.write();
        }
        catch (IOException e) {
            // The status is created as SUCCESS and immediately set to ERROR with the message. That
            // ERROR raises IAStatusLog's exit value to 3.
            IAStatus status = new IAStatus(this.uninstaller, IAStatus.SUCCESS);
            status.setStatus("Error writing the uninstall log: " + e, IAStatus.ERROR);
            IAStatusLog.getInstance().addStatus(status);
        }
    }

    // ---------- listeners ----------

    public void addInstallListener(InstallExitListener listener) {
        if (listener != null && !this.installListeners.contains(listener)) {
            this.installListeners.addElement(listener);
        }
    }

    public void removeInstallListener(InstallExitListener listener) {
        this.installListeners.removeElement(listener);
    }

    /** Asks the exit listeners (Main) to end the program with the code. */
    public void exitRequested(int exitCode) {
        // The exit code travels on the event, which names this installer as its source.
        InstallEvent event = new InstallEvent(this);
        event.exitCode = exitCode;
        // The listeners are iterated over a copy, so a listener that removes itself during the
        // call does not disturb the loop.
        Enumeration e = ((Vector)this.installListeners.clone()).elements();
        while (e.hasMoreElements()) {
            ((InstallExitListener)e.nextElement()).exitRequested(event);
        }
    }
}
