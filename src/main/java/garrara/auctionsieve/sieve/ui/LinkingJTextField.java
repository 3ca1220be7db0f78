/*
 * The View column's editor: a press opens the item's page in the browser, or on a catch-word row
 * every item of that group. Where no browser can be opened, a dialog shows the link.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.ebay.EbayItem;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class LinkingJTextField extends JTextField {
	public int rowBeingEdited = -1;

	public LinkingJTextField(final ResultsTableModel resultsTableModel, final Component parent) {
		setEditable(false);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Object row = resultsTableModel.getRowAt(rowBeingEdited);
				ArrayList<EbayItem> items = new ArrayList<EbayItem>();
				if (row instanceof EbayItem) {
					items.add((EbayItem) row);
				} else if (row != null) {
					items = resultsTableModel.getCatchWordRows(rowBeingEdited);
				}
				for (EbayItem item : items) {
					open(item.getItemUrl(), parent);
				}
			}
		});
	}

	/**
	 * Opens the link in the browser, or shows it in a dialog where no browser can be opened.
	 */
	public static void open(String link, Component parent) {
		try {
			Desktop.getDesktop().browse(new URI(link));
		} catch (Exception | Error noBrowser) {
			JOptionPane.showMessageDialog(parent, new JTextField(link), "No browser could be opened for this link",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
