/*
 * The user's options, kept in options.properties in the settings directory. Every public field is
 * stored under its own name, so a change survives a restart.
 */
package garrara.auctionsieve;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

public class AuctionSieveOptions {
	public static AuctionSieveOptions instance = new AuctionSieveOptions();

	public boolean showWeighting = false;
	public boolean ignoreAlreadySeen = false;
	public boolean scrollToCatchWordOnAdd = true;
	public boolean downloadAuctionImages = true;
	public boolean largeThumbnailImages = false;
	public boolean displayResultsWhileDownloading = true;
	public boolean autoRunSieveOnOpen = false;
	public boolean autoRunSievesOnStart = false;
	public boolean displayErrorWhenRetrievalsFail = true;
	public boolean ignoreTheWordTheForSorting = false;
	public boolean warnLotsOfPages = true;
	public boolean showSearchNumberColumn = false;
	public boolean useGlobalSellerList = false;
	public String globalSellerList = "";
	public int viewClicks = 0;
	/**
	 * The sieve file last opened or saved, reopened at start; "" for none.
	 */
	public String lastSieveFile = "";

	public static AuctionSieveOptions getInstance() {
		return instance;
	}

	public static File getOptionsFile() {
		return new File(AuctionSieveEnvironment.getInstance().settingsDir, "options.properties");
	}

	/**
	 * Replaces instance with the options in the file; a missing file gives the defaults.
	 */
	public static void load() throws IOException {
		AuctionSieveOptions options = new AuctionSieveOptions();
		if (getOptionsFile().exists()) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(getOptionsFile())) {
				properties.load(in);
			}
			for (Field field : storedFields()) {
				String value = properties.getProperty(field.getName());
				if (value == null) {
					continue;
				}
				try {
					if (field.getType() == boolean.class) {
						field.setBoolean(options, Boolean.parseBoolean(value));
					} else if (field.getType() == int.class) {
						field.setInt(options, Integer.parseInt(value));
					} else {
						field.set(options, value);
					}
				} catch (IllegalAccessException | NumberFormatException badValue) {
					// the default stays
				}
			}
		}
		instance = options;
	}

	public void save() throws IOException {
		Properties properties = new Properties();
		for (Field field : storedFields()) {
			try {
				properties.setProperty(field.getName(), String.valueOf(field.get(this)));
			} catch (IllegalAccessException notPublic) {
				// every stored field is public
			}
		}
		getOptionsFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(getOptionsFile())) {
			properties.store(out, "AuctionSieve options");
		}
	}

	private static Field[] storedFields() {
		return java.util.Arrays.stream(AuctionSieveOptions.class.getFields())
				.filter(field -> !Modifier.isStatic(field.getModifiers())).toArray(Field[]::new);
	}
}
