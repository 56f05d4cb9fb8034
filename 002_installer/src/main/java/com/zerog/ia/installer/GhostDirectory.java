package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;

/**
 * The root of a folder tree: a folder that the script does not name but takes from a
 * MagicFolder (the install folder, the user's home...). Its path is the MagicFolder's path,
 * substituted when asked, so a value given on the command line counts.
 */
public class GhostDirectory extends InstallDirectory {
    private MagicFolder destinationFolder;

    public static String[] getSerializableProperties() {
        return new String[]{"destinationFolder", "removeRecursively", "shouldUninstall", "overrideUnixPermissions", "unixPermissions"};
    }

    public MagicFolder getDestinationFolder() {
        return this.destinationFolder;
    }

    public void setDestinationFolder(MagicFolder destinationFolder) {
        this.destinationFolder = destinationFolder;
    }

    /** The MagicFolder's path, ending with a separator. */
    public String getDestinationPath() {
        if (this.destinationFolder == null) {
            return null;
        }
        String path = this.destinationFolder.getPath();
        if (path == null || path.equals("")) {
            return null;
        }
        path = new File(path).getAbsolutePath();
        return path.endsWith(FileAction.sep) ? path : path + FileAction.sep;
    }

    /** The folder is its path: it adds no name. */
    public String getDestinationName() {
        return "";
    }

    /** Entries for the tree start at the MagicFolder's variable name. */
    public String makeZipArchivePath(boolean pooled) {
        return this.destinationFolder == null ? "" : this.destinationFolder.getVariableName();
    }

    public String getVisualNameSelf() {
        return this.destinationFolder == null ? "" : "$" + this.destinationFolder.getVariableName() + "$";
    }

    public String getLogDescription() {
        return "Install Directory:        " + this.getDestinationPath();
    }
}
