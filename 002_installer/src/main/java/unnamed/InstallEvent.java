package unnamed;

import java.util.EventObject;

/**
 * The base of the install events: a piece (or the installer) reports something to its listeners.
 * An exit request carries the code the application ends with.
 */
public class InstallEvent extends EventObject {
    public int exitCode;

    public InstallEvent(Object source) {
        super(source);
    }
}
