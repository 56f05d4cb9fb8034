/*
 * Both dialog kinds are modal and show the message in a MultiLineLabel above a right-aligned OK
 * button, closing on OK or on the window's close control. The kind is chosen from
 * Environment.useAwtLabels on each call. setAlertLevel treats level 1 as an error and 2 as a
 * warning: the AWT dialog prefixes its text, the Swing dialog swaps its icon.
 */
package unnamed;

import com.zerog.ui.gui.iStandardDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Makes the installer's message dialogs: an AWT Dialog in AWT mode, a JDialog otherwise.
 */
public class DialogFactory {
  public static iStandardDialog createDialog(String title, String message) {
    return create(null, title, message);
  }

  /** A dialog whose label heads the message. */
  public static iStandardDialog createLabeledDialog(String title, String label, String message) {
    // A blank line separates label from message: label "Disk" and message "Full" give
    // "Disk\n\nFull".
    return create(null, title, label + "\n\n" + message);
  }

  public static iStandardDialog create(Frame owner, String title, String message) {
    if (Environment.useAwtLabels) {
      return new AwtDialog(owner, title, message);
    }
    return new SwingDialog(owner, title, message);
  }

  static class AwtDialog extends Dialog implements iStandardDialog {
    private final MultiLineLabel text;

    AwtDialog(Frame owner, String title, String message) {
      super(owner, title, true);
      text = new MultiLineLabel(message);
      text.setForeground(java.awt.Color.black);
      add(text, BorderLayout.CENTER);
      Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
      Button ok = new Button("OK");
      ok.addActionListener(e -> dispose());
      buttons.add(ok);
      add(buttons, BorderLayout.SOUTH);
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          dispose();
        }
      });
      setSize(440, 220);
      // With a null owner, as both convenience methods pass, the dialog is centred on the screen.
      setLocationRelativeTo(owner);
    }

    public void setAlertLevel(int level) {
      // The prefix goes in front of whatever text the label holds now; any other level leaves the
      // text unchanged.
      text.setText((level == 1 ? "Error: " : level == 2 ? "Warning: " : "") + text.getText());
    }
  }

  static class SwingDialog extends JDialog implements iStandardDialog {
    /**
     * Starts as the look and feel's information icon, so a dialog whose alert level is never set
     * shows as information.
     */
    private final JLabel icon = new JLabel(UIManager.getIcon("OptionPane.informationIcon"));

    SwingDialog(Frame owner, String title, String message) {
      super(owner, title, true);
      JPanel body = new JPanel(new BorderLayout(12, 12));
      body.setBorder(new EmptyBorder(12, 12, 12, 12));
      MultiLineLabel text = new MultiLineLabel(message);
      body.add(icon, BorderLayout.WEST);
      body.add(text, BorderLayout.CENTER);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JButton ok = new JButton("OK");
      ok.addActionListener(e -> dispose());
      buttons.add(ok);
      body.add(buttons, BorderLayout.SOUTH);
      setContentPane(body);
      // Making OK the default button lets the Enter key close the dialog.
      getRootPane().setDefaultButton(ok);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setSize(480, 220);
      setLocationRelativeTo(owner);
    }

    public void setAlertLevel(int level) {
      icon.setIcon(UIManager.getIcon(level == 1 ? "OptionPane.errorIcon"
          : level == 2 ? "OptionPane.warningIcon" : "OptionPane.informationIcon"));
    }
  }
}
