package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.BlankPanel;
import unnamed.ComponentFactory;
import unnamed.LayoutPanel;
import unnamed.MultiLineLabel;
import unnamed.PreflightPanel;
import unnamed.Preflightable;
import unnamed.Theme;

/**
 * The panel an InstallPanelAction shows in the installer's frame. Its content panel is laid out
 * by initUI, which sets panelBuilt; preparePanel readies it each time it is about to show.
 * This base panel shows its action's message; subclasses lay out their own content.
 */
public class ZGInstallPanelProxy implements CustomCodePanelProxy, PreflightPanel {
  protected InstallPanelAction action;
  protected LayoutPanel contentPanel;
  protected boolean panelBuilt = false;
  private MultiLineLabel messageLabel;

  public ZGInstallPanelProxy(InstallPanelAction action) {
    this.action = action;
    contentPanel = ComponentFactory.createPanel();
    contentPanel.setBackground(Theme.getPanelBackground());
  }

  public InstallPanelAction getAction() {
    return action;
  }

  /** Lays out the action's message at the top of the content panel. */
  public void initUI() {
    messageLabel = new MultiLineLabel("");
    contentPanel.addComponent(messageLabel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), GridBagConstraints.NORTHWEST, 1.0D, 0.0D);
    contentPanel.addComponent(new BlankPanel(), 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
    panelBuilt = true;
  }

  /** Builds the panel if need be and shows the action's message with its variables substituted. */
  public boolean preparePanel(CustomCodePanelProxy proxy) {
    if (!panelBuilt) {
      initUI();
    }
    showMessage(action.getMessage());
    return true;
  }

  protected void showMessage(String message) {
    messageLabel.setText(message == null ? "" : InstallPiece.variables.substitute(message));
  }

  /** The panel's heading: its action's step label, or null when it has none. */
  public String getTitleProxy() {
    return action.getStepLabel();
  }

  public Component getPanelComponent() {
    return (Component)contentPanel;
  }

  /** Preflight builds the panel ahead of its showing. */
  public Preflightable getPreflighter() {
    return new Preflightable() {
      public void preflight() {
        if (!panelBuilt) {
          initUI();
        }
      }
    };
  }
}
