package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.Action;

/**
 * An action that shows a panel in the installer's frame, before or after the install. Its panel
 * is the class named by panelClassName, by default installpanels.<action class name>Panel; a
 * plain InstallPanelAction shows its message under its title.
 * Its step label is, with label option 2, the installer's label at labelIndex, otherwise its title.
 */
public class InstallPanelAction extends Action {
  private static final String PANEL_PACKAGE = "com.zerog.ia.installer.installpanels.";

  private String title;
  private String message;
  private String panelClassName;
  private int labelOption = 1;
  private int labelIndex = -1;
  private transient ZGInstallPanelProxy panel;

  public static String[] getSerializableProperties() {
    return new String[] {
      "title",
      "message",
      "panelClassName"
    };
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setPanelClassName(String panelClassName) {
    this.panelClassName = panelClassName;
  }

  public void setLabelOption(int labelOption) {
    this.labelOption = labelOption;
  }

  public int getLabelIndex() {
    return labelIndex;
  }

  public void setLabelIndex(int labelIndex) {
    this.labelIndex = labelIndex;
  }

  /** The label of this action's step in the installer's frame; null when it has none. */
  public String getStepLabel() {
    if (labelOption == 2) {
      return (String)getInstaller().getInstallLabels().elementAt(labelIndex);
    }
    return title;
  }

  /**
   * The panel of this action, made on first use; preflight builds it ahead of its showing.
   */
  public ZGInstallPanelProxy getPreflightPanel() {
    if (panel == null) {
      String name = panelClassName;
      if (name == null) {
        name = getClass() == InstallPanelAction.class ? ZGInstallPanelProxy.class.getName()
            : getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + "Panel";
      }
      if (name.indexOf('.') < 0) {
        name = PANEL_PACKAGE + name;
      }
      try {
        panel = (ZGInstallPanelProxy)Class.forName(name).getConstructor(InstallPanelAction.class).newInstance(this);
      } catch (Exception e) {
        throw new IllegalStateException("Unable to make the panel " + name + " of " + getClass().getName() + ": " + e);
      }
    }
    return panel;
  }
}
