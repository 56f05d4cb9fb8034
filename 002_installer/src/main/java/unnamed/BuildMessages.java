package unnamed;

/**
 * The messages a build of the installer gives (missing sources, failed packing), written to
 * standard error.
 */
public class BuildMessages {
    private static BuildMessages instance;

    public static synchronized BuildMessages getInstance() {
        if (instance == null) {
            instance = new BuildMessages();
        }
        return instance;
    }

    /** Whether the message is fatal is not kept: the build goes on either way. */
    public synchronized void addMessage(String message, boolean fatal) {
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
