package unnamed;

/**
 * Chains install event listeners into one: add and remove return the listener to keep in the
 * field (null when none is left), and the chain hands each event to every member in order.
 */
public class InstallEventMulticaster implements InstallEventListener {
    protected final InstallEventListener a;
    protected final InstallEventListener b;

    protected InstallEventMulticaster(InstallEventListener a, InstallEventListener b) {
        this.a = a;
        this.b = b;
    }

    public static InstallEventListener add(InstallEventListener a, InstallEventListener b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return new InstallEventMulticaster(a, b);
    }

    public static InstallEventListener remove(InstallEventListener l, InstallEventListener old) {
        if (l == old || l == null) {
            return null;
        }
        if (l instanceof InstallEventMulticaster) {
            InstallEventMulticaster m = (InstallEventMulticaster)l;
            InstallEventListener a2 = remove(m.a, old);
            InstallEventListener b2 = remove(m.b, old);
            if (a2 == m.a && b2 == m.b) {
                return m;
            }
            return add(a2, b2);
        }
        return l;
    }

    public void handleStateEvent(InstallStateEvent event) {
        a.handleStateEvent(event);
        b.handleStateEvent(event);
    }

    public void handleActivityEvent(InstallActivityEvent event) {
        a.handleActivityEvent(event);
        b.handleActivityEvent(event);
    }
}
