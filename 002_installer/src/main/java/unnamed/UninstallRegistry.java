package unnamed;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallComponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

/**
 * The uninstall log: what the install put on the system, in the order it did. Each entry names
 * the Uninstallable class that removes it, the component it belongs to and the entry text that
 * class's uninstall(entry) reads. The log is written, one entry a line, into the uninstaller's
 * folder at the end of the install, where the uninstaller reads it back.
 */
public class UninstallRegistry {
    /** The log's file name, in the uninstaller's folder. */
    public static final String LOG_NAME = "uninstall_log.txt";

    private static final String HEADER = "# Uninstall log: class, component, entry (tab separated)";
    private static final String FILE_CLASS = "com.zerog.ia.installer.actions.InstallFile";
    private static final String DIRECTORY_CLASS = "com.zerog.ia.installer.actions.InstallDirectory";

    private static UninstallRegistry instance;

    private final Vector entries = new Vector();
    private String logDirectory;

    /** One logged item. */
    public static class Entry {
        public final String className;
        public final String componentId;
        public final String text;

        public Entry(String className, String componentId, String text) {
            this.className = className;
            this.componentId = componentId;
            this.text = text;
        }

        public boolean equals(Object o) {
            return o instanceof Entry && this.toLine().equals(((Entry)o).toLine());
        }

        public int hashCode() {
            return this.toLine().hashCode();
        }

        String toLine() {
            return escapeField(this.className) + '\t' + escapeField(this.componentId) + '\t' + escapeField(this.text);
        }
    }

    public static synchronized UninstallRegistry getInstance() {
        if (instance == null) {
            instance = new UninstallRegistry();
        }
        return instance;
    }

    /** The class that removes entries of a logged kind ("file", "directory", or a class name). */
    private static String classFor(String type) {
        if ("file".equals(type)) {
            return FILE_CLASS;
        }
        if ("directory".equals(type)) {
            return DIRECTORY_CLASS;
        }
        return type;
    }

    private static String idOf(InstallComponent component) {
        return component == null || component.getUniqueId() == null ? "-" : component.getUniqueId().toString();
    }

    /** A file entry as InstallFile reads it: a token, a space, and the path with '@' escapes. */
    private static String fileEntry(String token, String path) {
        return token + " " + PlatformUtil.encode(PlatformUtil.escape(path, '@'));
    }

    private synchronized void add(String className, InstallComponent component, String text) {
        Entry e = new Entry(className, idOf(component), text);
        if (!this.entries.contains(e)) {
            this.entries.addElement(e);
        }
    }

    /** Logs a file an action installed. */
    public void register(FileAction action) {
        if (action.getShouldUninstall()) {
            this.add(FILE_CLASS, action.getInstallComponent(), fileEntry(String.valueOf(action.getUnixPermissions()), new File(action.makeDestinationPath()).getAbsolutePath()));
        }
    }

    /**
     * Logs a file or folder the install created; for a folder, argument is "true" when the folder
     * is removed with all its files, "false" when only emptied folders go.
     */
    public static void registerFile(File file, InstallComponent component, String type, String argument, boolean isTree, boolean shouldUninstall, boolean absolute, long size) {
        // A folder the install registers is one it creates (InstallDirectory sets its mode next);
        // missing folders above it are created and logged first, to go when they are emptied.
        if ("directory".equals(type) && !file.isDirectory()) {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                registerFile(parent, component, type, "false", isTree, shouldUninstall, true, -1L);
            }
            if (!file.mkdir() && !file.isDirectory()) {
                throw new IllegalStateException("Could not create the folder " + file.getAbsolutePath());
            }
        }
        if (!shouldUninstall) {
            return;
        }
        String path = absolute ? file.getAbsolutePath() : file.getPath();
        if ("directory".equals(type)) {
            getInstance().add(DIRECTORY_CLASS, component, argument + " " + path);
        } else {
            getInstance().add(classFor(type), component, fileEntry(argument == null ? "-" : argument, path));
        }
    }

    /** Logs one file ("file") or folder ("directory", removed only when emptied) by its path. */
    public void addEntry(String type, InstallComponent component, String path, boolean shouldUninstall) {
        registerFile(new File(path), component, type, "directory".equals(type) ? "false" : "-", false, shouldUninstall, true, -1L);
    }

    /** Logs a folder that is removed with everything in it. */
    public void addTreeEntry(String type, InstallComponent component, String path, boolean isTree, boolean shouldUninstall) {
        registerFile(new File(path), component, type, "true", isTree, shouldUninstall, true, -1L);
    }

    /** Where the log goes: the uninstaller's folder. */
    public void setLogDirectory(String directory) {
        this.logDirectory = directory;
    }

    public String getLogFilePath() {
        return new File(this.logDirectory, LOG_NAME).getAbsolutePath();
    }

    /** Writes the log into the uninstaller's folder. */
    public synchronized void write() throws IOException {
        Writer out = new OutputStreamWriter(new FileOutputStream(this.getLogFilePath()), "UTF-8");
        try {
            out.write(HEADER + "\n");
            for (int i = 0; i < this.entries.size(); i++) {
                out.write(((Entry)this.entries.elementAt(i)).toLine() + "\n");
            }
        } finally {
            out.close();
        }
    }

    /** Reads a written log back, entries in the order they were logged. */
    public static Entry[] read(File log) throws IOException {
        Vector result = new Vector();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(log), "UTF-8"));
        try {
            String line = in.readLine();
            if (!HEADER.equals(line)) {
                throw new IOException("Not an uninstall log: " + log);
            }
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t", -1);
                if (f.length != 3) {
                    throw new IOException("Bad uninstall log line: " + line);
                }
                result.addElement(new Entry(unescapeField(f[0]), unescapeField(f[1]), unescapeField(f[2])));
            }
        } finally {
            in.close();
        }
        Entry[] array = new Entry[result.size()];
        result.copyInto(array);
        return array;
    }

    // A field keeps its tabs, line ends and backslashes as backslash escapes.
    static String escapeField(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': b.append("\\\\"); break;
            case '\t': b.append("\\t"); break;
            case '\n': b.append("\\n"); break;
            case '\r': b.append("\\r"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }

    static String unescapeField(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            b.append(c);
        }
        return b.toString();
    }
}
