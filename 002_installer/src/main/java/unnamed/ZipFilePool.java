/*
 * Finds the archive on java.class.path that holds an entry, opening each archive once and keeping
 * its ZipFile in a singleton pool keyed by path for later lookups.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipFile;

/**
 * The archives on java.class.path, each opened once: finds the one that holds an entry.
 */
public class ZipFilePool {
    private static ZipFilePool instance;
    private final Hashtable open = new Hashtable();

    public static synchronized ZipFilePool getInstance() {
        if (instance == null) {
            instance = new ZipFilePool();
        }
        return instance;
    }

    /** The first archive on the class path holding entryName; throws when none does. */
    public synchronized ZipFile getZipFile(String entryName) throws IOException {
        // The class path is reread on each call; archives are searched in its order and the first
        // holding the entry wins.
        StringTokenizer paths = new StringTokenizer(System.getProperty("java.class.path", ""), File.pathSeparator);
        while (paths.hasMoreTokens()) {
            String path = paths.nextToken();
            // Folders and missing paths are passed over.
            if (!new File(path).isFile()) {
                continue;
            }
            ZipFile zip = (ZipFile)this.open.get(path);
            if (zip == null) {
                try {
                    zip = new ZipFile(path);
                }
                catch (IOException notAnArchive) {
                    // A file that fails to open as an archive is skipped without caching, so each
                    // call retries it.
                    continue;
                }
                this.open.put(path, zip);
            }
            if (zip.getEntry(entryName) != null) {
                return zip;
            }
        }
        throw new FileNotFoundException("No archive on the class path holds " + entryName);
    }
}
