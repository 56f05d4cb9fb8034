package com.zerog.ui.gui;

/**
 * A modal message dialog with an OK button; showing it waits until it is dismissed.
 * The alert level picks the icon: 1 error, 2 warning, anything else information.
 */
public interface iStandardDialog {
  void setAlertLevel(int level);

  void setVisible(boolean visible);

  void show();
}
