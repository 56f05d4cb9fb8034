package com.zerog.ia.installer.actions;

/**
 * The uninstaller's first step, made by name (Action.createInstance("UninstallIntroAction")):
 * its panel, UninstallIntroActionPanel, names the product being removed.
 */
public class UninstallIntroAction extends InstallPanelAction {
}
