package com.zerog.ia.installer;

/**
 * A product feature: the install sets holding it are its install parents, its components its
 * install children. It installs when one of its sets is chosen and its rules pass.
 */
public class InstallBundle extends InstallPiece implements ShortName {
    private String bundleName = "<Untitled>";
    private String shortName;

    public static String[] getSerializableProperties() {
        return new String[]{"bundleName", "description", "shortName"};
    }

    public String getBundleName() {
        return InstallPiece.variableManager.substitute(this.bundleName);
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getVisualNameSelf() {
        return this.getBundleName();
    }

    public void setShortName(String name) {
        this.shortName = name;
    }

    public String getShortName() {
        return this.shortName == null ? "" : this.shortName;
    }

    /** The short name, or the first 8 characters of the visual name. */
    public String getShortNameSpecial() {
        String name = this.getShortName().trim().equals("") ? this.getVisualName() : this.shortName;
        return name.length() > 8 ? name.substring(0, 8) : name;
    }
}
