package unnamed;

/**
 * A piece starts packing itself into the installer archive.
 */
public class ZipStartedEvent extends InstallStateEvent {
    public ZipStartedEvent(Object source) {
        super(source);
    }
}
