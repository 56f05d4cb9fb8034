package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * The installer's command line: -i awt|swing|console|silent, -u (uninstall), -DNAME=value (a
 * variable) and -f file (a properties file of variables). Anything else is ignored.
 */
public class LaunchOptions {
  private static int uiMode = UIModes.getDefaultMode();

  private static boolean uninstall = false;

  private static Properties variables = new Properties();

  public static void parse(String[] args) {
    uiMode = UIModes.getDefaultMode();
    uninstall = false;
    variables = new Properties();
    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      if (arg.equals("-i") && i + 1 < args.length) {
        int mode = UIModes.forName(args[++i]);
        if (mode != 0) {
          uiMode = mode;
        } else {
          System.err.println("Unknown UI mode '" + args[i] + "', using " + UIModes.names[uiMode] + ".");
        }
      } else if (arg.equals("-u")) {
        uninstall = true;
      } else if (arg.startsWith("-D") && arg.indexOf('=') > 2) {
        variables.put(arg.substring(2, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
      } else if (arg.equals("-f") && i + 1 < args.length) {
        loadVariables(args[++i]);
      }
    }
    // The uninstaller's launcher repeats the installer's arguments (see InstallUninstaller).
    if (System.getProperty("lax.command.line.args") == null) {
      System.setProperty("lax.command.line.args", join(args));
    }
  }

  private static void loadVariables(String file) {
    Properties p = new Properties();
    InputStream in = null;
    try {
      in = new FileInputStream(file);
      p.load(in);
      variables.putAll(p);
    } catch (IOException e) {
      System.err.println("Cannot read the properties file " + file + ": " + e);
    } finally {
      try { if (in != null) in.close(); } catch (IOException e) {}
    }
  }

  /**
   * The arguments as one line, as a native launcher records them: an argument that is empty or
   * holds a space or a tab is put in double quotes. splitArguments reads the line back.
   */
  private static String join(String[] args) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < args.length; i++) {
      if (i > 0) {
        buf.append(' ');
      }
      if (args[i].length() == 0 || args[i].indexOf(' ') != -1 || args[i].indexOf('\t') != -1) {
        buf.append('"').append(args[i]).append('"');
      } else {
        buf.append(args[i]);
      }
    }
    return buf.toString();
  }

  /** Splits a recorded argument line: blanks separate arguments, double quotes group them. */
  public static String[] splitArguments(String line) {
    Vector args = new Vector();
    StringBuffer arg = null;
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == '"') {
        quoted = !quoted;
        if (arg == null) {
          arg = new StringBuffer();
        }
      } else if ((c == ' ' || c == '\t') && !quoted) {
        if (arg != null) {
          args.addElement(arg.toString());
          arg = null;
        }
      } else {
        if (arg == null) {
          arg = new StringBuffer();
        }
        arg.append(c);
      }
    }
    if (arg != null) {
      args.addElement(arg.toString());
    }
    String[] result = new String[args.size()];
    args.copyInto(result);
    return result;
  }

  /** The one UI mode of this run (see UIModes). */
  public static int getUIMode() {
    return uiMode;
  }

  public static boolean isUninstall() {
    return uninstall;
  }

  /** The variables given by -D and -f, in the order given (later ones win). */
  public static Properties getVariables() {
    return variables;
  }
}
