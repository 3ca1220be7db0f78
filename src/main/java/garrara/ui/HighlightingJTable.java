/*
 * The JTable that the program's result tables extend.
 */
package garrara.ui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class HighlightingJTable extends JTable {

	public HighlightingJTable(TableModel model) {
		super(model);
	}
}
