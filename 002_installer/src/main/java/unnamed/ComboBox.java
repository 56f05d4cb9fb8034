package unnamed;

import javax.swing.JComboBox;

/**
 * The combo box of the property sheets' cell editors.
 */
public class ComboBox extends JComboBox<Object> {
}
