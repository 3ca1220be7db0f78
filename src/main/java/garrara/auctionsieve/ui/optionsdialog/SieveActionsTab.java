/*
 * Builds an options tab as a vertical stack of checkboxes plus a seller-list row, and copies
 * values between those controls and the shared AuctionSieveOptions.instance object. The
 * constructor builds the widgets, populate copies the current options into them and remembers the
 * weighting setting, and save writes every control back and notifies the main UI only if weighting
 * visibility changed. populate should run before save, because save compares against the value
 * populate recorded. The seller-list label and field are enabled exactly when the exclude-sellers
 * checkbox is ticked, both on click and after populate.
 */
package garrara.auctionsieve.ui.optionsdialog;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SieveActionsTab
{
	private JCheckBox ignoreAlreadySeenCheckBox;
	private JCheckBox scrollToCatchWordOnAddCheckBox;
	private JCheckBox showWeightingCheckBox;
	private JCheckBox downloadAuctionImagesCheckBox;
	private JCheckBox largeThumbnailImagesCheckBox;
	private JCheckBox displayResultsWhileDownloadingCheckBox;
	private JCheckBox autoRunSieveOnOpenCheckBox;
	private JCheckBox autoRunSievesOnStartCheckBox;
	private JCheckBox displayErrorWhenRetrievalsFailCheckBox;
	private JCheckBox ignoreTheWordTheForSortingCheckBox;
	private JCheckBox warnWhenLotsOfPagesCheckBox;
	private JCheckBox showSearchNumberColumnCheckBox;
	private JCheckBox useGlobalSellerList;
	private JLabel globalSellerListLabel;
	private JTextField globalSellerListTextField;
	
	/**
	 * The showWeighting value seen by the last populate call; save compares against it to decide
	 * whether to notify the UI. Before any populate it is false, so saving with the box ticked
	 * would count as a change.
	 */
	private boolean currentShowWeighting;
	
	/**
	 * Root container handed out by getPanel; created once in buildUI and never replaced.
	 */
	private JPanel panel;
	
	public SieveActionsTab()
	{
		// Building in the constructor means getPanel never returns null after construction, but
		// every checkbox starts unselected until populate runs.
		buildUI();
	}
	
	private void buildUI()
	{
		downloadAuctionImagesCheckBox = new JCheckBox("Download auction images");
		downloadAuctionImagesCheckBox.setMnemonic(KeyEvent.VK_D);
		downloadAuctionImagesCheckBox.setToolTipText("Turn off to keep the results more compact or save bandwidth");
		
		largeThumbnailImagesCheckBox = new JCheckBox("Use large image thumbnails");
		largeThumbnailImagesCheckBox.setMnemonic(KeyEvent.VK_N);
		largeThumbnailImagesCheckBox.setToolTipText("Turn off to display smaller thumbnails and more compact results");
		
		displayResultsWhileDownloadingCheckBox = new JCheckBox("Display results while downloading");
		displayResultsWhileDownloadingCheckBox.setMnemonic(KeyEvent.VK_Y);
		displayResultsWhileDownloadingCheckBox.setToolTipText("Turn off to make it wait for all results to be downloaded before displaying them");
		
		autoRunSieveOnOpenCheckBox = new JCheckBox("Automatically Get Auctions! when opening a sieve");
		autoRunSieveOnOpenCheckBox.setMnemonic(KeyEvent.VK_O);
		autoRunSieveOnOpenCheckBox.setToolTipText("Turn off to always start manually");
		
		autoRunSievesOnStartCheckBox = new JCheckBox("Automatically Get Auctions! when starting AuctionSieve");
		autoRunSievesOnStartCheckBox.setMnemonic(KeyEvent.VK_T);
		autoRunSievesOnStartCheckBox.setToolTipText("Turn on to make AuctionSieve start getting auctions as soon as possible on startup");
		
		ignoreAlreadySeenCheckBox = new JCheckBox("Turn on 'Ignore auctions already seen filter' by default for new Sieves");
		ignoreAlreadySeenCheckBox.setMnemonic(KeyEvent.VK_I);
		ignoreAlreadySeenCheckBox.setToolTipText("When you get auctions, those you've gotten before will be removed from the results");
		
		scrollToCatchWordOnAddCheckBox = new JCheckBox("After adding a Catch Word, scroll to it in the main results");
		scrollToCatchWordOnAddCheckBox.setMnemonic(KeyEvent.VK_R);
		// Without this, Swing underlines the first 'r' in the text, at index 4 in "After"; index
		// 29 is the 'r' in "scroll" ("After adding a Catch Word, " covers indices 0 to 26, so
		// s=27, c=28, r=29).
		scrollToCatchWordOnAddCheckBox.setDisplayedMnemonicIndex(29);
		scrollToCatchWordOnAddCheckBox.setToolTipText("Turn this off so you can stay where you are in the results");
		
		displayErrorWhenRetrievalsFailCheckBox = new JCheckBox("Display error when retrieval fails");
		displayErrorWhenRetrievalsFailCheckBox.setMnemonic(KeyEvent.VK_E);
		displayErrorWhenRetrievalsFailCheckBox.setToolTipText("Turn off so AuctionSieve keeps going with further searches even if errors happen");
		
		showWeightingCheckBox = new JCheckBox("Show Catch Word weighting");
		showWeightingCheckBox.setMnemonic(KeyEvent.VK_C);
		showWeightingCheckBox.setToolTipText("This is a powerful option! See the 'Help->Catch Word weighting Help' menu");
		
		ignoreTheWordTheForSortingCheckBox = new JCheckBox("Ignore 'The ' when sorting titles");
		ignoreTheWordTheForSortingCheckBox.setMnemonic(KeyEvent.VK_H);
		ignoreTheWordTheForSortingCheckBox.setToolTipText("For example 'The Lord of the Rings' will show up next to titles beginning with L");
		
		warnWhenLotsOfPagesCheckBox = new JCheckBox("Warn when search returns lots of pages");
		warnWhenLotsOfPagesCheckBox.setMnemonic(KeyEvent.VK_L);
		warnWhenLotsOfPagesCheckBox.setToolTipText("You may get out of memory errors if you download too many items");
		
		// No mnemonic is set here, so this checkbox has no keyboard shortcut.
		showSearchNumberColumnCheckBox = new JCheckBox("Show search number column (restart required)");
		showSearchNumberColumnCheckBox.setToolTipText("For sieves with multiple searches, shows which number search the item first came from");
		
		useGlobalSellerList = new JCheckBox("Exclude these sellers for all sieves");
		useGlobalSellerList.setMnemonic(KeyEvent.VK_X);
		useGlobalSellerList.setToolTipText("These will be added to any you've specified in a sieve - won't be added if you're 'including' sellers");
		// Clicking the checkbox updates the enabled state of the seller-list row right away;
		// populate covers the case where the box is set from code.
		useGlobalSellerList.addActionListener(
				new ActionListener() 
				{
					public void actionPerformed(ActionEvent event) 
					{
						updateSellerListFieldsEnabled();
					}
				});
		
		// Starts empty with a preferred width of 40 columns; save stores whatever text is here
		// exactly as typed.
		globalSellerListTextField = new JTextField("", 40);
		globalSellerListTextField.setToolTipText("List of seller ids separated by spaces - maximum of 10");	
		globalSellerListLabel = new JLabel("Seller list : ");
		globalSellerListLabel.setDisplayedMnemonic(KeyEvent.VK_L);
		// Links the label to the field, so the label's mnemonic moves focus into the text field.
		globalSellerListLabel.setLabelFor(globalSellerListTextField);
        JPanel linePanel = createLinePanel(globalSellerListLabel, globalSellerListTextField);
		
		panel = new JPanel();
		// A Y_AXIS BoxLayout stacks children in the order they are added, so the add calls below
		// set the on-screen order, not the field declarations.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(ignoreAlreadySeenCheckBox);
		panel.add(scrollToCatchWordOnAddCheckBox);
		panel.add(downloadAuctionImagesCheckBox);
		panel.add(largeThumbnailImagesCheckBox);
		panel.add(displayResultsWhileDownloadingCheckBox);
		panel.add(autoRunSieveOnOpenCheckBox);
		panel.add(autoRunSievesOnStartCheckBox);
		panel.add(showWeightingCheckBox);
		panel.add(displayErrorWhenRetrievalsFailCheckBox);
		panel.add(ignoreTheWordTheForSortingCheckBox);
		panel.add(warnWhenLotsOfPagesCheckBox);
		panel.add(showSearchNumberColumnCheckBox);
		panel.add(useGlobalSellerList);
		panel.add(linePanel);
	}
	
	private JPanel createLinePanel(JLabel label, JTextField textField)
    {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Left alignment lines the row's left edge up with the rest of the BoxLayout column.
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(label);
		panel.add(textField);
        // Capping the maximum size at the preferred size stops BoxLayout from stretching this row
        // to fill spare height. It must come after both children are added so the preferred size
        // includes them.
        panel.setMaximumSize(panel.getPreferredSize());
        return panel;
    }
	
	public JPanel getPanel()
	{
		return panel;
	}

	public void populate()
	{
		AuctionSieveOptions options = AuctionSieveOptions.instance;
		
		// Snapshot taken before the checkbox is set, so save can tell whether the user changed it
		// while the tab was open.
		currentShowWeighting = options.showWeighting;
		showWeightingCheckBox.setSelected(options.showWeighting);
		ignoreAlreadySeenCheckBox.setSelected(options.ignoreAlreadySeen);
		scrollToCatchWordOnAddCheckBox.setSelected(options.scrollToCatchWordOnAdd);
		downloadAuctionImagesCheckBox.setSelected(options.downloadAuctionImages);
		largeThumbnailImagesCheckBox.setSelected(options.largeThumbnailImages);
		displayResultsWhileDownloadingCheckBox.setSelected(options.displayResultsWhileDownloading);
		autoRunSieveOnOpenCheckBox.setSelected(options.autoRunSieveOnOpen);
		autoRunSievesOnStartCheckBox.setSelected(options.autoRunSievesOnStart);
		displayErrorWhenRetrievalsFailCheckBox.setSelected(options.displayErrorWhenRetrievalsFail);
		ignoreTheWordTheForSortingCheckBox.setSelected(options.ignoreTheWordTheForSorting);
		warnWhenLotsOfPagesCheckBox.setSelected(options.warnLotsOfPages);
		showSearchNumberColumnCheckBox.setSelected(options.showSearchNumberColumn);
		useGlobalSellerList.setSelected(options.useGlobalSellerList);
		globalSellerListTextField.setText(options.globalSellerList);
		
		// setSelected does not fire ActionListeners, so without this call the label and field
		// could stay enabled or disabled to match the previous options rather than the ones just
		// loaded.
		updateSellerListFieldsEnabled();
	}
	
	/**
	 * Enables the seller-list label and text field only while the exclude-sellers checkbox is
	 * ticked. A disabled field keeps its text, and save still stores it.
	 */
	public void updateSellerListFieldsEnabled()
	{
		boolean enabled = useGlobalSellerList.isSelected();
		globalSellerListLabel.setEnabled(enabled);
		globalSellerListTextField.setEnabled(enabled);
	}
	
	public void save()
	{
		// Each value is written straight into the shared options instance, so other code reading
		// AuctionSieveOptions.instance sees the change as soon as this runs.
		AuctionSieveOptions.instance.ignoreAlreadySeen = ignoreAlreadySeenCheckBox.isSelected();
		AuctionSieveOptions.instance.scrollToCatchWordOnAdd = scrollToCatchWordOnAddCheckBox.isSelected();
		AuctionSieveOptions.instance.downloadAuctionImages = downloadAuctionImagesCheckBox.isSelected();
		AuctionSieveOptions.instance.largeThumbnailImages = largeThumbnailImagesCheckBox.isSelected();
		AuctionSieveOptions.instance.displayResultsWhileDownloading = displayResultsWhileDownloadingCheckBox.isSelected();
		AuctionSieveOptions.instance.autoRunSieveOnOpen = autoRunSieveOnOpenCheckBox.isSelected();
		AuctionSieveOptions.instance.autoRunSievesOnStart = autoRunSievesOnStartCheckBox.isSelected();
		AuctionSieveOptions.instance.displayErrorWhenRetrievalsFail = displayErrorWhenRetrievalsFailCheckBox.isSelected();
		AuctionSieveOptions.instance.ignoreTheWordTheForSorting = ignoreTheWordTheForSortingCheckBox.isSelected();
		AuctionSieveOptions.instance.warnLotsOfPages = warnWhenLotsOfPagesCheckBox.isSelected();
		AuctionSieveOptions.instance.showSearchNumberColumn = showSearchNumberColumnCheckBox.isSelected();
	
		AuctionSieveOptions.instance.showWeighting = showWeightingCheckBox.isSelected();
		// Example: if populate saw false and the user ticks the box, true != false, so
		// weightColumnVisibilityChanged is called. currentShowWeighting is not updated here, so a
		// second save without a populate in between would call it again.
		if (AuctionSieveOptions.instance.showWeighting != currentShowWeighting)
		{
			// Guarded because the main UI object may not exist when options are saved; in that
			// case the change is only recorded in the options.
			if (AuctionSieve.ui != null)
				AuctionSieve.ui.weightColumnVisibilityChanged();
		}
		
		AuctionSieveOptions.instance.useGlobalSellerList = useGlobalSellerList.isSelected();
		// Saved even when the checkbox is off, so the list is kept for the next time the checkbox
		// is ticked.
		AuctionSieveOptions.instance.globalSellerList = globalSellerListTextField.getText();
	}
}
