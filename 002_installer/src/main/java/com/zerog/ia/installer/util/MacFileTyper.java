package com.zerog.ia.installer.util;

import java.io.File;
import java.util.Vector;

/**
 * Collects the files installed on Mac OS, which take the default file type (TEXT) that Main sets
 * through MRJFileUtils; there is no typer on other systems.
 */
public class MacFileTyper {
  private static MacFileTyper instance;

  private final Vector files = new Vector();

  /** The typer on Mac OS and Mac OS X, null on other systems. */
  public static synchronized MacFileTyper getInstance() {
    if (instance == null && (unnamed.SystemUtil.isMacOS || unnamed.SystemUtil.isMacOSX)) {
      instance = new MacFileTyper();
    }
    return instance;
  }

  public synchronized void addFile(File file) {
    files.addElement(file);
  }
}
