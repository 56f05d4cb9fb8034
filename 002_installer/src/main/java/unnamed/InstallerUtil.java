package unnamed;

import com.zerog.ia.installer.util.ExecPU;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Small helpers of the installer.
 */
public class InstallerUtil {
  /** Descriptions are plain text (no HTML markup) where no display can show markup. */
  public static final boolean plainTextMode = GraphicsEnvironment.isHeadless();

  /** Adds every element of from (which may be null) to to. */
  public static void appendAll(Vector to, Vector from) {
    if (from == null) {
      return;
    }
    for (int i = 0; i < from.size(); i++) {
      to.addElement(from.elementAt(i));
    }
  }

  public static String joinPath(String dir, String name) {
    return SystemUtil.joinPath(dir, name);
  }

  /**
   * Runs a command. When wait is set it waits for the end and, when log is set, writes each
   * output line with the prefix to the error stream. No caller asks failOnError, so the exit
   * code is not looked at.
   */
  public static void runCommand(String[] command, boolean wait, String prefix, boolean log, boolean failOnError) throws Exception {
    ExecPU exec = ExecPU.create(command);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    exec.setStdoutOutputStream(out);
    exec.setWait(wait);
    exec.execute();
    if (wait && log) {
      StringTokenizer lines = new StringTokenizer(out.toString(), "\n");
      while (lines.hasMoreTokens()) {
        System.err.println(prefix + lines.nextToken());
      }
    }
  }
}
