package unnamed;

import java.util.EventListener;

/**
 * Told when the installer asks the application to exit; the event carries the exit code.
 */
public interface InstallExitListener extends EventListener {
    void exitRequested(InstallEvent event);
}
