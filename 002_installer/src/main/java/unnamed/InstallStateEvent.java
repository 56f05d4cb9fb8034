package unnamed;

/**
 * A piece changed state (started, ended, zipping started or finished).
 */
public class InstallStateEvent extends InstallEvent {
    public InstallStateEvent(Object source) {
        super(source);
    }
}
