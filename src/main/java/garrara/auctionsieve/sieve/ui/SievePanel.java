/*
 * The main window's content, holding one sieve: the eBay site and location, the searches (one a
 * line), the word lists, the "ignore auctions already seen" flag, and the results. Get Auctions!
 * fetches every page of every search on a background thread, turns each result entry into an
 * EbayItem, and sieves and shows them. A sieve is stored as a plain properties file.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveEnvironment;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.ebay.EbayResultsPageItem;
import garrara.auctionsieve.ebay.EbaySite;
import garrara.auctionsieve.ebay.PreferredLocationList.PreferredLocation;
import garrara.auctionsieve.net.ProxyManager;
import garrara.auctionsieve.sieve.AuctionResults;
import garrara.auctionsieve.sieve.CatchWord;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Holds and runs one sieve in the main window. The site combo sets EbaySite.defaultEbaySite and
 * refills the location combo. Get Auctions! reads the searches and settings on the event thread,
 * then hands them to getItems on a thread in AuctionSieve's thread group. getItems fetches each
 * search's result pages through ProxyManager and cuts every page into entries for
 * EbayResultsPageItem to scrape. It passes what it gathers to showItems, which swaps the list in
 * on the event thread and calls sieve. sieve rebuilds auctionResults, which both results panels
 * read back. Seen item ids are appended to seen-ids.txt in the settings directory.
 */
public class SievePanel extends JPanel {
	/**
	 * More result pages than this make Get Auctions ask first, when warnLotsOfPages is on.
	 */
	private static final int LOTS_OF_PAGES = 10;
	/**
	 * Each result entry starts with this text; addItems cuts a page from one occurrence to the
	 * next.
	 */
	private static final String ENTRY_START = "<li class=\"s-item";

	/**
	 * Stays null until the first sieve runs on the event thread; ResultsPanel.showResults shows no
	 * rows while it is null.
	 */
	public AuctionResults auctionResults = null;
	public final ResultsPanel filteredResultsPanel;
	public final ResultsPanel singleWordResultsPanel;
	public final WordListsPanel wordListsPanel;

	private final JComboBox<EbaySite> siteCombo = new JComboBox<EbaySite>(EbaySite.VALUES);
	private final JComboBox<PreferredLocation> locationCombo = new JComboBox<PreferredLocation>();
	private final JTextArea searchesArea = new JTextArea(5, 25);
	private final JCheckBox ignoreAlreadySeenCheckBox = new JCheckBox("Ignore auctions already seen");
	private final JButton getAuctionsButton = new JButton("Get Auctions!");
	/**
	 * Replaced only inside showItems' event-thread task, so sieve never sees a list the download
	 * thread is still adding to.
	 */
	private List<EbayItem> items = new ArrayList<EbayItem>();

	public SievePanel() {
		super(new BorderLayout());
		filteredResultsPanel = new ResultsPanel(this, "Sieved results", false);
		singleWordResultsPanel = new ResultsPanel(this, "Selected Catch Word", true);
		wordListsPanel = new WordListsPanel(this);

		// defaultEbaySite is global: getItemUrl and save read it. removeAllItems clears the
		// selection, so the first location added, the country-only choice, becomes selected.
		siteCombo.addActionListener(e -> {
			EbaySite.defaultEbaySite = (EbaySite) siteCombo.getSelectedItem();
			locationCombo.removeAllItems();
			for (PreferredLocation location : EbaySite.defaultEbaySite.getPreferredLocations().locations) {
				locationCombo.addItem(location);
			}
		});
		getAuctionsButton.addActionListener(e -> getAuctions());

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("eBay site:"));
		top.add(siteCombo);
		top.add(new JLabel("Location:"));
		top.add(locationCombo);
		top.add(ignoreAlreadySeenCheckBox);
		top.add(getAuctionsButton);
		add(top, BorderLayout.NORTH);

		JPanel searches = new JPanel(new BorderLayout());
		searches.add(new JLabel("Searches (one a line):"), BorderLayout.NORTH);
		searches.add(new JScrollPane(searchesArea), BorderLayout.CENTER);
		// Keeps the split pane from squeezing the searches box below its preferred size.
		searches.setMinimumSize(searches.getPreferredSize());
		JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, searches, wordListsPanel);
		JSplitPane results = new JSplitPane(JSplitPane.VERTICAL_SPLIT, filteredResultsPanel, singleWordResultsPanel);
		results.setResizeWeight(0.7);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, results), BorderLayout.CENTER);
		// Runs last because newSieve uses every combo and panel built above.
		newSieve();
	}

	/**
	 * An empty sieve on the default site, its "ignore already seen" flag from the options.
	 */
	public void newSieve() {
		siteCombo.setSelectedItem(EbaySite.defaultEbaySite);
		searchesArea.setText("");
		ignoreAlreadySeenCheckBox.setSelected(AuctionSieveOptions.instance.ignoreAlreadySeen);
		wordListsPanel.setWords(new ArrayList<CatchWord>(), new ArrayList<String>());
		showItems(new ArrayList<EbayItem>());
	}

	public void load(File file) throws IOException {
		Properties sieve = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			sieve.load(in);
		}
		// save stores the site as its country code. Location is set only after this, because
		// selecting a site can refill locationCombo through the listener.
		siteCombo.setSelectedItem(EbaySite.get(sieve.getProperty("site", "")));
		// get falls back to the first choice for a missing or unknown value.
		locationCombo.setSelectedItem(EbaySite.defaultEbaySite.getPreferredLocations().get(sieve.getProperty("location", "")));
		searchesArea.setText(sieve.getProperty("searches", ""));
		// A missing key gives parseBoolean(null), which is false.
		ignoreAlreadySeenCheckBox.setSelected(Boolean.parseBoolean(sieve.getProperty("ignoreAlreadySeen")));
		List<CatchWord> catchWords = new ArrayList<CatchWord>();
		// One catch word a line as word, tab, weight; a line without a weight gets 0, and a weight
		// that is not a number throws NumberFormatException out of load.
		for (String line : lines(sieve.getProperty("catchWords", ""))) {
			String[] wordAndWeight = line.split("\t");
			catchWords.add(new CatchWord(wordAndWeight[0], wordAndWeight.length > 1 ? Integer.parseInt(wordAndWeight[1]) : 0));
		}
		wordListsPanel.setWords(catchWords, lines(sieve.getProperty("trashWords", "")));
		// Opening a sieve clears the results until auctions are got again.
		showItems(new ArrayList<EbayItem>());
	}

	public void save(File file) throws IOException {
		Properties sieve = new Properties();
		sieve.setProperty("site", EbaySite.defaultEbaySite.getCountryCode());
		sieve.setProperty("location", ((PreferredLocation) locationCombo.getSelectedItem()).value);
		sieve.setProperty("searches", searchesArea.getText());
		sieve.setProperty("ignoreAlreadySeen", String.valueOf(ignoreAlreadySeenCheckBox.isSelected()));
		StringBuilder catchWords = new StringBuilder();
		for (CatchWord catchWord : wordListsPanel.getCatchWords()) {
			// Writes the form load reads back, e.g. "lamp\t5\n".
			catchWords.append(catchWord.word).append('\t').append(catchWord.weight).append('\n');
		}
		sieve.setProperty("catchWords", catchWords.toString());
		// Trash words go one a line and are read back through lines().
		sieve.setProperty("trashWords", String.join("\n", wordListsPanel.getTrashWords()));
		try (OutputStream out = new FileOutputStream(file)) {
			sieve.store(out, "AuctionSieve sieve");
		}
	}

	/**
	 * Trims every line and drops blank ones, so "a\n  \nb \r" gives ["a", "b"]; trim also strips a
	 * '\r' left by Windows line ends.
	 */
	private static List<String> lines(String text) {
		List<String> lines = new ArrayList<String>();
		for (String line : text.split("\n")) {
			if (line.trim().length() > 0) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	/**
	 * Starts getting the sieve's auctions on a background thread; with no search, says so instead.
	 */
	public void getAuctions() {
		// All inputs are read here on the event thread, so edits made during a run do not change
		// that run.
		final List<String> searches = lines(searchesArea.getText());
		if (searches.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Enter at least one search, one a line, to get auctions.",
					"No search", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		final EbaySite site = EbaySite.defaultEbaySite;
		final String location = ((PreferredLocation) locationCombo.getSelectedItem()).value;
		final boolean ignoreAlreadySeen = ignoreAlreadySeenCheckBox.isSelected();
		// Re-enabled by the finally below even if getItems throws, which keeps two runs from
		// overlapping through this button.
		getAuctionsButton.setEnabled(false);
		new Thread(AuctionSieve.myThreadGroup, () -> {
			try {
				getItems(searches, site, location, ignoreAlreadySeen);
			} finally {
				SwingUtilities.invokeLater(() -> getAuctionsButton.setEnabled(true));
			}
		}).start();
	}

	/**
	 * Fetches every result page of each search, numbered from 1, and shows the items got, each
	 * once with the number of the first search that found it. Ids got before are left out when
	 * ignoreAlreadySeen is on; every new id is remembered.
	 */
	public List<EbayItem> getItems(List<String> searches, EbaySite site, String location, boolean ignoreAlreadySeen) {
		AuctionSieveOptions options = AuctionSieveOptions.instance;
		// Read even when ignoring is off, so the ids appended at the end are only ones not already
		// in the file.
		Set<String> seenIds = readSeenIds();
		Set<String> gotIds = new HashSet<String>();
		List<EbayItem> got = new ArrayList<EbayItem>();
		// Searches are numbered from 1, the numbering EbayItem.searchNumber and its column use.
		for (int search = 1; search <= searches.size(); search++) {
			// URLEncoder turns "red lamp" into "red+lamp". The location value already starts with
			// '&', e.g. "&LH_PrefLoc=2".
			String url = site.getSearchString() + "_nkw=" + URLEncoder.encode(searches.get(search - 1), StandardCharsets.UTF_8) + location;
			if (options.useGlobalSellerList && options.globalSellerList.trim().length() > 0) {
				// Sellers are split on whitespace and at most the first ten are sent, joined by
				// commas: "a b c" gives "a%2Cb%2Cc".
				String[] sellers = options.globalSellerList.trim().split("\\s+");
				url += "&_saslop=2&_sasl=" + URLEncoder.encode(String.join(",", Arrays.copyOf(sellers, Math.min(10, sellers.length))), StandardCharsets.UTF_8);
			}
			try {
				String html = ProxyManager.instance().getRawHtml(url).html;
				int pages = countPages(html, site);
				// When the user declines, only the first page, already fetched, is used. The
				// question waits on the event thread while this thread blocks.
				if (pages > LOTS_OF_PAGES && options.warnLotsOfPages && !askToGetAllPages(searches.get(search - 1), pages)) {
					pages = 1;
				}
				for (int page = 1; page <= pages; page++) {
					// Page 1 reuses the html fetched for countPages.
					if (page > 1) {
						html = ProxyManager.instance().getRawHtml(url + "&_pgn=" + page).html;
					}
					// Without ignoring, a fresh empty set leaves nothing out. gotIds drops repeats
					// across all searches and pages.
					addItems(html, search, got, gotIds, ignoreAlreadySeen ? seenIds : new HashSet<String>());
					if (options.displayResultsWhileDownloading) {
						// A copy, so the list handed to the event thread is not the one this
						// thread keeps appending to.
						showItems(new ArrayList<EbayItem>(got));
					}
				}
			} catch (IOException error) {
				// With the error display on, one failed fetch shows a dialog and stops the
				// remaining searches. With it off, the failure is silent and the loop goes on.
				// Either way, the items got so far are still shown and remembered.
				if (options.displayErrorWhenRetrievalsFail) {
					String failedUrl = url;
					SwingUtilities.invokeLater(() -> AuctionSieve.showGenericExceptionMessage("getting " + failedUrl, error));
					break;
				}
			}
		}
		// Only ids not already in the file are appended, so repeats across runs don't pile up.
		gotIds.removeAll(seenIds);
		rememberSeenIds(gotIds);
		// Always shows the final list, even when displayResultsWhileDownloading is off.
		showItems(got);
		return got;
	}

	/**
	 * N from the page's "Page 1 of N" text in the site's own words; 1 when it has none.
	 */
	private static int countPages(String html, EbaySite site) {
		// Quoting makes the site's words match literally; with "Page" and "of", "Page 1 of 1,234"
		// gives 1234.
		Matcher matcher = Pattern.compile(Pattern.quote(site.getPageText()) + "\\s+1\\s+"
				+ Pattern.quote(site.getOfText()) + "\\s+([\\d.,]+)").matcher(html);
		return matcher.find() ? Integer.parseInt(matcher.group(1).replaceAll("[.,]", "")) : 1;
	}

	private boolean askToGetAllPages(String search, int pages) {
		// A one-slot array lets the event-thread lambda hand its answer back to this thread.
		final int[] answer = new int[1];
		try {
			SwingUtilities.invokeAndWait(() -> answer[0] = JOptionPane.showConfirmDialog(this,
					"The search '" + search + "' has " + pages + " pages of results.\nGet them all?",
					"Lots of pages", JOptionPane.YES_NO_OPTION));
		} catch (Exception error) {
			// An interrupted or failed wait counts as No, so only the first page is taken.
			return false;
		}
		return answer[0] == JOptionPane.YES_OPTION;
	}

	private static void addItems(String html, int searchNumber, List<EbayItem> got, Set<String> gotIds, Set<String> idsToLeaveOut) {
		int start = html.indexOf(ENTRY_START);
		while (start != -1) {
			// Searching from start + 1 skips the occurrence at start; the last entry runs to the
			// end of the page.
			int end = html.indexOf(ENTRY_START, start + 1);
			EbayItem item = new EbayResultsPageItem(html.substring(start, end == -1 ? html.length() : end)).scrapeItem();
			// Entries with no id are skipped. gotIds.add returns false for an id already got, so
			// an item keeps the number of the first search that found it.
			if (item.id != null && item.id.length() > 0 && !idsToLeaveOut.contains(item.id) && gotIds.add(item.id)) {
				item.searchNumber = searchNumber;
				got.add(item);
			}
			// When no further entry is found, end is -1 and the loop stops.
			start = end;
		}
	}

	private static File seenIdsFile() {
		return new File(AuctionSieveEnvironment.getInstance().settingsDir, "seen-ids.txt");
	}

	private static Set<String> readSeenIds() {
		try {
			// One id a line; a missing file throws IOException, read as no ids seen yet.
			return new HashSet<String>(Files.readAllLines(seenIdsFile().toPath()));
		} catch (IOException noFileYet) {
			return new HashSet<String>();
		}
	}

	private static void rememberSeenIds(Set<String> ids) {
		try {
			// CREATE makes the file on the first run; APPEND adds each id on its own line.
			Files.write(seenIdsFile().toPath(), ids, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException error) {
			SwingUtilities.invokeLater(() -> AuctionSieve.showGenericExceptionMessage("remembering the items seen", error));
		}
	}

	/**
	 * Keeps these as the got items, then sieves and shows them on the event thread.
	 */
	private void showItems(List<EbayItem> gotItems) {
		// Both the swap and the sieve run on the event thread, so items and auctionResults change
		// only there.
		SwingUtilities.invokeLater(() -> {
			items = gotItems;
			sieve();
		});
	}

	/**
	 * Sieves the got items by the current word lists and shows them in both results panels.
	 */
	public void sieve() {
		// Built afresh from the current word lists on each call. It must be set before the panels
		// refresh, because their showResults reads it.
		auctionResults = new AuctionResults(items, wordListsPanel.getCatchWords(), wordListsPanel.getTrashWords());
		filteredResultsPanel.showResults();
		singleWordResultsPanel.showResults();
	}
}
