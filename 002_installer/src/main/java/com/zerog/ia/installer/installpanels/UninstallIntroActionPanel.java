/*
 * Introduces the uninstall by showing a heading, the product name and an information text. initUI
 * builds the three components, places them in a three-row grid and marks the panel as built.
 * preparePanel builds the panel first if that has not happened yet. It then refreshes the product
 * name from the variable manager on every call.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.ComponentFactory;
import unnamed.Fonts;
import unnamed.LabelView;
import unnamed.LocaleResources;
import unnamed.MultiLineLabel;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The introduction panel for the Uninstaller.  This shows the user a name of the
 * application being uninstalled.
 */
public class UninstallIntroActionPanel extends ZGInstallPanelProxy {
  private LabelView aboutLabel, productNameLabel;
  private MultiLineLabel infoArea;
  /**
   * These texts are looked up once, when the class is initialized, and are shared by every
   * instance.
   */
  private static final String infoText = LocaleResources.getString("UIntro.infoStr");
  private static final String aboutText = LocaleResources.getString("UIntro.aboutLbl");
  private static final String titleText =LocaleResources.getString("UnInstallerNavigator.uninstallStr");
  public UninstallIntroActionPanel(InstallPanelAction action) { super(action); }

  public void initUI() {
	buildComponents();
	layoutComponents();
	// preparePanel checks this flag so that the components are not built a second time.
	super.panelBuilt = true;
  }

  private void buildComponents() {
	// Initialize components
	aboutLabel = ComponentFactory.createLabel(aboutText);
	// The single space is a placeholder until preparePanel sets the substituted product name.
	productNameLabel = ComponentFactory.createAlignedLabel(" ", 0);
	productNameLabel.setFont(Fonts.productNameFont);
	infoArea = new MultiLineLabel(infoText);
	infoArea.horizontalAlignment = 1;
	infoArea.verticalAlignment = 3;

  }

  private void layoutComponents() {
	// Set layout
	super.contentPanel.addComponent((Component)aboutLabel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
	super.contentPanel.addComponent((Component)productNameLabel, 0, 1, 0, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 0.0D);
	// The info area takes both weights of 1.0, so it absorbs the space the two labels above it
	// leave over.
	super.contentPanel.addComponent((Component)infoArea, 0, 2, 0, 0, GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), GridBagConstraints.NORTH, 1.0D, 1.0D);
  }

  public boolean preparePanel(CustomCodePanelProxy proxy) {
	if (!super.panelBuilt) {
	  System.err.println("Preparing Panel from inside setupUI: DisplayMessagePanel");
	  initUI();
	}
	// Substitution runs on each prepare, so the label follows the current value of the
	// PRODUCT_NAME variable.
	productNameLabel.setText(VariableManager.getInstance().substitute("$PRODUCT_NAME$"));
	return(true);
  }

  public String getTitleProxy() {
	return titleText;
  }
}
