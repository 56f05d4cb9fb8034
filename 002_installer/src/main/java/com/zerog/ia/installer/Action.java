package com.zerog.ia.installer;

import com.zerog.ia.installer.events.EndEvent;

import java.util.Vector;

import unnamed.StartEvent;
import unnamed.UninstallRegistry;

/**
 * A step of the install: installing it runs installSelf when its rules and its install parents
 * say so, logging the status it returns and firing start and end events around it.
 */
public abstract class Action extends InstallPiece implements Installable {
    /** The one uninstall log, under both names the actions use. */
    public static UninstallRegistry installRegistry = UninstallRegistry.getInstance();
    public static UninstallRegistry uninstallLog = installRegistry;
    /** What each component installed, by kind of resource. */
    public static ResourceTracker resourceTracker = new ResourceTracker();
    /** The licence feature the basic file actions need. */
    public static long featureId = 1L;

    /**
     * Makes the named action, a simple name being taken from the actions package; null when it
     * cannot be made.
     */
    public static Action createInstance(String name) {
        String[] candidates = new String[]{"com.zerog.ia.installer.actions." + name, name};
        for (int i = 0; i < candidates.length; i++) {
            try {
                return (Action)Class.forName(candidates[i]).getDeclaredConstructor().newInstance();
            }
            catch (Throwable t) {
            }
        }
        System.err.println("Action: unable to create " + name);
        return null;
    }

    public void install() throws Exception {
        if (this.evalInstallRules(null)) {
            this.processEvent(new StartEvent(this));
            IAStatus status = this.installSelf();
            if (status != null) {
                IAStatusLog.getInstance().addStatus(status);
            }
            this.processEvent(new EndEvent(this));
        }
    }

    /** Does this action's work on the target system; null when there is nothing to report. */
    public IAStatus installSelf() throws Exception {
        return null;
    }

    public String getLogDescription() {
        return this.getVisualNameSelf();
    }

    /** Puts action among the visual children just before the given child. */
    public void insertVisualInstallable(Action action, Action before) {
        int index = this.visualChildren == null ? -1 : this.visualChildren.indexOf(before);
        this.addVisualChild(action, index < 0 ? (this.visualChildren == null ? 0 : this.visualChildren.size()) : index);
    }

    /** Hands pieces made during install to the installer, which installs them after the tree. */
    protected void scheduleInstallables(Vector pieces) {
        Installer installer = this.getInstaller();
        if (installer != null && pieces != null) {
            for (int i = 0; i < pieces.size(); i++) {
                installer.scheduledInstallables.addElement(pieces.elementAt(i));
            }
        }
    }

    /**
     * Records, per install component, the resources (folders, files) it put on the system.
     */
    public static class ResourceTracker {
        private final Vector records = new Vector();

        public synchronized void addResource(String type, InstallComponent component, String path, boolean shouldUninstall) {
            this.records.addElement(new Object[]{type, component, path, Boolean.valueOf(shouldUninstall)});
        }
    }
}
