package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * A file whose path is given in either separator and is taken in the platform's.
 */
public class PlatformFile extends File {
  public PlatformFile(String path) {
    super(PlatformUtil.toPlatformPath(path));
  }

  public PlatformFile(String parent, String child) {
    super(PlatformUtil.toPlatformPath(parent), PlatformUtil.toPlatformPath(child));
  }

  public PlatformFile(File parent, String child) {
    super(parent, PlatformUtil.toPlatformPath(child));
  }

  public PlatformFile(File file) {
    super(file.getPath());
  }

  /** The canonical path, or the absolute one when the system cannot give it. */
  public static String canonicalPathOf(File file) {
    try {
      return file.getCanonicalPath();
    } catch (IOException e) {
      return file.getAbsolutePath();
    }
  }

  /** Makes sure the folder the file goes in exists. */
  public static void prepare(PlatformFile file) {
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
  }

  /**
   * The paths of everything below this folder, each folder before its contents, then this folder's
   * own path; folders are left out when withDirectories is false.
   */
  public String[] listAllPaths(boolean withDirectories) {
    Vector paths = new Vector();
    collect(this, withDirectories, paths);
    if (withDirectories && isDirectory()) {
      paths.addElement(getAbsolutePath());
    }
    String[] result = new String[paths.size()];
    paths.copyInto(result);
    return result;
  }

  private static void collect(File dir, boolean withDirectories, Vector paths) {
    String[] names = dir.list();
    for (int i = 0; names != null && i < names.length; i++) {
      File f = new File(dir, names[i]);
      if (f.isDirectory()) {
        if (withDirectories) {
          paths.addElement(f.getAbsolutePath());
        }
        collect(f, withDirectories, paths);
      } else {
        paths.addElement(f.getAbsolutePath());
      }
    }
  }
}
