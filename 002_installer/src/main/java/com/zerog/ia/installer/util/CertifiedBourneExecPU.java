package com.zerog.ia.installer.util;

import java.io.IOException;

/**
 * Runs a program directly (no shell), its standard error going to ours.
 */
public class CertifiedBourneExecPU extends ExecPU {
  public CertifiedBourneExecPU(String[] command) {
    super(command);
  }

  public int execute() throws IOException, InterruptedException {
    ProcessBuilder pb = new ProcessBuilder(command);
    pb.redirectError(ProcessBuilder.Redirect.INHERIT);
    Process p = pb.start();
    // The program gets no input: the installer's own may be a console answering questions.
    p.getOutputStream().close();
    Thread out = pump(p.getInputStream(), stdout);
    if (!wait) {
      return -1;
    }
    int code = p.waitFor();
    out.join();
    return code;
  }
}
