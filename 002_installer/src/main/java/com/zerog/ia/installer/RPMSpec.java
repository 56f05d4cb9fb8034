package com.zerog.ia.installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The spec of the package that records an installed product in the RPM database (a package
 * without files): name, version, release, summary and description, written to a spec file.
 */
public class RPMSpec extends InstallPiece {
    private String packageName = "";
    private String version = "1.0";
    private String release = "1";
    private String summary = "";
    private String license = "Proprietary";
    private String specFilePath;

    public static String[] getSerializableProperties() {
        return new String[]{"packageName", "version", "release", "summary", "license", "description"};
    }

    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setVersion(String version) { this.version = version; }
    public void setRelease(String release) { this.release = release; }
    public void setSummary(String summary) { this.summary = summary; }
    public void setLicense(String license) { this.license = license; }

    public String getVisualNameSelf() {
        return this.packageName;
    }

    /** The spec file, written to the temporary folder on first use; null when it cannot be. */
    public String getSpecFilePath() {
        if (this.specFilePath == null) {
            try {
                File spec = File.createTempFile(this.packageName + "-", ".spec");
                spec.deleteOnExit();
                PrintStream out = new PrintStream(new FileOutputStream(spec), false, "UTF-8");
                out.print("Name: " + this.packageName + "\n");
                out.print("Version: " + this.version + "\n");
                out.print("Release: " + this.release + "\n");
                out.print("Summary: " + (this.summary.equals("") ? this.packageName : this.summary) + "\n");
                out.print("License: " + this.license + "\n");
                out.print("BuildArch: noarch\n\n");
                out.print("%description\n" + (this.getDescription() == null ? this.packageName : this.getDescription()) + "\n\n");
                out.print("%files\n");
                out.close();
                this.specFilePath = spec.getAbsolutePath();
            }
            catch (IOException e) {
                System.err.println("RPMSpec: cannot write the spec file: " + e);
            }
        }
        return this.specFilePath;
    }
}
