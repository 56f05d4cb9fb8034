package unnamed;

import java.util.EventListener;

/**
 * Told what the uninstaller does. The application (prepared, started, progress, message, failed,
 * exit) and the progress panel (started, progress changed, detail, finished, failed, interrupted)
 * each implement the calls they need; the others do nothing.
 */
public interface UninstallListener extends EventListener {
    /** The uninstall log has been read; nothing is removed yet. */
    default void uninstallPrepared(UninstallEvent event) {
    }

    /** A category of items starts being removed; detail is its name. */
    default void uninstallStarted(UninstallEvent event) {
    }

    /** progress is the percentage of logged items handled so far. */
    default void uninstallProgress(UninstallEvent event) {
    }

    /** Same as uninstallProgress, for the progress panel. */
    default void progressChanged(UninstallEvent event) {
    }

    /** detail names the item being removed. */
    default void uninstallMessage(UninstallEvent event) {
    }

    /** Same as uninstallMessage, for the progress panel. */
    default void detailReported(UninstallEvent event) {
    }

    /** Every logged item has been handled. */
    default void uninstallFinished(UninstallEvent event) {
    }

    /** The uninstall cannot run (no uninstaller properties, no readable uninstall log). */
    default void uninstallFailed(UninstallEvent event) {
    }

    /** The uninstall stopped before all items were handled. */
    default void uninstallInterrupted(UninstallEvent event) {
    }

    /** The application is asked to exit with exitCode. */
    default void exitRequested(UninstallEvent event) {
    }
}
