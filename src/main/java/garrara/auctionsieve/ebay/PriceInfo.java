/*
 * An item's current price and Buy It Now price as eBay shows them, the text the results table
 * shows in its "Price (BuyItNow)" column, and a number for sorting and totals.
 */
package garrara.auctionsieve.ebay;

import garrara.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceInfo {
	private static final Pattern AMOUNT = Pattern.compile("[0-9][0-9.,]*");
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
	 * as one. "$1,234.50" and "EUR 1.234,50" both give 1234.5, "£12.5" gives 12.5, and a range
	 * "$5.00 to $10.00" gives its first amount.
	 */
	public double getValue() {
		return valueOf(price != null ? price : buyItNowPrice);
	}

	/**
	 * The Buy It Now price as a number, or getValue() when there is none.
	 */
	public double getBuyItNowValue() {
		return hasBuyItNow ? valueOf(buyItNowPrice) : getValue();
	}

	private static double valueOf(String priceText) {
		Matcher amount = AMOUNT.matcher(StringUtils.ensureNotNull(priceText));
		if (!amount.find()) {
			return 0;
		}
		String text = amount.group();
		int lastSeparator = Math.max(text.lastIndexOf('.'), text.lastIndexOf(','));
		int decimals = text.length() - lastSeparator - 1;
		if (lastSeparator != -1 && (decimals == 1 || decimals == 2)) {
			text = text.substring(0, lastSeparator).replaceAll("[.,]", "") + "." + text.substring(lastSeparator + 1);
		} else {
			text = text.replaceAll("[.,]", "");
		}
		return Double.parseDouble(text);
	}
}
