package unnamed;

/**
 * Where each kind of script object registers, when its class loads, what the designer shows for
 * it: its display name and icon. The designer is not part of this program and nothing here reads
 * the registrations, so none is kept.
 */
public class DesignerRegistry {
    /** The icon path may be null. */
    public static void register(Class type, String displayName, String iconPath) {
    }
}
