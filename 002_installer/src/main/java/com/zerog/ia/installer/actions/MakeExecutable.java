/*
 * Builds a /bin/sh launcher for a Java main class. installSelf assembles one exec command from the
 * LAX properties in propertyTable, writes it, applies the Unix permissions and logs the file for
 * uninstall. setPropertyList must fill the table before installSelf reads it. The remaining
 * helpers set permissions on a folder's files, copy an icon resource and write a bundle's
 * Info.plist.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.LAXPropertyData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import unnamed.FileAttributes;
import unnamed.LaunchOptions;

/**
 * Makes a launcher: an executable shell script, named by the destination name, that runs a
 * Java main class from the launcher's folder with the class path and arguments its LAX
 * properties give (lax.class.path, lax.command.line.args, the heap sizes).
 */
public class MakeExecutable extends FileAction {
    protected transient Installer currentInstaller;
    protected boolean buildAppBundle = false;
    private String mainClass;
    private boolean guiLauncher = false;
    private String executableIcon;
    private final Hashtable propertyTable = new Hashtable();

    public static String[] getSerializableProperties() {
        return new String[]{"unixPermissions", "overrideUnixPermissions", "guiLauncher", "propertyList", "shouldUninstall", "destinationName", "executableIcon", "mainClass"};
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public boolean getGuiLauncher() {
        return this.guiLauncher;
    }

    public void setGuiLauncher(boolean guiLauncher) {
        this.guiLauncher = guiLauncher;
    }

    public void setExecutableIcon(String executableIcon) {
        this.executableIcon = executableIcon;
    }

    /** Adds or replaces one LAX property. */
    public void setPropertyList(LAXPropertyData data) {
        this.propertyTable.put(data.getName(), data);
    }

    /** LAX properties by name. */
    public Hashtable getPropertyTable() {
        return this.propertyTable;
    }

    public String getExecutableName() {
        return this.getDestinationName();
    }

    public String getDestinationPrefix() {
        return this.getDestinationPath();
    }

    public String getUnixPermissions() {
        // Defaults lazily to 775 and keeps it in the field, so later calls and installSelf all see
        // the same value.
        if (this.unixPermissions == null) {
            this.unixPermissions = "775";
        }
        return this.unixPermissions;
    }

    public void setShouldAuthenticate(boolean shouldAuthenticate) {
    }

    private String property(String name) {
        LAXPropertyData data = (LAXPropertyData)this.propertyTable.get(name);
        // Null both for a missing property and for one with a null value; installSelf leaves out
        // each option that comes back null.
        return data == null ? null : data.getValue();
    }

    private static String quote(String s) {
        // Wraps the text in single quotes, inside which the shell expands nothing, and closes,
        // escapes and reopens around each inner quote: it's becomes 'it'\''s'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /** Writes the launcher script, makes it executable and logs it for uninstall. */
    public IAStatus installSelf() throws Exception {
        IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
        String path = this.makeDestinationPath();
        if (path == null) {
            status.setStatus("Destination path was null", IAStatus.ERROR);
            return status;
        }
        File launcher = new File(path);
        launcher.getParentFile().mkdirs();
        // exec replaces the shell with the JVM, so the launcher's exit code and signals are Java's
        // own.
        StringBuffer cmd = new StringBuffer("exec ");
        cmd.append(quote(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath()));
        String heap = this.property("lax.nl.java.option.java.heap.size.initial");
        if (heap != null) {
            cmd.append(" -Xms").append(heap);
        }
        heap = this.property("lax.nl.java.option.java.heap.size.max");
        if (heap != null) {
            cmd.append(" -Xmx").append(heap);
        }
        String classPath = this.property("lax.class.path");
        if (classPath != null) {
            cmd.append(" -cp ").append(quote(classPath));
        }
        cmd.append(' ').append(quote(this.mainClass));
        String args = this.property("lax.command.line.args");
        // A missing property gives no arguments; each split argument is quoted so the shell passes
        // it unchanged.
        String[] argv = LaunchOptions.splitArguments(args == null ? "" : args);
        for (int i = 0; i < argv.length; i++) {
            cmd.append(' ').append(quote(argv[i]));
        }
        // Forwards the launcher's own arguments after the configured ones, each kept whole.
        // Example: heap 16m and 64m, class path lib/a.jar, class Main and no args give exec
        // '<java.home>/bin/java' -Xms16m -Xmx64m -cp 'lib/a.jar' 'Main' "$@".
        cmd.append(" \"$@\"");
        PrintStream out = new PrintStream(new FileOutputStream(launcher));
        try {
            out.print("#!/bin/sh\n");
            out.print("# " + this.getExecutableName() + ": launcher made by the installer\n");
            // Runs from the launcher's own folder so relative class path entries resolve there; if
            // the cd fails the script stops with status 1.
            out.print("cd \"`dirname \"$0\"`\" || exit 1\n");
            out.print(cmd + "\n");
        }
        finally {
            out.close();
        }
        // Applied only after the stream is closed, to the finished script.
        FileAttributes.getInstance().setPermissions(path, this.getUnixPermissions());
        Action.uninstallLog.addEntry("file", this.getInstallComponent(), path, this.getShouldUninstall());
        status.setDestinationPath(this.getDestinationPath());
        status.setDestinationName(this.getDestinationName());
        return status;
    }

    public String getLogDescription() {
        return "Make Executable:          " + this.getDestinationPath() + this.getDestinationName();
    }

    /** Makes every file in the folder executable. */
    protected void setExecutablePermissions(String folder) {
        File[] files = new File(folder).listFiles();
        // listFiles is null when the folder is missing or unreadable, which skips the loop;
        // subfolders are neither changed nor entered.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                FileAttributes.getInstance().setPermissions(files[i].getPath(), "775");
            }
        }
    }

    /** Copies the launcher icon, an installer resource, to a file. */
    protected void copyIcon(String resource, String destination) throws IOException {
        // Class loader resource names use '/', so local separators are turned into it.
        InputStream in = ClassLoader.getSystemResourceAsStream(resource.replace(File.separatorChar, '/'));
        if (in == null) {
            throw new IOException("Icon not found: " + resource);
        }
        try {
            // copyStream makes the destination's folder and closes only its output, so the input
            // is closed here.
            CopyFile.copyStream(in, new File(destination));
        }
        finally {
            in.close();
        }
    }

    /** Writes the Info.plist of a Mac OS X application bundle around the launcher. */
    protected void writeInfoPlist(OutputStream stream, boolean close) throws IOException {
        PrintStream out = new PrintStream(stream, false, "UTF-8");
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n");
        out.print("  <key>CFBundleExecutable</key><string>" + this.getExecutableName() + "</string>\n");
        // Without an icon the bundle names Authenticator.icns; otherwise only the icon's file name
        // is written, not its folder.
        out.print("  <key>CFBundleIconFile</key><string>" + (this.executableIcon == null ? "Authenticator.icns" : new File(this.executableIcon).getName()) + "</string>\n");
        out.print("  <key>CFBundlePackageType</key><string>APPL</string>\n");
        out.print("  <key>Java</key><dict><key>MainClass</key><string>" + this.mainClass + "</string>\n");
        out.print("    <key>ClassPath</key><string>" + this.property("lax.class.path") + "</string></dict>\n");
        out.print("</dict>\n</plist>\n");
        out.flush();
        // Flushed in any case; closing is the caller's choice, so a stream it still writes to can
        // stay open.
        if (close) {
            out.close();
        }
    }
}
