/*
 * Downloads one item's page through ProxyManager and scrapes it into the EbayItem given to the
 * constructor. scrape builds the URL from the prefix and item id, fetches the HTML, saves a copy
 * with the URL to a temporary file, then lets EbayItemPage fill the item in place. A connection
 * failure shows an error dialog and makes scrape return false; true means only that a page was
 * fetched and parsed.
 */
package garrara.auctionsieve.ebay;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveEnvironment;
import garrara.auctionsieve.net.ProxyManager;
import garrara.util.FileUtils;
import garrara.util.StringUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class EbayItemScraper
{
    static final String defaultUrlPrefix =
            "https://www.ebay.com/itm/";
    static final String oldDefaultUrlPrefix =
        "http://cgi.ebay.com/ws/eBayISAPI.dll?ViewItem&item=";

    private String myUrlPrefix = defaultUrlPrefix;
        
    /**
     * Shared with EbayItemPage, which writes the scraped fields into it.
     */
    private final EbayItem ebayItem;
    
    public EbayItemScraper(EbayItem ebayItem)
    {
        this.ebayItem = ebayItem;
    }

    public boolean scrape()
    {
        return scrape2();
    }

    public boolean scrape2()
    {
        // The item id is appended to the prefix, followed by fixed query flags.
        String fullUrl = myUrlPrefix + ebayItem.id + "?orig_cvip=true&nordt=true";
        String html = null;
        
        try
        {
            html = ProxyManager.instance().getRawHtml(fullUrl).html;
        }
        catch (IOException exception)
        {
            // The dialog adds the item's title on its own line when known, else ends the first
            // sentence with a period.
            String longTitle = ebayItem.title;

            String extra;
            if (StringUtils.isEmpty(longTitle))
                extra = ".";
            else
                extra = "\n<" + longTitle + ">";
            
            String msg = "Failed to connect to eBay getting details for item "
                    + ebayItem.id + extra
                    + "\nPerhaps try again later.\n"
                    + exception;
            final String header = "Network connection failed";
            JOptionPane.showMessageDialog(AuctionSieve.ui, msg, header,
                    JOptionPane.ERROR_MESSAGE);
        }
        
        // html is still null after a failed fetch, so no file is written and false is returned.
        if (html == null)
            return false;
        
        writeExampleFile(html, fullUrl);
        
        // The page object is dropped; results reach the caller only through the shared ebayItem.
        new EbayItemPage(html, ebayItem);
        
        return true;
    }
    
    /**
     * Static, so all scrapers share it and concurrent writes to the single example file cannot
     * interleave.
     */
    private static final Object lock = new Object();

    /**
     * Overwrites ebayitem.html in the temporary directory with the latest page, then its URL on a
     * final line; a write failure shows a generic error but does not stop the scrape.
     */
    protected void writeExampleFile(String html, String fullUrl)
    {
        synchronized (lock)
        {
            try (BufferedWriter out = new BufferedWriter(new FileWriter(
                        AuctionSieveEnvironment.getInstance().auctionSieveTmpDir
                                + FileUtils.FILE_SEPARATOR + "ebayitem.html")))
            {
                out.write(html);
                out.write('\n');
                out.write(fullUrl);
                out.flush();
            }
            catch (IOException error)
            {
                AuctionSieve.showGenericExceptionMessage("writing the ebayitem file", error);
            }
        }
    }
}
