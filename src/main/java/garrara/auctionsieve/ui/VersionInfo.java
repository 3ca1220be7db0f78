/*
 * Builds the program's release notes as one text block, newest release first, for showing to the
 * user. Each release is a heading line, then its entries, then a blank line, all joined by newline
 * characters.
 */
package garrara.auctionsieve.ui;

/**
 * Has no fields and no other members; the single static method needs no instance.
 */
public class VersionInfo
{

    /**
     * Builds a new string on each call; the text is fixed, so every call returns equal content.
     */
    public static String getInfo()
    {
        // Appending to one builder avoids creating a new string for each of the many lines.
        StringBuilder message = new StringBuilder();
        // Each block starts with a heading of the form "New in" and a release number; each "+
        // "\n"" ends the line so that the joined text keeps one entry per line.
        message.append("New in 3.1.0" + "\n");
        // Most entries start with "- " so the reader sees them as a bullet list under the heading
        // just above.
        message.append("- New Feature - column to show which number search retrieved an item - turn on in options" + "\n");
        message.append("- Enhancement - 'items already seen' filter works much better - items will remain hidden and not keep coming back every 30 days" + "\n");
        message.append("- Enhancement - links to eBay now use new structure" + "\n");
        message.append("- Fix for blank item ids" + "\n");
        message.append("- Fix to prevent items with blank ids being saved out to the watchlist and pricehistory files" + "\n");
        message.append("- Fix for many watchlist/pricehistory issues - title, time left, final price, etc" + "\n");
        message.append("- Fix for some title and New Today issues" + "\n");
        message.append("- Fix to prevent extra sponsored and related items creeping into results" + "\n");
        // An empty line between releases keeps the blocks visually apart.
        message.append("\n");

        message.append("New in 3.0.6" + "\n");
        message.append("- Fix for blank results due to eBay changes" + "\n");
        message.append("- New feature - shift click to select ranges in Watchlist and Price History!" + "\n");
        message.append("\n");

        message.append("New in 3.0.5" + "\n");
        message.append("- Fix for New Today timeframe (for some more categories)" + "\n");
        message.append("- Fix for New Today timeframe" + "\n");
        message.append("\n");

        message.append("New in 3.0.4" + "\n");
        message.append("- Fix for no results" + "\n");
        message.append("- Fix for incorrect page counts" + "\n");
        message.append("\n");

        message.append("New in 3.0.3" + "\n");
        message.append("- Fix to remove empty 'Sponsored' item" + "\n");
        message.append("- Fix for blank images" + "\n");
        message.append("- Fix for blank hover images" + "\n");
        message.append("- Fix for New Today timeframe (making it ignore Sponsored items)" + "\n");
        message.append("\n");
        
        message.append("New in 3.0.2" + "\n");
        message.append("- Fix for Watchlist/Price History info being incorrect" + "\n");
        message.append("\n");
        
        message.append("New in 3.0.1" + "\n");
        message.append("- Fix for everything displaying as BINs and missing bids" + "\n");
        message.append("- Fix for missing first page results due to eBay changes" + "\n");
        message.append("- Fix to ignore extra results when zero in category" + "\n");
        message.append("- Faster image downloading - thanks Corin!" + "\n");
        message.append("\n");

        message.append("New in 3.0.0" + "\n");
        message.append("- New support for Java 9 on macOS!" + "\n");
        message.append("- fix for prices not showing in category sieves" + "\n");
        message.append("- rate limiting to get rid of eBay 503 errors" + "\n");
        message.append("\n");

        message.append("New in 2.8.4" + "\n");
        message.append("- End of life message for Java 5" + "\n");
        // Lines starting with "--" are sub-points of the entry just above, one level deeper than
        // the "- " entries.
        message.append("-- If you're still running Java 5, you won't be able to get any more updates" + "\n");
        message.append("-- This applies if you're running an older unsupported OS like Mac OS X 10.5 or earlier" + "\n");
        message.append("\n");

        message.append("New in 2.8.3" + "\n");
        message.append("- Fix for Mac High Sierra" + "\n");
        message.append("- Fix for long number error (caused by pages with zero results)" + "\n");
        message.append("- Fix for UnknownHostException (caused by eBay redirects)" + "\n");
        message.append("\n");

        message.append("New in 2.8.2" + "\n");
        message.append("- Fix for PKIX security error" + "\n");
        message.append("- Fix for eBay changes for category sieves" + "\n");
        message.append("- Fix for eBay changes - newly listed items check" + "\n");
        message.append("\n");

        message.append("New in 2.8.1" + "\n");
        message.append("- Fix to ignore new format of eBay related items" + "\n");
        message.append("- Fix for empty bids and prices in the Watchlist due to eBay changes" + "\n");
        message.append("- Fix for image hover enlargement" + "\n");
        message.append("\n");

        message.append("New in 2.8.0" + "\n");
        message.append("- Another fix to ignore eBay more related items" + "\n");
        message.append("- Fix for regression when excluding sellers" + "\n");
        message.append("- Fix to ignore eBay search suggestions" + "\n");
        message.append("\n");

        message.append("New in 2.7.9" + "\n");
        message.append("- Fix to skip 'more related items'" + "\n");
        message.append("- Fix to handle dodgy eBay search counts" + "\n");
        message.append("- Fix for international characters like umlauts" + "\n");
        message.append("- Fix for New Today results being curtailed by Sponsored listings" + "\n");
        message.append("\n");

        message.append("New in 2.7.8" + "\n");
        message.append("- Fix for large image NullPointerException" + "\n");
        message.append("- Slight change in behaviour of Message of the day for betas" + "\n");
        message.append("\n");

        message.append("New in 2.7.7" + "\n");
        message.append("- See more details with larger images! Just put your mouse over an image to pop up a larger view" + "\n");
        message.append("- Fix for larger image thumbnails not working" + "\n");
        message.append("\n");

        message.append("New in 2.7.6" + "\n");
        message.append("- Fix for eBay changes - zero results issue" + "\n");
        message.append("- New search option - restrict to private or business sellers" + "\n");
        message.append("- Further fix for category based sieves" + "\n");
        message.append("- Fix for some bad titles in category based sieves" + "\n");
        message.append("\n");

        message.append("New in 2.7.5" + "\n");
        message.append("- Now displays placeholders for images so list doesn't keep changing in size" + "\n");
        message.append("\n");

        message.append("New in 2.7.4" + "\n");
        message.append("- Special Apple III edition" + "\n");
        message.append("\n");

        message.append("New in 2.7.3" + "\n");
        message.append("- Another fix for category searches only returning 50 results" + "\n");
        message.append("\n");

        message.append("New in 2.7.2" + "\n");
        message.append("- Fix for category searches only returning 50 results" + "\n");
        message.append("- minor UI improvements" + "\n");
        message.append("- renamed the 'ignore already seen' filter" + "\n");
        message.append("- Got rid of old, no longer used stuff" + "\n");
        message.append("\n");

        message.append("New in 2.7.1" + "\n");
        message.append("- Fix for prices appearing as BINs (and missing bids)" + "\n");
        message.append("- Some minor UI cleanups to make it look better on Mac OS X" + "\n");
        message.append("- Some other minor UI improvements" + "\n");
        message.append("\n");

        message.append("New in 2.7.0" + "\n");
        message.append("- Fix for some searches ending after one page" + "\n");
        message.append("- Fix to make category searches work again" + "\n");
        message.append("- Fix for all prices appearing as BINs for ebay.com.au" + "\n");
        message.append("- Fix for category searches returning bogus extra stuff when you get zero results" + "\n");
        message.append("- Fix for some people getting odd eBay pages" + "\n");
        message.append("\n");

        message.append("New in 2.6.9" + "\n");
        message.append("- Fix for Date listed appearing as blank when searching for New Today" + "\n");
        message.append("- Fix for Buy it Now problems" + "\n");
        message.append("\n");

        message.append("New in 2.6.8" + "\n");
        message.append("- Fix for ebay.de changes" + "\n");
        message.append("- Fix for ebay.de - time frame \"new today\" working again" + "\n");
        message.append("- Option to always answer \"No\" to \"Are you on eBay\" in Tools->Options->Browser tab" + "\n");
        message.append("\n");

        message.append("New in 2.6.7" + "\n");
        message.append("- New Search option - include store items" + "\n");
        message.append("- More robust retry mechanism" + "\n");
        message.append("- No longer tries to retrieve past 200 pages of results" + "\n");
        message.append("- Fix for eBay changes - imgs and \"Newly listed\" in titles" + "\n");
        message.append("- Fix for eBay changes - no more blank titles!" + "\n");
        message.append("- Fix for eBay changes - \"Premature EOF\"" + "\n");
        message.append("- Fix for eBay changes - \"pages I can't interpret\" and normal prices showing as BINs" + "\n");
        message.append("\n");

        message.append("New in 2.6.6" + "\n");
        message.append("- Another fix to get rid of 'Click this link to access' in auction title" + "\n");
        message.append("- Fix for watchlist/price history auction titles" + "\n");
        message.append("- Also a fix to get large thumbnails working again" + "\n");
        message.append("\n");

        message.append("New in 2.6.5" + "\n");
        message.append("- Fix to get rid of 'Click this link to access' in auction title" + "\n");
        message.append("\n");

        message.append("New in 2.6.4" + "\n");
        message.append("- new dialog when viewing first item to comply with eBay Partner Network policies" + "\n");
        message.append("- fix for intermittent error when retrieving many sieves at once - thanks to Milo Fenwright" + "\n");
        message.append("- fix for eBay changes - ignoring 'More items related to' - thanks Tobias Quell and lantern4242" + "\n");
        message.append("- cleans up tmp files - thanks Pavel Ostrand" + "\n");
        message.append("\n");

        message.append("New in 2.6.3" + "\n");
        message.append("- Fix so people with older versions of Java (Java 5) can run it" + "\n");
        message.append("- Note: To use Import/Export, you need Java 6 or later" + "\n");
        message.append("\n");

        message.append("New in 2.6.2" + "\n");
        message.append("- Export and Import!" + "\n");
        message.append("- Latest News feature" + "\n");
        message.append("- New keystrokes for Get Auctions for all open sieves and Open All sieves" + "\n");
        message.append("- Ctrl-w/Command-w closes current tab" + "\n");
        message.append("- Click-able links in update messages" + "\n");
        // A line without a leading dash acts as a sub-heading inside the same release block,
        // grouping the dash entries that follow it.
        message.append("Fixes for eBay changes" + "\n");
        message.append("- New Today searches" + "\n");
        message.append("- Preferred Location searches (eg European Union)" + "\n");
        message.append("- Fix for items with price ranges (ebay UK only?)" + "\n");
        message.append("\n");

        message.append("New in 2.6.1" + "\n");
        message.append("- New option 'Best Offer' only retrieves items where you can make an offer" + "\n");
        message.append("- Fix for some searches retrieving only 50 results" + "\n");
        message.append("- Fix to ensure time frame works" + "\n");
        message.append("- Fix for blank watchlist columns" + "\n");
        message.append("\n");

        message.append("New in 2.6.0" + "\n");
        message.append("- Colored tabs - red when retrieving, green when done" + "\n");
        message.append("- Tabs now show filtered item count instead of total count" + "\n");
        message.append("- When getting auctions, tabs now show number of items retrieved out of total available" + "\n");
        message.append("- Close Tab and Get Auctions ask for confirmation if you have current results" + "\n");
        message.append("- Larger thumbnails - you can go back to the smaller thumbnails by going to Tools->Options...->Sieve tab and turn off \"Use large image thumbnails\"" + "\n");
        message.append("- 'Is an Auction' filter" + "\n");
        message.append("- Fixes for many eBay changes" + "\n");
        message.append("- For full details and help, go to http://www.sieve-site.example/release-2-6-0" + "\n");
        message.append("\n");

        message.append("New in 2.5.8" + "\n");
        message.append("- Specify condition in your search : New, Used or Unspecified!" + "\n");
        message.append("- Fixes for eBay changes" + "\n");
        message.append("\n");

        message.append("New in 2.5.7" + "\n");
        message.append("- Support for long titles" + "\n");
        message.append("- Confirm Exit option" + "\n");
        message.append("- BINs with no definite ending time now shown as '-' instead of Unknown" + "\n");
        message.append("- Fixes for these eBay changes - mostly for French and UK sites" + "\n");
        // Lines indented by two spaces, with no dash, continue the list named by the entry just
        // above.
        message.append("  missing or bad prices" + "\n");
        message.append("  bad times in results" + "\n");
        message.append("  no prices for items that say See details" + "\n");
        message.append("\n");

        message.append("New in 2.5.6" + "\n");
        message.append("- Fixes for eBay UK" + "\n");
        message.append("- Fix for missing last item - sometimes only got 49 results per page" + "\n");
        message.append("- Uses time of 'Unknown' for BINs where time left is not shown in search results" + "\n");
        message.append("- Fixes a problem saving the watchlist when a user's temp directory is on a different volume" + "\n");
        message.append("- Made the Manage Sieves dialog bigger" + "\n");
        message.append("\n");

        message.append("New in 2.5.5" + "\n");
        message.append("- Results are displayed as they're downloaded - no more waiting for complete results!" + "\n");
        message.append("- Now uses default browser on Linux" + "\n");
        message.append("- Fix to make eBay Spain work again" + "\n");
        message.append("- Fix for missing final result on some pages" + "\n");
        message.append("For full details and help, go to http://www.sieve-site.example/release-2-5-5/" + "\n");
        message.append("\n");

        message.append("New in 2.5.4" + "\n");
        message.append("- Fix for incorrect bids in Ended Watchlist items" + "\n");
        message.append("- Fix for incorrect time left and prices in Watchlist" + "\n");
        message.append("- New search option - free shipping!" + "\n");
        message.append("- New time frames - 5, 10, 15, 30 minutes" + "\n");
        message.append("- 'Remove' button in Price History search panel" + "\n");
        message.append("- Option to turn off the 'too many pages' warning" + "\n");
        message.append("-- Tools->Options->Sieve Actions tab->Warn when search returns lots of pages" + "\n");
        message.append("For full details and help, go to http://www.sieve-site.example/release-2-5-4/" + "\n");
        message.append("\n");

        message.append("New in 2.5.3" + "\n");
        message.append("- fixes for eBay changes - incorrect time left and some others" + "\n");
        message.append("- also check out the new site and blog! http://www.sieve-site.example/" + "\n");
        message.append("\n");

        message.append("New in 2.5.2" + "\n");
        message.append("- new option to search for auctions only - thanks to Gregor Vell for bugging me!" + "\n");
        message.append("- now that eBay Store items appear in results as just regular items, I've re-arranged the Store and BIN options" + "\n");
        message.append("- look under the new 'Must be' search option - a lot of the real bargains are one-off auctions by regular people - as opposed to the truckload of BIN items listed by resellers" + "\n");
        message.append("\n");

        message.append("New in 2.5.1" + "\n");
        message.append("- fixes due to eBay changes - no results, weird prices etc" + "\n");
        message.append("- fix for eBay France and Belgium - was only getting 50 results - thanks quillby!" + "\n");
        message.append("- hopefully a fix for the annoying IndexOutOfBoundsException on Macs - thanks to Henrik Salo and everyone else who's bugged me about this" + "\n");
        message.append("- fix for refreshing eBay motor items in the watchlist" + "\n");
        message.append("- a whole swag of code refactoring behind the scenes - hooray for Java 5!" + "\n");
        message.append("\n");

        message.append("New in 2.5.0" + "\n");
        message.append("- new icon!" + "\n");
        message.append("It was finally time to break with the past - now that AuctionSieve requires Java 1.5, I can start adding features that have been on hold for a long time. Although there aren't any other new features, to mark this significant break, I've updated the version to 2.5.0" + "\n");
        message.append("\n");

        message.append("New in 2.1.2" + "\n");
        message.append("- fixes for eBay changes - only returning 1 page of results" + "\n");
        message.append("- some fixes for watchlist and price history info" + "\n");
        message.append("\n");

        // The headings in this part end with a colon, unlike the later ones; the text is only
        // displayed, never parsed, so the mix has no effect.
        message.append("New in 2.1.1:" + "\n");
        message.append("- fixes for eBay changes" + "\n");
        message.append("- fix to get all results reliably" + "\n");
        message.append("- fix for StackOverFlowException and NullPointerException when getting watchlist item info" + "\n");
        message.append("- fix for NullPointerException when getting watchlist item info" + "\n");
        message.append("\n");
        // Free-text notes appear between blank lines inside a release block, after its entries.
        message.append("If you still have watchlist problems please send me item ids for items that produce errors" + "\n");
        message.append("\n");
        message.append("Note that eBay has discontinued store items - all those items now appear as fixed price items in the general results. I need to remove/alter the store options." + "\n");
        message.append("\n");
        
        message.append("New in 2.1.0:" + "\n");
        message.append("- Sieves and settings now stored in your user folder!" + "\n");
        message.append("- Title sorting now ignores the word 'The' at the start of titles" + "\n");
        message.append("-  (you can turn it off in options to go back to the old behaviour)" + "\n");
        message.append("-  Thanks to Marta Kellow" + "\n");
        message.append("- EBay category chooser temporarily disabled - you can still manually enter ids" + "\n");
        message.append("- Fix for eBay changes - thanks to Oscar Drummel!" + "\n");
        message.append("- Minor fix for auto-get sieves - Thanks to Felix Ardent!" + "\n");
        message.append("\n");
        message.append("If you want your sieves to remain in the program folder, look in Tools->Options->Advanced - handy for those who want to run AuctionSieve from a USB thumb-drive." + "\n");
        message.append("\n");
        // This heading starts with "From" instead of "New in"; it is still a plain line and is
        // handled like the others.
        message.append("From 2.0.1:" + "\n");
        message.append("- new Preferred Location option - especially handy for Europeans" + "\n");
        message.append("- Global seller exclude list (under Tools->Options->Sieve Actions)" + "\n");
        message.append("- Ctrl-T (Cmd-T on Mac) will create a new tab/sieve" + "\n");
        message.append("- Delete sieve by right-clicking tab and select Delete from popup menu" + "\n");
        message.append("- Removed Quit from File menu on Macs" + "\n");
        message.append("- What's New under Help menu (for those who download updates without reading ;))" + "\n");
        message.append("- Hey, look - if you're reading this, it works!" + "\n");
        message.append("Bug fixes:" + "\n");
        message.append("- Fix for UK new today search" + "\n");
        message.append("- Fix for seller info corruption in watchlist" + "\n");
        message.append("- Fix to get watchlist info for non-US items" + "\n");
        message.append("- Fix for some Unknown ending times in the Watchlist" + "\n");
        message.append("\n");
        // The final line gets no trailing newline, so the returned text ends on this sentence
        // without an empty line after it.
        message.append("Thanks go to Rupert Hale Winslow, Gregor Vell, Leon Stroud, @Sentry Gus, @harold, @VoltBeam, all the people who asked for the Europe option and probably some others I've missed!");

        // The whole block is returned as a single string; the caller decides how to show it.
        return message.toString();
    }
}
