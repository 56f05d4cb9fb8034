package unnamed;

import java.io.File;

/**
 * Well-known folders of the running system.
 */
public class SystemDirectories {
  /** The bin folder of the running Java. */
  public static File getBinDirectory() {
    return new File(System.getProperty("java.home"), "bin");
  }

  /** The folder the installer was started from. */
  public static File getWorkingDirectory() {
    return new File(System.getProperty("user.dir"));
  }
}
