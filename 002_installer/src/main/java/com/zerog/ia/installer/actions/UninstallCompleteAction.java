package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Uninstaller;

/**
 * The uninstaller's last step, made by name (Action.createInstance("UninstallCompleteAction")):
 * its panel, UninstallCompleteActionPanel, shows its message and what could not be removed.
 */
public class UninstallCompleteAction extends InstallPanelAction {
  /** The key of the message, which the panel localizes when it prepares: whether all was removed. */
  public String getMessageResourceKey() {
    return Uninstaller.getInstance().getResultArray().length == 0 ? "UFinal.infoStr" : "UFinal.notRemovedStr";
  }
}
