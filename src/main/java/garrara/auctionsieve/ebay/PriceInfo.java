/*
 * An item's current price and Buy It Now price as eBay shows them, the text the results table
 * shows in its "Price (BuyItNow)" column, and a number for sorting and totals.
 */
package garrara.auctionsieve.ebay;

import garrara.util.StringUtils;

public class PriceInfo {
	private String price = null;
	private String buyItNowPrice = null;
	public boolean hasBuyItNow = false;
	/**
	 * The price, then the Buy It Now price in brackets when there is one: "$12.50 ($20.00)".
	 */
	public String displayPrice = "";

	/**
	 * A null or blank price leaves the price unset.
	 */
	public void setPrice(String price) {
		String cleaned = StringUtils.removeHTML(price);
		this.price = cleaned.length() == 0 ? null : cleaned;
		updateDisplayPrice();
	}

	public void setBuyItNowPrice(String buyItNowPrice) {
		String cleaned = StringUtils.removeHTML(buyItNowPrice);
		if (cleaned.length() > 0) {
			this.buyItNowPrice = cleaned;
			hasBuyItNow = true;
			updateDisplayPrice();
		}
	}

	public String getPrice() {
		return price;
	}

	public String getBuyItNowPrice() {
		return buyItNowPrice;
	}

	/**
	 * For an item known to be Buy It Now with no Buy It Now price found, the price is taken as it.
	 */
	public void ensureBuyItNowFilled() {
		if (!hasBuyItNow) {
			setBuyItNowPrice(price);
		}
	}

	private void updateDisplayPrice() {
		String shownPrice = StringUtils.ensureNotNull(price);
		if (hasBuyItNow && !buyItNowPrice.equals(price)) {
			shownPrice = (shownPrice + " (" + buyItNowPrice + ")").trim();
		}
		displayPrice = shownPrice;
	}

	/**
	 * The price as a number, or the Buy It Now price when there is no price; 0 when neither reads
	 * as one. "$1,234.50" and "EUR 1.234,50" both give 1234.5.
	 */
	public double getValue() {
		String text = (price != null ? price : StringUtils.ensureNotNull(buyItNowPrice)).replaceAll("[^0-9.,]", "");
		int lastSeparator = Math.max(text.lastIndexOf('.'), text.lastIndexOf(','));
		if (lastSeparator != -1 && text.length() - lastSeparator - 1 == 2) {
			text = text.substring(0, lastSeparator).replaceAll("[.,]", "") + "." + text.substring(lastSeparator + 1);
		} else {
			text = text.replaceAll("[.,]", "");
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException notANumber) {
			return 0;
		}
	}
}
