package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The installer's console streams. Output through them can be switched off (while a question is
 * on screen, which SharedInput writes to the terminal itself); what is written meanwhile is dropped.
 */
public class ConsoleOutput {
  public static PrintStream out = System.out;

  public static PrintStream err = System.err;

  private static volatile boolean enabled = true;

  /** Binds out and err to the process's standard streams, with output on. */
  public static void init() {
    enabled = true;
    out = new PrintStream(new Gate(System.out), true);
    err = new PrintStream(new Gate(System.err), true);
  }

  public static void setOutputEnabled(boolean on) {
    out.flush();
    err.flush();
    enabled = on;
  }

  private static class Gate extends OutputStream {
    private final OutputStream target;

    Gate(OutputStream target) {
      this.target = target;
    }

    public void write(int b) throws IOException {
      if (enabled) {
        target.write(b);
      }
    }

    public void write(byte[] b, int off, int len) throws IOException {
      if (enabled) {
        target.write(b, off, len);
      }
    }

    public void flush() throws IOException {
      target.flush();
    }
  }
}
