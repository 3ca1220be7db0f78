/*
 * The kinds of eBay thumbnail address, and the blank placeholder images the results table shows
 * before a thumbnail arrives or for items with only eBay's default camera picture.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieveOptions;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class EbayImages {
	public enum Type { G, M }

	public static ImageIcon smallCameraImage;
	public static ImageIcon defaultImage;

	/**
	 * Makes the placeholders, the default one as large as the table's thumbnails.
	 */
	public static void setupDefaultImage() {
		int size = AuctionSieveOptions.instance.largeThumbnailImages ? 130 : 86;
		if (defaultImage == null || defaultImage.getIconHeight() != size) {
			defaultImage = new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
		}
		if (smallCameraImage == null) {
			smallCameraImage = new ImageIcon(new BufferedImage(20, 15, BufferedImage.TYPE_INT_ARGB));
		}
	}
}
