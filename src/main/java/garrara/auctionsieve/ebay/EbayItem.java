/*
 * One eBay listing as the results page and the item page give it. Items with the same id are
 * equal, so a listing found again keeps its tick and cached picture.
 */
package garrara.auctionsieve.ebay;

import garrara.auctionsieve.sieve.ui.EbayImages;
import garrara.util.StringUtils;

public class EbayItem {
	public String id;
	public String title = "";
	public boolean hasPicture = false;
	public boolean isDefaultPicture = true;
	public boolean isNew = false;
	public final PriceInfo priceInfo = new PriceInfo();
	public String bids = "";
	public int bidsInt = 0;
	public String highBidder = "";
	public String seller = "";
	public long lastUpdated = 0;
	public boolean doneFinalScrape = false;
	public boolean ebayInvalidItem = false;
	public String categoryId = "";
	public String imageId;
	public EbayImages.Type imageType = EbayImages.Type.G;
	/**
	 * The number, from 1, of the sieve's search that first found this item.
	 */
	public int searchNumber = 0;

	private String timeLeft = null;
	private long endingTimeInMillis = 0;

	public void setTitle(String title) {
		this.title = StringUtils.ensureNotNull(title);
	}

	public void setEndingTimeInMillis(long endingTimeInMillis) {
		this.endingTimeInMillis = endingTimeInMillis;
	}

	public void setTimeLeft(String timeLeft) {
		this.timeLeft = StringUtils.removeHTML(timeLeft);
	}

	public void setTimeLeftAsEnded() {
		timeLeft = "Ended";
	}

	/**
	 * The time-left text eBay gave, else one worked out from the ending time, e.g. "2d 3h 5m".
	 */
	public String getTimeLeft() {
		if (timeLeft != null || endingTimeInMillis == 0) {
			return StringUtils.ensureNotNull(timeLeft);
		}
		long minutes = (endingTimeInMillis - System.currentTimeMillis()) / 60000;
		if (minutes <= 0) {
			return "Ended";
		}
		return (minutes >= 1440 ? minutes / 1440 + "d " : "") + (minutes % 1440) / 60 + "h " + minutes % 60 + "m";
	}

	/**
	 * Keeps the text, and its leading digits as bidsInt ("3 bids" gives 3, "-" gives 0).
	 */
	public void setBids(String bids) {
		this.bids = StringUtils.cleanup(bids);
		String digits = StringUtils.getLeadingDigits(this.bids);
		bidsInt = digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	public void setHighBidder(String highBidder) {
		this.highBidder = StringUtils.removeHTML(highBidder);
	}

	public void setSeller(String seller) {
		this.seller = StringUtils.removeHTML(seller);
	}

	public void setLastUpdated() {
		lastUpdated = System.currentTimeMillis();
	}

	/**
	 * The thumbnail's address, in the same form as the results table's picture tooltip.
	 */
	public String getImageUrl() {
		if (imageType == EbayImages.Type.M) {
			return "https://thumbs.ebaystatic.com/images/m/" + imageId + "/s-l225.jpg";
		}
		return "https://i.ebayimg.com/00/s/z/" + imageId + "/$_12.JPG";
	}

	/**
	 * The item's page on the chosen eBay site.
	 */
	public String getItemUrl() {
		return EbaySite.defaultEbaySite.getReferralItemUrl(id);
	}

	public boolean equals(Object other) {
		return other instanceof EbayItem && id != null && id.equals(((EbayItem) other).id);
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String toString() {
		return title;
	}
}
