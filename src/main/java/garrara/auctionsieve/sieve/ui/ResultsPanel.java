/*
 * One results table in a scroll pane, with a label for how many items are ticked and the total of
 * their prices. The filtered panel shows every sieved group and has the highlighted-word panel;
 * the single-word panel shows only the catch word selected in the word lists.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.AuctionResults;
import garrara.auctionsieve.sieve.CatchWord;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ResultsPanel extends JPanel {
	public final ResultsTableModel resultsTableModel;
	public final ResultsTable resultsTable;
	/**
	 * Only on the filtered panel; null on the single-word one.
	 */
	public final HighlightedWordPanel highlightedWordPanel;
	private final SievePanel sievePanel;
	private final boolean singleWord;
	private CatchWord catchWord = null;
	final JLabel selectedLabel = new JLabel();

	public ResultsPanel(SievePanel sievePanel, String title, boolean singleWord) {
		super(new BorderLayout());
		this.sievePanel = sievePanel;
		this.singleWord = singleWord;
		setBorder(BorderFactory.createTitledBorder(title));
		resultsTableModel = new ResultsTableModel(sievePanel);
		resultsTable = new ResultsTable(resultsTableModel, sievePanel) {
			protected void resort(int sortedColumnIndex, boolean sortedAscending) {
				showResults();
			}
		};
		add(new JScrollPane(resultsTable), BorderLayout.CENTER);
		highlightedWordPanel = singleWord ? null : new HighlightedWordPanel();
		JPanel south = new JPanel(new BorderLayout());
		south.add(selectedLabel, BorderLayout.NORTH);
		if (highlightedWordPanel != null) {
			south.add(highlightedWordPanel, BorderLayout.CENTER);
		}
		add(south, BorderLayout.SOUTH);
	}

	/**
	 * Shows this catch word's items on the single-word panel.
	 */
	public void setCatchWord(CatchWord catchWord) {
		this.catchWord = catchWord;
		showResults();
	}

	/**
	 * Fills the table from the sieve panel's results, sorted as its header shows.
	 */
	public void showResults() {
		AuctionResults results = sievePanel.auctionResults;
		ArrayList rows = new ArrayList();
		if (results != null && !singleWord) {
			rows = results.resort(resultsTable.sortedColumnIndex, resultsTable.sortedAscending);
		} else if (results != null && catchWord != null) {
			rows = results.resort(catchWord, resultsTable.sortedColumnIndex, resultsTable.sortedAscending);
		}
		resultsTableModel.setData(rows);
	}

	public void updateSelectedLabel() {
		double total = 0;
		for (EbayItem item : resultsTableModel.getCheckedItems()) {
			total += item.priceInfo.getBuyItNowValue();
		}
		selectedLabel.setText(resultsTableModel.getCheckedItemCount() + " selected, total " + String.format("%.2f", total));
	}

	/**
	 * Shows the word selected in a title and offers to add it as a Catch Word or a Trash Word.
	 */
	public class HighlightedWordPanel extends JPanel {
		public String currentHighlightedWord = "";
		private final JLabel wordLabel = new JLabel("Select text in a title to find it in every title");

		HighlightedWordPanel() {
			JButton addCatchWord = new JButton("Add as Catch Word");
			addCatchWord.addActionListener(e -> {
				CatchWord added = sievePanel.wordListsPanel.addCatchWord(currentHighlightedWord);
				int row = added == null ? -1 : resultsTableModel.getCatchWordRow(added);
				if (row != -1 && AuctionSieveOptions.instance.scrollToCatchWordOnAdd) {
					resultsTable.scrollRectToVisible(resultsTable.getCellRect(row, 0, true));
				}
			});
			JButton addTrashWord = new JButton("Add as Trash Word");
			addTrashWord.addActionListener(e -> sievePanel.wordListsPanel.addTrashWord(currentHighlightedWord));
			add(wordLabel);
			add(addCatchWord);
			add(addTrashWord);
		}

		public void setHighlightedWord(String word) {
			currentHighlightedWord = word;
			wordLabel.setText(word.length() == 0 ? "Select text in a title to find it in every title" : "Highlighted: " + word);
			sievePanel.filteredResultsPanel.resultsTable.repaint();
			sievePanel.singleWordResultsPanel.resultsTable.repaint();
		}
	}
}
