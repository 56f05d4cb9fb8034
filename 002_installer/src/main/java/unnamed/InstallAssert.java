package unnamed;

/**
 * Checks made while installing; a failed check stops the piece with the given message.
 */
public class InstallAssert {
    private InstallAssert() {
    }

    public static void notNull(String message, Object value) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
    }
}
