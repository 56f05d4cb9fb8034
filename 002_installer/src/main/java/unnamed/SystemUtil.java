package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The running system: the platform flags (computed once here; PlatformUtil and PlatformSupport
 * read them), paths, resources and startup information.
 */
public class SystemUtil {
  private static final String osName = System.getProperty("os.name", "");

  public static final String javaVersion = System.getProperty("java.version", "");

  /** Windows (any 32 or 64 bit version). */
  public static final boolean isWin32 = osName.startsWith("Windows");

  /** Mac OS X (Darwin based). */
  public static final boolean isMacOSX = osName.startsWith("Mac OS X") || osName.startsWith("Darwin");

  /** Classic Mac OS (before X). */
  public static final boolean isMacOS = osName.startsWith("Mac OS") && !isMacOSX;

  /** Any system with Unix files and a Bourne shell, Mac OS X included. */
  public static final boolean isUnix = !isWin32 && !isMacOS && File.separatorChar == '/';

  private static final String[] knownUnixes = { "Linux", "SunOS", "Solaris", "HP-UX", "AIX", "FreeBSD", "NetBSD", "OpenBSD", "Irix", "Digital Unix", "OSF1" };

  private static final boolean isKnownUnix = computeKnownUnix();

  private static boolean computeKnownUnix() {
    for (int i = 0; i < knownUnixes.length; i++) {
      if (osName.startsWith(knownUnixes[i])) {
        return true;
      }
    }
    return false;
  }

  /** A system none of the platform-specific code paths know. */
  public static boolean isOtherPlatform() {
    return !isWin32 && !isMacOS && !isMacOSX && !isKnownUnix;
  }

  /** Milliseconds since the given time. */
  public static long elapsedSince(Calendar start) {
    return System.currentTimeMillis() - start.getTime().getTime();
  }

  /** On Mac OS X the GUI classes are preloaded on the calling thread. */
  public static void preloadOnMacOSX() {
    Preloader.preload();
  }

  /** Opens a resource of the installer (its archive or class path). */
  public static InputStream getResourceStream(String name) throws IOException {
    InputStream in = ClassLoader.getSystemResourceAsStream(name);
    if (in == null && SystemUtil.class.getClassLoader() != null) {
      in = SystemUtil.class.getClassLoader().getResourceAsStream(name);
    }
    if (in == null) {
      throw new FileNotFoundException(name);
    }
    return in;
  }

  public static String joinPath(String dir, String name) {
    if (dir == null || dir.length() == 0) {
      return name;
    }
    if (name == null || name.length() == 0) {
      return dir;
    }
    char last = dir.charAt(dir.length() - 1);
    if (last == '/' || last == File.separatorChar) {
      return dir + name;
    }
    return dir + File.separator + name;
  }

  /**
   * Drops doubled separators, "." segments and a trailing separator: "/a//b/./c/" gives "/a/b/c".
   * The separator kept is the one the path uses ('/' unless it has only the platform's).
   */
  public static String normalizePath(String path) {
    if (path == null) {
      return null;
    }
    char sep = (path.indexOf('/') == -1 && path.indexOf(File.separatorChar) != -1) ? File.separatorChar : '/';
    boolean absolute = path.length() > 0 && path.charAt(0) == sep;
    StringBuffer buf = new StringBuffer();
    StringTokenizer tok = new StringTokenizer(path, String.valueOf(sep));
    while (tok.hasMoreTokens()) {
      String part = tok.nextToken();
      if (part.equals(".")) {
        continue;
      }
      if (buf.length() > 0 || absolute) {
        buf.append(sep);
      }
      buf.append(part);
    }
    if (buf.length() == 0 && absolute) {
      buf.append(sep);
    }
    return buf.toString();
  }

  /** The folder holding the installer's archive (or class folder). */
  public static String getInstallerDirectory() {
    String archive = PlatformSupport.findArchive("com/zerog/ia/installer/Main.class");
    if (archive == null) {
      return System.getProperty("user.dir");
    }
    File f = new File(archive);
    return f.isDirectory() ? f.getAbsolutePath() : f.getAbsoluteFile().getParent();
  }

  public static void printStartupInfo(PrintStream out, String[] args) {
    out.println("Operating System: " + osName + " " + System.getProperty("os.version", "") + " (" + System.getProperty("os.arch", "") + ")");
    out.println("Java: " + javaVersion + " (" + System.getProperty("java.vendor", "") + ")");
    StringBuffer line = new StringBuffer("Arguments:");
    for (int i = 0; args != null && i < args.length; i++) {
      line.append(' ').append(args[i]);
    }
    out.println(line);
    out.println("__________________________________________________________________________");
    out.println();
  }

  /** "en", "en_US", "de_CH_x" give locales; "_" and "-" both separate the parts. */
  public static Locale parseLocale(String s) {
    String[] parts = s.trim().split("[_-]", 3);
    if (parts.length == 1) {
      return new Locale(parts[0], "");
    } else if (parts.length == 2) {
      return new Locale(parts[0], parts[1]);
    }
    return new Locale(parts[0], parts[1], parts[2]);
  }
}
