package com.zerog.ia.installer.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs an external program. create() gives the one kind there is, CertifiedBourneExecPU.
 */
public abstract class ExecPU {
  protected String[] command;

  protected OutputStream stdout;

  protected boolean wait = true;

  protected ExecPU(String[] command) {
    this.command = command;
  }

  public static ExecPU create(String[] command) {
    return new CertifiedBourneExecPU(command);
  }

  /** Where the program's standard output goes. */
  public void setStdoutOutputStream(OutputStream out) {
    this.stdout = out;
  }

  public void setWait(boolean wait) {
    this.wait = wait;
  }

  /** Starts the program; returns its exit code when waiting, else -1. */
  public abstract int execute() throws IOException, InterruptedException;

  protected static Thread pump(final InputStream in, final OutputStream out) {
    Thread t = new Thread("ExecPU output") {
      public void run() {
        byte[] buf = new byte[4096];
        try {
          int n;
          while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
          }
        } catch (IOException e) {
        } finally {
          try { in.close(); } catch (IOException e) {}
        }
      }
    };
    t.setDaemon(true);
    t.start();
    return t;
  }
}
