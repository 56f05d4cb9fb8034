package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Platform-dependent file helpers for the install actions. The platform flags are the ones
 * SystemUtil computed.
 */
public class PlatformUtil {
  public static final boolean isWindows = SystemUtil.isWin32;

  public static final boolean isMacOS = SystemUtil.isMacOS;

  public static final boolean isMacOSX = SystemUtil.isMacOSX;

  /** Unix permission bits can be set (chmod) on this system. */
  public static final boolean supportsUnixPermissions = SystemUtil.isUnix;

  /** Platform families: 1 Windows, 2 Mac OS (classic or X), 3 other Unix, 0 anything else. */
  public static int getType() {
    if (isWindows) {
      return 1;
    } else if (isMacOS || isMacOSX) {
      return 2;
    } else if (SystemUtil.isUnix) {
      return 3;
    }
    return 0;
  }

  /**
   * On Mac OS X, files installed by root through sudo are handed to the user who ran sudo.
   */
  public static boolean shouldSetOwner() {
    return isMacOSX && "root".equals(System.getProperty("user.name")) && System.getenv("SUDO_USER") != null;
  }

  /** The user who should own installed files. */
  public static String getOwner() {
    String sudoUser = System.getenv("SUDO_USER");
    return sudoUser != null ? sudoUser : System.getProperty("user.name");
  }

  /** Turns either separator into this platform's. */
  public static String toPlatformPath(String path) {
    if (path == null) {
      return null;
    }
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  /**
   * The length of a file, or of an entry of the archives on the class path when no such file
   * exists; -1 when neither is found.
   */
  public static long getFileLength(String path) {
    File f = new File(path);
    if (f.isFile()) {
      return f.length();
    }
    URL url = findResource(path);
    if (url == null) {
      return -1;
    }
    try {
      URLConnection conn = url.openConnection();
      if (conn instanceof JarURLConnection) {
        return ((JarURLConnection)conn).getJarEntry().getSize();
      }
      return conn.getContentLengthLong();
    } catch (IOException e) {
      return -1;
    }
  }

  /** Opens a file; null when it cannot be read. */
  public static InputStream openInputStream(String path) {
    try {
      return new FileInputStream(path);
    } catch (IOException e) {
      System.err.println("PlatformUtil: cannot open " + path + ": " + e);
      return null;
    }
  }

  private static URL findResource(String path) {
    String entry = path.replace('\\', '/');
    while (entry.startsWith("/")) {
      entry = entry.substring(1);
    }
    return ClassLoader.getSystemResource(entry);
  }

  /**
   * Undoes {@link #encode}: each backslash-u escape with four hex digits becomes its character.
   */
  public static String decode(String s) {
    if (s == null || s.indexOf("\\u") == -1) {
      return s;
    }
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
        try {
          buf.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16));
          i += 5;
          continue;
        } catch (RuntimeException e) {
          // not an escape: kept as it is
        }
      }
      buf.append(c);
    }
    return buf.toString();
  }

  /**
   * Writes every character outside printable ASCII, and the backslash itself, as a backslash-u
   * escape, so a log stays ASCII and decode gives the text back.
   */
  public static String encode(String s) {
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c < 0x20 || c > 0x7e || c == '\\') {
        String hex = Integer.toHexString(c);
        buf.append("\\u");
        for (int p = hex.length(); p < 4; p++) {
          buf.append('0');
        }
        buf.append(hex);
      } else {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * Undoes {@link #escape}: the escape character followed by any character stands for that
   * character, so "@@" is "@".
   */
  public static String unescape(String s, char esc) {
    if (s == null || s.indexOf(esc) == -1) {
      return s;
    }
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == esc && i + 1 < s.length()) {
        i++;
        c = s.charAt(i);
      }
      buf.append(c);
    }
    return buf.toString();
  }

  /** Doubles each escape character. */
  public static String escape(String s, char esc) {
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == esc) {
        buf.append(esc);
      }
      buf.append(c);
    }
    return buf.toString();
  }
}
