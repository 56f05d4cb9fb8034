package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * The system's temporary folder, as the installer uses it. Files named through child() are the
 * installer's own scratch files; cleanUp() removes those still there.
 */
public class TempDirectory extends File {
  private static TempDirectory instance;

  private final Vector children = new Vector();

  private TempDirectory(String path) {
    super(path);
  }

  public static synchronized TempDirectory get() {
    if (instance == null) {
      instance = new TempDirectory(new File(System.getProperty("java.io.tmpdir")).getAbsolutePath());
    }
    return instance;
  }

  /** A scratch file of the installer in this folder. */
  public synchronized File child(String name) {
    File f = new File(this, name);
    children.addElement(f);
    return f;
  }

  /** Removes the scratch files named so far. */
  public static synchronized void cleanUp() {
    if (instance == null) {
      return;
    }
    for (int i = 0; i < instance.children.size(); i++) {
      File f = (File)instance.children.elementAt(i);
      if (f.exists() && !f.delete()) {
        f.deleteOnExit();
      }
    }
    instance.children.removeAllElements();
  }
}
