/*
 * Checks on a real SievePanel that ticking a group header ticks its items, that the label totals
 * the ticked prices, and that ticks carry over when the results are rebuilt.
 */
package garrara.auctionsieve.sieve.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.AuctionResults;
import garrara.auctionsieve.sieve.CatchWord;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ResultsTableModelTest {

	static EbayItem item(String id, String title, String price) {
		EbayItem item = new EbayItem();
		item.id = id;
		item.title = title;
		item.priceInfo.setPrice(price);
		return item;
	}

	static List<EbayItem> items() {
		EbayItem brassLamp = item("1", "Brass Lamp", "$10.00");
		brassLamp.priceInfo.setBuyItNowPrice("$15.00");
		// Each call makes new objects, so the later checks show ticks surviving a rebuild from
		// fresh EbayItem instances.
		return List.of(brassLamp, item("2", "Oak Lamp", "$2.50"), item("3", "Oak Desk", "$7.00"));
	}

	@Test
	void tickingAGroupTicksItsItemsAndNewResultsKeepTheTicks() throws Exception {
		SievePanel sievePanel = new SievePanel();
		SwingUtilities.invokeAndWait(() -> { }); // lets the new panel show its empty results first
		CatchWord lamp = new CatchWord("lamp", 0);
		sievePanel.auctionResults = new AuctionResults(items(), List.of(lamp), List.of());
		sievePanel.filteredResultsPanel.showResults();
		ResultsTableModel model = sievePanel.filteredResultsPanel.resultsTableModel;

		// Row 0 is the lamp header, so it ticks Brass Lamp and Oak Lamp; the 17.50 is 15.00, Brass
		// Lamp's Buy It Now price, plus 2.50.
		model.setValueAt(true, 0, ResultsTableModel.CHECKBOX_COLUMN_INDEX);
		assertEquals(2, model.getCheckedItemCount());
		assertEquals("2 selected, total 17.50", sievePanel.filteredResultsPanel.selectedLabel.getText());

		sievePanel.auctionResults = new AuctionResults(items(), List.of(new CatchWord("oak", 0)), List.of());
		sievePanel.filteredResultsPanel.showResults();
		// Regrouped under oak, the ticked items come back in the new row order, with Oak Lamp
		// first.
		assertEquals("[Oak Lamp, Brass Lamp]", model.getCheckedItems().toString());

		sievePanel.auctionResults = new AuctionResults(items(), List.of(lamp), List.of());
		sievePanel.singleWordResultsPanel.setCatchWord(lamp);
		assertEquals(3, sievePanel.singleWordResultsPanel.resultsTableModel.getRowCount());
	}
}
