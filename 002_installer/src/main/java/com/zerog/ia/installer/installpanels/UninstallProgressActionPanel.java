/*
 * Shows uninstall progress as two wait messages, up to six category names and a footer, driven by
 * events from the shared Uninstaller. The constructor registers a listener. Its start event
 * highlights the next category through advanceWaitIndicator and starts the progress bar. Its
 * progress events become fractional advances, and its finish and failure events close the progress
 * or show an error dialog. buildUI creates the labels that advanceWaitIndicator restyles, so
 * buildUI must run before the first start event. getNextPanelName and onCancel both throw
 * IllegalStateException.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;

import unnamed.ComponentFactory;
import unnamed.Environment;
import unnamed.Fonts;
import unnamed.LabelView;
import unnamed.LayoutPanel;
import unnamed.LocaleResources;
import unnamed.DialogFactory;
import unnamed.PlatformUtil;
import unnamed.ProgressContext;
import unnamed.Theme;
import unnamed.UninstallEvent;
import unnamed.UninstallListener;

/** The UninstallProgressPanel is the panel representation of the work that
 *  is being done by the uninstaller.
 */
public class UninstallProgressActionPanel extends ProgressActionPanel {
  static final private String[] waitMessages = { LocaleResources.getString("UProgress.waitArr.0"),
											   LocaleResources.getString("UProgress.waitArr.1") };

  /**
   * Static, so the position is shared by all instances of this panel; the code here only
   * increments it, once per call to advanceWaitIndicator.
   */
  static private int waitIndex = 0;

  private LayoutPanel progressPanel;
  /**
   * Holds the two wait-message components, one for each entry of waitMessages.
   */
  private Component[] labels;
  /**
   * Always six labels: categories beyond the sixth get no label, and labels without a category
   * stay blank.
   */
  private LabelView[] categoryLabels;
  private LabelView footerLabel;

  // Highlights the current category and greys out the previous one
  public void advanceWaitIndicator() {
	// Values up to length are let through so that the last category can still be greyed out
	// after the final highlight.
	if ((waitIndex < 0) || (waitIndex > categoryLabels.length)) {
	  return;
	}
	// Example with 6 labels: a value of 6 only greys label 5, and 7 or more does nothing.
	if (waitIndex < categoryLabels.length) {
	  if (!Environment.useAwtLabels && !Environment.plainFontsOnly) {
		Font currentFont = categoryLabels[waitIndex].getFont();
		if (currentFont != null)
		  categoryLabels[waitIndex].setFont(new Font(currentFont.getName(),
													 Font.BOLD, currentFont.getSize()));
	  }
	  categoryLabels[waitIndex].setForeground(Color.blue);
	  categoryLabels[waitIndex].repaint();
	}
	if (waitIndex > 0) {
	  if (!Environment.useAwtLabels && !Environment.plainFontsOnly) {
		Font currentFont = categoryLabels[waitIndex - 1].getFont();
		if (currentFont != null)
		  categoryLabels[waitIndex - 1].setFont(new Font(currentFont.getName(),
														 Font.PLAIN, currentFont.getSize()));
	  }
	  categoryLabels[waitIndex - 1].setForeground(Color.black);
	  categoryLabels[waitIndex - 1].setEnabled(false);
	  categoryLabels[waitIndex - 1].repaint();
	}
	waitIndex++;
  }

  public UninstallProgressActionPanel(InstallPanelAction action) {
	this(action, null);
  }

  public UninstallProgressActionPanel(InstallPanelAction action, ProgressContext context) {
	super(action, context);
	registerUninstallListener();
  }

  private void registerUninstallListener() {
	Uninstaller.getInstance().addUninstallListener(new UninstallListener() {
	  // The last progress value seen, used as the base for the next delta; it is reset to 0 on
	  // each start event.
	  private int lastProgress = 0;

	public void uninstallStarted(UninstallEvent anEvent) {
	  advanceWaitIndicator();
	  this.lastProgress = 0;
	  startProgress();
	}

	public void progressChanged(UninstallEvent anEvent) {
	  // Progress is sent as a delta scaled to 0..1. Example: going from 30 to 45 advances by 0.15.
	  // A value that drops advances nothing, and lastProgress is not lowered.
	  advanceProgress(Math.max(0, anEvent.progress - lastProgress)/100.0f);

	  if (anEvent.progress > lastProgress) {
		lastProgress = anEvent.progress;
	  }
	}

	public void detailReported(UninstallEvent anEvent) {
			showDetail(anEvent.detail);
	  }

	public void uninstallFinished(UninstallEvent anEvent) {
	  finishProgress();
	  AAMgr.getInstance().uninstallComplete();
	}

	public void uninstallFailed(UninstallEvent anEvent) {
	  // The dialog is built with the localized error text and an empty second string, and is shown
	  // at once.
	  DialogFactory.create((Frame)installerFrame, LocaleResources.getString("UnInstaller.exceptionStr"),"").setVisible(true);
	}

	public void uninstallInterrupted(UninstallEvent anEvent) {
	}
	});
  }

  public String getLabelKey() {
	return "UnInstallerFrame.labelStr1";
  }

  public String getNextPanelName() {
	// This call always throws, so the panel never names a next panel and the return is never
	// reached.
	rejectCancel();
	return(null);
  }
  
  public void buildUI() {
	this.progressPanel = ComponentFactory.createPanel();
	this.progressPanel.setName("UProgress");
	this.progressPanel.setBackground(Theme.getPanelBackground());
	// waitMessages has two entries, so this array has exactly two slots, and both are filled
	// below.
	this.labels = new Component[this.waitMessages.length];
	this.categoryLabels = new LabelView[6];
	this.footerLabel = ComponentFactory.createLabel("");

	if (Environment.useAwtLabels && PlatformUtil.getType() == 1) {
		// This label reports a preferred width one third larger, computed with integer division:
		// 90 pixels becomes 120, and 100 becomes 133.
		this.labels[0] = new Label(this.waitMessages[0]) {
			public Dimension getPreferredSize() {
				Dimension rc = super.getPreferredSize();
				if (Environment.useAwtLabels) {
					return(new Dimension(rc.width + (rc.width / 3), rc.height));
				}
				return(rc);
			}
		};
	} else {
		this.labels[0] = (Component)ComponentFactory.createLabel(this.waitMessages[0]);
	}

	if (Environment.useAwtLabels && PlatformUtil.getType() == 1) {
		this.labels[1] = new Label(this.waitMessages[1]) {
			public Dimension getPreferredSize() {
				Dimension rc = super.getPreferredSize();
				if (Environment.useAwtLabels) {
					return(new Dimension(rc.width + (rc.width / 3), rc.height));
				}
				return(rc);
			}
		};
	} else {
		this.labels[1] = (Component)ComponentFactory.createLabel(this.waitMessages[1]);
	}

	Uninstaller.Category[] uninstallerCategories = Uninstaller.getInstance().getCategories();
	for (int i = 0; i < this.categoryLabels.length; i++) {
	  this.categoryLabels[i] = ComponentFactory.createLabel("");
	  this.categoryLabels[i].setFont(Fonts.categoryFont);
	  // Only the first six category names are used; with three categories, labels 3 to 5 keep
	  // empty text.
	  if (i < uninstallerCategories.length) {
		this.categoryLabels[i].setText(uninstallerCategories[i].getName());
	  }
	}

	this.footerLabel.setFont(Fonts.footerFont);

	LayoutPanel categoryPanel = ComponentFactory.createPanel();
	categoryPanel.setBackground(Theme.getPanelBackground());

	int interLabelPadding = ((PlatformUtil.getType() == 2) ? 3 : 0);
	int i = 0;
	// The loop leaves i at length - 1, so the statement after it places the last label in row 5.
	for (i = 0; i < (this.categoryLabels.length - 1); i++) {
	  categoryPanel.addComponent((Component)this.categoryLabels[i], 0, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, interLabelPadding, 0),
				   GridBagConstraints.NORTHWEST, 1.0D, 0.0D);
	}
	// The last label gets a vertical weight of 1.0 and no bottom padding, so it takes the spare
	// height and keeps the other labels packed at the top.
	categoryPanel.addComponent((Component)this.categoryLabels[i], 0, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				 GridBagConstraints.NORTHWEST, 1.0D, 1.0D);

	this.progressPanel.addComponent(this.labels[0], 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
				 GridBagConstraints.WEST, 1.0D, 0.0D);
	this.progressPanel.addComponent(this.labels[1], 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
				 GridBagConstraints.WEST, 1.0D, 0.0D);
	// The category block is indented 20 pixels and fills the spare space in row 2, between the
	// wait messages and the footer.
	this.progressPanel.addComponent((Component)categoryPanel, 0, 2, 1, 1, GridBagConstraints.BOTH, new Insets(10, 20, 0, 0),
				 GridBagConstraints.CENTER, 1.0D, 1.0D);
	this.progressPanel.addComponent((Component)this.footerLabel, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0),
				 GridBagConstraints.WEST, 1.0D, 0.0D);
  }

  // The user may not cancel an uninstall.

  public void disableCancel() {
	// Only the button is disabled; if a cancel still reaches the panel, onCancel throws.
	installerFrame.getButtonManager().getCancelButton().setEnabled(false);
  }

  /**
   * Returns the panel used by this class.
   */
  public Component getPanelComponent() {
	return (Component)progressPanel;
  }

  // Cancelling is refused once the uninstall has started.
  public void onCancel() {
	this.rejectCancel();
  }

  private void rejectCancel() {
	// The exception is unchecked, so callers such as getNextPanelName need no throws clause and it
	// passes up to whatever triggered the navigation or cancel.
	throw (new IllegalStateException("The uninstall must NOT be cancelled once it has been started."));
  }
}
