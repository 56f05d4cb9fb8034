package unnamed;

import com.zerog.util.ZipEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Builds an archive (the uninstaller's jar) out of the archives or class folders the runtime
 * came from: an entry is kept when a manifest line names it or a folder holding it ("a/b" or
 * "a/b/"), or when it is one of the extra names. The given streams are added last under their
 * names. A name is stored once, the first source winning; blank lines and lines starting with
 * '#' in a manifest are skipped. The installer excludes no names, so excluded is not read.
 */
public class ArchiveBuilder {
    /** Written as the archive's comment when set ("uninstall" for a silent install). */
    public String archiveMode;
    private final OutputStream out;
    private final File[] sources;
    private final Vector keep = new Vector();
    private final InputStream[] streams;
    private final String[] streamNames;

    public ArchiveBuilder(OutputStream out, File[] sources, InputStream[] manifests, String[] extraNames, String[] excluded, InputStream[] streams, String[] streamNames) throws IOException {
        this.out = out;
        this.sources = sources == null ? new File[0] : sources;
        this.streams = streams;
        this.streamNames = streamNames;
        for (int i = 0; i < manifests.length; i++) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(manifests[i], "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    this.keep.addElement(line);
                }
            }
        }
        for (int i = 0; extraNames != null && i < extraNames.length; i++) {
            if (extraNames[i] != null) {
                this.keep.addElement(extraNames[i]);
            }
        }
    }

    public void build() throws IOException {
        ZipEngine zip = new ZipEngine(this.out);
        if (this.archiveMode != null) {
            zip.setComment(this.archiveMode);
        }
        for (int i = 0; i < this.sources.length; i++) {
            if (this.sources[i].isDirectory()) {
                this.addFolder(zip, this.sources[i], "");
            } else if (this.sources[i].isFile()) {
                ZipFile archive = new ZipFile(this.sources[i]);
                try {
                    Enumeration entries = archive.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry)entries.nextElement();
                        if (!entry.isDirectory() && this.isKept(entry.getName())) {
                            InputStream in = archive.getInputStream(entry);
                            zip.addStreamEntry(entry.getName(), in, ZipEntry.DEFLATED, -1L);
                            in.close();
                        }
                    }
                }
                finally {
                    archive.close();
                }
            }
        }
        for (int i = 0; i < this.streams.length; i++) {
            zip.addStreamEntry(this.streamNames[i], this.streams[i], ZipEntry.DEFLATED, -1L);
        }
        zip.close();
    }

    private void addFolder(ZipEngine zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = prefix + files[i].getName();
            if (files[i].isDirectory()) {
                this.addFolder(zip, files[i], name + "/");
            } else if (this.isKept(name)) {
                InputStream in = new FileInputStream(files[i]);
                try {
                    zip.addStreamEntry(name, in, ZipEntry.DEFLATED, -1L);
                }
                finally {
                    in.close();
                }
            }
        }
    }

    private boolean isKept(String name) {
        for (int i = 0; i < this.keep.size(); i++) {
            String line = (String)this.keep.elementAt(i);
            if (name.equals(line) || name.startsWith(line.endsWith("/") ? line : line + "/")) {
                return true;
            }
        }
        return false;
    }
}
