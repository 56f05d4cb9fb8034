package unnamed;

import java.awt.Component;
import java.awt.Dimension;

/**
 * An empty area that takes up the room a panel's missing part would have taken.
 */
public class BlankPanel extends Component {
  public Dimension getPreferredSize() {
    return new Dimension(10, 10);
  }
}
