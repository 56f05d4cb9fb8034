package com.zerog.ia.script;

import com.zerog.ia.installer.Installer;

/**
 * Root of every object an install script describes: it knows the installer it belongs to.
 */
public abstract class AbstractScriptObject {
    private transient Installer scriptInstaller;

    /** The properties an install script may set; each class that has some lists its own. */
    public static String[] getSerializableProperties() {
        return new String[0];
    }

    public void setInstaller(Installer installer) {
        this.scriptInstaller = installer;
    }

    public Installer getInstaller() {
        return this.scriptInstaller;
    }
}
