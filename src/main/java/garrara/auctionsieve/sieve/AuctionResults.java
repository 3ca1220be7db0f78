/*
 * The got items sieved by the word lists: items whose titles hold a trash word are dropped, and
 * each of the rest goes to the first catch word, in order of weight, that its title holds, or to
 * CatchWord.THE_REST. Matching ignores case. resort gives the rows of the results table: each
 * group that caught items as its CatchWord followed by its items, sorted by the clicked column.
 */
package garrara.auctionsieve.sieve;

import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.ui.ResultsTableModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuctionResults {
	private static final Pattern TIME_PART = Pattern.compile("(\\d+)\\s*([dhms])");

	private final Map<CatchWord, List<EbayItem>> groups = new LinkedHashMap<CatchWord, List<EbayItem>>();

	public AuctionResults(List<EbayItem> items, List<CatchWord> catchWords, List<String> trashWords) {
		List<CatchWord> byWeight = new ArrayList<CatchWord>(catchWords);
		byWeight.sort(Comparator.comparingInt((CatchWord catchWord) -> catchWord.weight).reversed());
		for (CatchWord catchWord : byWeight) {
			groups.put(catchWord, new ArrayList<EbayItem>());
		}
		groups.put(CatchWord.THE_REST, new ArrayList<EbayItem>());

		items:
		for (EbayItem item : items) {
			String title = item.title.toLowerCase(Locale.ROOT);
			for (String trashWord : trashWords) {
				if (title.contains(trashWord.toLowerCase(Locale.ROOT))) {
					continue items;
				}
			}
			CatchWord caughtBy = CatchWord.THE_REST;
			for (CatchWord catchWord : byWeight) {
				if (title.contains(catchWord.word.toLowerCase(Locale.ROOT))) {
					caughtBy = catchWord;
					break;
				}
			}
			groups.get(caughtBy).add(item);
		}
	}

	/**
	 * All the rows, groups in order of weight and THE_REST last.
	 */
	public ArrayList resort(int modelColumn, boolean ascending) {
		ArrayList rows = new ArrayList();
		for (CatchWord catchWord : groups.keySet()) {
			rows.addAll(resort(catchWord, modelColumn, ascending));
		}
		return rows;
	}

	/**
	 * One group's rows; none when it caught nothing.
	 */
	public ArrayList resort(CatchWord catchWord, int modelColumn, boolean ascending) {
		ArrayList rows = new ArrayList();
		List<EbayItem> items = groups.get(catchWord);
		if (items != null && !items.isEmpty()) {
			List<EbayItem> sorted = new ArrayList<EbayItem>(items);
			Comparator<EbayItem> order = comparator(modelColumn);
			if (order != null) {
				sorted.sort(ascending ? order : order.reversed());
			}
			rows.add(catchWord);
			rows.addAll(sorted);
		}
		return rows;
	}

	private static Comparator<EbayItem> comparator(int modelColumn) {
		switch (modelColumn) {
			case ResultsTableModel.PICTURE_COLUMN_INDEX:
				return Comparator.comparing((EbayItem item) -> item.hasPicture);
			case ResultsTableModel.TITLE_COLUMN_INDEX:
				return Comparator.comparing(AuctionResults::sortableTitle);
			case ResultsTableModel.PRICE_COLUMN_INDEX:
				return Comparator.comparingDouble((EbayItem item) -> item.priceInfo.getValue());
			case ResultsTableModel.BID_COLUMN_INDEX:
				return Comparator.comparingInt((EbayItem item) -> item.bidsInt);
			case ResultsTableModel.DATE_TIME_COLUMN_INDEX:
				return Comparator.comparingLong((EbayItem item) -> secondsLeft(item.getTimeLeft()));
			case ResultsTableModel.SEARCH_NUMBER_INDEX:
				return Comparator.comparingInt((EbayItem item) -> item.searchNumber);
			default:
				return null;
		}
	}

	private static String sortableTitle(EbayItem item) {
		String title = item.title.toLowerCase(Locale.ROOT);
		if (AuctionSieveOptions.instance.ignoreTheWordTheForSorting && title.startsWith("the ")) {
			return title.substring(4);
		}
		return title;
	}

	/**
	 * "1d 2h 5m left" gives its seconds; ended or unreadable text sorts first.
	 */
	private static long secondsLeft(String timeLeft) {
		long seconds = 0;
		Matcher part = TIME_PART.matcher(timeLeft);
		while (part.find()) {
			seconds += Long.parseLong(part.group(1)) * new long[] { 1, 60, 3600, 86400 }["smhd".indexOf(part.group(2))];
		}
		return seconds;
	}
}
