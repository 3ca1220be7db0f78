/*
 * Checks how the item-page scraper fills an EbayItem. Two tests fetch items through TestEbayProxy,
 * whose page function serves a running auction, an ended one and a not-found page. A third test
 * hands page text straight to EbayItemPage and compares end times written in 24-hour, 12-hour and
 * an older two-digit-year layout.
 */
package garrara.auctionsieve.ebay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garrara.auctionsieve.TestEbayProxy;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class EbayItemScraperTest {

	/**
	 * Builds an item page around three slots; bidsAndBidder must close its own cell and row, and
	 * may add a High bidder row after it.
	 */
	static String itemPage(String timeRow, String bidsAndBidder, String buyItNowRow) {
		return "<html><body><div id=\"mainImgHldr\"><img id=\"icImg\" src=\"https://i.ebayimg.com/images/g/Abc/s-l500.jpg\"></div>"
				+ "<h1 class=\"it-ttl\" itemprop=\"name\"><span class=\"g-hdn\">Details about </span>Brass &amp; Copper Lamp</h1><table>"
				+ timeRow + "<tr><td>Bid history:</td><td class=\"vi-is-tes\">" + bidsAndBidder
				+ "<tr><td>Current bid:</td><td><span id=\"prcIsum_bidPrice\">US $12.50</span></td></tr>" + buyItNowRow
				+ "</table><div class=\"s-content\"><span class=\"mbg-nw\">lampseller</span></div></body></html>";
	}

	static String page(String url) {
		// Item 111 answers only at this exact URL, so the test also pins the query the scraper
		// sends; item 222 answers with any query.
		if (url.equals("https://www.ebay.com/itm/111?orig_cvip=true&nordt=true")) {
			return itemPage("<tr><td>Time left:</td><td><span>2d 3h</span></td></tr>",
					"<span>3</span> <b>Bids</b></td></tr><tr><td>High bidder:</td><td><a href=\"#b\">l***r</a></td></tr>",
					"<tr><td>Buy It Now price:</td><td><span>US $40.00</span></td></tr>");
		} else if (url.startsWith("https://www.ebay.com/itm/222?")) {
			return itemPage("<tr><td>Ended:</td><td><span>Jun 20, 2004</span> <span>14:44:49 PDT</span></td></tr>",
					"<span>0</span> <b>Bids</b></td></tr>", "");
		}
		// Any other URL gets a not-found page with a 200 status, not a null, which the proxy would
		// turn into a 404.
		return "<html><body><h1>We looked everywhere.</h1></body></html>";
	}

	static EbayItem scrape(String id) {
		EbayItem item = new EbayItem();
		item.id = id;
		// scrape() is expected to return true even for the missing item, which is reported through
		// ebayInvalidItem instead.
		assertTrue(new EbayItemScraper(item).scrape());
		return item;
	}

	@Test
	void scrapesARunningAuctionFromItsPage() throws Exception {
		try (TestEbayProxy ebay = new TestEbayProxy(EbayItemScraperTest::page)) {
			EbayItem item = scrape("111");
			// The hidden Details about span is dropped and &amp; is decoded.
			assertEquals("Brass & Copper Lamp", item.title);
			assertEquals("2d 3h", item.getTimeLeft());
			assertEquals(3, item.bidsInt);
			assertEquals("l***r", item.highBidder);
			assertEquals("US $12.50", item.priceInfo.getPrice());
			// The price text is kept as shown, while its value is parsed to a number.
			assertEquals(12.5, item.priceInfo.getValue());
			assertTrue(item.priceInfo.hasBuyItNow);
			assertEquals("lampseller", item.seller);
			assertTrue(item.hasPicture);
			assertFalse(item.doneFinalScrape);
		}
	}

	@Test
	void anEndedAuctionIsFinalAndAMissingItemIsInvalid() throws Exception {
		try (TestEbayProxy ebay = new TestEbayProxy(EbayItemScraperTest::page)) {
			EbayItem ended = scrape("222");
			assertEquals("Ended", ended.getTimeLeft());
			assertEquals(0, ended.bidsInt);
			assertFalse(ended.priceInfo.hasBuyItNow);
			assertTrue(ended.doneFinalScrape);
			assertFalse(ended.ebayInvalidItem);

			// 333 falls through to the not-found page, which marks the item both invalid and
			// final.
			EbayItem missing = scrape("333");
			assertTrue(missing.ebayInvalidItem);
			assertTrue(missing.doneFinalScrape);
		}
	}

	@Test
	void readsTwelveHourEndTimesAndOldFormatEndTimesWhateverTheLocale() {
		EbayItem twentyFourHour = new EbayItem();
		new EbayItemPage(itemPage("<tr><td>Ended:</td><td><span>Jun 20, 2045</span> <span>14:44:49 PDT</span></td></tr>",
				"<span>0</span> <b>Bids</b></td></tr>", ""), twentyFourHour);
		EbayItem twelveHour = new EbayItem();
		new EbayItemPage(itemPage("<tr><td>Ended:</td><td><span>Jun 20, 2045</span> <span>02:44:49 PM PDT</span></td></tr>",
				"<span>0</span> <b>Bids</b></td></tr>", ""), twelveHour);
		// 14:44:49 and 02:44:49 PM name the same moment, so both give the same time-left text.
		assertEquals(twentyFourHour.getTimeLeft(), twelveHour.getTimeLeft());

		Locale defaultLocale = Locale.getDefault();
		// A French default locale checks that the English month name still parses; finally puts
		// the old default back for later tests.
		Locale.setDefault(Locale.FRENCH);
		try {
			EbayItem oldFormat = new EbayItem();
			// In the older layout the title sits in a pagetitle span and the date is Jun-20-45,
			// read as 2045, so it matches the pages above.
			new EbayItemPage("<html><body><span class=\"pagetitle\">Brass Lamp</span><table>"
					+ "<tr><td>Ended:</td><td>Jun-20-45 14:44:49 PDT</td></tr></table></body></html>", oldFormat);
			assertEquals(twentyFourHour.getTimeLeft(), oldFormat.getTimeLeft());
			// Unlike the ended page fetched by scrape in the test above, this older layout leaves
			// doneFinalScrape false.
			assertFalse(oldFormat.doneFinalScrape);
		} finally {
			Locale.setDefault(defaultLocale);
		}
	}
}
