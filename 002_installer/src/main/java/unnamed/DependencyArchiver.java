package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.ZipEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Packs the archives a piece of custom code depends on (paths, variables allowed) into the
 * installer: each as one entry under "dependencies/", or, merged, with its entries unpacked into
 * the installer's own. A dependency that cannot be read is a build message.
 */
public class DependencyArchiver {
    public static void addDependencies(ZipEngine zipper, InstallPiece owner, Vector dependencies) {
        Enumeration e = dependencies.elements();
        while (e.hasMoreElements()) {
            File file = resolve(e.nextElement());
            try {
                InputStream in = new FileInputStream(file);
                try {
                    zipper.addStreamEntry("dependencies/" + file.getName(), in, ZipEntry.DEFLATED, -1L);
                }
                finally {
                    in.close();
                }
            }
            catch (IOException ioe) {
                BuildMessages.getInstance().reportFileError(owner.getVisualNameSelf(), file.getName(), file.getPath(), "Could not add dependency: " + ioe.getMessage());
            }
        }
    }

    public static void addMergedDependencies(ZipEngine zipper, InstallPiece owner, Vector dependencies) {
        Enumeration e = dependencies.elements();
        while (e.hasMoreElements()) {
            File file = resolve(e.nextElement());
            try {
                ZipFile zip = new ZipFile(file);
                try {
                    Enumeration entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry)entries.nextElement();
                        if (!entry.isDirectory()) {
                            InputStream in = zip.getInputStream(entry);
                            zipper.addStreamEntry(entry.getName(), in, ZipEntry.DEFLATED, -1L);
                            in.close();
                        }
                    }
                }
                finally {
                    zip.close();
                }
            }
            catch (IOException ioe) {
                BuildMessages.getInstance().reportFileError(owner.getVisualNameSelf(), file.getName(), file.getPath(), "Could not merge dependency: " + ioe.getMessage());
            }
        }
    }

    private static File resolve(Object dependency) {
        return new File(InstallPiece.pathManager.getSubstitutedFilePath(String.valueOf(dependency)));
    }
}
