/*
 * Panel background is Swing's Panel.background, or the system control colour when AWT labels are
 * used or Swing gives none.
 */
package unnamed;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.UIManager;

/**
 * The colours of the installer's panels.
 */
public class Theme {
  public static Color getPanelBackground() {
    Color color = Environment.useAwtLabels ? null : UIManager.getColor("Panel.background");
    return color != null ? color : SystemColor.control;
  }
}
