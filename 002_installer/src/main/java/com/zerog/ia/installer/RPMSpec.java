package com.zerog.ia.installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The spec of the package that records an installed product in the RPM database (a package
 * without files): name, summary and description (version 1.0, release 1), written to a spec file.
 */
public class RPMSpec extends InstallPiece {
    private String packageName = "";
    private String summary = "";
    private String specFilePath;

    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setSummary(String summary) { this.summary = summary; }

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
                out.print("Version: 1.0\n");
                out.print("Release: 1\n");
                out.print("Summary: " + (this.summary.equals("") ? this.packageName : this.summary) + "\n");
                out.print("License: Proprietary\n");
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
