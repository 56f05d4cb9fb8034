package unnamed;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;

/**
 * What the uninstaller builder needs from the platform: the flags (from SystemUtil), where the
 * installer's archives and resources are, and the UI mode of this run.
 */
public class PlatformSupport {
  public static final boolean isWindows = SystemUtil.isWin32;

  public static final boolean isMacOSX = SystemUtil.isMacOSX;

  public static final boolean isUnix = SystemUtil.isUnix;

  public static final String pathSeparator = File.pathSeparator;

  public static String normalizePath(String path) {
    return SystemUtil.normalizePath(path);
  }

  /** The silent mode (4) of this run. */
  public static boolean isSilentInstall() {
    return LaunchOptions.getUIMode() == 4;
  }

  /** The folder of native helper programs shipped beside the installer. */
  public static File getNativeDirectory() {
    return new File(SystemUtil.getInstallerDirectory(), "resource");
  }

  /**
   * The path of the class path archive (or class folder) holding the entry, or null when none
   * holds it.
   */
  public static String findArchive(String entry) {
    URL url = ClassLoader.getSystemResource(entry);
    if (url == null) {
      return null;
    }
    try {
      if ("jar".equals(url.getProtocol())) {
        URL jarUrl = ((JarURLConnection)url.openConnection()).getJarFileURL();
        return new File(jarUrl.toURI()).getAbsolutePath();
      }
      // A class folder: the path without the entry's own name.
      String path = new File(url.toURI()).getAbsolutePath();
      return path.substring(0, path.length() - entry.length());
    } catch (Exception e) {
      System.err.println("PlatformSupport: cannot locate the archive of " + entry + ": " + e);
      return null;
    }
  }

  /** A resource the installer needs; null (and a message) when it is missing. */
  public static InputStream openResource(String name) {
    InputStream in = openOptionalResource(name, false);
    if (in == null) {
      System.err.println("PlatformSupport: required resource " + name + " not found.");
    }
    return in;
  }

  /** A resource that may be absent: null then, with a message when warn is set. */
  public static InputStream openOptionalResource(String name, boolean warn) {
    try {
      return SystemUtil.getResourceStream(name);
    } catch (Exception e) {
      if (warn) {
        System.err.println("PlatformSupport: optional resource " + name + " not found.");
      }
      return null;
    }
  }

  /**
   * The archive entry name of a resource given as folder and name (variables substituted), or null
   * when no name is given. With archiveForm the name uses '/' and has no leading separator.
   */
  public static String resolveResource(String path, String name, boolean archiveForm) {
    if (name == null || name.trim().length() == 0) {
      return null;
    }
    String joined = (path == null || path.trim().length() == 0) ? name : SystemUtil.joinPath(path, name);
    joined = com.zerog.ia.installer.util.VariableManager.getInstance().substitute(joined);
    if (archiveForm) {
      joined = joined.replace('\\', '/');
      while (joined.startsWith("/")) {
        joined = joined.substring(1);
      }
    }
    return joined;
  }

  /** The Mac OS X launcher application bundle shipped beside the installer, or null. */
  public static String getMacAppBundlePath() {
    if (!isMacOSX) {
      return null;
    }
    File bundle = new File(getNativeDirectory(), "Uninstaller.app");
    return bundle.isDirectory() ? bundle.getAbsolutePath() : null;
  }

  public static boolean hasMacAppBundle() {
    return getMacAppBundlePath() != null;
  }

  public static String getFileOwner() {
    return PlatformUtil.getOwner();
  }
}
