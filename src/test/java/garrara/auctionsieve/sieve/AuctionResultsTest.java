/*
 * Checks how AuctionResults drops items carrying trash words, groups the rest under their heaviest
 * matching catch word with a last group for the rest, and sorts within each group by a table
 * column.
 */
package garrara.auctionsieve.sieve;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.ui.ResultsTableModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class AuctionResultsTest {

	/**
	 * The title doubles as the id; the time and bid strings go through the item's own setters, so
	 * "Ended" and "-" are parsed there.
	 */
	static EbayItem item(String title, String price, String timeLeft, String bids) {
		EbayItem item = new EbayItem();
		item.id = title;
		item.title = title;
		item.priceInfo.setPrice(price);
		item.setTimeLeft(timeLeft);
		item.setBids(bids);
		return item;
	}

	/**
	 * Group header rows print in brackets and items by title, so each expected string reads the
	 * way the table would.
	 */
	static String rows(List<?> rows) {
		return rows.stream().map(row -> row instanceof EbayItem ? ((EbayItem) row).title : "[" + row + "]")
				.collect(Collectors.joining(", "));
	}

	static final List<EbayItem> ITEMS = List.of(item("Brass Lamp", "$9.00", "2h 5m", "12"), item("The Zinc Lamp", "$3.50", "1d 1h", "-"),
			item("Broken BRASS lamp", "$1.00", "1m", "2"), item("Oak Desk", "$20.00", "Ended", "0"),
			item("A Brass Bell", "$15.00", "30m", "3"), item("Copper Kettle", "$11.00", "5h", "1"));

	@Test
	void dropsTrashAndGroupsByTheHeaviestCatchWordWithTheRestLast() {
		// Trace: Broken BRASS lamp is dropped for broken, ignoring case; spoon matches nothing and
		// gets no group; Brass Lamp matches both lamp and brass and goes under brass, weight 5
		// over 1. With column -1 each group keeps the order of ITEMS.
		AuctionResults results = new AuctionResults(ITEMS,
				List.of(new CatchWord("lamp", 1), new CatchWord("spoon", 9), new CatchWord("brass", 5)), List.of("broken"));
		assertEquals("[brass], Brass Lamp, A Brass Bell, [lamp], The Zinc Lamp, [The rest], Oak Desk, Copper Kettle",
				rows(results.resort(-1, true)));
	}

	@Test
	void sortsEachGroupByTheClickedColumn() {
		AuctionResults results = new AuctionResults(ITEMS, List.of(new CatchWord("lamp", 0)), List.of());
		AuctionSieveOptions.instance.ignoreTheWordTheForSorting = true;
		// false sorts descending; with the option on, The Zinc Lamp sorts as Zinc Lamp and so
		// comes first.
		assertEquals("[lamp], The Zinc Lamp, Broken BRASS lamp, Brass Lamp, [The rest], Oak Desk, Copper Kettle, A Brass Bell",
				rows(results.resort(ResultsTableModel.TITLE_COLUMN_INDEX, false)));
		AuctionSieveOptions.instance.ignoreTheWordTheForSorting = false;
		assertEquals("[lamp], Brass Lamp, Broken BRASS lamp, The Zinc Lamp, [The rest], A Brass Bell, Copper Kettle, Oak Desk",
				rows(results.resort(ResultsTableModel.TITLE_COLUMN_INDEX, true)));
		// Naming a group returns just that group, here ascending by price: 11.00, 15.00, 20.00.
		assertEquals("[The rest], Copper Kettle, A Brass Bell, Oak Desk",
				rows(results.resort(CatchWord.THE_REST, ResultsTableModel.PRICE_COLUMN_INDEX, true)));
		// Ascending by time left: 1m, 2h 5m, 1d 1h; in the rest, Ended comes before 30m and 5h.
		assertEquals("[lamp], Broken BRASS lamp, Brass Lamp, The Zinc Lamp, [The rest], Oak Desk, A Brass Bell, Copper Kettle",
				rows(results.resort(ResultsTableModel.DATE_TIME_COLUMN_INDEX, true)));
		// Descending by bids: 12, 2, then the - of The Zinc Lamp; in the rest 3, 1, 0.
		assertEquals("[lamp], Brass Lamp, Broken BRASS lamp, The Zinc Lamp, [The rest], A Brass Bell, Copper Kettle, Oak Desk",
				rows(results.resort(ResultsTableModel.BID_COLUMN_INDEX, false)));
	}
}
