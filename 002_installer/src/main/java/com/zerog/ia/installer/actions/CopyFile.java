/*
 * Copies a file's bytes into a destination whose folders are made on the way, then stamps the copy
 * with the source's modification time. copyPath with an installer may then overwrite that stamp
 * with the installer's own timestamp. copyStream is also used by other actions that copy from a
 * resource stream.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files on the target system, keeping each copy's modification time as the
 * installer's timestamp setting asks.
 */
public class CopyFile {
    public static void copyPath(String source, String destination, Installer installer) throws IOException {
        File to = new File(destination);
        copyFile(new File(source), to);
        // Runs after copyFile, so a behavior of 2 with a non-negative timestamp replaces the
        // source's time that copyFile set; a null installer keeps it.
        if (installer != null && installer.getFileModificationTimestampBehavior() == 2 && installer.getFileModificationTimestamp() >= 0L) {
            to.setLastModified(installer.getFileModificationTimestamp());
        }
    }

    public static void copyPath(String source, File destination) throws IOException {
        copyFile(new File(source), destination);
    }

    /** Copies the bytes and the modification time, making the destination's folder if needed. */
    public static void copyFile(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            copyStream(in, destination);
        }
        finally {
            in.close();
        }
        // Set only after copyStream has closed its output, because writing would move the time
        // again.
        destination.setLastModified(source.lastModified());
    }

    static void copyStream(InputStream in, File destination) throws IOException {
        // Made absolute first, so a bare file name still has the working folder as its parent.
        File parent = destination.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(destination);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        finally {
            out.close();
        }
    }
}
