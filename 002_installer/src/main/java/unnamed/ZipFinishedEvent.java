package unnamed;

/**
 * A piece has been packed into the installer archive.
 */
public class ZipFinishedEvent extends InstallStateEvent {
    public ZipFinishedEvent(Object source) {
        super(source);
    }
}
