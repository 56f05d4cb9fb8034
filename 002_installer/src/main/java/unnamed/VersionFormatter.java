/*
 * Joins an installer's four version parts into one dotted string for display or logging.
 */
package unnamed;

import com.zerog.ia.installer.Installer;

/**
 * The product version as "major.minor.revision.subrevision".
 */
public class VersionFormatter {
  public static String format(Installer info) {
    return info.getVersionMajor() + "." + info.getVersionMinor() + "." + info.getVersionRevision() + "." + info.getVersionSubRevision();
  }
}
