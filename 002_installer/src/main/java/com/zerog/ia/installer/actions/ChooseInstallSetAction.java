package com.zerog.ia.installer.actions;

/**
 * The step that lets the user choose an install set; with bundlesOnly it offers the bundles of
 * the sets without the sets' images.
 */
public class ChooseInstallSetAction extends InstallPanelAction {
  private boolean bundlesOnly;

  public static String[] getSerializableProperties() {
    return new String[] {
      "bundlesOnly"
    };
  }

  public boolean getBundlesOnly() {
    return bundlesOnly;
  }

  public void setBundlesOnly(boolean bundlesOnly) {
    this.bundlesOnly = bundlesOnly;
  }
}
