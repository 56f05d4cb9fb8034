/*
 * Shows the uninstaller's result messages on the completion panel, reusing the install-complete
 * panel it extends. getResultComponent creates a read-only text area on its first call.
 * preparePanel then puts either that area or an empty panel into grid row 2, depending on whether
 * the shared Uninstaller reports any results, and loads the action's localized message.
 * fillResultArea writes the results into the area and then calls the parent's version.
 * getResultComponent must run before preparePanel, because preparePanel uses the area that it
 * creates.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.UninstallCompleteAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.BlankPanel;
import unnamed.ComponentFactory;
import unnamed.Fonts;
import unnamed.LocaleResources;
import unnamed.TextAreaView;

/**
 * The uninstall equivalent of the InstallCompleteActionPanel.
 */
public class UninstallCompleteActionPanel extends InstallCompleteActionPanel {
  /**
   * Created on the first call to getResultComponent and reused after that.
   */
  private TextAreaView resultArea;
  private Uninstaller uninstaller = null;
  private BlankPanel blankPanel = new BlankPanel();

  public UninstallCompleteActionPanel(InstallPanelAction action) {
	super(action);
  }

  public Component getResultComponent() {
    if (resultArea == null) {
      resultArea = ComponentFactory.createTextArea(true);
      resultArea.setEditable(false);
      resultArea.setBackground(Color.white);
      resultArea.setFont(Fonts.textAreaFont);
    }
    return (Component)resultArea;
  }

  public boolean preparePanel(CustomCodePanelProxy proxy) {
    super.preparePanel(proxy);
    // The Uninstaller singleton is looked up once and kept, so fillResultArea can read its results
    // later.
    if (uninstaller == null) {
      uninstaller = Uninstaller.getInstance();
    }
    // Show the blank panel when there are no results, the result area otherwise
    if (uninstaller.getResultArray().length == 0) {
      // The ancestor check stops repeated calls from adding the same component twice, so the
      // layout only changes when the panel switches between the two states.
      if (!((Container)contentPanel).isAncestorOf(blankPanel)) {
        resultArea.setVisible(false);
        ((Container)contentPanel).remove((Component)resultArea);
        blankPanel.setVisible(true);
        contentPanel.addComponent(blankPanel, 0, 2, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
      }
    } else {
      if (!(((Container)contentPanel).isAncestorOf((Component)resultArea))) {
        blankPanel.setVisible(false);
        ((Container)contentPanel).remove(blankPanel);
        resultArea.setVisible(true);
        contentPanel.addComponent((Component)resultArea, 0, 2, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
      }
    }

    UninstallCompleteAction action = null;
    if (getAction() instanceof UninstallCompleteAction) {
      action = (UninstallCompleteAction)getAction();
      // The message is refreshed only when the action is an uninstall-complete action; any other
      // action keeps its message.
      action.setMessage(LocaleResources.getString(action.getMessageResourceKey()));
    }
    return(true);
  }

  public void fillResultArea() {
    String[] results = uninstaller.getResultArray();
    // With no results the area is left untouched; otherwise it is cleared and refilled, so the
    // results {"a", "b"} give the text "a\nb\n".
    if (results.length != 0) {
      resultArea.setText("");
      for (int i = 0; i < results.length; i++) {
        resultArea.append(results[i] + "\n");
      }
    }
    super.fillResultArea();
  }
}
