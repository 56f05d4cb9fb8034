package unnamed;

import java.util.EventObject;

/**
 * The target of a reference changed; type 1 means the target went away.
 */
public class TargetEvent extends EventObject {
    public int type;

    public TargetEvent(Object source, int type) {
        super(source);
        this.type = type;
    }
}
