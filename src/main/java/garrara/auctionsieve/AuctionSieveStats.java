/*
 * Flags the eBay parsers raise when they meet a layout or a case worth knowing about.
 */
package garrara.auctionsieve;

public class AuctionSieveStats {
	public static final AuctionSieveStats instance = new AuctionSieveStats();

	public boolean nbsp = false;
	public boolean titleZeroLength = false;
	public boolean scrapeItemOld = false;
	public boolean scrapeItem2008 = false;
}
