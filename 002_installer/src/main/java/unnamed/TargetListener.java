package unnamed;

import java.util.EventListener;

/**
 * Told when something it refers to changes.
 */
public interface TargetListener extends EventListener {
    void targetChanged(TargetEvent event);
}
