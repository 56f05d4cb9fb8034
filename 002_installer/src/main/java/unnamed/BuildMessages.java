package unnamed;

import java.util.Vector;

/**
 * The messages a build of the installer gives (missing sources, failed packing): kept in order
 * and echoed to standard error; a fatal one marks the build failed.
 */
public class BuildMessages {
    private static BuildMessages instance;
    private final Vector messages = new Vector();
    private boolean failed;

    public static synchronized BuildMessages getInstance() {
        if (instance == null) {
            instance = new BuildMessages();
        }
        return instance;
    }

    public synchronized void addMessage(String message, boolean fatal) {
        this.messages.addElement(message);
        this.failed |= fatal;
        System.err.println("Build: " + message);
    }

    public void reportError(String message, boolean fatal) {
        this.addMessage("Error: " + message, fatal);
    }

    /** A file a piece names that could not be packed; the file's name and path may be null. */
    public void reportFileError(String piece, String fileName, String filePath, String message) {
        this.addMessage("Error: " + piece + ": " + message + (fileName == null ? "" : " [" + fileName + "]") + (filePath == null ? "" : " (" + filePath + ")"), false);
    }
}
