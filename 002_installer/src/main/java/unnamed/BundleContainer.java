package unnamed;

import java.util.Enumeration;

/**
 * A piece holding install bundles (product features).
 */
public interface BundleContainer {
    Enumeration getInstallBundles();
}
