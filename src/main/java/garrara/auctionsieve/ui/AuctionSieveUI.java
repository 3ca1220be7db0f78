/*
 * The main window: the sieve panel, and the File, Tools and Help menus. The sieve shown is kept in
 * a properties file; the last one opened or saved is remembered in the options.
 */
package garrara.auctionsieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.sieve.ui.SievePanel;
import garrara.auctionsieve.ui.optionsdialog.SieveActionsTab;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class AuctionSieveUI extends JFrame {
	public final SievePanel sievePanel = new SievePanel();
	/**
	 * Null means the sieve has no file yet: the title shows "New Sieve", Save Sieve asks for a
	 * file, and the file chooser opens in its default folder.
	 */
	private File sieveFile = null;
	private final SieveActionsTab sieveActionsTab = new SieveActionsTab();

	public AuctionSieveUI() {
		// Closing does nothing by itself; the listener sends it to exit, so the options are saved
		// before the process ends.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		getContentPane().add(sievePanel, BorderLayout.CENTER);

		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(item("New Sieve", e -> {
			// Clearing the file means a later Save Sieve asks for a file instead of writing over
			// the one opened before.
			sieveFile = null;
			sievePanel.newSieve();
			updateTitle();
		}));
		file.add(item("Open Sieve...", e -> {
			File chosen = chooseFile(false);
			if (chosen != null) {
				// Whether an opened sieve gets auctions at once follows the autoRunSieveOnOpen
				// option.
				openSieve(chosen, AuctionSieveOptions.instance.autoRunSieveOnOpen);
			}
		}));
		file.add(item("Save Sieve", e -> saveSieve(sieveFile)));
		file.add(item("Save Sieve As...", e -> saveSieve(null)));
		file.addSeparator();
		file.add(item("Exit", e -> exit()));
		menuBar.add(file);

		JMenu tools = new JMenu("Tools");
		tools.add(item("Options...", e -> showOptions()));
		menuBar.add(tools);

		JMenu help = new JMenu("Help");
		help.add(item("What's New", e -> showText("What's New", VersionInfo.getInfo())));
		help.add(item("Catch Word weighting Help", e -> showText("Catch Word weighting Help",
				"Each Catch Word has a weight, a whole number that starts at 0.\n"
				+ "Groups of results are shown in order of weight, the highest first;\n"
				+ "Catch Words of the same weight keep the order of the Catch Word list.\n"
				+ "An item goes under the first Catch Word in that order that its title holds.\n"
				+ "Turn on 'Show Catch Word weighting' in Tools->Options to see and edit the Weight column.")));
		menuBar.add(help);
		setJMenuBar(menuBar);

		// Run once at start so the Weight column matches the option before the window shows.
		weightColumnVisibilityChanged();
		updateTitle();
		setSize(1000, 750);
		setLocationRelativeTo(null);
	}

	private JMenuItem item(String text, ActionListener action) {
		JMenuItem menuItem = new JMenuItem(text);
		menuItem.addActionListener(action);
		return menuItem;
	}

	/**
	 * Shows or hides the catch words' Weight column as the option says.
	 */
	public void weightColumnVisibilityChanged() {
		sievePanel.wordListsPanel.setWeightColumnVisible(AuctionSieveOptions.instance.showWeighting);
	}

	/**
	 * The file becomes current, is remembered and titled only after load succeeds. On an
	 * IOException a message is shown, and the earlier file and title stay, with no auctions
	 * fetched.
	 */
	public void openSieve(File file, boolean getAuctions) {
		try {
			sievePanel.load(file);
			sieveFile = file;
			rememberSieve();
			updateTitle();
			if (getAuctions) {
				sievePanel.getAuctions();
			}
		} catch (IOException error) {
			AuctionSieve.showGenericExceptionMessage("opening the sieve " + file, error);
		}
	}

	/**
	 * Saves to the file given, or to one the user chooses when it is null.
	 */
	private void saveSieve(File file) {
		// A null file, from Save As or from Save on a new sieve, asks for one; cancelling the
		// chooser saves nothing.
		if (file == null) {
			file = chooseFile(true);
			if (file == null) {
				return;
			}
		}
		try {
			sievePanel.save(file);
			// Set only after a successful save, so a failed Save As keeps the earlier file
			// current.
			sieveFile = file;
			rememberSieve();
			updateTitle();
		} catch (IOException error) {
			AuctionSieve.showGenericExceptionMessage("saving the sieve " + file, error);
		}
	}

	/**
	 * Called only after sieveFile is set, since it reads that file's path.
	 */
	private void rememberSieve() {
		AuctionSieveOptions.instance.lastSieveFile = sieveFile.getPath();
	}

	private File chooseFile(boolean save) {
		// Starting from sieveFile opens the chooser in that file's folder.
		JFileChooser chooser = new JFileChooser(sieveFile);
		int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	private void updateTitle() {
		setTitle("AuctionSieve " + AuctionSieve.VERSION + " - " + (sieveFile == null ? "New Sieve" : sieveFile.getName()));
	}

	/**
	 * populate fills the reused tab from the options before the dialog shows. OK stores the tab
	 * and saves the options; Cancel drops the edits. The dialog is modal, so setVisible returns
	 * only once it is closed.
	 */
	private void showOptions() {
		sieveActionsTab.populate();
		JDialog dialog = new JDialog(this, "Options", true);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			sieveActionsTab.save();
			saveOptions();
			dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Sieve Actions", sieveActionsTab.getPanel());
		dialog.getContentPane().add(tabs, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	private void showText(String title, String text) {
		JTextArea area = new JTextArea(text, 25, 80);
		area.setEditable(false);
		// Putting the caret at 0 keeps the scroll pane at the top of long text.
		area.setCaretPosition(0);
		JOptionPane.showMessageDialog(this, new JScrollPane(area), title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * A failure is reported in a message rather than thrown, so exit still goes on to end the
	 * process.
	 */
	private void saveOptions() {
		try {
			AuctionSieveOptions.instance.save();
		} catch (IOException error) {
			AuctionSieve.showGenericExceptionMessage("saving the options", error);
		}
	}

	private void exit() {
		// The options, including the remembered sieve file, are saved before the process stops.
		saveOptions();
		System.exit(0);
	}
}
