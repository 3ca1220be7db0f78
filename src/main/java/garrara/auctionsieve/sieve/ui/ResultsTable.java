/*
 * Shows sieved auction results as a table with a picture, title, view link, checkbox and other
 * columns, and turns header and cell clicks into sorting, highlighting, link opening and
 * catch-word selection. The constructor sets widths and then installs the renderers and editors,
 * the sort handler and the cursor handler. Sorting state lives in sortedColumnIndex and
 * sortedAscending. It is read by the header renderer and written by the header click handler,
 * which then asks sievePanel.auctionResults for a resorted list. Text selected in the title editor
 * becomes the shared highlighted word, which the title renderer then marks in every non-catch-word
 * row. setupColumnViewsAndControllers can run again on look-and-feel changes, so it swaps out its
 * own header listener instead of stacking a second one.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.ebay.ui.ViewLauncher;
import garrara.auctionsieve.sieve.CatchWord;
import garrara.ui.FastJLabel;
import garrara.ui.HighlightingJTable;
import garrara.ui.SortArrowIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * Column positions are fixed by the model: 0 picture, 1 title, 2 view, 6 checkbox, and 7 a search
 * number when that option is on. Renderers, editors and handlers test these model indices
 * directly.
 */
public class ResultsTable extends HighlightingJTable {

    /**
     * Light tint shared by the catch-word title label and the View All label, so a catch-word row
     * reads as one band.
     */
    public static final Color catchWordRowBGColor = new Color(240, 240, 255);
    protected final ResultsTableModel resultsTableModel;
    protected final SievePanel sievePanel;

    /**
     * Holds a model column index, not a view index, so the arrow and the sort stay on the same
     * column when columns are dragged.
     */
    public int sortedColumnIndex = ResultsTableModel.TITLE_COLUMN_INDEX; // want "Item Title" sorted first
    public boolean sortedAscending = true;

    /**
     * Kept in a field so a later setup pass can remove the previous listener before adding a new
     * one.
     */
    private MouseAdapter checkboxColumnTableHeaderMouseListener;

    public ResultsTable(ResultsTableModel resultsTableModel, SievePanel sievePanel) {
        super(resultsTableModel);
        this.resultsTableModel = resultsTableModel;
        this.sievePanel = sievePanel;
        // Gives the model a back-reference to this table.
        resultsTableModel.setJTable(this);

        setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        // getColumn here takes a column-model position. At construction these match the model
        // indices, because columns are created from the model in order.
        getColumnModel().getColumn(ResultsTableModel.PICTURE_COLUMN_INDEX).setPreferredWidth(95);
        getColumnModel().getColumn(ResultsTableModel.CHECKBOX_COLUMN_INDEX).setPreferredWidth(10);
        getColumnModel().getColumn(ResultsTableModel.TITLE_COLUMN_INDEX).setPreferredWidth(500);
        getColumnModel().getColumn(ResultsTableModel.VIEW_COLUMN_INDEX).setPreferredWidth(55);
        getColumnModel().getColumn(ResultsTableModel.PRICE_COLUMN_INDEX).setPreferredWidth(80);
        getColumnModel().getColumn(ResultsTableModel.BID_COLUMN_INDEX).setPreferredWidth(35);
        getColumnModel().getColumn(ResultsTableModel.DATE_TIME_COLUMN_INDEX).setPreferredWidth(80);
        // Column 7 is only touched when showSearchNumberColumn is on.
        if (AuctionSieveOptions.instance.showSearchNumberColumn)
            getColumnModel().getColumn(ResultsTableModel.SEARCH_NUMBER_INDEX).setPreferredWidth(10);

        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        setCellSelectionEnabled(true);
        // Lets a keystroke go straight into the cell editor's component, for example the title
        // field, instead of staying with the table.
        setSurrendersFocusOnKeystroke(true);
        setDoubleBuffered(true);

        setupColumnViewsAndControllers();

        addColumnSortingHandler();

        addCursorHandlingCode();

    }

    // There are certain renderers that we put in place for certain columns in the JTable.
    // This method adds these to the table.  It can be called again for things like
    // L&F changes.
    private void setupColumnViewsAndControllers() {

        // Order matters only for the checkbox header: addCheckboxHeaderRenderer replaces its own
        // listener, while the other methods just overwrite column renderers and editors.
        addTitleColumnCellRenderer();
        addTitleColumnCellEditor();

        addViewColumnCellRenderer();
        addViewColumnCellEditor(resultsTableModel);

        addCheckboxColumnCellRenderer();
        addCheckboxColumnCellEditor();
        addCheckboxHeaderRenderer();

        addDefaultHeaderRenderer();

    }
    /**
     * Installs the default renderer for every header that has no renderer of its own. Column 6 is
     * the exception, since it gets a header renderer of its own.
     */
    private void addDefaultHeaderRenderer() {
        final JTableHeader tableHeader = getTableHeader();
        TableCellRenderer renderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The arrow icon sits to the right of the text, because the text position is LEFT
                // of the icon.
                setHorizontalTextPosition(SwingConstants.LEFT);
                setHorizontalAlignment(SwingConstants.CENTER);
                setForeground(tableHeader.getForeground());
                setBackground(tableHeader.getBackground());
                setFont(tableHeader.getFont());

                // sortedColumnIndex is a model index, so the view column is converted before
                // comparing.
                int modelColumnIndex = convertColumnIndexToModel(column);

                Icon icon = sortedAscending ? SortArrowIcon.ASCENDING : SortArrowIcon.DESCENDING;
                // Only the sorted column shows a direction arrow. Every other header gets
                // SortArrowIcon.NONE, so all headers keep the same layout.
                setIcon(modelColumnIndex == sortedColumnIndex ? icon : SortArrowIcon.NONE);
                setText((value == null) ? "" : value.toString());
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return this;
            }
        };
        tableHeader.setDefaultRenderer(renderer);

    }

    /**
     * Header click handler for sorting. Clicking the current sort column flips the direction.
     * Clicking another sortable column starts it ascending. Example: sorted on 1 ascending, a
     * click on 1 gives 1 descending, then a click on 3 gives 3 ascending.
     */
    private void addColumnSortingHandler() {

        /* Add header mouse handler to resort data */
        final JTableHeader tableHeader = this.getTableHeader();
        tableHeader.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                TableColumnModel colModel = getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(evt.getX());
                int modelIndex = convertColumnIndexToModel(columnModelIndex);
                // Model columns 2 and 6 leave the sort state alone. A click on header 6 is handled
                // instead by the check-all listener from addCheckboxHeaderRenderer.
                if (modelIndex == ResultsTableModel.VIEW_COLUMN_INDEX){
                    // ViewAllColumn - can't sort by this so we'll ignore.
                } else if (modelIndex == ResultsTableModel.CHECKBOX_COLUMN_INDEX) {
                    // Checkbox column - even we can't sort this
                } else {
                    if (modelIndex == sortedColumnIndex) {
                        sortedAscending = !sortedAscending;
                    } else {
                        sortedAscending = true;
                    }
                    sortedColumnIndex = modelIndex;
                    // The hook runs before resort, even when there are no results yet.
                    sortingChanged();

                    // With no results loaded, only the state and the arrow change. The new order
                    // applies once results exist.
                    if (sievePanel.auctionResults != null) {
                        resort(modelIndex, sortedAscending);
                    }
                    // Repaints so the header renderer redraws the arrows from the new state.
                    tableHeader.repaint();
                }
            }
        });
    }

    /**
     * Only the picture column (model index 0, wherever it is dragged) gets a tooltip: an HTML
     * image of the item's thumbnail. The URL form depends on whether item.imageType is
     * EbayImages.Type.M. Rows that are not EbayItem, and any runtime error such as a bad row
     * index, give null, which means no tooltip.
     */
    public String getToolTipText(MouseEvent event) {
        String toolTip = null;
        Point p = event.getPoint();
        int row = rowAtPoint(p);
        int col = columnAtPoint(p);
        try{
            if (convertColumnIndexToModel(col) == ResultsTableModel.PICTURE_COLUMN_INDEX) { // Pictures column
                Object rowObj = resultsTableModel.getRowAt(row);
                if (rowObj instanceof EbayItem) {
                    EbayItem item = ((EbayItem)rowObj);
                    if (item.imageType == EbayImages.Type.M) {
                        toolTip = "<html><img src=\"https://thumbs.ebaystatic.com/images/m/" +
                              item.imageId + "/s-l225.jpg\"</img></html>";
                    } else {
                        toolTip = "<html><img src=\"https://i.ebayimg.com/00/s/z/" +
                                item.imageId + "/$_12.JPG\"</img></html>";
                    }
                }
            }
        } catch (RuntimeException e) {
            // ArrayIndexOutOfBound, etc.  Just return null (no tooltip) and ignore
        }

        return toolTip;
    }

    /**
     * Empty hook, called from the header click handler after the sort state changes. Subclasses
     * can override it.
     */
    protected void sortingChanged() {

    }
    /**
     * auctionResults.resort builds the reordered list, and setData swaps it into the model.
     * sievePanel.auctionResults must be non-null here, which the header click handler checks.
     */
    protected void resort(int sortedColumnIndex, boolean sortedAscending) {
        ArrayList newData = sievePanel.auctionResults.resort(sortedColumnIndex, sortedAscending);
        resultsTableModel.setData(newData);
    }

    /**
     * Re-runs only the renderer and editor setup. The sort handler and cursor listeners from the
     * constructor stay as they are.
     */
    public void updateLookAndFeel() {
        // Column renderers are L&F-specific, so we recreate them here
        setupColumnViewsAndControllers();
    }

    /**
     * Title column renderer with two shared components. A tinted label is used for catch-word
     * rows, and a text field with a highlighter for item rows. Each call refills one of them, so
     * leftover state must be reset on every call.
     */
    private void addTitleColumnCellRenderer() {
        TableColumn col = getColumnModel().getColumn(ResultsTableModel.TITLE_COLUMN_INDEX);

        final FastJLabel viewTitleCatchWordLabel = new FastJLabel();
        viewTitleCatchWordLabel.setBackground(catchWordRowBGColor);
        viewTitleCatchWordLabel.setToolTipText("Click here to go to this Catch Word in the Catch Word list");
        // The click finds the catch word from the clicked row's title cell and selects it in the
        // word lists panel.
        viewTitleCatchWordLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                int row = rowAtPoint(me.getPoint());
                CatchWord catchWord = (CatchWord)getValueAt(row, ResultsTableModel.TITLE_COLUMN_INDEX);
                sievePanel.wordListsPanel.selectCatchWord(catchWord);
            }
        });

        // Coloring highlighter
        final DefaultHighlighter highlighter = new DefaultHighlighter();
        final Highlighter.HighlightPainter ptr = new DefaultHighlighter.DefaultHighlightPainter(new Color(150, 255, 150));

        // A JTextField is used so that DefaultHighlighter can paint a range of the title. Its font
        // is taken from a fresh JTextField so it matches the other text fields.
        final JTextField viewTitleLabel = new JTextField(); // not editable, pretending its not a text field
        viewTitleLabel.setFont(new JTextField().getFont()); // match other fields
        // The how-to tooltip is only set when AuctionSieve.firstRun is true.
        if (AuctionSieve.firstRun)
            viewTitleLabel.setToolTipText("Highlight some text with the mouse to find all occurrences and create a Trash or Catch Word");
        viewTitleLabel.setBackground(Color.white);
        viewTitleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR)); // a cursor
        viewTitleLabel.setBorder(BorderFactory.createEmptyBorder(1,0,0,0));
        viewTitleLabel.setHighlighter(highlighter);
        col.setCellRenderer(new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                try {
                    // isCatchWordRow is indexed by row. Comparing with Boolean.TRUE by reference
                    // sends null entries down the plain-title path.
                    Boolean isCatchWordRow = resultsTableModel.isCatchWordRow[row];
                    if (isCatchWordRow==Boolean.TRUE) {
                        viewTitleCatchWordLabel.setText(value == null?"":value.toString());
                        return viewTitleCatchWordLabel;
                    } else {
                        viewTitleLabel.setText(value == null?"":value.toString());
                        // The same field renders every row, so selection and highlights from the
                        // previous row are cleared first.
                        viewTitleLabel.select(-1,-1); // take off selection
                        highlighter.removeAllHighlights();
                        // Use the key words that are highlighted for this title
                        if (value!=null){
                            // An empty word means no highlight. The word arrives lowercased via
                            // transferHighlightedText, and the title is lowercased too, so the
                            // match ignores case.
                            String searchString = sievePanel.filteredResultsPanel.highlightedWordPanel.currentHighlightedWord;
                            if (!searchString.equals("")){
                                String title = value.toString();
                                title = title.toLowerCase();
                                // Only the first occurrence is marked. Example: title "Red Lamp
                                // red" with word "red" gives index 0 and a highlight over 0 to 3.
                                int index = title.indexOf(searchString);
                                if (index!=-1){
                                    viewTitleLabel.setBounds(1, 1, 1, 1);
                                    try {
                                        // The end offset is index plus the word length. A
                                        // BadLocationException is only printed, and the row then
                                        // shows without a highlight.
                                        highlighter.addHighlight(index, index + searchString.length(), ptr);
                                    } catch (BadLocationException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        return viewTitleLabel;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Return empty one - wrong row count from sorting, or something
                    if (value==null)
                        viewTitleLabel.setText("");
                    else
                        viewTitleLabel.setText(value.toString());
                    // If the row index falls outside isCatchWordRow, the cell still shows the
                    // value as plain text in the item-row field.
                    return viewTitleLabel;
                }
            }
        });
    }

    /**
     * The title editor is a read-only text field that starts on a single click. Clicking a title
     * therefore places a caret, lets the user select text, and never changes the value.
     */
    private void addTitleColumnCellEditor() {
        final JTextField titleTextField = new JTextField();
        titleTextField.setEditable(false);
        titleTextField.setBackground(Color.white);
        titleTextField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR)); // a cursor
        titleTextField.setBorder(BorderFactory.createEmptyBorder(1,0,0,0));
        // Dragging, clicking and key release each push the current selection out. The highlighted
        // word therefore follows mouse and keyboard selection as it changes.
        titleTextField.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                super.mouseDragged(e);
                transferHighlightedText(titleTextField);
            }
        });
        titleTextField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                super.mouseClicked(me);
                transferHighlightedText(titleTextField);
            }
        });
        titleTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                transferHighlightedText(titleTextField);
            }
        });


        final DefaultCellEditor titleFieldCellEditor = new DefaultCellEditor(titleTextField) {
            public Component getTableCellEditorComponent(JTable table, Object value,
                    boolean isSelected, int row, int column) {
                return super.getTableCellEditorComponent(table, value,
                        isSelected, row, column);
            }

        };
        // One click is enough to enter the editor, so a mouse drag can select text in a single
        // gesture.
        titleFieldCellEditor.setClickCountToStart(1);

        titleTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Editing is cancelled when focus goes anywhere other than this table. If focus
                // returns to the table, as when another cell is clicked, the table handles ending
                // the edit itself.
                if (e.getOppositeComponent() != ResultsTable.this)
                    titleFieldCellEditor.cancelCellEditing();
            }
        });

        getColumnModel().getColumn(ResultsTableModel.TITLE_COLUMN_INDEX).setCellEditor(titleFieldCellEditor);

    }

    /**
     * Reads the field's selection, using an empty string when there is none, and forwards it
     * lowercased. An empty word makes the title renderer drop all highlights.
     */
    private void transferHighlightedText(final JTextField titleTextField) {
        String s = titleTextField.getSelectedText();
        if (s==null)
            s = "";
        setHighlightedWord(s.toLowerCase());
    }

    /**
     * Writes the word to the shared highlighted-word panel, which the title renderer reads on
     * every repaint.
     */
    protected void setHighlightedWord(String s) {
        sievePanel.filteredResultsPanel.highlightedWordPanel.setHighlightedWord(s);
    }


    /**
     * View column renderer with two fixed labels: View All for catch-word rows, where the cell
     * value is Boolean.TRUE, and View otherwise. The font comes from a JTextField so it matches
     * the title column.
     */
    private void addViewColumnCellRenderer() {
        TableColumn col = getColumnModel().getColumn(ResultsTableModel.VIEW_COLUMN_INDEX);
        JTextField field = new JTextField(); // for font matching (ugly)
        final FastJLabel viewAllTextField = new FastJLabel();
        viewAllTextField.setFont(field.getFont());
        viewAllTextField.setToolTipText("Click here to open a browser window for each auction under this Catch Word");
        viewAllTextField.setText("View All");
        viewAllTextField.setBackground(catchWordRowBGColor);
        viewAllTextField.setForeground(Color.blue);
        viewAllTextField.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); // a pointing finger cursor
        viewAllTextField.setBorder(BorderFactory.createEmptyBorder(0,1,1,1));// Right and Bottom 1 to make it line up nicer
        final FastJLabel viewTextField = new FastJLabel();
        viewTextField.setFont(field.getFont());
        viewTextField.setToolTipText("Click here to open your browser for the full auction details");
        viewTextField.setText("View");
        viewTextField.setBackground(Color.white);
        viewTextField.setForeground(Color.blue);
        viewTextField.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); // a pointing finger cursor
        viewTextField.setBorder(BorderFactory.createEmptyBorder(0,1,1,1));// Right and Bottom 1 to make it line up nicer
        col.setCellRenderer(new TableCellRenderer(){
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // A reference comparison against Boolean.TRUE. null or any other value shows the
                // single-item View label.
                if (value==Boolean.TRUE)
                    return viewAllTextField;
                else
                    return viewTextField;
            }
        });
    }

    /**
     * The editor is a LinkingJTextField that starts on one click. The override skips
     * DefaultCellEditor's value handling. It only records the edited row in rowBeingEdited and
     * returns the field, which then knows which row was clicked.
     */
    private void addViewColumnCellEditor(ResultsTableModel resultsTableModel) {
        TableColumn col = getColumnModel().getColumn(ResultsTableModel.VIEW_COLUMN_INDEX);
        final LinkingJTextField viewTextFieldEditor = new LinkingJTextField(resultsTableModel, AuctionSieve.ui);
        final DefaultCellEditor linkingCellEditor = new DefaultCellEditor(viewTextFieldEditor){
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowBeingEdited, int column) {
                viewTextFieldEditor.rowBeingEdited = rowBeingEdited;
                return viewTextFieldEditor;
            }
        };
        linkingCellEditor.setClickCountToStart(1);
        col.setCellEditor(linkingCellEditor);
    }

    /**
     * Renders model column 6 with one shared, centred checkbox. Values must be Boolean or null,
     * and null shows as unchecked.
     */
    private void addCheckboxColumnCellRenderer() {
        // Setup checkbox column cell component
        final JCheckBox checkBox = new JCheckBox();
        checkBox.setBackground(Color.white);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        TableCellRenderer checkBoxColumnCellComponent = new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                checkBox.setSelected(value != null && ((Boolean) value).booleanValue());
                return checkBox;
            }
        };
        getColumnModel().getColumn(ResultsTableModel.CHECKBOX_COLUMN_INDEX).setCellRenderer(checkBoxColumnCellComponent);
    }

    /**
     * Uses a separate checkbox instance from the renderer. DefaultCellEditor with a JCheckBox
     * writes a Boolean back to the model when clicked.
     */
    private void addCheckboxColumnCellEditor() {// Let the cell editable
        JCheckBox checkBox = new JCheckBox();
        checkBox.setBackground(Color.white);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        DefaultCellEditor checkBoxColumnCellEditor = new DefaultCellEditor(checkBox);
        getColumnModel().getColumn(ResultsTableModel.CHECKBOX_COLUMN_INDEX).setCellEditor(checkBoxColumnCellEditor);
    }

    /**
     * The header for column 6 is a checkbox centred in a gap-free FlowLayout panel. Its tick is
     * recomputed on every header paint from areAllCheckboxesSelected, so it shows checked only
     * when all rows are checked.
     */
    private void addCheckboxHeaderRenderer() {
        FlowLayout layout = new FlowLayout(FlowLayout.CENTER, 0, 0);
        final JPanel panel = new JPanel(layout);

        final JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        final JTableHeader tableHeader = getTableHeader();

        /* check all/none handler */
        if (checkboxColumnTableHeaderMouseListener != null){
            // Remove the old one, in case they changed the L&F
            tableHeader.removeMouseListener(checkboxColumnTableHeaderMouseListener);
        }
        checkboxColumnTableHeaderMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The header click's x coordinate lines up with the table's columns, so the
                // table's own columnAtPoint finds the clicked column.
                int mouseColumnIndex = columnAtPoint(evt.getPoint());
                int modelColumnIndex = convertColumnIndexToModel(mouseColumnIndex);
                if (modelColumnIndex == ResultsTableModel.CHECKBOX_COLUMN_INDEX) {
                    // Flips every row's checkbox through the model. The header is then repainted
                    // so the header checkbox reflects the new all-selected state.
                    resultsTableModel.flipAllCheckboxes();
                    tableHeader.repaint();
                }
            }
        };
        tableHeader.addMouseListener(checkboxColumnTableHeaderMouseListener);

        panel.add(checkBox);

        getColumnModel().getColumn(ResultsTableModel.CHECKBOX_COLUMN_INDEX).setHeaderRenderer(new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                checkBox.setSelected(resultsTableModel.areAllCheckboxesSelected());
                return panel;
            }
        });
    }

    /**
     * Adds two table listeners: one sets the cursor as the mouse moves, the other acts on presses.
     * Both look at the title cell to tell catch-word rows from item rows.
     */
    private void addCursorHandlingCode() {
        this.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
                int col = columnAtPoint(me.getPoint());
                int modelIndex = convertColumnIndexToModel(col);
                if (modelIndex==ResultsTableModel.TITLE_COLUMN_INDEX){
                    int row = rowAtPoint(me.getPoint());
                    Object value = getValueAt(row, col);
                    boolean isCatchWordRow = value instanceof CatchWord;
                    // A catch-word row gets a hand cursor because pressing it selects the word.
                    // CatchWord.THE_REST is excluded because pressing it does nothing.
                    if (isCatchWordRow){
                        CatchWord catchWord = (CatchWord)value;
                        if (catchWord!=CatchWord.THE_REST)
                            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        else
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    } else {
                        setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
                    }
                } else if (modelIndex==ResultsTableModel.VIEW_COLUMN_INDEX || modelIndex==ResultsTableModel.PICTURE_COLUMN_INDEX) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                int row = rowAtPoint(me.getPoint());
                // Reads model column 1 directly, so catch-word rows are recognised even when the
                // title column has been moved.
                Object value = getModel().getValueAt(row, ResultsTableModel.TITLE_COLUMN_INDEX);
                boolean isCatchWordRow = value instanceof CatchWord;
                // A press anywhere on a catch-word row selects that catch word, and the other
                // columns' actions are skipped for that row.
                if (isCatchWordRow){
                    CatchWord catchWord = (CatchWord)value;
                    if (catchWord!=CatchWord.THE_REST)
                        sievePanel.wordListsPanel.selectCatchWord(catchWord);
                } else {
                    int col = columnAtPoint(me.getPoint());
                    int modelIndex = convertColumnIndexToModel(col);
                    // Only a press in the picture column of an item row opens the detail view.
                    if (modelIndex==ResultsTableModel.PICTURE_COLUMN_INDEX) {
                        // First (picture) column - pop up the item detail view
                        Object resultData = resultsTableModel.getRowAt(row);
                        if (resultData instanceof EbayItem) {
                            final EbayItem ebayItem = (EbayItem) resultData;
                            // Open the detail view, if this is an item.
                            Runnable runnable = new Runnable() {
                                public void run() {
                                    AuctionSieveOptions.instance.viewClicks++; // Increment option
                                    ViewLauncher detailsViewWindow = new ViewLauncher();
                                    detailsViewWindow.showSingleEbayItem(ebayItem);
                                }
                            };
                            Thread thread = new Thread(AuctionSieve.myThreadGroup, runnable);
                            thread.start();
                        }
                    }
                }
            }
        });

    }

}
