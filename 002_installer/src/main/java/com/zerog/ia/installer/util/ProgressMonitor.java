package com.zerog.ia.installer.util;

import unnamed.SplashProgressBar;

/**
 * Moves the splash's progress bar while the installer loads: one step per script increment.
 */
public class ProgressMonitor {
  private static SplashProgressBar progressBar;

  public static void setProgressBar(SplashProgressBar bar) {
    progressBar = bar;
  }

  /** Advances the bar one step; it stops at its maximum. Without a bar there is nothing to do. */
  public static void updateScriptIncrement() {
    SplashProgressBar bar = progressBar;
    if (bar != null) {
      bar.setValue(bar.getValue() + 1);
    }
  }
}
