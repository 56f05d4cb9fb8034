package unnamed;

/**
 * The licence gate: which features this edition of the runtime may offer. A feature is enabled
 * only when every one of its bits is licensed; this edition licenses none, so every check refuses.
 */
public class Features {
    public static final long VARIABLE_RULES = 1L << 1;
    public static final long ADVANCED_RULES = 1L << 2;
    public static final long FEATURE_UNINSTALL = 1L << 3;
    private static final long LICENSED = 0L;

    public static boolean isEnabled(long feature) {
        return feature != 0L && (LICENSED & feature) == feature;
    }
}
