package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.ZipEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

import unnamed.BuildMessages;

/**
 * The build's view of the installer archive: pieces add their files and folders here while
 * they are packed, and the engine writes them.
 */
public class ZipLayer {
    private final ZipEngine engine;

    public ZipLayer(ZipEngine engine) {
        this.engine = engine;
    }

    /**
     * Stores the file name in folder at archivePath with the zip method given. The property names
     * say which of the owner's settings named the file, for the message when it is missing.
     */
    public void addFile(String folder, String folderProperty, String name, String nameProperty, InstallPiece owner, int method, String archivePath, long size) throws IOException {
        File file = new File(folder, name);
        if (!file.isFile()) {
            throw new FileNotFoundException(owner.getVisualNameSelf() + ": " + file + " (from " + folderProperty + " and " + nameProperty + ") is not a file");
        }
        InputStream in = new FileInputStream(file);
        try {
            this.engine.addStreamEntry(archivePath, in, method, size);
        }
        finally {
            in.close();
        }
    }

    /** Writes an entry without data, such as a folder (its size is 0, whatever size says). */
    public void putEntry(ZipEntry entry, long size) {
        try {
            this.engine.putEntry(entry);
        }
        catch (IOException e) {
            BuildMessages.getInstance().reportError(entry.getName() + ": " + e.getMessage(), true);
        }
    }
}
