/*
 * Where the program keeps its files: the settings directory in the user's home, and a temporary
 * directory inside it. Both are created when missing.
 */
package garrara.auctionsieve;

import java.io.File;

public class AuctionSieveEnvironment {
	private static final AuctionSieveEnvironment instance = new AuctionSieveEnvironment();

	public final File settingsDir = new File(System.getProperty("user.home"), ".auctionsieve");
	public final File auctionSieveTmpDir = new File(settingsDir, "tmp");

	private AuctionSieveEnvironment() {
		auctionSieveTmpDir.mkdirs();
	}

	public static AuctionSieveEnvironment getInstance() {
		return instance;
	}
}
