package com.zerog.ia.installer.util;

import java.io.File;

/**
 * The typer of files installed on Mac OS. They take the default file type (TEXT) that Main sets
 * through MRJFileUtils, so a file added here needs nothing more; there is no typer on other
 * systems.
 */
public class MacFileTyper {
  private static MacFileTyper instance;

  /** The typer on Mac OS and Mac OS X, null on other systems. */
  public static synchronized MacFileTyper getInstance() {
    if (instance == null && (unnamed.SystemUtil.isMacOS || unnamed.SystemUtil.isMacOSX)) {
      instance = new MacFileTyper();
    }
    return instance;
  }

  public synchronized void addFile(File file) {
  }
}
