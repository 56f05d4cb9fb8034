package unnamed;

/**
 * A piece starts installing.
 */
public class StartEvent extends InstallStateEvent {
    public StartEvent(Object source) {
        super(source);
    }
}
