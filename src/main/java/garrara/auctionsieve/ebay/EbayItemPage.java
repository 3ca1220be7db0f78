/*
 * Turns the HTML of one eBay item page into fields of an EbayItem. Each constructor cleans the
 * text and runs scrape. scrape first checks for invalid-item texts, then picks a page layout by
 * marker strings. It either hands off to the shared scrape2008New(heading, image) parser or falls
 * through to the oldest-format parser. Both parsers walk a FieldStringTokenizer through the page,
 * setting title, picture flag, prices, end time, bids, high bidder and seller, then stamp the
 * update time and doneFinalScrape. The rawHtml field is rewritten by scrape and trimmed by
 * scrape2008New, so later string checks see the shortened text.
 */
package garrara.auctionsieve.ebay;

import garrara.auctionsieve.AuctionSieveStats;
import garrara.util.FieldStringTokenizer;
import garrara.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Scrapes the details of a single eBay item from the HTML of its item page.
 */
public class EbayItemPage
{
    /**
     * Page text after cleanup; scrape and scrape2008New overwrite it with cleaned and cut-down
     * versions, so it does not stay equal to the HTML passed in.
     */
    private String rawHtml;
    
    /**
     * Item being filled; the itemId constructor keeps this fresh instance, while the other
     * constructor replaces it with the caller's item so results land there.
     */
    private EbayItem ebayItem = new EbayItem();
    /**
     * Set when the page shows an invalid-item text or no title could be found; callers read it
     * through isInvalid.
     */
    private boolean isInvalid = false;
    
    /**
     * Marker texts; a page containing any one of these four is treated as an invalid item by
     * containsInvalidHeading.
     */
    private final static String INVALID_TITLE_1 = "invalid, still pending, or no longer in our database";
    private final static String INVALID_TITLE_2 = "<title>Invalid Item</title>";
    private final static String INVALID_TITLE_3 = "We looked everywhere";
    private final static String INVALID_TEXT = "item is not available";
    
    /**
     * Scrapes at once; getEbayItem then returns a new item carrying itemId plus whatever fields
     * the page yielded.
     */
    public EbayItemPage(String rawHtml, String itemId)
    {
        this.rawHtml = StringUtils.cleanup(rawHtml);
        ebayItem.id = itemId;
        scrape();
    }
    
    /**
     * Scrapes into the given item, so the caller's object is updated in place; EbayItemScraper
     * drops the page object and relies on this.
     */
    public EbayItemPage(String rawHtml, EbayItem ebayItem)
    {
        this.rawHtml = StringUtils.cleanup(rawHtml);
        this.ebayItem = ebayItem;
        scrape();
    }

    public EbayItem getEbayItem()
    {
        return ebayItem;
    }

    public boolean isInvalid()
    {
        return isInvalid;
    }

    public void setInvalid(boolean isInvalid)
    {
        this.isInvalid = isInvalid;
    }

    /**
     * Public and callable again, but a second call works on rawHtml as already cleaned and
     * possibly trimmed by the first.
     */
    public void scrape()
    {
        // Replaces each occurrence of this three-character sequence with a space before any marker
        // search runs.
        rawHtml = rawHtml.replaceAll("\u00ef\u00bf\u00bd", " ");
        rawHtml = StringUtils.convertHighSpaces(rawHtml);
        boolean isDone = false;
        
        // An invalid page is finalised at once: both item flags are set and no field is parsed.
        setInvalid(containsInvalidHeading());
        if (isInvalid)
        {
            ebayItem.ebayInvalidItem = true;
            ebayItem.doneFinalScrape = true;
            return;
        }
        
        // Branch order matters because several tests share markers; a page with both
        // vi-is1-titleH1 and id="i_vv4- goes to scrape2009 before the weaker vi-is1-titleH1-only
        // test can claim it.
        if (rawHtml.contains("vi-it-itHd"))
        {
            scrape2010ebayMotors();
            return;
        }
        // NOTE: START NEW PARSING:
        else if (rawHtml.contains("vi-is-lblp")) 
        {
            scrape2008New();
            return;
        }
        // Parse 2009 style
        else if (rawHtml.contains("vi-is1-titleH1") && rawHtml.contains("id=\"i_vv4-"))
        {
            scrape2009();
            return;
        }
        else if (rawHtml.contains("it-ttl") && rawHtml.contains("id=\"mainImgHldr"))
        {
            scrape2012();
            return;
        }
        // Parse 2010 style
        else if (rawHtml.contains("vi-is1-titleH1") && rawHtml.contains("id=\"i_v4-23"))
        {
            scrape2010();
            return;
        }
        // Parse rare quasi-new
        else if (rawHtml.contains("vi-is1-titleH1"))
        {
            scrape2008NewWeird();
            return;
        }
        
        // Reached only when no newer-layout marker matched; records in the shared stats object
        // that the oldest parser ran.
        AuctionSieveStats.instance.scrapeItemOld = true;
        
        // OLD:   parse old format
        FieldStringTokenizer tk;
        // Tokenizing only the text before the description keeps words like "ended" in
        // seller-written text from matching the time searches below.
        int descStart = rawHtml.indexOf("Begin Description"); // Reduces false positives in time parsing
        if (descStart != -1)
        {
            // Make sure description of some other auction doesn't have the word "ended", etc. and ruin us
            tk = new FieldStringTokenizer(rawHtml.substring(0, descStart));
        }
        else
        {
            tk = new FieldStringTokenizer(rawHtml);
        }

        String title = "";
        if (tk.seek("srcId: ViewItem--><head>"))
        {
            // Parse title
            tk.seek("title");
            // The title element's text from the first " - " up to </title is taken as the item
            // title.
            String scrapedTitle = tk.getField(" - ", "</title");
            title = StringUtils.removeHTML(scrapedTitle);
        }
        else if (tk.seek("span class=\"pagetitle\""))
        {
            String scrapedTitle = tk.getField(">", "<");
            title = StringUtils.removeHTML(scrapedTitle);
        }
        else
        {
            // An old format. Very rare.
            tk.seek("itemTitle\"");
            String scrapedTitle = tk.getField(">", "<");
            title = StringUtils.removeHTML(scrapedTitle);
            if (title.length() == 0)
            {
                // Retries the same marker once, from wherever the first attempt left the
                // tokenizer.
                tk.seek("itemTitle\"");
                scrapedTitle = tk.getField(">", "<");
                title = StringUtils.removeHTML(scrapedTitle);
            }
        }
        
        // No title means the page is unusable: it is marked invalid and nothing else is set,
        // including doneFinalScrape and the update time.
        if (title.length() == 0)
        {
            setInvalid(true);
            return;
        }
        
        ebayItem.setTitle(title);
        
        // Let's try URL patterns. Call it a hack, a quick one.
        if (rawHtml.contains("ebayphotohosting"))
        {
            // Any ebayphotohosting string anywhere in the page, description included, counts as a
            // picture, since rawHtml is not cut.
            ebayItem.hasPicture = true;
        }

        // Parse price
        if (tk.seek("Sold for:"))
        {
            // A "Sold for:" amount wins over the current bid; only one of the two is stored as the
            // price.
            String price = tk.getField("<b>", "<");
            ebayItem.priceInfo.setPrice(price);
        }
        else if (tk.seek("bid:"))
        {
            String bidStr = tk.getField("<b>", "<");
            ebayItem.priceInfo.setPrice(bidStr);
        }
        
        // The mark brackets the Buy It Now search so goToMark puts the tokenizer back before the
        // end-time and bid searches begin.
        tk.setMark();
        // Parse BIN
        if (tk.seek("rice:"))
        {
            String binStr = tk.getField("<b>", "<");
            ebayItem.priceInfo.setBuyItNowPrice(binStr);
        }
        tk.goToMark();

        if (tk.seek("Ended:"))
        {
            String timeStr = null;
            // Parse an end time (new-ish format);
            tk.seek("<td");
            timeStr = tk.getField(">", "</td");
            timeStr = StringUtils.removeTags(timeStr);

            try
            {
                timeStr = StringUtils.convertHighSpaces(timeStr);
                // Expects text such as "Jun-20-04 14:44:49 PDT"; English month names, as in
                // parseDate, whatever the JVM locale.
                SimpleDateFormat df = new SimpleDateFormat("MMM-dd-yy HH:mm:ss zzz", Locale.ENGLISH);
                Date endTime = df.parse(timeStr);
                ebayItem.setEndingTimeInMillis(endTime.getTime());

                // An end time in the past makes this the final scrape; a future one leaves isDone
                // false.
                if (endTime.before(new Date()))
                {
                    isDone = true;
                }
            }
            catch (ParseException pe)
            {
                // Unparseable end time: treat the item as ended
                ebayItem.setTimeLeftAsEnded();
                isDone = true;
            }
        }
        else if (tk.seek("Time left"))
        {
            String timeStr = tk.getField("<b>", "<");
            ebayItem.setTimeLeft(timeStr);
        }
        else if (tk.seek("End time"))
        { // even older style
            String timeStr = tk.getField("<b>", "</b");
            if (timeStr.contains(":"))
            {
                // Time has format like "<b>Sun-20-Jun-04<br>14:44:49 PDT</b>".
                // Format it as (20-Jun-04 14:44:49 PDT)
                timeStr = tk.getField("(", ")");
            }
            // The raw text, e.g. "20-Jun-04 14:44:49 PDT", goes to setTimeLeft unparsed.
            ebayItem.setTimeLeft(timeStr);
        }
        else if (!ebayItem.priceInfo.hasBuyItNow) {
            // If we find an item without end time but that has no Buy It Now
            // then assume the item has ended.
            ebayItem.setTimeLeftAsEnded();
            // With no end-time text at all, only an item lacking Buy It Now is taken as ended; a
            // Buy It Now item keeps its time unset.
            isDone = true;
        }
        
        ebayItem.setBids("-"); // ensure Bids is set before getting non-zero value

        // Parse bids
        if (tk.seek("History:"))
        {
            tk.seek("<a");
            // Link text up to the first space is taken as the bid count, so "5 bids" yields "5".
            String bids = tk.getField(">", " ");
            if (bids.contains("Purc"))
                // for "1 Purchase"
                ebayItem.setBids("-");
            else
            {
                ebayItem.setBids(bids);
                
                // The high-bidder search runs only when setBids produced a non-zero bidsInt.
                if (ebayItem.bidsInt != 0)
                {
                    if (tk.seek("bidder:"))
                    {
                        // Parse high bidder
                        String middle = tk.getField("<", "/tr");
                        // The row text decides: a link means a public name, read by rewinding and
                        // taking the link text; otherwise only a "private" mention sets the
                        // bidder.
                        if (middle.contains("<a"))
                        { // bidder is a public name
                            tk.rewind();
                            tk.seek("<a");
                            String bidder = tk.getField(">", "<");
                            ebayItem.setHighBidder(bidder);
                        }
                        else
                        { // bidder is "private"; otherwise we're probably seeing a <script> tag.
                            if (middle.contains("private"))
                                ebayItem.setHighBidder("Private");
                        }
                    }
                    else if (tk.seek("Buyer:"))
                    {
                        // IN THREE DIFFERENT PLACES ON THE PAGE
                        // Parse high bidder (bidder is a public name)
                        tk.seek("<a");
                        String bidder = tk.getField(">", "<");
                        ebayItem.setHighBidder(bidder);
                    }
                }
            }
        }
        
        // Parse seller name
        tk.seek("Seller info");
        tk.seek("Seller:");
        // The seller id is the userid= value up to the first & or quote, e.g. userid=abc&x gives
        // abc.
        String seller = tk.getField("userid=", new String[]{"&", "\""});
        ebayItem.setSeller(seller);

        ebayItem.setLastUpdated();
        // isDone comes from the end-time branches; the "This listing has ended" check below can
        // only raise doneFinalScrape to true.
        ebayItem.doneFinalScrape = isDone;

        // Notice end of scrape
        if (rawHtml.contains("This listing has ended"))
        {
            ebayItem.doneFinalScrape = true;
        }
    }

    /**
     * Each layout wrapper here only supplies its heading and image marker pair; all parsing
     * happens in scrape2008New.
     */
    public void scrape2010ebayMotors()
    {
        scrape2008New("vi-it-itHd", "vv4-40_a");
    }
    
    public void scrape2008New()
    {
        scrape2008New("pgHeading-l", "ItemPreviewBox_img");
    }
    
    public void scrape2008NewWeird()
    {
        scrape2008New("vi-is1-titleH1", "viss-previewarea");
    }
    
    public void scrape2009()
    {
        scrape2008New("vi-is1-titleH1", "id=\"i_vv4-");
    }

    public void scrape2010()
    {
        scrape2008New("vi-is1-titleH1", "id=\"i_v4-23");
    }

    public void scrape2012()
    {
        scrape2008New("it-ttl", "id=\"mainImgHldr\"");
    }
    
    /**
     * Shared parser for the newer layouts: headingIndicator locates the title and the cut point,
     * imageIndicator the picture area and an alternative cut point.
     */
    private void scrape2008New(String headingIndicator, String imageIndicator)
    {
        AuctionSieveStats.instance.scrapeItem2008 = true;
        
        boolean isDone = false;
        
        // Save a little effort by focusing on the area surrounding
        // the title and option table
        int start = rawHtml.indexOf(imageIndicator);
        int altStart = rawHtml.indexOf(headingIndicator);
        // Starts the text at whichever marker comes first, e.g. image at 500 and heading at 800
        // keeps text from 500; with no heading marker the image marker is ignored, and with
        // neither the text stays whole.
        if (start != -1 && start < altStart)
        {
            rawHtml = rawHtml.substring(start);
        }
        else if (altStart != -1)
        {
            rawHtml = rawHtml.substring(altStart);
        }

        // Cut off the parts of the page after the item details
        start = rawHtml.indexOf("ponsored items");
        if (start != -1)
        {
            rawHtml = rawHtml.substring(0, start);
        }
        start = rawHtml.indexOf("Seller's description");
        if (start != -1)
        {
            rawHtml = rawHtml.substring(0, start);
        }
        start = rawHtml.indexOf("vi-recs");
        if (start != -1)
        {
            rawHtml = rawHtml.substring(0, start);
        }
        start = rawHtml.indexOf("Shipping and payments");
        if (start != -1)
        {
            rawHtml = rawHtml.substring(0, start);
        }

        // Create the main FieldStringTokenizer
        FieldStringTokenizer tk = new FieldStringTokenizer(rawHtml);
        
        // Parse title
        tk.seek(headingIndicator);
        // Title runs from the heading marker's '>' to </h1, with any tag carrying g-hdn removed
        // before the remaining HTML is stripped.
        String scrapedTitle = tk.getField(">", "</h1");
        scrapedTitle = StringUtils.removeTagWithAttribute(scrapedTitle, "g-hdn");

        String title = StringUtils.removeHTML(scrapedTitle);
        // Same rule as the old parser: an empty title marks the page invalid and stops all
        // parsing.
        if (title.length() == 0)
        {
            setInvalid(true);
            return;
        }
        
        ebayItem.setTitle(title);

        // Picture parsing
        if (rawHtml.contains(imageIndicator) && !rawHtml.contains("imgNoImg.gif"))
            ebayItem.hasPicture = true;

        // Mark set after the title; goToMark below returns here so the bid and price searches do
        // not depend on how far the end-time search moved.
        tk.setMark();
        // Parse end time
        if (tk.seek("Ended:"))
        {
            // Date and time sit in two consecutive spans and are joined with a space, e.g. "Jun
            // 20, 2004" and "14:44:49 PDT" give text that parseFullDate's first pattern accepts.
            String endDate = StringUtils.removeTags(tk.getField(">", "</span"));
            String endTime = StringUtils.removeTags(tk.getField(">", "</span"));
            String endStr = endDate + " " + endTime;

            Date endDateObj = parseFullDate(endStr);
            if (endDateObj != null)
            {
                ebayItem.setEndingTimeInMillis(endDateObj.getTime());

                if (endDateObj.before(new Date()))
                {
                    isDone = true;
                }
            }
            else
            {
                // Unparseable "Ended:" text still counts as ended, whereas an unparseable "Ended
                // on" below leaves the time unset and isDone false.
                ebayItem.setTimeLeftAsEnded();
                isDone = true;
            }
        }
        else if (tk.seek("Ended on"))
        {
            String timeStr = tk.getField("on", "</span");
            Date endTime = parseFullDate(timeStr);
            if (endTime != null)
            {
                ebayItem.setEndingTimeInMillis(endTime.getTime());

                if (endTime.before(new Date()))
                {
                    isDone = true;
                }
            }
        }
        else if (tk.seek("Time left"))
        {
            // Parse old time format
            String timeStr = tk.getField(">", "/tr>");
            if (timeStr != null)
            {
                // A parenthesised date is parsed to an exact end time, a '[' means the relative
                // text before it is kept, and otherwise the whole row stripped of tags becomes
                // time left.
                if (timeStr.contains("("))
                {
                    tk.rewind();
                    Date endTime = parseFullDate(tk.getField("(", ")"));
                    if (endTime != null)
                        ebayItem.setEndingTimeInMillis(endTime.getTime());
                }
                else if (timeStr.contains("["))
                {
                    tk.rewind();
                    String grabbedTimeStr = tk.getField(">", "[");
                    grabbedTimeStr = StringUtils.removeHTML(grabbedTimeStr);
                    ebayItem.setTimeLeft(grabbedTimeStr);
                }
                else
                {
                    timeStr = StringUtils.removeHTML(timeStr);
                    ebayItem.setTimeLeft(timeStr);
                }
            }
        }
        // Wow: possible old format
        else if (tk.seek("End time"))
        {
            String timeStr = tk.getField("<b>", "</b");
            if (timeStr.contains(":"))
            {
                // Time has format like "<b>Sun-20-Jun-04<br>14:44:49 PDT</b>".
                // Format it as (20-Jun-04 14:44:49 PDT)
                timeStr = tk.getField("(", ")");
            }
            ebayItem.setTimeLeft(timeStr);
        }
        else
        {
            // The RARE Ebay bug: items with no end time.
            ebayItem.setEndingTimeInMillis(0);
        }
        
        tk.goToMark();
        ebayItem.setBids("-"); // ensure Bids is set before getting non-zero value
        
        // New formats!  Let's parse these first
        if (!tk.seek("vi-is1-prcd")) // vi-is1-prcd = "fixed price"
        {
            // Fixed-price pages skip bid and auction-price parsing; otherwise the bid, Buy It Now
            // and current-price searches each start from this same mark.
            tk.setMark();
            // Parse bids: new format
            if (tk.seek("vi-is-tes") || tk.seek("history:"))
            {
                // scrape bids
                String bids = StringUtils.removeHTML(tk.getField(">", ">Bid"));
                if (bids.length() == 0)
                    bids = StringUtils.removeHTML(tk.getField(">", ">bid"));
                if (bids.contains("sold"))
                {
                    ebayItem.setBids("-"); // for "1 Purchase"
                }
                else
                {
                    ebayItem.setBids(bids);
                    if (ebayItem.bidsInt != 0)
                    {
                        if (tk.seek("bidder:"))
                        {
                            // Parse high bidder
                            String middle = tk.getField("<", "/tr");
                            if (middle.contains("<a"))
                            {
                                // Bidder is a public name
                                tk.rewind();
                                tk.seek("<a");
                                String bidder = tk.getField(">", "<");
                                ebayItem.setHighBidder(bidder);
                            }
                            else
                            {
                                // bidder is "private"; otherwise we're probably seeing a <script> tag.
                                if (middle.contains("private"))
                                    ebayItem.setHighBidder("Private");
                            }
                        }
                        else if (tk.seek("Buyer:"))
                        {
                            // Parse high bidder
                            // (bidder is a public name)
                            // This tag is in three different places on the
                            // page!
                            tk.seek("<a");
                            String bidder = tk.getField(">", "<");
                            ebayItem.setHighBidder(bidder);
                        }
                    }
                }
            }
            else if (tk.seek("ViewBids"))
            {
                // hmm, very odd format.
                ebayItem.setBids(StringUtils.getLeadingDigits(StringUtils.removeTags(tk.getField(">", "</"))));
            }
            else if (tk.seek("/viewbids/"))
            {
                // new format
                String bids = tk.getField(">", "</span");
                // The span content is cleaned and stripped of tags before being stored as the bid
                // count.
                bids = StringUtils.cleanupWithTagRemoval(bids);
                ebayItem.setBids(bids);
            }
            tk.goToMark();
        
            // Buy It Now price: a saleDscPrc element is preferred, then a "rice:<" label.
            if (tk.seek("saleDscPrc"))
            {
                // Parse BuyItNow price, new format
                ebayItem.priceInfo.setBuyItNowPrice(StringUtils.removeHTML(tk.getField(">", "</span")));
            }
            else if (tk.seek("rice:<"))
            {
                // Parse Buy It Now price, new format
                ebayItem.priceInfo.setBuyItNowPrice(StringUtils.removeHTML(tk.getField(">", "</span")));
            }
            tk.goToMark();
        
            // Current price: the first of these markers found wins, "Sold for:" or "Sold For:"
            // being the last resort, whose text is stored without tag removal.
            if (tk.seek("bidPrice\""))
            {
                ebayItem.priceInfo.setPrice(StringUtils.removeHTML(tk.getField(">", "</span")));
            }
            else if (tk.seek("bid:<")) // could be bid:</span>
            {
                ebayItem.priceInfo.setPrice(StringUtils.removeHTML(tk.getField(">", "</td")));
            }
            else if (tk.seek("bid:"))
            {
                ebayItem.priceInfo.setPrice(StringUtils.removeHTML(tk.getField(">", "</span")));
            }
            else if (tk.seek("\"vi-price "))
            {
                ebayItem.priceInfo.setPrice(StringUtils.removeHTML(tk.getField(">", "</span")));
            }
            else if (tk.seek("\"vi-price\""))
            {
                ebayItem.priceInfo.setPrice(StringUtils.removeHTML(tk.getField(">", "</span")));
            }
            else {
                // new format: "Sold for:" else "Sold For:"
                boolean search = tk.seek("Sold for:");
                if (!search)
                    search = tk.seek("Sold For:");
                if (search)
                {
                    ebayItem.priceInfo.setPrice(tk.getField(">", "</td"));
                }
            }
        }
        else
        {
            // Fixed price item
            ebayItem.priceInfo.setBuyItNowPrice(StringUtils.removeHTML(tk.getField("</b>", "</span")));
        }
        
        // Runs for both auction and fixed-price pages and overwrites any Buy It Now price already
        // set when the marker is found.
        if (tk.seek("itemprop=\"price\""))
        {
            // Format: "<span ... itemprop="price">$799.99</span>"
            ebayItem.priceInfo.setBuyItNowPrice(tk.getField(">", "</span"));
        }
        
        // Last fallback, tried only when no Buy It Now price was set yet.
        if (!ebayItem.priceInfo.hasBuyItNow && tk.seek("Buy It Now"))
        {
            ebayItem.priceInfo.setBuyItNowPrice(StringUtils.removeHTML(tk.getField("/td>", "</span")));
        }

        // Parse seller - NEW
        // If we are waaay off then we'll at least find the seller link
        tk.seek("\"s-content");
        // Looks for mbg-nw backwards from the s-content area, then forwards; if neither finds it,
        // the first bold text is taken as the seller.
        if (tk.seekBackwards("mbg-nw") || tk.seek("mbg-nw"))
        {
            ebayItem.setSeller(tk.getField(">", "</span"));
        }
        else
        {
            ebayItem.setSeller(tk.getField("<b>", "</b"));
        }
        
        ebayItem.setLastUpdated();
        // Unlike the old parser there is no "listing has ended" text check; doneFinalScrape
        // depends only on the end-time branches.
        ebayItem.doneFinalScrape = isDone;
    }

    /** Tries several date formats in turn.  Return null
     * for unparseable date.
     */
    private Date parseFullDate(String date)
    {
        // Tags are removed and the text cleaned first so span leftovers do not break the patterns.
        date = StringUtils.cleanup(StringUtils.removeTags(date, true));
        
        try {
            // Patterns are tried in order, e.g. "Jun 20, 2004 14:44:49 PDT" fits the first and "20
            // Jun, 2004 14:44:49 PDT" the third; null comes back only after all three fail.
            return parseDate(date, "MMM dd, yyyy HH:mm:ss zzz");
        }
        catch (ParseException e)
        {
            try {
                return parseDate(date, "MMM dd, yyyy hh:mm:ss aa zzz");
            }
            catch (ParseException e2)
            {
                try {
                    return parseDate(date, "dd MMM, yyyy HH:mm:ss zzz");
                }
                catch (ParseException e3)
                {
                    return null;
                }
            }
        }
    }
    
    private Date parseDate(String date, String format) throws ParseException
    {
        // Locale.ENGLISH makes month names parse the same whatever the JVM locale; a new formatter
        // is built for each call.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
        return df.parse(date);
    }
    
    /** Checks whether the page contains one of the texts eBay shows
     * for an invalid or unavailable item.
     */
    private boolean containsInvalidHeading()
    {
        // True when the page contains any one of the four marker texts.
        return StringUtils.containsAtLeastOneOf(rawHtml, new String[]{
                INVALID_TITLE_1, INVALID_TITLE_2, INVALID_TITLE_3, INVALID_TEXT});
    }
}
