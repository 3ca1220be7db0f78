/*
 * The program's start: loads the options, opens the main window with the last sieve, and gets
 * auctions at once when the options say so.
 */
package garrara.auctionsieve;

import garrara.auctionsieve.ui.AuctionSieveUI;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AuctionSieve {
	public static final String VERSION = "3.1.0";

	public static AuctionSieveUI ui;
	/**
	 * True when no options file existed at start.
	 */
	public static boolean firstRun = false;
	public static final ThreadGroup myThreadGroup = new ThreadGroup("AuctionSieve");

	public static void main(String[] args) throws Exception {
		firstRun = !AuctionSieveOptions.getOptionsFile().exists();
		try {
			AuctionSieveOptions.load();
		} catch (IOException error) {
			showGenericExceptionMessage("reading the options", error);
		}
		SwingUtilities.invokeAndWait(() -> {
			ui = new AuctionSieveUI();
			File lastSieve = new File(AuctionSieveOptions.instance.lastSieveFile);
			if (lastSieve.isFile()) {
				ui.openSieve(lastSieve, false);
			}
			ui.setVisible(true);
			if (AuctionSieveOptions.instance.autoRunSievesOnStart) {
				ui.sievePanel.getAuctions();
			}
		});
	}

	/**
	 * An error dialog over the main window saying what was happening when the error came.
	 */
	public static void showGenericExceptionMessage(String whatWasHappening, Throwable error) {
		error.printStackTrace();
		Component parent = ui;
		JOptionPane.showMessageDialog(parent, "An error happened while " + whatWasHappening + ":\n" + error,
				"AuctionSieve error", JOptionPane.ERROR_MESSAGE);
	}
}
