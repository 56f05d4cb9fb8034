package com.zerog.ia.installer;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.TargetEvent;
import unnamed.TargetListener;

/**
 * An action that puts a file or folder on the target system. Its destination is its visual
 * parent's destination plus its name; its archive entry name follows the same tree, from the
 * GhostDirectory at the root.
 */
public abstract class FileAction extends Action {
    public static final String sep = File.separator;

    private String destinationName;
    private String sourceName;
    private String sourcePath;
    protected String unixPermissions;
    private boolean overrideUnixPermissions = false;
    private boolean shouldUninstall = true;
    private boolean macBinary = false;
    protected boolean contentsChanged = false;
    private transient Vector targetListeners;

    public String getDestinationName() {
        return this.destinationName == null ? null : InstallPiece.variableManager.substitute(this.destinationName);
    }

    public void setDestinationName(String name) {
        this.destinationName = name;
        this.contentsHaveChanged();
    }

    /** The folder this action installs into, ending with a separator; null outside a folder. */
    public String getDestinationPath() {
        if (!(this.visualParent instanceof FileAction)) {
            return null;
        }
        String path = ((FileAction)this.visualParent).makeDestinationPath();
        if (path == null) {
            return null;
        }
        return path.endsWith(sep) ? path : path + sep;
    }

    public String makeDestinationPath() {
        String path = this.getDestinationPath();
        return path == null ? null : path + this.getDestinationName();
    }

    /** The installed path, as the resources of a component are known. */
    public String getResourcePath() {
        return this.makeDestinationPath();
    }

    public String makeZipArchivePath() {
        return this.makeZipArchivePath(false);
    }

    /**
     * The name of the entry that holds this action's bytes in the installer archive: its place in
     * the folder tree ("USER_INSTALL_DIR/data/x"), or, pooled, "pool/" and the source name.
     */
    public String makeZipArchivePath(boolean pooled) {
        if (pooled) {
            return "pool/" + this.sourceName;
        }
        if (this.visualParent instanceof FileAction) {
            return ((FileAction)this.visualParent).makeZipArchivePath(false) + "/" + this.destinationName;
        }
        return this.destinationName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourcePath() {
        return this.sourcePath == null ? null : InstallPiece.pathManager.restorePath(this.sourcePath);
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath == null ? null : InstallPiece.pathManager.createPathBasedOnAccessPath(sourcePath);
    }

    /** The source file on the building machine. */
    public String makeSourcePath() {
        if (this.sourcePath == null || this.sourceName == null) {
            return null;
        }
        return new File(InstallPiece.pathManager.getSubstitutedFilePath(this.sourcePath), this.sourceName).getPath();
    }

    public boolean isSourceAvailable() {
        String path = this.makeSourcePath();
        return path != null && new File(path).exists();
    }

    public String getUnixPermissions() {
        return this.unixPermissions;
    }

    public void setUnixPermissions(String unixPermissions) {
        this.unixPermissions = unixPermissions;
    }

    public boolean getOverrideUnixPermissions() {
        return this.overrideUnixPermissions;
    }

    public void setOverrideUnixPermissions(boolean override) {
        this.overrideUnixPermissions = override;
    }

    public boolean getShouldUninstall() {
        return this.shouldUninstall;
    }

    public void setShouldUninstall(boolean shouldUninstall) {
        this.shouldUninstall = shouldUninstall;
    }

    public boolean getMacBinary() {
        return this.macBinary;
    }

    public void setMacBinary(boolean macBinary) {
        this.macBinary = macBinary;
    }

    public void contentsHaveChanged() {
        this.contentsChanged = true;
    }

    /** Sets the installed file's modification time. */
    public void setFileModificationTimestamp(long time) {
        this.setFileModificationTimestamp(this.makeDestinationPath(), time);
    }

    public void setFileModificationTimestamp(String path, long time) {
        if (path != null) {
            this.setFileModificationTimestamp(new File(path), time);
        }
    }

    /** A negative time leaves the file's time as it is. */
    public void setFileModificationTimestamp(File file, long time) {
        if (time >= 0L && file.exists()) {
            file.setLastModified(time);
        }
    }

    /** The first install parent that is a component. */
    public InstallComponent getInstallComponent() {
        Enumeration parents = this.getInstallParents();
        while (parents != null && parents.hasMoreElements()) {
            Object parent = parents.nextElement();
            if (parent instanceof InstallComponent) {
                return (InstallComponent)parent;
            }
        }
        return null;
    }

    public String getVisualNameSelf() {
        return this.getDestinationName();
    }

    public void addTargetListener(TargetListener listener) {
        if (this.targetListeners == null) {
            this.targetListeners = new Vector();
        }
        if (!this.targetListeners.contains(listener)) {
            this.targetListeners.addElement(listener);
        }
    }

    public void removeTargetListener(TargetListener listener) {
        if (this.targetListeners != null) {
            this.targetListeners.removeElement(listener);
        }
    }

    /** Leaving its install parents takes the file away from its components: type 1. */
    public void removeAllInstallParents() {
        if (this.targetListeners != null) {
            TargetEvent event = new TargetEvent(this, 1);
            Enumeration e = ((Vector)this.targetListeners.clone()).elements();
            while (e.hasMoreElements()) {
                ((TargetListener)e.nextElement()).targetChanged(event);
            }
        }
        super.removeAllInstallParents();
    }
}
