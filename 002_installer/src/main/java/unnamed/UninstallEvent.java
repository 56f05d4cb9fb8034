package unnamed;

import java.util.EventObject;

/**
 * What the uninstaller reports: progress in percent (0..100), a detail (the item being removed or
 * the category started), and the exit code of an exit request.
 */
public class UninstallEvent extends EventObject {
    public int progress;
    public String detail;
    public int exitCode;

    public UninstallEvent(Object source, int progress, String detail) {
        super(source);
        this.progress = progress;
        this.detail = detail;
    }
}
