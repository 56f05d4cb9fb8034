package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * A panel laid out by a GridBagLayout, an AWT Panel or a Swing JPanel depending on the UI mode
 * (see ComponentFactory).
 */
public interface LayoutPanel {
  /**
   * Adds the component at grid cell (x, y) spanning (width, height) cells, with the
   * GridBagConstraints fill, insets, anchor and weights given.
   */
  default void addComponent(Component component, int x, int y, int width, int height, int fill,
                            Insets insets, int anchor, double weightX, double weightY) {
    ((Container)this).add(component, new GridBagConstraints(x, y, width, height, weightX, weightY, anchor, fill, insets, 0, 0));
  }

  void setName(String name);

  void setBackground(Color color);
}
