package unnamed;

/**
 * A piece is busy; progress is reported while it works.
 */
public class InstallActivityEvent extends InstallEvent {
    public InstallActivityEvent(Object source) {
        super(source);
    }
}
