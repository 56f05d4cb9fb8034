package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.registry.UUID;

import java.io.File;

import unnamed.DesignerRegistry;
import unnamed.KeyFileOwner;
import unnamed.TargetEvent;
import unnamed.TargetListener;

public class InstallComponent extends InstallPiece implements ShortName, KeyFileOwner, TargetListener {
    private String shortName;
    private String componentName;
    private String comment;
    private UUID uniqueId;
    private int versionMajor = 1;
    private int versionMinor = 0;
    private int versionRevision = 0;
    private int versionSubRevision = 0;
    private FileAction keyFile;

    /**
     * Lists the persisted properties by name; each name matches a get/set pair on this class.
     */
    public static String[] getSerializableProperties() {
        return new String[]{"componentName", "comment", "shortName", "uniqueId", "versionMajor", "versionMinor", "versionRevision", "versionSubRevision", "keyFile"};
    }

    /**
     * Each new component gets a fresh UUID and placeholder name and comment text, all set through
     * the setters.
     */
    public InstallComponent() {
        this.setComponentName("<Untitled>");
        this.setComment("<Enter Install Component comment here -- do not forget to assign this Component to desired Product Features>");
        this.setUniqueId(UUID.generate());
    }

    public String getComponentName() {
        return this.componentName;
    }

    public void setComponentName(String pieceName) {
        this.componentName = pieceName;
    }

    public String getVisualNameSelf() {
        return this.getComponentName();
    }

    /**
     * A component is invalid until it has a key file and a non-blank name; a name of "   " trims
     * to "" and fails.
     */
    public boolean isInInvalidState() {
        return this.keyFile == null || this.componentName == null || this.componentName.trim().equals("");
    }

    public void setShortName(String name) {
        this.shortName = name;
    }

    /**
     * A null or blank short name comes back as "", so callers never get null; unlike
     * getShortNameSpecial, the value is not shortened.
     */
    public String getShortName() {
        if (this.shortName == null || this.shortName.trim().equals("")) {
            return "";
        }
        return this.shortName;
    }

    /**
     * With no usable short name this falls back to the visual name, and either value is cut to its
     * first 8 characters, so "DocumentationFiles" becomes "Document".
     */
    public String getShortNameSpecial() {
        if (this.shortName == null || this.shortName.trim().equals("")) {
            String visualName = this.getVisualName();
            if (visualName.length() > 8) {
                return visualName.substring(0, 8);
            }
            return visualName;
        }
        if (this.shortName.length() > 8) {
            return this.shortName.substring(0, 8);
        }
        return this.shortName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return this.comment;
    }

    public void setUniqueId(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return this.uniqueId;
    }

    public void setVersionMajor(int versionMajor) {
        this.versionMajor = versionMajor;
    }

    public int getVersionMajor() {
        return this.versionMajor;
    }

    public void setVersionMinor(int versionMinor) {
        this.versionMinor = versionMinor;
    }

    public int getVersionMinor() {
        return this.versionMinor;
    }

    public void setVersionRevision(int versionRevision) {
        this.versionRevision = versionRevision;
    }

    public int getVersionRevision() {
        return this.versionRevision;
    }

    public void setVersionSubRevision(int versionSubRevision) {
        this.versionSubRevision = versionSubRevision;
    }

    public int getVersionSubRevision() {
        return this.versionSubRevision;
    }

    /**
     * A rejected call leaves the old key file set and still listened to.
     */
    public void setKeyFile(FileAction keyFile) {
        // only a file belonging to this component may become its key file
        if (keyFile == null || keyFile.getInstallComponent() == this) {
            // Stop listening to the old key file before replacing it; otherwise a type 1 event
            // from that file would call targetChanged and clear the new key file.
            if (this.keyFile != null) {
                this.keyFile.removeTargetListener(this);
            }
            this.keyFile = keyFile;
            if (this.keyFile != null) {
                this.keyFile.addTargetListener(this);
            }
        }
    }

    public FileAction getKeyFile() {
        return this.keyFile;
    }

    /**
     * A file action other than an InstallDirectory that is the key file of its previous component
     * is released there first, because setKeyFile only accepts files owned by the component that
     * calls it.
     */
    public void addInstallChild(HierarchicalScriptObject child, boolean shouldCheck) {
        if (child instanceof FileAction && !(child instanceof InstallDirectory)) {
            InstallComponent comp = ((FileAction)child).getInstallComponent();
            if (comp != null && comp.getKeyFile() == child) {
                comp.setKeyFile(null);
            }
        }
        // The parent's add runs before the key file choice below, and setKeyFile accepts the child
        // only if its getInstallComponent() returns this component.
        super.addInstallChild(child, shouldCheck);
        if (this.keyFile == null && child instanceof FileAction) {
            String className = child.getClass().getName();
            // These five classes are skipped by exact class-name comparison, so a subclass of any
            // of them can still become the key file.
            if (className.equals("com.zerog.ia.installer.actions.ExecFile") || className.equals("com.zerog.ia.installer.actions.InstallDirCont") || className.equals("com.zerog.ia.installer.actions.ExpandFile") || className.equals("com.zerog.ia.installer.actions.InstallNTService") || className.equals("com.zerog.ia.installer.actions.InstallDirectory")) {
                return;
            }
            this.setKeyFile((FileAction)child);
        }
    }

    /**
     * An event of type 1 drops the key file, and setKeyFile also unregisters this listener from
     * it.
     */
    public void targetChanged(TargetEvent evt) {
        if (evt.type == 1) {
            this.setKeyFile(null);
        }
    }

    /**
     * Joins the key file's destination path and name with java.io.File; with no key file it logs
     * to stderr and returns null.
     */
    public String getKeyFilePath() {
        String path = null;
        if (this.keyFile != null) {
            path = new File(this.keyFile.getDestinationPath(), this.keyFile.getDestinationName()).getAbsolutePath();
        } else {
            System.err.println("InstallComponent: No key file specified");
        }
        return path;
    }

    static {
        DesignerRegistry.register(InstallComponent.class, "Install Component", "com/zerog/ia/designer/images/installSetIcon.png");
    }
}
