// Stand-in for the installer's classic Mac OS native library: a file that can be moved to the
// Trash. Here the Trash is the ".Trash" folder in the user's home.
package com.zerog.util.nativelib.macos;

import java.io.File;
import java.io.IOException;

public class MacFile extends File {
    public MacFile(File file) {
        super(file.getPath());
    }

    public MacFile(String path) {
        super(path);
    }

    public void moveToTrash() throws IOException {
        File trash = new File(System.getProperty("user.home"), ".Trash");
        File target = new File(trash, this.getName());
        for (int i = 1; target.exists(); i++) {
            target = new File(trash, this.getName() + " " + i);
        }
        if (!trash.isDirectory() && !trash.mkdirs() || !this.renameTo(target)) {
            throw new IOException("Could not move " + this + " to the trash");
        }
    }
}
