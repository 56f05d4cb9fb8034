package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.HashSet;
import java.util.Set;

/**
 * Unix permissions (octal text such as "755") and owners of installed files, set through java.nio.
 */
public class FileAttributes {
  /** Attribute kinds for setAttributes and apply. */
  private static final int PERMISSIONS = 0;
  private static final int OWNER = 1;

  private static final String DEFAULT_FILE_MODE = "644";
  private static final String DEFAULT_DIRECTORY_MODE = "755";

  private static final PosixFilePermission[] BITS = {
    PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
    PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
    PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ };

  private static final FileAttributes instance = new FileAttributes();

  public static FileAttributes getInstance() {
    return instance;
  }

  /** Sets the mode; a null or unreadable mode leaves the file as it is. */
  public void setPermissions(String path, String mode) {
    setPermissions(path, mode, false, false);
  }

  /**
   * Sets the mode, on the whole tree when recursive. With useDefault, a null, empty or unreadable
   * mode gives the default: 755 for folders, 644 for files.
   */
  public void setPermissions(String path, String mode, boolean recursive, boolean useDefault) {
    File f = new File(path);
    setMode(f, mode, useDefault);
    if (recursive && f.isDirectory()) {
      String[] names = f.list();
      for (int i = 0; names != null && i < names.length; i++) {
        setPermissions(new File(f, names[i]).getPath(), mode, true, useDefault);
      }
    }
  }

  /** Sets each attribute kinds[i] (PERMISSIONS or OWNER) to values[i]. */
  public void setAttributes(String path, int[] kinds, String[] values) {
    apply(path, kinds, values, false);
  }

  /** As setAttributes, on the whole tree when recursive. */
  public void apply(String path, int[] kinds, String[] values, boolean recursive) {
    for (int i = 0; i < kinds.length; i++) {
      if (kinds[i] == PERMISSIONS) {
        setPermissions(path, values[i], recursive, false);
      } else if (kinds[i] == OWNER) {
        setOwner(new File(path), values[i], recursive);
      }
    }
  }

  /** "755" (or "0755") to permission bits; null when the text is not an octal mode. */
  private static Set toPermissions(String mode) {
    if (mode == null || !mode.trim().matches("[0-7]{3,4}")) {
      return null;
    }
    int bits = Integer.parseInt(mode.trim(), 8);
    Set perms = new HashSet();
    for (int i = 0; i < BITS.length; i++) {
      if ((bits & (1 << i)) != 0) {
        perms.add(BITS[i]);
      }
    }
    return perms;
  }

  private void setMode(File f, String mode, boolean useDefault) {
    if (!SystemUtil.isUnix || !f.exists()) {
      return;
    }
    Set perms = toPermissions(mode);
    if (perms == null) {
      if (!useDefault) {
        return;
      }
      perms = toPermissions(f.isDirectory() ? DEFAULT_DIRECTORY_MODE : DEFAULT_FILE_MODE);
    }
    try {
      Files.setPosixFilePermissions(f.toPath(), perms);
    } catch (IOException | UnsupportedOperationException e) {
      System.err.println("FileAttributes: cannot set mode of " + f + ": " + e);
    }
  }

  private void setOwner(File f, String owner, boolean recursive) {
    if (owner == null || !f.exists()) {
      return;
    }
    try {
      Path p = f.toPath();
      UserPrincipal user = p.getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName(owner);
      Files.setOwner(p, user);
    } catch (IOException | UnsupportedOperationException e) {
      System.err.println("FileAttributes: cannot set owner of " + f + ": " + e);
    }
    if (recursive && f.isDirectory()) {
      String[] names = f.list();
      for (int i = 0; names != null && i < names.length; i++) {
        setOwner(new File(f, names[i]), owner, true);
      }
    }
  }
}
