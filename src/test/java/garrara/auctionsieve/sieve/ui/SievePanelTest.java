/*
 * Runs SievePanel.getItems against TestEbayProxy serving made-up search pages. It checks paging,
 * keeping an item found by two searches once, skipping items seen before, going on after a failed
 * search, the seller-exclusion query, re-sieving when the word lists change, and saving a loaded
 * sieve file unchanged.
 */
package garrara.auctionsieve.sieve.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garrara.auctionsieve.AuctionSieveEnvironment;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.TestEbayProxy;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.ebay.EbaySite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SievePanelTest {

	/**
	 * One results entry with link, picture, title, price and bid count; the id also names the
	 * picture and the link hash, so entries stay distinct.
	 */
	static String entry(String id, String title, String price, int bids) {
		String link = "https://www.ebay.com/itm/" + id + "?hash=item" + id;
		return "<li class=\"s-item\"><div class=\"s-item__image\"><a href=\"" + link + "\">"
				+ "<img src=\"https://i.ebayimg.com/thumbs/images/g/Img" + id + "/s-l225.jpg\"></a></div>"
				+ "<a href=\"" + link + "\"><h3 class=\"s-item__title\">" + title + "</h3></a>"
				+ "<span class=\"s-item__price\">$" + price + "</span><span class=\"s-item__bidCount\">" + bids
				+ " bids</span><span class=\"s-item__time-left\">2h left</span></li>";
	}

	/**
	 * The pages text, such as Page 1 of 2, sits after the list, as it would on a results page.
	 */
	static String page(String pages, String... entries) {
		return "<html><body><ul>" + String.join("", entries) + "</ul><div>" + pages + "</div></body></html>";
	}

	/**
	 * Routes by query text: brass lamp has two pages, and desk lamp has one that shares item 101
	 * with it. Any other search gets null, which the proxy answers with a 404.
	 */
	static String searchPage(String url) {
		if (url.contains("_nkw=brass+lamp") && url.contains("_pgn=2")) {
			return page("Page 2 of 2", entry("103", "Brass Lamp Shade", "4.00", 0));
		} else if (url.contains("_nkw=brass+lamp")) {
			return page("Page 1 of 2", entry("101", "Brass Desk Lamp", "12.50", 3), entry("102", "Brass Lamp Base", "7.25", 1));
		} else if (url.contains("_nkw=desk+lamp")) {
			return page("Page 1 of 1", entry("101", "Brass Desk Lamp", "12.50", 3), entry("104", "Green Desk Lamp", "30.00", 8));
		}
		return null;
	}

	/**
	 * Each test starts with default options, no image downloads and no record of seen ids, since
	 * seen-ids.txt in the settings folder persists between runs.
	 */
	@BeforeEach
	void freshOptionsAndNoItemsSeen() {
		AuctionSieveOptions.instance = new AuctionSieveOptions();
		AuctionSieveOptions.instance.downloadAuctionImages = false;
		new File(AuctionSieveEnvironment.getInstance().settingsDir, "seen-ids.txt").delete();
	}

	private static String summary(List<EbayItem> items) {
		return items.stream().map(item -> item.id + " " + item.title + " " + item.priceInfo.getPrice() + " "
				+ item.bidsInt + " #" + item.searchNumber).collect(Collectors.joining("\n"));
	}

	@Test
	void getsEveryPageOfEachSearchKeepingAnItemFoundTwiceOnce() throws Exception {
		try (TestEbayProxy ebay = new TestEbayProxy(SievePanelTest::searchPage)) {
			// Trace: brass lamp gives 101 and 102 on page 1 and 103 on page 2, all as search #1;
			// desk lamp gives 101 again, which is kept once, and 104 as #2.
			List<EbayItem> items = new SievePanel().getItems(List.of("brass lamp", "desk lamp"), EbaySite.US, "&LH_PrefLoc=1", false);
			assertEquals("101 Brass Desk Lamp $12.50 3 #1\n102 Brass Lamp Base $7.25 1 #1\n"
					+ "103 Brass Lamp Shade $4.00 0 #1\n104 Green Desk Lamp $30.00 8 #2", summary(items));
			// The first request is plain http, appends the location suffix as given and carries no
			// _pgn.
			assertEquals("http://www.ebay.com/sch/i.html?_nkw=brass+lamp&LH_PrefLoc=1", ebay.requested.get(0));
		}
	}

	@Test
	void leavesOutItemsGotBeforeOnlyWhenAsked() throws Exception {
		try (TestEbayProxy ebay = new TestEbayProxy(SievePanelTest::searchPage)) {
			SievePanel sievePanel = new SievePanel();
			// With ignoring on, desk lamp gives 101 and 104; brass lamp then gives 102 and 103,
			// since 101 was already seen; a third run finds nothing new; with ignoring off, all
			// four come back.
			assertEquals(2, sievePanel.getItems(List.of("desk lamp"), EbaySite.US, "", true).size());
			assertEquals(2, sievePanel.getItems(List.of("brass lamp"), EbaySite.US, "", true).size());
			assertEquals(0, sievePanel.getItems(List.of("desk lamp", "brass lamp"), EbaySite.US, "", true).size());
			assertEquals(4, sievePanel.getItems(List.of("desk lamp", "brass lamp"), EbaySite.US, "", false).size());
		}
	}

	@Test
	void aFailedSearchStopsTheRestOnlyWhenErrorsAreShown() throws Exception {
		// With errors hidden, the 404 for no such is passed over and desk lamp still runs, keeping
		// its place as search #2.
		AuctionSieveOptions.instance.displayErrorWhenRetrievalsFail = false;
		try (TestEbayProxy ebay = new TestEbayProxy(SievePanelTest::searchPage)) {
			List<EbayItem> items = new SievePanel().getItems(List.of("no such", "desk lamp"), EbaySite.US, "", false);
			assertEquals(2, items.size());
			assertEquals(2, items.get(0).searchNumber);
		}
	}

	@Test
	void excludesAtMostTenGlobalSellersOnEverySite() throws Exception {
		AuctionSieveOptions.instance.useGlobalSellerList = true;
		// Eleven names with stray spaces: only the first ten are sent and l is left out; j&k stays
		// one name; commas join the names, and both are URL-encoded.
		AuctionSieveOptions.instance.globalSellerList = " a b c d e f g h i j&k l ";
		try (TestEbayProxy ebay = new TestEbayProxy(url -> page(""))) {
			new SievePanel().getItems(List.of("lamp"), EbaySite.UK, "", false);
			new SievePanel().getItems(List.of("lamp"), EbaySite.US, "", false);
			// The UK site gets the same exclusion as the US site.
			assertEquals("http://www.ebay.co.uk/sch/i.html?_nkw=lamp&_saslop=2&_sasl=a%2Cb%2Cc%2Cd%2Ce%2Cf%2Cg%2Ch%2Ci%2Cj%26k", ebay.requested.get(0));
			assertEquals("http://www.ebay.com/sch/i.html?_nkw=lamp&_saslop=2&_sasl=a%2Cb%2Cc%2Cd%2Ce%2Cf%2Cg%2Ch%2Ci%2Cj%26k", ebay.requested.get(1));
		}
	}

	@Test
	void changingTheWordListsSievesTheGotItemsAgain() throws Exception {
		try (TestEbayProxy ebay = new TestEbayProxy(SievePanelTest::searchPage)) {
			SievePanel sievePanel = new SievePanel();
			sievePanel.getItems(List.of("brass lamp", "desk lamp"), EbaySite.US, "", false);
			// Word list changes run on the event thread. Afterwards 103 is gone because of shade,
			// 101 and 104 group under desk, and 102 falls to the rest.
			SwingUtilities.invokeAndWait(() -> {
				sievePanel.wordListsPanel.addCatchWord("desk");
				sievePanel.wordListsPanel.addTrashWord("shade");
			});
			assertEquals("[desk, Brass Desk Lamp, Green Desk Lamp, The rest, Brass Lamp Base]",
					sievePanel.auctionResults.resort(-1, true).toString());
		}
	}

	@Test
	void savesTheSieveItLoaded() throws Exception {
		File sieveFile = File.createTempFile("sieve", ".properties");
		try (Writer out = new FileWriter(sieveFile)) {
			// Backslash-n separates list entries and backslash-t separates a catch word from its
			// weight; the file is first read with Properties so the saved file can be compared key
			// by key.
			out.write("site=de\nlocation=&LH_PrefLoc=2\nsearches=brass lamp\\ndesk lamp\nignoreAlreadySeen=true\n"
					+ "catchWords=brass\\t5\\nlamp\\t0\\n\ntrashWords=broken\\nspares\n");
		}
		Properties loaded = new Properties();
		try (InputStream in = new FileInputStream(sieveFile)) {
			loaded.load(in);
		}
		SievePanel sievePanel = new SievePanel();
		sievePanel.load(sieveFile);
		sievePanel.save(sieveFile);
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(sieveFile)) {
			saved.load(in);
		}
		assertEquals(loaded, saved);
		// Loading site=de also sets the static default site, which is then put back to US for
		// other tests.
		assertTrue(EbaySite.defaultEbaySite == EbaySite.GERMANY);
		EbaySite.defaultEbaySite = EbaySite.US;
	}
}
