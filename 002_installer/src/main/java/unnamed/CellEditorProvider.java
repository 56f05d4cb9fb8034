package unnamed;

/**
 * A script object that offers its own table cell editor for a row of its property sheet.
 */
public interface CellEditorProvider {
  Object getCellEditor(int row);
}
