package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.events.EndEvent;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;

import unnamed.BlankPanel;
import unnamed.ComponentFactory;
import unnamed.Fonts;
import unnamed.InstallActivityEvent;
import unnamed.InstallEventListener;
import unnamed.InstallStateEvent;
import unnamed.LabelView;
import unnamed.LayoutPanel;
import unnamed.LocaleResources;
import unnamed.ProgressContext;
import unnamed.SplashProgressBar;
import unnamed.StartEvent;
import unnamed.Theme;

/**
 * The panel the installer's frame shows while the install runs: a progress bar and the piece
 * being installed. As an InstallEventListener on the installer it follows the install: each
 * action's start names it, each action's end advances the bar by its share of the actions.
 */
public class ProgressActionPanel implements InstallEventListener {
  private ProgressContext context;
  /** The frame the panel shows in. */
  public AAMgr.InstallerFrame installerFrame;

  private LayoutPanel panel;
  private SplashProgressBar progressBar;
  private LabelView detailLabel;
  private int actionCount;

  /** The action is not used: the progress panel shows the install, not an action of its own. */
  public ProgressActionPanel(InstallPanelAction action, ProgressContext context) {
    this.context = context != null ? context : new ProgressContext();
    this.installerFrame = AAMgr.getInstance().getInstallerFrame();
  }

  /** The key of the step label this panel stands for. */
  public String getLabelKey() {
    return "InstallerFrame.labelStr1";
  }

  public void buildUI() {
    panel = ComponentFactory.createPanel();
    panel.setBackground(Theme.getPanelBackground());
    LabelView heading = ComponentFactory.createLabel(InstallPiece.variables.substitute(LocaleResources.getString("InstallProgress.installingStr")));
    progressBar = new SplashProgressBar();
    detailLabel = ComponentFactory.createLabel(" ");
    detailLabel.setFont(Fonts.footerFont);
    panel.addComponent((Component)heading, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
    panel.addComponent(progressBar, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
    panel.addComponent((Component)detailLabel, 0, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
    panel.addComponent(new BlankPanel(), 0, 3, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
  }

  public Component getPanelComponent() {
    return (Component)panel;
  }

  public void startProgress() {
    context.start();
    refresh();
  }

  /** Moves the progress by a fraction (0..1) of the whole. */
  public void advanceProgress(float delta) {
    context.advance(delta);
    refresh();
  }

  public void finishProgress() {
    context.finish();
    refresh();
  }

  public void showDetail(String detail) {
    context.setDetail(detail);
    refresh();
  }

  public void disableCancel() {
    installerFrame.getButtonManager().getCancelButton().setEnabled(false);
  }

  /** A cancelled install is logged as not installed, so the installer exits with an error. */
  public void onCancel() {
    IAStatus status = new IAStatus("Installer:                " + InstallPiece.variables.substitute("$PRODUCT_NAME$"));
    status.addEntry("The installation was cancelled", IAStatus.NOT_INSTALLED, context.getDetail());
    IAStatusLog.getInstance().addStatus(status);
  }

  /** Counts the actions the install will go through, for each one's share of the bar. */
  public void countActions(InstallPiece piece) {
    Enumeration children = piece.getVisualChildren();
    while (children != null && children.hasMoreElements()) {
      InstallPiece child = (InstallPiece)children.nextElement();
      if (child instanceof Action && !(child instanceof InstallPanelAction)) {
        actionCount++;
      }
      countActions(child);
    }
  }

  public void handleStateEvent(InstallStateEvent event) {
    Object source = event.getSource();
    if (event instanceof StartEvent && source instanceof Action) {
      showDetail(((Action)source).getLogDescription());
    } else if (event instanceof EndEvent && source instanceof Action && actionCount > 0) {
      advanceProgress(1.0f / actionCount);
    }
  }

  public void handleActivityEvent(InstallActivityEvent event) {
  }

  /**
   * Shows the context's state, on the event thread. The uninstall's panel lays itself out
   * without the bar and the detail line.
   */
  private void refresh() {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        if (progressBar != null) {
          progressBar.setValue(Math.round(context.getFraction() * progressBar.getMaximum()));
        }
        if (detailLabel != null) {
          detailLabel.setText(context.getDetail());
        }
      }
    });
  }
}
