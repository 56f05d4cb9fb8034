package unnamed;

import java.util.EventListener;

/**
 * Receives the state and activity events of install pieces.
 */
public interface InstallEventListener extends EventListener {
    void handleStateEvent(InstallStateEvent event);

    void handleActivityEvent(InstallActivityEvent event);
}
