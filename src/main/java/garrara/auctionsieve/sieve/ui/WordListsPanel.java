/*
 * The sieve's Catch Words (a word and its weight) and Trash Words, each with add and remove.
 * Changing either list sieves the got items again. The Weight column is shown only while the
 * showWeighting option is on.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.sieve.CatchWord;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Catch words live in a plain list that the table model reads row by row, so each change to
 * catchWords is followed by fireTableDataChanged to make the table redraw. Trash words live in a
 * DefaultListModel, which updates its JList by itself.
 */
public class WordListsPanel extends JPanel {
	private final SievePanel sievePanel;
	/**
	 * Table row i is element i of this list, and the selection and remove handlers index it by the
	 * table's selected row, so the two orders must stay the same.
	 */
	private final List<CatchWord> catchWords = new ArrayList<CatchWord>();
	private final DefaultListModel<String> trashWords = new DefaultListModel<String>();

	private final AbstractTableModel catchWordTableModel = new AbstractTableModel() {
		public int getRowCount() {
			return catchWords.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? "Catch Word" : "Weight";
		}

		// Integer for the Weight column makes the table use its number editor, so an edited weight
		// reaches setValueAt as an Integer.
		public Class getColumnClass(int column) {
			return column == 0 ? String.class : Integer.class;
		}

		public boolean isCellEditable(int row, int column) {
			return column == 1;
		}

		public Object getValueAt(int row, int column) {
			CatchWord catchWord = catchWords.get(row);
			return column == 0 ? catchWord.word : catchWord.weight;
		}

		// Only Integer values are taken; anything else leaves the weight as it was and skips the
		// re-sieve. Each accepted edit sieves again at once.
		public void setValueAt(Object value, int row, int column) {
			if (value instanceof Integer) {
				catchWords.get(row).weight = (Integer) value;
				sievePanel.sieve();
			}
		}
	};
	private final JTable catchWordTable = new JTable(catchWordTableModel);
	/**
	 * Kept in a field because removeColumn takes the column out of the table's column model, and
	 * setWeightColumnVisible needs this same column to put back.
	 */
	private final TableColumn weightColumn = catchWordTable.getColumnModel().getColumn(1);
	private final JList<String> trashWordList = new JList<String>(trashWords);

	public WordListsPanel(SievePanel sievePanel) {
		super(new GridLayout(2, 1));
		this.sievePanel = sievePanel;
		catchWordTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener waits until the selection stops adjusting and skips an empty selection
		// (-1), as after a remove. A settled selection shows that word's items in the single-word
		// results.
		catchWordTable.getSelectionModel().addListSelectionListener(e -> {
			int row = catchWordTable.getSelectedRow();
			if (!e.getValueIsAdjusting() && row != -1) {
				sievePanel.singleWordResultsPanel.setCatchWord(catchWords.get(row));
			}
		});
		final JTextField catchWordField = new JTextField();
		add(listPanel("Catch Words", catchWordTable, catchWordField, e -> {
			// The field is cleared only when the word was taken, so a refused entry leaves the
			// field as it was.
			if (addCatchWord(catchWordField.getText()) != null) {
				catchWordField.setText("");
			}
		}, e -> {
			// The row is dropped from the backing list, then the table is told so its row count
			// matches again, and only then is the sieve run.
			int row = catchWordTable.getSelectedRow();
			if (row != -1) {
				catchWords.remove(row);
				catchWordTableModel.fireTableDataChanged();
				sievePanel.sieve();
			}
		}));
		final JTextField trashWordField = new JTextField();
		add(listPanel("Trash Words", trashWordList, trashWordField, e -> {
			if (addTrashWord(trashWordField.getText())) {
				trashWordField.setText("");
			}
		}, e -> {
			if (trashWordList.getSelectedIndex() != -1) {
				trashWords.remove(trashWordList.getSelectedIndex());
				sievePanel.sieve();
			}
		}));
	}

	/**
	 * Builds one titled section: the list or table in a scroll pane, with the text field and, to
	 * its right, Add and Remove below it. Pressing Enter in the field runs the same add action as
	 * the Add button.
	 */
	private JPanel listPanel(String title, java.awt.Component list, JTextField field,
			java.awt.event.ActionListener add, java.awt.event.ActionListener remove) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new BorderLayout());
		JButton addButton = new JButton("Add");
		JButton removeButton = new JButton("Remove");
		field.addActionListener(add);
		addButton.addActionListener(add);
		removeButton.addActionListener(remove);
		buttons.add(field, BorderLayout.CENTER);
		JPanel buttonRow = new JPanel(new GridLayout(1, 2));
		buttonRow.add(addButton);
		buttonRow.add(removeButton);
		buttons.add(buttonRow, BorderLayout.EAST);
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Adds the word with weight 0 and sieves again; an empty word is refused with a message and
	 * gives null.
	 */
	public CatchWord addCatchWord(String word) {
		if (refuseEmpty(word, "Catch Word")) {
			return null;
		}
		// The word is stored trimmed, so "  lamp " is kept as "lamp". Duplicates are not checked
		// and are added again.
		CatchWord catchWord = new CatchWord(word.trim(), 0);
		catchWords.add(catchWord);
		catchWordTableModel.fireTableDataChanged();
		sievePanel.sieve();
		return catchWord;
	}

	public boolean addTrashWord(String word) {
		if (refuseEmpty(word, "Trash Word")) {
			return false;
		}
		trashWords.addElement(word.trim());
		sievePanel.sieve();
		return true;
	}

	/**
	 * Returns true, after a warning dialog, for a null or all-white-space word; both add methods
	 * stop on true.
	 */
	private boolean refuseEmpty(String word, String kind) {
		if (word == null || word.trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "A " + kind + " can't be empty: type or highlight a word first.",
					"Empty " + kind, JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * Selects the word in the Catch Words list and shows its items in the single-word results.
	 */
	public void selectCatchWord(CatchWord catchWord) {
		// indexOf matches by equals. A word not in the list selects no row but is still shown in
		// the single-word results.
		int row = catchWords.indexOf(catchWord);
		if (row != -1) {
			catchWordTable.setRowSelectionInterval(row, row);
			catchWordTable.scrollRectToVisible(catchWordTable.getCellRect(row, 0, true));
		}
		sievePanel.singleWordResultsPanel.setCatchWord(catchWord);
	}

	public void setWeightColumnVisible(boolean visible) {
		// Removing first keeps the column from being added twice when visible is true again and
		// again; removing a column that is not in the table leaves the table as it is.
		catchWordTable.removeColumn(weightColumn);
		if (visible) {
			catchWordTable.addColumn(weightColumn);
		}
	}

	/**
	 * Gives the list itself, so changes made through it skip the table refresh and the re-sieve.
	 */
	public List<CatchWord> getCatchWords() {
		return catchWords;
	}

	public List<String> getTrashWords() {
		// Copies the elements into a new list, so changing the result does not touch the trash
		// words.
		return Collections.list(trashWords.elements());
	}

	/**
	 * Replaces both lists, as when a sieve is opened or a new one started.
	 */
	public void setWords(List<CatchWord> newCatchWords, List<String> newTrashWords) {
		// Unlike add, remove and weight edits, this does not sieve again.
		catchWords.clear();
		catchWords.addAll(newCatchWords);
		catchWordTableModel.fireTableDataChanged();
		trashWords.clear();
		newTrashWords.forEach(trashWords::addElement);
	}
}
