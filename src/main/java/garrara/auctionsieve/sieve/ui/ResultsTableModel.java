/*
 * Supplies a Swing table model whose rows are a mixed list of group rows (CatchWord) and auction
 * rows (EbayItem), each with a checkbox value, a thumbnail and derived cells. setData replaces the
 * list, keeps ticks for items equal to ones ticked before, swaps all per-row arrays in one locked
 * block, fills thumbnails from a cache or a placeholder, and then starts a low-priority thread
 * that downloads the missing images into the shared cache and the current image array. Each call
 * to setData cancels the previous download by replacing currentRunnable, which the thread checks
 * under the model's lock. Ticking a group row also ticks every item row beneath it, and the
 * checked item list and count skip group rows. setJTable must be called before setData or
 * setDisplayingNewItems, since both use the table directly.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.CatchWord;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

// also produces data sets of selected auctions for watchlist and getting more info.
// JTable Model for auction and Category Searches
public class ResultsTableModel extends AbstractTableModel
{
    /**
     * Column positions used by getValueAt, getColumnClass, isCellEditable and as indexes into
     * columnNames, so all of these must agree; the search number column is last so that
     * getColumnCount can hide it just by returning one fewer.
     */
    public static final int PICTURE_COLUMN_INDEX = 0;
    public static final int TITLE_COLUMN_INDEX = 1;
    public static final int VIEW_COLUMN_INDEX = 2;
    public static final int PRICE_COLUMN_INDEX = 3;
    public static final int BID_COLUMN_INDEX = 4;
    public static final int DATE_TIME_COLUMN_INDEX = 5;
    public static final int CHECKBOX_COLUMN_INDEX = 6;
    // this column can be switched on and off in options to show which search each item was retrieved from
    // only useful for debugging why items are retrieved in a search
    public static final int SEARCH_NUMBER_INDEX = 7;
    /**
     * Header text for each column, in the same order as the index constants when placed in
     * columnNames.
     */
    public final String PICTURE_COLUMN_NAME = "Picture";
    public final String CHECKBOX_COLUMN_NAME = " ";
    public final String TITLE_COLUMN_NAME = "Auction title";
    public final String VIEW_COLUMN_NAME = "View";
    public final String PRICE_COLUMN_NAME = "Price (BuyItNow)";
    public final String BIDS_COLUMN_NAME = "Bids";
    public final String SEARCH_NUMBER_NAME = "#";
    /**
     * The two headers swapped into the date/time column by setDisplayingNewItems.
     */
    private static final String DATE_TIME_COLUMN_NAME_TIME_LEFT = "Time left";
    private static final String DATE_TIME_COLUMN_NAME_DATE_LISTED = "Date listed";

    // List of either EbayItem objects or CatchWord objects
    private ArrayList itemList = new ArrayList<>();

    // the item is the key
    private ConcurrentHashMap<EbayItem, ImageIcon> cachedImages = new ConcurrentHashMap<EbayItem, ImageIcon>();

    // list of images corresponding to the items in itemList
    // this is the image in the actual row
    private ImageIcon[] imageArray;

    // true for each IF the list item is a CatchWord (group row)
    // Individual items are EbayItem objects
    public Boolean[] isCatchWordRow;

    // generally used with BIN items
    // values corresponding to the items in itemList
    // If it's a group row (Catch Word), then it represents all its children
    private Boolean[] checkboxValues;

    // get the header names for the columns - MVC
    private final String[] columnNames = {
        PICTURE_COLUMN_NAME, TITLE_COLUMN_NAME, VIEW_COLUMN_NAME, PRICE_COLUMN_NAME, BIDS_COLUMN_NAME,
        DATE_TIME_COLUMN_NAME_TIME_LEFT, CHECKBOX_COLUMN_NAME, SEARCH_NUMBER_NAME};

    /**
     * Stays null until setJTable; setData, stopAllCellEditing and setDisplayingNewItems
     * dereference it with no null check.
     */
    private JTable jTable;

    // used to cancel Runnable
    private Runnable currentRunnable;

    // for seledct all
    private boolean allCheckboxesSelected;

    /**
     * Holds the two results panels whose selected-count labels are refreshed after every checkbox
     * change.
     */
    private final SievePanel sievePanel;

    // optimisation so we only prepare data from the object that has changed
    private int lastRow = -1;
    /**
     * Row state cached by getValueAt for lastRow; currentEbayItem is only reassigned on item rows,
     * so it is read only when currentIsCatchWordRow is false.
     */
    private boolean currentIsCatchWordRow;
    private Object currentRowItem;
    private EbayItem currentEbayItem;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public ResultsTableModel(SievePanel sievePanel)
    {
        // Keeps the owning panel so the selection labels can be updated from here.
        this.sievePanel = sievePanel;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void setJTable(JTable jTable)
    {
        // Needed for row heights, cell editing and header changes.
        this.jTable = jTable;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void stopAllCellEditing()
    {
        // have to make sure editing completes before we change anything
        if (jTable.isEditing())
            jTable.getCellEditor().stopCellEditing();
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // passes items from the Results object to a thread
    // which retrieves the images in a separate thread
    // so the UI is responsive
    public synchronized void setData(ArrayList itemList)
    {
        // An open checkbox editor would otherwise write its value into the new arrays at a row
        // index that now belongs to another item.
        stopAllCellEditing();

        // cancel the image download thread from the previous data set
        currentRunnable = null;

        // set up the empty image array
        int itemListLength = itemList.size();

        // will replace all the checkboxValues
        Boolean[] newCheckboxValues = new Boolean[itemListLength];

        // this is the image in the actual row
        ImageIcon[] imageArray = new ImageIcon[itemListLength];

        // true for each IF the list item is a CatchWord (group row)
        Boolean[] isCatchWordRow = new Boolean[itemListLength];

        // Index into the new arrays, moving in step with the loop over the new list.
        int count = 0;
        for (Object object : itemList)
        {
            // Items not found in the old list start unticked.
            newCheckboxValues[count] = Boolean.FALSE;

            // this checks if an equal item was ticked before
            int oldIndex = this.itemList.indexOf(object);
            // indexOf matches by equals, so an equal item from the previous data set keeps its
            // tick; on the first call the old list is empty, so the null checkboxValues array is
            // never read.
            if (oldIndex != -1)
            {
                if (checkboxValues[oldIndex])
                    newCheckboxValues[count] = Boolean.TRUE;
            }

            // Stored per row so that getValueAt, setValueAt and the checked-item scans can test a
            // flag instead of checking the type each time.
            isCatchWordRow[count] = (object instanceof CatchWord) ? Boolean.TRUE : Boolean.FALSE;
            count++;
        }

        // unfortunately, JTabel makes synchronisation very difficult
        // has to be handed off and replaced in one go
        // hopefully these replacements will be quick enough to avoid problems
        synchronized(this)
        {
            // All four references are replaced together under the lock, so the download thread
            // never pairs the new list with old arrays.
            this.checkboxValues = newCheckboxValues;
            this.itemList = itemList; // can already start using new list
            this.imageArray = imageArray;
            this.isCatchWordRow = isCatchWordRow;
            allCheckboxesSelected = false;
            // -2 differs from every valid row and from the initial -1, so the next getValueAt call
            // reloads its cached row state from the new list.
            lastRow = -2; // flag something has changed
        }

        // forces the JTable to think the data has all changed
        fireTableDataChanged();

        // Sets up the placeholder images that populateInitialImagesWithCachedOrDefault reads.
        EbayImages.setupDefaultImage();

        // faster to look up results in hashtable than do net retrieval so put them in first
        populateInitialImagesWithCachedOrDefault(itemList, itemListLength, imageArray);

        // retrieve images in a separate thread
        startImageLoadingThread();

        // update buttons for BIN total and no of selected
        sievePanel.filteredResultsPanel.updateSelectedLabel();
        // Both labels are refreshed because the carried-over ticks may change the selection count.
        sievePanel.singleWordResultsPanel.updateSelectedLabel();
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * we put the cached versions of the images in - first time in will be default Ebay image
     * @param itemList
     * @param itemListLength
     * @param imageArray
     */
    private void populateInitialImagesWithCachedOrDefault(ArrayList itemList, int itemListLength, ImageIcon[] imageArray)
    {
        // Read once so that every row in this pass gets the same height.
        int height = getIconHeight();

        // setup initial images
        for (int i = 0; i < itemListLength; i++)
        {
            Object itemObject = itemList.get(i);
            if (itemObject instanceof EbayItem)
            {
                EbayItem item = (EbayItem)itemObject;
                // Downloads enabled: each item row is sized for a thumbnail so that the table
                // height does not jump as images arrive.
                if (AuctionSieveOptions.instance.downloadAuctionImages)
                {
                    // set height of each row - enables proper scroll behaviour
                    jTable.setRowHeight(i, height);

                    // Items without a picture keep a null cell image, and their row height is
                    // still set.
                    if (item.hasPicture)
                    {
                        if (item.isDefaultPicture)
                        {
                            // Items flagged as having the default picture get the small camera
                            // icon and are skipped by the download thread.
                            imageArray[i] = EbayImages.smallCameraImage;
                        }
                        else
                        {
                            // Cache hit: the image fetched for an equal item on an earlier data
                            // set is shown at once.
                            ImageIcon cachedImage = cachedImages.get(item);
                            if (cachedImage != null)
                                imageArray[i] = cachedImage;
                            else
                                imageArray[i] = EbayImages.defaultImage; // sets default image to stop stretching
                        }
                    }
                }
                else // don't download images
                {
                    // Downloads disabled: no row heights are set, and items with a picture just
                    // get the camera icon.
                    if (item.hasPicture)
                        imageArray[i] = EbayImages.smallCameraImage;
                }
            }
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // row height for large or small thumbnails
    private int getIconHeight()
    {
        // For example, with large thumbnails on, every image row is set to 140 pixels high;
        // otherwise 96.
        return (AuctionSieveOptions.getInstance().largeThumbnailImages ? 140 : 96);
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void startImageLoadingThread()
    {
        // This thread retrieves images and puts them in the cache..
        currentRunnable = createLoadImagesRunnable();
        // ..and immediately after it adds the images into the JTable
        Thread t = new Thread(AuctionSieve.myThreadGroup, currentRunnable);
        // Lowest priority, so downloading competes as little as possible with the event thread.
        t.setPriority(Thread.MIN_PRIORITY);
        // Runs in the background while setData returns straight away.
        t.start();
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private Runnable createLoadImagesRunnable()
    {
        // Each Runnable instance is its own cancellation token: it compares itself with
        // currentRunnable, which setData replaces.
        return new Runnable()
        {
            public void run()
            {
                // Same height rule as the initial pass, so a row keeps its height when the real
                // image arrives.
                int height = getIconHeight();

                // loops through each item in the search results
                // and loads the item, if we haven't already got it in the hashtable
                int itemListLength = itemList.size();

                // The bound is taken from the list present when the thread starts; a newer list
                // also replaces currentRunnable, so the check below stops the loop before an index
                // can go stale.
                for (int i = 0; i < itemListLength; i++)
                {
                    Object itemObject;
                    // Under the model's lock, the check and the read happen atomically with
                    // respect to the swap in setData.
                    synchronized(ResultsTableModel.this)
                    {
                        // if we're still in the same thread and retrieval didn't get cancelled
                        // by a new data set since this runnable was created
                        // we're good to go
                        if (this == currentRunnable && !Thread.currentThread().isInterrupted())
                            itemObject = itemList.get(i);
                        else
                            return;
                    }

                    if (itemObject instanceof EbayItem)
                    {
                        EbayItem item = (EbayItem)itemObject;
                        // Same conditions as the cached-or-default pass, so only rows that got the
                        // placeholder are downloaded.
                        if (item.hasPicture && !item.isDefaultPicture && AuctionSieveOptions.instance.downloadAuctionImages)
                        {
                            ImageIcon image = cachedImages.get(item);
                            if (image == null) // not previously cached
                            {
                                try
                                {
                                    // Building the URL throws if the item's image URL is
                                    // malformed; the row then keeps its placeholder image.
                                    ImageIcon imageIcon = new ImageIcon(new URL(item.getImageUrl()));

                                    // put into hashmap regardless
                                    cachedImages.put(item, imageIcon);

                                    // The cache is filled even after cancellation, so a later data
                                    // set can still reuse the image; only the write into the row
                                    // is guarded, and it is made on the event thread.
                                    final int row = i;
                                    SwingUtilities.invokeLater(() -> {
                                        synchronized(ResultsTableModel.this)
                                        {
                                            // if this change hasn't been cancelled by a new data set
                                            if (this == currentRunnable)
                                            {
                                                // set height of each row - enables proper scroll behaviour
                                                jTable.setRowHeight(row, height);

                                                imageArray[row] = imageIcon;
                                            }
                                        }
                                    });
                                }
                                catch(MalformedURLException mue)
                                {
                                    // don't do anything - default image will be used
                                }
                            }
                        }
                    }
                }
            }
        };
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // returns the EbayItem or CatchWord at row
    public Object getRowAt(int row)
    {
        // Row indexes outside the list give null instead of an exception.
        try
        {
            return itemList.get(row);
        }
        catch (IndexOutOfBoundsException ioobe)
        {
            // no such row - just ignore it
            return null;
        }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // gets all the EbayItems following this row until the next duplicate
    public ArrayList<EbayItem> getCatchWordRows(int currentRow)
    {
        // Collects the item rows of one group: for rows [CW, A, B, CW, C], getCatchWordRows(0)
        // returns [A, B], and for the last group it stops at the end of the list.
        ArrayList<EbayItem> itemsList = new ArrayList<EbayItem>();

        for (int i = currentRow + 1; i < itemList.size(); i++)
        {
            Object o = itemList.get(i);
            // Every non-CatchWord row is cast to EbayItem, so the list must hold only these two
            // types.
            if (o instanceof CatchWord)
                break;
            else
                itemsList.add((EbayItem)o);
        }
        return itemsList;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // gets CatchWord we're currently in
    // begins from row up and finishes where find a CatchWord at the start of the row
    public CatchWord getContextCatchWord(int row)
    {
        // get the CatchWord (duplicate line) we're in
        for (int i = row; i >= 0; i--)
        {
            // Scans upward starting with the row itself, so a group row returns its own CatchWord;
            // returns null only when no group row is at or above the given row.
            Object o = itemList.get(i);
            if (o instanceof CatchWord)
                return (CatchWord) o;
        }
        // shouldn't ever get here
        return null;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // gets row containing the CatchWord duplicate object
    public int getCatchWordRow(CatchWord catchWord)
    {
        // Matches by identity (==), not equals, so only the same CatchWord instance is found;
        // returns -1 if none.
        for (int i = 0; i < itemList.size(); i++)
        {
            if (itemList.get(i) == catchWord)
                return i;
        }
        return -1;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // return number of rows in the table
    public int getRowCount()
    {
        // Counts group rows and item rows alike.
        return itemList.size();
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //return number of columns in the table
    public int getColumnCount()
    {
        // we can show search number for debugging purposes
        // not particularly useful, so we only show it if the option is turned on
        if (AuctionSieveOptions.instance.showSearchNumberColumn)
            return 8;

        // Read on each call, so changing the option takes effect only when the table rebuilds its
        // columns.
        return 7;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public String getColumnName(int columnIndex)
    {
        // Reads the shared array, which setDisplayingNewItems changes at the date/time position.
        return columnNames[columnIndex];
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public Class getColumnClass(int col)
    {
        Class c = null;
        switch(col)
        {
            // Icon and Boolean classes make the JTable use its image renderer and checkbox
            // renderer/editor for these columns.
            case(PICTURE_COLUMN_INDEX): c = Icon.class;
                                        break;
            case (CHECKBOX_COLUMN_INDEX):
                                        c = Boolean.class;
                                        break;
            // Every other column uses the base class's Object type.
            default:                    c = super.getColumnClass(col);
                                        break;
        }
        return c;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean isCellEditable(int row, int col)
    {
        // only return true for cells you can edit
        boolean editable = true;
        // View and checkbox cells are editable on every row.
        if ((col == VIEW_COLUMN_INDEX) || (col == CHECKBOX_COLUMN_INDEX))
        {
            editable = true;
        }
        else if (col == TITLE_COLUMN_INDEX)
        {
            // Title cells are editable only on item rows; a group title spans the whole line.
            Object o = itemList.get(row);
            if (o instanceof CatchWord)
                editable = false; // one cell for whole line - can't edit
        }
        else
        {
            // Defers to AbstractTableModel for the remaining columns.
            editable = super.isCellEditable(row, col);
        }
        return editable;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void setDisplayingNewItems(boolean displayingNewItems)
    {
        // Only the TableColumn header already shown needs changing; the columnNames update covers
        // later calls to getColumnName.
        TableColumn dateTimeColumn = jTable.getColumnModel().getColumn(DATE_TIME_COLUMN_INDEX);

        if (displayingNewItems)
        {
            columnNames[DATE_TIME_COLUMN_INDEX] = DATE_TIME_COLUMN_NAME_DATE_LISTED;
            dateTimeColumn.setHeaderValue(DATE_TIME_COLUMN_NAME_DATE_LISTED);
        }
        else
        {
            columnNames[DATE_TIME_COLUMN_INDEX] = DATE_TIME_COLUMN_NAME_TIME_LEFT;
            dateTimeColumn.setHeaderValue(DATE_TIME_COLUMN_NAME_TIME_LEFT);
        }

        // The header does not redraw by itself after setHeaderValue.
        jTable.getTableHeader().repaint();
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void setValueAt(Object value, int row, int col)
    {
        // only used if col is CHECKBOX_COLUMN_INDEX
        // checkboxValues array was created in setData
        if (col == CHECKBOX_COLUMN_INDEX)
        {
            // remember value of current row
            Boolean currentCheckboxValue = (Boolean)value;
            // Only checkbox edits are stored; values for other columns are ignored.
            checkboxValues[row] = currentCheckboxValue;

            // if changed a CatchWord, also mark each following row until we hit the next CatchWord
            if (isCatchWordRow[row])
            {
                // Propagates a group tick: in [CW, A, B, CW, C], setting row 0 to true also sets
                // rows 1 and 2, stopping at row 3.
                int rowCount = row + 1;
                while (rowCount < itemList.size())
                {
                    if (isCatchWordRow[rowCount])
                        break;

                    // Each child row is stored and redrawn; the edited row itself is not fired
                    // here.
                    checkboxValues[rowCount] = currentCheckboxValue;
                    // update the GUI checkbox for this row
                    fireTableCellUpdated(rowCount, CHECKBOX_COLUMN_INDEX);
                    rowCount++;
                }
            }

            // Both results panels show selection totals that depend on these values.
            sievePanel.filteredResultsPanel.updateSelectedLabel();
            sievePanel.singleWordResultsPanel.updateSelectedLabel();
        }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // returns objects to display on the rows
    public Object getValueAt(int row, int col)
    {
        // only bother recalculating values if we've changed rows
        // since we tend to scroll down by going through each row in order, this already speeds things up a lot
        if (row != lastRow)
        {
            // Rows beyond the current list return null, since JTable may ask for rows from before
            // a swap.
            if (row < 0 || row >= itemList.size()) // no longer have this row
                return null;

            // Reloaded only when the row changes; rendering the 7 or 8 cells of one row then does
            // the list lookup and the cast only once.
            currentIsCatchWordRow = isCatchWordRow[row];

            // get currentRowItem (EbayItem or CatchWord) and
            // if it's an EbayItem, get currentEbayItem
            currentRowItem = itemList.get(row);
            if (!currentIsCatchWordRow)
                currentEbayItem = (EbayItem)currentRowItem;

            lastRow = row;
        }

        try
        {
        switch(col)
        {
            // Reads the array directly by row, not from the row cache, so an image set by the
            // download thread shows up on repaint.
            case PICTURE_COLUMN_INDEX: return imageArray[row];
                
            case TITLE_COLUMN_INDEX: // no cheating! :)
                // Returns the whole row object, so the renderer receives either an EbayItem or a
                // CatchWord.
                return  currentRowItem;

            case VIEW_COLUMN_INDEX:
                // The View cell holds only the group flag.
                return currentIsCatchWordRow;
                
            case PRICE_COLUMN_INDEX:
                if (currentIsCatchWordRow) return null; // no price for a CatchWord line
                return currentEbayItem.priceInfo.displayPrice;

            case BID_COLUMN_INDEX:
                if (currentIsCatchWordRow) return null; // no bids for a CatchWord line
                return currentEbayItem.bids;

            case DATE_TIME_COLUMN_INDEX:
                if (currentIsCatchWordRow) return null; // no time left for a CatchWord line
                return currentEbayItem.getTimeLeft();

            case CHECKBOX_COLUMN_INDEX:
                // Checkbox values are read directly by row, so changes from setValueAt or
                // setAllCheckboxes show without resetting lastRow.
                return checkboxValues[row];

            case SEARCH_NUMBER_INDEX:
                if (!currentIsCatchWordRow) // no search number for a CatchWord line
                    return currentEbayItem.searchNumber;
                else
                    return null; 

            // Covers any column index beyond the search number column.
            default: return null;
        }
        }
        catch(Exception e)
        {
            // sometimes blow up at start - maybe it's trying to display more rows before we fix the number of rows
            return "";
        }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // doesn't return the checkboxes, only if it was selected
    public boolean areAllCheckboxesSelected()
    {
        // Records the last select-all or deselect-all request; single ticks do not change it.
        return allCheckboxesSelected;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // set every checkbox to true or false
    public void setAllCheckboxes(boolean isSelected)
    {
        // Every row, group rows included, is set and redrawn, then the labels are refreshed once.
        this.allCheckboxesSelected = isSelected;
        Boolean booleanValue = (allCheckboxesSelected ? Boolean.TRUE : Boolean.FALSE);

        for (int i = 0; i < itemList.size(); i++)
        {
            checkboxValues[i] = booleanValue;
            // update the GUI checkbox for this row
            fireTableCellUpdated(i, CHECKBOX_COLUMN_INDEX);
        }

        // update buttons for BIN total and no of selected
        sievePanel.filteredResultsPanel.updateSelectedLabel();
        sievePanel.singleWordResultsPanel.updateSelectedLabel();
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void flipAllCheckboxes()
    {
        // Toggles, then applies the new value to every row.
        allCheckboxesSelected = !allCheckboxesSelected;
        setAllCheckboxes(allCheckboxesSelected);
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public ArrayList<EbayItem> getCheckedItems()
    {
        // Ticked group rows are skipped, so only EbayItem rows are returned, in table order.
        ArrayList<EbayItem> checkedList = new ArrayList<EbayItem>();
        for (int i = 0; i < itemList.size(); i++)
        {
            if (checkboxValues[i] && !isCatchWordRow[i])
                checkedList.add((EbayItem)itemList.get(i));
        }
        return checkedList;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public int getCheckedItemCount()
    {
        // Same filter as getCheckedItems, giving a count without building a list.
        int checkedCount = 0;
        for (int i = 0; i < itemList.size(); i++)
        {
            if (checkboxValues[i] && !isCatchWordRow[i])
                checkedCount++;
        }
        return checkedCount;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // not thread safe (add a synchronize)
    public void clearCache()
    {
        // A new empty map, so every image is downloaded again on the next setData.
        cachedImages = new ConcurrentHashMap<EbayItem, ImageIcon>();
    }

}
