/*
 * Shows one item's details: scrapes its eBay page, then shows a window with what the scrape
 * filled and a button that opens the item in the browser.
 */
package garrara.auctionsieve.ebay.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.ebay.EbayItemScraper;
import garrara.auctionsieve.sieve.ui.LinkingJTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows one item's details. The item is scraped with EbayItemScraper on the calling thread, and
 * only then is the window built on the event thread. When scrape() returns false, nothing is
 * shown. When the scraped item is flagged ebayInvalidItem, an information dialog appears in place
 * of the window.
 */
public class ViewLauncher {

	public void showSingleEbayItem(final EbayItem item) {
		// The scrape runs before anything is queued, so it holds up whichever thread calls this
		// method.
		if (!new EbayItemScraper(item).scrape()) {
			return;
		}
		// Swing components are created only on the event thread, through invokeLater.
		SwingUtilities.invokeLater(() -> {
			if (item.ebayInvalidItem) {
				JOptionPane.showMessageDialog(AuctionSieve.ui, "eBay says item " + item.id + " is invalid or no longer available.",
						"Invalid item", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			JFrame frame = new JFrame(item.title);
			JPanel details = new JPanel(new GridLayout(0, 1));
			details.add(new JLabel("Title: " + item.title));
			details.add(new JLabel("Price: " + item.priceInfo.getPrice()));
			details.add(new JLabel("Buy It Now: " + (item.priceInfo.hasBuyItNow ? item.priceInfo.getBuyItNowPrice() : "none")));
			details.add(new JLabel("Bids: " + item.bids));
			details.add(new JLabel("Time left: " + item.getTimeLeft()));
			details.add(new JLabel("Seller: " + item.seller));
			details.add(new JLabel("High bidder: " + item.highBidder));
			JButton open = new JButton("Open on eBay");
			// LinkingJTextField.open shows the link in a dialog when no browser can be opened.
			open.addActionListener(e -> LinkingJTextField.open(item.getItemUrl(), frame));
			details.add(open);
			frame.getContentPane().add(details, BorderLayout.CENTER);
			if (item.hasPicture) {
				try {
					// Any exception from building the URL or the icon leaves the window without a
					// picture but still shows it.
					frame.getContentPane().add(new JLabel(new ImageIcon(new URL(item.getImageUrl()))), BorderLayout.WEST);
				} catch (Exception badAddress) {
					// no picture shown
				}
			}
			// pack sizes the frame to its labels and picture before it is centred over the main
			// window.
			frame.pack();
			frame.setLocationRelativeTo(AuctionSieve.ui);
			frame.setVisible(true);
		});
	}
}
