package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.ComponentFactory;
import unnamed.Fonts;
import unnamed.LocaleResources;
import unnamed.TextAreaView;

/**
 * The last panel of an install: a message (the action's, or one telling whether the install
 * succeeded) over a result area showing the install's status log. fillResultArea fills both once
 * the panel shows.
 */
public class InstallCompleteActionPanel extends ZGInstallPanelProxy {
  private TextAreaView installResultArea;

  public InstallCompleteActionPanel(InstallPanelAction action) {
    super(action);
  }

  /** The message on top, the result component in the row below taking the rest of the room. */
  public void initUI() {
    super.initUI();
    contentPanel.addComponent(getResultComponent(), 0, 2, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
  }

  public Component getResultComponent() {
    if (installResultArea == null) {
      installResultArea = ComponentFactory.createTextArea(true);
      installResultArea.setEditable(false);
      installResultArea.setBackground(Color.white);
      installResultArea.setFont(Fonts.textAreaFont);
    }
    return (Component)installResultArea;
  }

  public String getTitleProxy() {
    String title = super.getTitleProxy();
    return title != null ? title : LocaleResources.getString("IFinal.completeLbl");
  }

  /**
   * Shows the message: the action's own, else whether the install went without errors
   * (the status log's exit value). The install's own result area gets the status log's text.
   */
  public void fillResultArea() {
    String message = action.getMessage();
    if (message == null) {
      message = LocaleResources.getString(IAStatusLog.getInstance().getExitValue() == 0
                                          ? "IFinal.successStr" : "IFinal.errorStr");
    }
    showMessage(message);
    if (installResultArea != null) {
      installResultArea.setText(IAStatusLog.getInstance().getText());
      installResultArea.setCaretPosition(0);
    }
  }
}
