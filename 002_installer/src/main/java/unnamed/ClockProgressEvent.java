package unnamed;

/**
 * Progress of a long copy: the fraction (0..1) done since the last such event.
 */
public class ClockProgressEvent extends InstallActivityEvent {
    public float progress;

    public ClockProgressEvent(Object source, float progress) {
        super(source);
        this.progress = progress;
    }
}
