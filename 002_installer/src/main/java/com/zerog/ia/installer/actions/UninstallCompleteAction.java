package com.zerog.ia.installer.actions;

/**
 * The uninstaller's last step, made by name (Action.createInstance("UninstallCompleteAction")):
 * its panel, UninstallCompleteActionPanel, shows its message and what could not be removed.
 */
public class UninstallCompleteAction extends InstallPanelAction {
  /** The key of the message, which the panel localizes when it prepares. */
  public String getMessageResourceKey() {
    return "UFinal.infoStr";
  }
}
