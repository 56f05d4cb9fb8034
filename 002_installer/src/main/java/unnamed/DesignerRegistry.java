package unnamed;

import java.util.Hashtable;

/**
 * What the designer shows for each kind of script object: its display name and icon. Each class
 * registers itself when it loads.
 */
public class DesignerRegistry {
    private static final Hashtable entries = new Hashtable();

    /** The icon path may be null; a later registration of the same class replaces the earlier. */
    public static void register(Class type, String displayName, String iconPath) {
        entries.put(type, new String[]{displayName, iconPath});
    }
}
