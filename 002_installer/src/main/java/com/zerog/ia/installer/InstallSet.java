/*
 * Describes an install set: a named group whose install children include bundles, with an optional
 * image, a short name and a preferred localization variant. getInstallSetName passes the name
 * through the shared variable manager. The image path is stored in pathManager's access-path form
 * and restored on read. zipTo wraps its work in started and finished events and packs the image
 * only when a choose-install-set action among the pre- or post-install actions is not
 * bundles-only, then hands off to the parent class. getInstallBundles returns only the bundle
 * children whose rules currently pass.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.ChooseInstallSetAction;
import com.zerog.ia.installer.util.ZipLayer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;

import unnamed.BundleContainer;
import unnamed.DesignerRegistry;
import unnamed.InstallerUtil;
import unnamed.BuildMessages;
import unnamed.ZipFinishedEvent;
import unnamed.ZipStartedEvent;

public class InstallSet extends InstallPiece implements Cloneable, ShortName, SimpleImageResourceUser, BundleContainer {
    public static final String V_TYPICAL = "typical";
    public static final String V_MINIMAL = "minimal";
    public static final String V_CUSTOM = "custom";
    public static final String defaultInstallSetImagePath = "com/zerog/ia/installer/images/";
    public static final String defaultInstallSetImageName = "typicalIcon.png";
    private String shortName;
    private String imagePath;
    private String imageName;
    private String installSetName;
    private String preferredLocalizationVariant = null;

    public static String[] getSerializableProperties() {
        return new String[]{"imagePath", "description", "imageName", "shortName", "installSetName", "preferredLocalizationVariant"};
    }

    /**
     * The constructor goes through the setters, so the default image path is stored in its
     * access-path form.
     */
    public InstallSet() {
        this.setInstallSetName("<Untitled>");
        this.setDescription("<Enter Install Set description here>");
        this.setImagePath(defaultInstallSetImagePath);
        this.setImageName(defaultInstallSetImageName);
    }

    /**
     * Returns the name after variable substitution, while isInInvalidState and clone work on the
     * raw field.
     */
    public String getInstallSetName() {
        return InstallPiece.variableManager.substitute(this.installSetName);
    }

    public void setInstallSetName(String pieceName) {
        this.installSetName = pieceName;
    }

    /**
     * Prints a warning and a stack trace to stderr, then sets the install set name as usual.
     */
    public void setVisualName(String pieceName) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
        this.setInstallSetName(pieceName);
    }

    public String getVisualNameSelf() {
        return this.getInstallSetName();
    }

    public boolean isInInvalidState() {
        return this.installSetName == null || this.installSetName.trim().equals("");
    }

    /**
     * Clears the cached size before asking the parent for it, so a stale value is not returned.
     */
    public long resetAndGetSize() {
        this.resetSizeRead();
        return super.getSize();
    }

    public void zipTo(ZipLayer zipLayer, Hashtable fileHashtable) {
        this.processEvent(new ZipStartedEvent(this));
        // the image is only packed when some choose-install-set action shows more than bundles
        boolean includeImage = false;
        Vector actions = new Vector();
        // Pre- and post-install actions go into one vector so that a single loop can search both.
        InstallerUtil.appendAll(actions, this.getInstaller().getPreInstallActions());
        InstallerUtil.appendAll(actions, this.getInstaller().getPostInstallActions());
        if (actions != null) {
            int size = actions.size();
            // The loop stops at the first choose action that is not bundles-only, so a later
            // bundles-only action cannot turn includeImage back off.
            for (int index = 0; !includeImage && index < size; index++) {
                InstallPiece action = (InstallPiece)actions.elementAt(index);
                if (action instanceof ChooseInstallSetAction) {
                    includeImage = !((ChooseInstallSetAction)action).getBundlesOnly();
                }
            }
        }
        if (this.imageName != null && includeImage) {
            try {
                // The image is added uncompressed (ZipEntry.STORED); the source comes from the
                // substituted raw path, and the entry name joins the restored image path with the
                // image name.
                zipLayer.addFile(InstallPiece.pathManager.getSubstitutedFilePath(this.getRawImagePath()), "imagePath", this.imageName, "imageName", this, ZipEntry.STORED, InstallerUtil.joinPath(this.getImagePath(), this.imageName), -1L);
            }
            catch (Exception e) {
                e.printStackTrace();
                // A failed image add is reported as a build file error, and packing of the rest of
                // the set continues.
                BuildMessages.getInstance().reportFileError(this.getVisualNameSelf(), this.imageName, InstallPiece.pathManager.getSubstitutedFilePath(this.imagePath), e.getMessage());
            }
        }
        try {
            // Exceptions from the parent's packing are only printed, so the finished event below
            // is still sent.
            super.zipTo(zipLayer, fileHashtable);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.processEvent(new ZipFinishedEvent(this));
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Unlike getShortNameSpecial, this shortens the stored field on read, so "SampleSetName" is
     * replaced by "SampleSe" and stays that way.
     */
    public String getShortName() {
        if (this.shortName == null || this.shortName.trim().equals("")) {
            return "";
        }
        if (this.shortName.length() > 8) {
            this.shortName = this.shortName.substring(0, 8);
        }
        return this.shortName;
    }

    /**
     * With no usable short name this falls back to the visual name cut to 8 characters; a set
     * short name is returned as it is stored.
     */
    public String getShortNameSpecial() {
        if (this.shortName == null || this.shortName.trim().equals("")) {
            String visualName = this.getVisualName();
            if (visualName.length() > 8) {
                return visualName.substring(0, 8);
            }
            return visualName;
        }
        return this.shortName;
    }

    public void setImageAbsolute(boolean isAbsolute) {
    }

    /**
     * A null path is replaced by the default directory, which then goes through the same
     * access-path conversion.
     */
    public void setImagePath(String pieceImagePath) {
        if (pieceImagePath == null) {
            this.setImagePath(defaultInstallSetImagePath);
        } else {
            this.imagePath = pathManager.createPathBasedOnAccessPath(pieceImagePath);
        }
    }

    public String getImagePath() {
        return pathManager.restorePath(this.imagePath);
    }

    public String getRawImagePath() {
        return this.imagePath;
    }

    /**
     * A null name is replaced by a fixed fallback file name instead of being stored.
     */
    public void setImageName(String imageName) {
        if (imageName == null) {
            this.setImageName("typicalIcon.gif");
        } else {
            this.imageName = imageName;
        }
    }

    public String getImageName() {
        return this.imageName;
    }

    /**
     * Builds a new vector on each call and leaves out bundles whose checkRules() is false, so the
     * result can change as rule state changes.
     */
    public Enumeration getInstallBundles() {
        Vector installBundles = new Vector();
        Enumeration installChildren = this.getInstallChildren();
        if (installChildren != null) {
            while (installChildren.hasMoreElements()) {
                InstallPiece child = (InstallPiece)installChildren.nextElement();
                if (child instanceof InstallBundle && child.checkRules()) {
                    installBundles.addElement(child);
                }
            }
        }
        return installBundles.elements();
    }

    /**
     * The parent clone copies inherited state into a new InstallSet; only these three fields are
     * copied here, and the short name and localization variant keep the new object's null values.
     */
    public Object clone() {
        InstallSet installSet = (InstallSet)super.clone(new InstallSet());
        installSet.imagePath = this.imagePath;
        installSet.imageName = this.imageName;
        installSet.installSetName = this.installSetName;
        return installSet;
    }

    /**
     * Names the properties offered for externalization: the set name, the description and the
     * image path and file.
     */
    public String[] getExternalizedProperties() {
        return new String[]{"installSetName", "description", "imagePath", "imageName"};
    }

    public void setPreferredLocalizationVariant(String name) {
        this.preferredLocalizationVariant = name;
    }

    public String getPreferredLocalizationVariant() {
        return this.preferredLocalizationVariant;
    }

    static {
        DesignerRegistry.register(InstallSet.class, "Install Set", "com/zerog/ia/designer/images/installSetIcon.png");
    }
}
