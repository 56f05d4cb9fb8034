package com.zerog.ia.installer;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.installpanels.InstallCompleteActionPanel;
import com.zerog.ia.installer.installpanels.ProgressActionPanel;
import com.zerog.ia.installer.installpanels.UninstallProgressActionPanel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import unnamed.BlankPanel;
import unnamed.ComponentFactory;
import unnamed.DialogFactory;
import unnamed.Environment;
import unnamed.Fonts;
import unnamed.LabelView;
import unnamed.LaunchOptions;
import unnamed.LayoutPanel;
import unnamed.LocaleResources;
import unnamed.SplashPanel;
import unnamed.Theme;
import com.zerog.ui.gui.iStandardDialog;

/**
 * Runs the installer's (or uninstaller's) frame: the step labels on the left with the current
 * step marked, the panel area, and Previous/Next/Cancel. It steps through the pre-install panel
 * actions, runs the install (or uninstall) on a worker thread behind a progress panel, then the
 * post-install panels; the last button exits through the installer's exit listeners with the
 * status log's exit value. The frame is a java.awt.Frame in AWT mode, a JFrame otherwise.
 */
public class AAMgr {
  private static final int PRE_INSTALL = 0;
  private static final int INSTALLING = 1;
  private static final int POST_INSTALL = 2;

  private static AAMgr instance;

  private Installer installer;
  private Frame frame;
  private ButtonManager buttonManager;
  private LayoutPanel panelArea;
  private LabelView[] stepLabels;
  private Vector labels = new Vector();
  private int progressLabelIndex = -1;

  private Vector preInstallPanels = new Vector();
  private Vector postInstallPanels = new Vector();
  private int phase = PRE_INSTALL;
  private int index;
  private ProgressActionPanel progressPanel;

  public static synchronized AAMgr getInstance() {
    if (instance == null) {
      instance = new AAMgr();
    }
    return instance;
  }

  /** The installer's frame: a Frame or JFrame that has the frame's buttons. */
  public interface InstallerFrame {
    ButtonManager getButtonManager();
  }

  /** The frame's Previous, Next and Cancel buttons (AWT Buttons or Swing JButtons). */
  public static class ButtonManager {
    private final Component previousButton;
    private final Component nextButton;
    private final Component cancelButton;

    ButtonManager(Component previousButton, Component nextButton, Component cancelButton) {
      this.previousButton = previousButton;
      this.nextButton = nextButton;
      this.cancelButton = cancelButton;
    }

    public Component getPreviousButton() {
      return previousButton;
    }

    public Component getNextButton() {
      return nextButton;
    }

    public Component getCancelButton() {
      return cancelButton;
    }

    void setNextLabel(String text) {
      if (nextButton instanceof Button) {
        ((Button)nextButton).setLabel(text);
      } else {
        ((AbstractButton)nextButton).setText(text);
      }
    }
  }

  static class AwtInstallerFrame extends Frame implements InstallerFrame {
    ButtonManager buttonManager;

    public ButtonManager getButtonManager() {
      return buttonManager;
    }
  }

  static class SwingInstallerFrame extends JFrame implements InstallerFrame {
    ButtonManager buttonManager;

    public ButtonManager getButtonManager() {
      return buttonManager;
    }
  }

  public InstallerFrame getInstallerFrame() {
    return (InstallerFrame)frame;
  }

  /** Takes the installer whose panels are to run; the frame is built when they start. */
  public void init(Installer installer) {
    this.installer = installer;
  }

  /**
   * Shows the frame in place of the splash and the first pre-install panel. When the installer's
   * rules fail, their message is shown instead and the installer exits, installing nothing.
   */
  public void runPreInstall(final SplashPanel splash) {
    if (!installer.checkRules()) {
      if (splash != null) {
        splash.dispose();
      }
      IAStatus iaStatus = new IAStatus("Installer:                " + InstallPiece.variables.substitute("$PRODUCT_NAME$"));
      iaStatus.addEntry("Nothing was installed on this system", IAStatus.INFO, installer.getRulesFailedMessage());
      IAStatusLog.getInstance().addStatus(iaStatus);
      iStandardDialog dialog = DialogFactory.createLabeledDialog(InstallPiece.variables.substitute("$PRODUCT_NAME$"),
          LocaleResources.getString("Installer.rulesFailed.label"), installer.getRulesFailedMessage());
      dialog.setAlertLevel(2);
      dialog.setVisible(true);
      exit();
      return;
    }
    collectPanels();
    onEventThread(new Runnable() {
      public void run() {
        buildFrame();
        index = -1;
        step(1);
        frame.setVisible(true);
        if (splash != null) {
          splash.dispose();
        }
      }
    });
  }

  /** The uninstall, or the install, has finished: the post-install panels follow. */
  public void uninstallComplete() {
    onEventThread(new Runnable() {
      public void run() {
        runFinished();
      }
    });
  }

  // ---------- steps ----------

  /**
   * The panel actions before and after the install, and the step labels: the installer's own,
   * or else one per panel and one for the install.
   */
  private void collectPanels() {
    addPanelActions(installer.getPreInstallActions(), preInstallPanels);
    addPanelActions(installer.getPostInstallActions(), postInstallPanels);
    Vector installerLabels = installer.getInstallLabels();
    if (installerLabels != null && installerLabels.size() > 0) {
      labels = installerLabels;
      progressLabelIndex = installer.getInstallProgressLabelIndex();
    } else {
      addLabels(preInstallPanels);
      progressLabelIndex = labels.size();
      labels.addElement(LocaleResources.getString("InstallerFrame.labelStr1"));
      addLabels(postInstallPanels);
    }
  }

  private void addPanelActions(Vector actions, Vector panels) {
    for (int i = 0; actions != null && i < actions.size(); i++) {
      if (actions.elementAt(i) instanceof InstallPanelAction) {
        panels.addElement(actions.elementAt(i));
      }
    }
  }

  private void addLabels(Vector panels) {
    for (int i = 0; i < panels.size(); i++) {
      InstallPanelAction action = (InstallPanelAction)panels.elementAt(i);
      String title = action.getPreflightPanel().getTitleProxy();
      action.setLabelIndex(labels.size());
      labels.addElement(title != null ? title : "");
    }
  }

  // ---------- the frame ----------

  private void buildFrame() {
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Previous and Next are disabled while the install runs
        if (e.getSource() == buttonManager.getPreviousButton()) {
          step(-1);
        } else if (e.getSource() == buttonManager.getNextButton()) {
          step(1);
        } else {
          cancel();
        }
      }
    };
    buttonManager = new ButtonManager(ComponentFactory.createButton(LocaleResources.getString("InstallerFrame.previous"), listener),
                                      ComponentFactory.createButton(LocaleResources.getString("InstallerFrame.next"), listener),
                                      ComponentFactory.createButton(LocaleResources.getString("InstallerFrame.cancel"), listener));
    LayoutPanel root = ComponentFactory.createPanel();
    if (LaunchOptions.getUIMode() == 1) {
      AwtInstallerFrame awtFrame = new AwtInstallerFrame();
      awtFrame.buttonManager = buttonManager;
      awtFrame.add((Component)root);
      frame = awtFrame;
    } else {
      SwingInstallerFrame swingFrame = new SwingInstallerFrame();
      swingFrame.buttonManager = buttonManager;
      swingFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      swingFrame.setContentPane((Container)root);
      frame = swingFrame;
    }
    frame.setTitle(InstallPiece.variables.substitute("$PRODUCT_NAME$"));
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    root.setBackground(Theme.getPanelBackground());

    LayoutPanel stepPanel = ComponentFactory.createPanel();
    stepPanel.setBackground(new Color(0xe8ecf4));
    stepLabels = new LabelView[labels.size()];
    for (int i = 0; i < stepLabels.length; i++) {
      stepLabels[i] = ComponentFactory.createLabel((String)labels.elementAt(i));
      stepPanel.addComponent((Component)stepLabels[i], 0, i, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 8), GridBagConstraints.NORTHWEST, 1.0D, 0.0D);
    }
    // the filler keeps the column as wide as the widest label when marked, so it does not jump
    int widest = 0;
    for (int i = 0; i < labels.size(); i++) {
      widest = Math.max(widest, frame.getFontMetrics(Fonts.labelFont.deriveFont(Font.BOLD)).stringWidth("> " + labels.elementAt(i)));
    }
    stepPanel.addComponent(new BlankPanel(), 0, stepLabels.length, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0, 8, 0, Math.max(8, widest - 2)), GridBagConstraints.CENTER, 1.0D, 1.0D);

    panelArea = ComponentFactory.createPanel();
    panelArea.setBackground(Theme.getPanelBackground());

    LayoutPanel buttons = ComponentFactory.createPanel();
    buttons.setBackground(Theme.getPanelBackground());
    buttons.addComponent(buttonManager.getCancelButton(), 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
    buttons.addComponent(buttonManager.getPreviousButton(), 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 6), GridBagConstraints.EAST, 0.0D, 0.0D);
    buttons.addComponent(buttonManager.getNextButton(), 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0.0D, 0.0D);

    root.addComponent((Component)stepPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0.0D, 1.0D);
    root.addComponent((Component)panelArea, 1, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(12, 12, 12, 12), GridBagConstraints.CENTER, 1.0D, 1.0D);
    root.addComponent((Component)buttons, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(8, 12, 12, 12), GridBagConstraints.CENTER, 1.0D, 0.0D);

    frame.setSize(640, 460);
    frame.setLocationRelativeTo(null);
  }

  /** Puts a panel with its heading into the panel area and marks its step. */
  private void showComponent(String title, Component component, int labelIndex) {
    Container area = (Container)panelArea;
    area.removeAll();
    LabelView heading = ComponentFactory.createLabel(title == null ? "" : title);
    heading.setFont(Fonts.titleFont);
    panelArea.addComponent((Component)heading, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
    panelArea.addComponent(component, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
    markStep(labelIndex);
    area.validate();
    area.repaint();
  }

  /** The current step is bold, blue and pointed at; the steps before it are greyed. */
  private void markStep(int current) {
    for (int i = 0; i < stepLabels.length; i++) {
      String text = (String)labels.elementAt(i);
      stepLabels[i].setText((i == current ? "> " : "   ") + text);
      Font font = stepLabels[i].getFont();
      stepLabels[i].setFont(new Font(font.getName(), i == current && !Environment.plainFontsOnly ? Font.BOLD : Font.PLAIN, font.getSize()));
      stepLabels[i].setForeground(i == current ? Color.blue : Color.black);
      stepLabels[i].setEnabled(i >= current);
      stepLabels[i].repaint();
    }
  }

  private void setButtons(boolean previous, boolean next, boolean cancel, String nextLabel) {
    buttonManager.setNextLabel(LocaleResources.getString(nextLabel));
    buttonManager.getPreviousButton().setEnabled(previous);
    buttonManager.getNextButton().setEnabled(next);
    buttonManager.getCancelButton().setEnabled(cancel);
  }

  /**
   * Shows the next panel of the current phase in the given direction (1 or -1) whose rules pass
   * and that prepares; past the last pre-install panel the install starts, past the last
   * post-install panel the installer exits.
   */
  private void step(int direction) {
    Vector panels = phase == PRE_INSTALL ? preInstallPanels : postInstallPanels;
    int i = index + direction;
    while (i >= 0 && i < panels.size()) {
      if (showPanel((InstallPanelAction)panels.elementAt(i))) {
        index = i;
        setButtons(hasPanelBefore(panels, i), true, phase == PRE_INSTALL,
            i != lastPanel(panels) ? "InstallerFrame.next"
            : phase == POST_INSTALL ? "InstallerFrame.done"
            : LaunchOptions.isUninstall() ? "InstallerFrame.uninstall" : "InstallerFrame.install");
        return;
      }
      i += direction;
    }
    if (direction > 0) {
      if (phase == PRE_INSTALL) {
        startRun();
      } else {
        exit();
      }
    }
  }

  private boolean hasPanelBefore(Vector panels, int i) {
    for (int j = i - 1; j >= 0; j--) {
      if (((InstallPanelAction)panels.elementAt(j)).checkRules()) {
        return true;
      }
    }
    return false;
  }

  private int lastPanel(Vector panels) {
    for (int j = panels.size() - 1; j >= 0; j--) {
      if (((InstallPanelAction)panels.elementAt(j)).checkRules()) {
        return j;
      }
    }
    return -1;
  }

  /** Shows the action's panel if its rules pass and it prepares. */
  private boolean showPanel(InstallPanelAction action) {
    if (!action.checkRules()) {
      return false;
    }
    ZGInstallPanelProxy panel = action.getPreflightPanel();
    if (!panel.preparePanel(panel)) {
      return false;
    }
    if (panel instanceof InstallCompleteActionPanel) {
      ((InstallCompleteActionPanel)panel).fillResultArea();
    }
    showComponent(panel.getTitleProxy(), panel.getPanelComponent(), action.getLabelIndex());
    return true;
  }

  // ---------- the install ----------

  /** Shows the progress panel and runs the install, or the uninstall, on a worker thread. */
  private void startRun() {
    phase = INSTALLING;
    final boolean uninstall = LaunchOptions.isUninstall();
    progressPanel = uninstall ? new UninstallProgressActionPanel(null)
                              : new ProgressActionPanel(null, null);
    progressPanel.buildUI();
    showComponent(LocaleResources.getString(progressPanel.getLabelKey()), progressPanel.getPanelComponent(), progressLabelIndex);
    setButtons(false, false, true, "InstallerFrame.next");
    progressPanel.disableCancel();
    new Thread("installer") {
      public void run() {
        try {
          if (uninstall) {
            // the progress panel moves on when the uninstaller reports it finished
            Uninstaller.getInstance().uninstall();
          } else {
            progressPanel.countActions(installer);
            installer.addListener(progressPanel);
            progressPanel.startProgress();
            installer.checkRulesAndSetDefaultInstallSet();
            installer.install();
            progressPanel.finishProgress();
            uninstallComplete();
          }
        } catch (Throwable t) {
          t.printStackTrace();
          IAStatus iaStatus = new IAStatus("Installer:                " + InstallPiece.variables.substitute("$PRODUCT_NAME$"));
          iaStatus.addEntry("The installation failed", IAStatus.ERROR, t.toString());
          IAStatusLog.getInstance().addStatus(iaStatus);
          uninstallComplete();
        }
      }
    }.start();
  }

  private void runFinished() {
    phase = POST_INSTALL;
    index = -1;
    if (lastPanel(postInstallPanels) < 0) {
      setButtons(false, true, false, "InstallerFrame.done");
    } else {
      step(1);
    }
  }

  // ---------- the buttons ----------

  /** Cancel exits, except while the install runs, when the progress panel may refuse it. */
  private void cancel() {
    if (phase == INSTALLING) {
      try {
        progressPanel.onCancel();
      } catch (IllegalStateException refused) {
        System.err.println(refused.getMessage());
        return;
      }
    }
    exit();
  }

  /** Asks the installer's exit listeners to exit with the status log's exit value. */
  private void exit() {
    installer.exitRequested(IAStatusLog.getInstance().getExitValue());
  }

  private static void onEventThread(Runnable runnable) {
    if (EventQueue.isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(runnable);
    } catch (Exception e) {
      throw new IllegalStateException(e.toString());
    }
  }
}
