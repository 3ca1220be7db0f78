/*
 * Checks that EbayResultsPageItem turns the HTML of one search-results entry into an EbayItem. It
 * covers the current entry layout as well as older links, placeholder pictures, a New listing
 * label, a second price and other title markup.
 */
package garrara.auctionsieve.ebay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EbayResultsPageItemTest {

	@Test
	void scrapesAnResultsEntry() {
		String entry = "<li class=\"s-item\"><div class=\"s-item__image\"><a href=\"https://www.ebay.com/itm/123456?hash=item1\">"
				+ "<img src=\"https://i.ebayimg.com/thumbs/images/g/AbCd/s-l225.jpg\"></a></div>"
				+ "<a href=\"https://www.ebay.com/itm/123456?hash=item1\"><h3 class=\"s-item__title\">Brass Lamp</h3></a>"
				+ "<span class=\"s-item__price\">$5.00 to $10.00</span><span class=\"s-item__bidCount\">3 bids</span>"
				+ "<span class=\"s-item__time-left\">1d 2h left</span></li>";
		// The id is the digits after /itm/ in the link and the image id is the path segment after
		// /g/. For a price range the value is the lower end, 5.0, while the text is kept whole.
		EbayItem item = new EbayResultsPageItem(entry).scrapeItem();
		assertEquals("123456", item.id);
		assertEquals("Brass Lamp", item.title);
		assertEquals("AbCd", item.imageId);
		assertEquals("$5.00 to $10.00", item.priceInfo.getPrice());
		assertEquals(5.0, item.priceInfo.getValue());
		assertEquals(3, item.bidsInt);
		assertEquals("1d 2h left", item.getTimeLeft());
		assertTrue(item.hasPicture);
	}

	@Test
	void readsANewListingWithAnOldLinkNoPictureAndABuyItNowPrice() {
		// The ebaystatic gif is taken as no picture, and the LIGHT_HIGHLIGHT span sets isNew and
		// is left out of the title.
		String entry = "<li class=\"s-item\"><img src=\"https://ir.ebaystatic.com/pics/____64x15.gif\">"
				+ "<a href=\"http://cgi.ebay.com/Brass-Lamp/987654?cmd=ViewItem\"><h3 class=\"s-item__title\">"
				+ "<span class=\"LIGHT_HIGHLIGHT\">New listing</span>Brass Lamp</h3></a>"
				+ "<span class=\"s-item__price\">£5.00</span><span class=\"s-item__bidCount\">0 bids</span>"
				+ "<span class=\"s-item__price\">£12.5</span><span class=\"s-item__time-left\">3h left</span></li>";
		EbayItem item = new EbayResultsPageItem(entry).scrapeItem();
		assertEquals("987654", item.id);
		assertEquals("Brass Lamp", item.title);
		assertTrue(item.isNew);
		assertFalse(item.hasPicture);
		assertEquals("£5.00", item.priceInfo.getPrice());
		assertEquals("£12.5", item.priceInfo.getBuyItNowPrice());
		assertEquals(12.5, item.priceInfo.getBuyItNowValue());
		// The old cgi link is rewritten to an /itm/ URL with the id and tracking parameters; only
		// its start is checked.
		assertTrue(item.getItemUrl().startsWith("http://www.ebay.com/itm/987654?mkevt=1&mkcid=1&mkrid=711-53200-19255-0"));
	}

	@Test
	void readsAnEntryWithNoLinkAfterItsTitleOrNoClosingHeading() {
		// Here the title is in a div with class lvtitle inside the link, not in an h3 inside a
		// following link.
		String noLinkAfterTitle = "<li class=\"s-item\"><a href=\"http://cgi.ebay.com/Brass-Lamp/987654?cmd=ViewItem\">"
				+ "<div class=\"lvtitle\">Brass Lamp</div></a><span class=\"s-item__price\">$5.00</span></li>";
		assertEquals("Brass Lamp", new EbayResultsPageItem(noLinkAfterTitle).scrapeItem().title);

		// Here the title is in a div, so there is no closing h3; the id and price must still be
		// found.
		String noClosingHeading = "<li class=\"s-item\"><a href=\"https://www.ebay.com/itm/123456?hash=item1\">"
				+ "<div class=\"s-item__title\">Brass Lamp</div></a><span class=\"s-item__price\">$5.00</span></li>";
		EbayItem item = new EbayResultsPageItem(noClosingHeading).scrapeItem();
		assertEquals("123456", item.id);
		assertEquals("$5.00", item.priceInfo.getPrice());
	}
}
