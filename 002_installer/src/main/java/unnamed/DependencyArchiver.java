/*
 * Both public entry points share one loop. Each dependency path has its variables substituted,
 * then the file is either streamed whole into one deflated entry named after it, or opened as a
 * zip archive whose file entries are copied in under their own names. An IOException on one
 * dependency becomes a build message against the owning piece, and the loop goes on to the next.
 */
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
        add(zipper, owner, dependencies, false);
    }

    public static void addMergedDependencies(ZipEngine zipper, InstallPiece owner, Vector dependencies) {
        add(zipper, owner, dependencies, true);
    }

    private static void add(ZipEngine zipper, InstallPiece owner, Vector dependencies, boolean merged) {
        Enumeration e = dependencies.elements();
        while (e.hasMoreElements()) {
            // Only the file's last name segment reaches the entry name, so two dependencies with
            // the same file name in different folders give the same entry name.
            File file = new File(InstallPiece.pathManager.getSubstitutedFilePath(String.valueOf(e.nextElement())));
            try {
                if (merged) {
                    addEntries(zipper, file);
                } else {
                    InputStream in = new FileInputStream(file);
                    try {
                        zipper.addStreamEntry("dependencies/" + file.getName(), in, ZipEntry.DEFLATED, -1L);
                    }
                    finally {
                        // Closing in finally releases the file even when adding the entry throws.
                        in.close();
                    }
                }
            }
            catch (IOException ioe) {
                BuildMessages.getInstance().reportFileError(owner.getVisualNameSelf(), file.getName(), file.getPath(), "Could not " + (merged ? "merge" : "add") + " dependency: " + ioe.getMessage());
            }
        }
    }

    private static void addEntries(ZipEngine zipper, File file) throws IOException {
        ZipFile zip = new ZipFile(file);
        try {
            Enumeration entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                // Directory entries are skipped; each file entry keeps its path inside the archive
                // as its entry name.
                if (!entry.isDirectory()) {
                    InputStream in = zip.getInputStream(entry);
                    zipper.addStreamEntry(entry.getName(), in, ZipEntry.DEFLATED, -1L);
                    in.close();
                }
            }
        }
        finally {
            // Closing in finally frees the archive even when a copy throws partway; entries
            // already added stay in the installer.
            zip.close();
        }
    }
}
