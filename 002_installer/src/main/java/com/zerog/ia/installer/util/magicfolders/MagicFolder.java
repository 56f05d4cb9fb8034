package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.util.Hashtable;

/**
 * A folder known by a variable ($USER_INSTALL_DIR$, $USER_HOME$) rather than by a fixed path:
 * its path is the variable's value, which the script, the platform or the command line gives.
 */
public class MagicFolder {
    private static final Hashtable folders = new Hashtable();
    private static boolean initializePaths;

    public static final MagicFolder USER_HOME = new MagicFolder(151, "USER_HOME", System.getProperty("user.home"));
    public static final MagicFolder USER_INSTALL_DIR = new MagicFolder(150, "USER_INSTALL_DIR", "$USER_HOME$/$PRODUCT_NAME$");

    private final int id;
    private final String variableName;
    private final String defaultPath;

    private MagicFolder(int id, String variableName, String defaultPath) {
        this.id = id;
        this.variableName = variableName;
        this.defaultPath = defaultPath;
        folders.put(variableName, this);
    }

    public int getId() {
        return this.id;
    }

    public String getVariableName() {
        return this.variableName;
    }

    /** The variable's substituted value. */
    public String getPath() {
        return InstallPiece.variableManager.substitute("$" + this.variableName + "$");
    }

    /** The folder named by its variable ("USER_INSTALL_DIR"), as the install script names it. */
    public static MagicFolder valueOf(String name) {
        MagicFolder folder = (MagicFolder)folders.get(name);
        if (folder == null) {
            throw new IllegalArgumentException("No magic folder " + name);
        }
        return folder;
    }

    /** Whether initializeAllMagicFolderPaths gives the installer's folders their defaults. */
    public static void setInitializePaths(Installer forInstaller, boolean initialize) {
        initializePaths = initialize;
    }

    /**
     * Gives each folder variable the script did not set its default, home first so the install
     * folder's default can use it; values then stand fully substituted.
     */
    public static void initializeAllMagicFolderPaths() {
        if (!initializePaths) {
            return;
        }
        MagicFolder[] order = new MagicFolder[]{USER_HOME, USER_INSTALL_DIR};
        for (int i = 0; i < order.length; i++) {
            Object value = InstallPiece.variableManager.getVariable(order[i].variableName);
            String path = value == null || value.toString().equals("") ? order[i].defaultPath : value.toString();
            InstallPiece.variableManager.setVariable(order[i].variableName, InstallPiece.variableManager.substitute(path));
        }
    }
}
