/*
 * Turns the HTML of one eBay search-results entry into an EbayItem. The constructor normalizes the
 * raw HTML once. scrapeItem sets the picture and new-item flags from marker substrings, then
 * doScrape runs one FieldStringTokenizer over the text in a fixed order: item id, image id, title,
 * current price, bid count, buy-it-now price and time left. Each field is found by trying known
 * markup patterns one after another until one gives text, so several page layouts are handled by
 * the same chain. A mark set at the start, and sometimes moved past the price, decides where later
 * searches resume.
 */
package garrara.auctionsieve.ebay;

import garrara.auctionsieve.AuctionSieveStats;
import garrara.auctionsieve.sieve.ui.EbayImages;
import garrara.util.FieldStringTokenizer;
import garrara.util.SimpleElement;
import garrara.util.StringUtils;

public class EbayResultsPageItem {
	/**
	 * Raw entry HTML after StringUtils.convertHighSpaces; every marker check and tokenizer search
	 * in this class reads this value.
	 */
	private final String itemRawHtml;
	
	public EbayResultsPageItem(String rawhtml) {
		this.itemRawHtml = StringUtils.convertHighSpaces(rawhtml);
	}
	
	/**
	 * hasPicture is only set to true here and isDefaultPicture only to false, so in the other
	 * cases the EbayItem defaults stand. isNew can still be forced to true later by doScrape when
	 * the title carries a highlight span.
	 */
	public EbayItem scrapeItem() {
		EbayItem item = new EbayItem();
		if (!hasCameraSpacer()) {
			item.hasPicture = true;
			if (!hasDefaultCameraPicture()) {
				item.isDefaultPicture = false;
			}
		}
		item.isNew = hasNewIcon();
		doScrape(item);
		return item;
	}

	//if there's no camera icon then set hasPicture to true
	//any camera icon that's not the default means there's no default picture
	//(later on if we can find a new icon mark isNew true)
	
	private void doScrape(EbayItem itemTarget) {
		
		FieldStringTokenizer tokenizer = new FieldStringTokenizer(itemRawHtml);
		tokenizer.complain = true;
		
		// The first id attempt reads between "itemZ" and "QQ". The tokenizer is then rewound and
		// its mark set at the start, so the id fallbacks, the title and the price searches all
		// begin from the top of the entry.
		String id_from_checkbox = tokenizer.getField("itemZ", "QQ");
		
		tokenizer.rewind();
		tokenizer.setMark();
		
		String id_decoded;
		// Id fallbacks run in order, each only while id_decoded is still null: the item= query
		// parameter, then the path segment before ?cmd=ViewItem or ?pt=, then an /itm/ link, then
		// the last path segment of a quoted or unquoted http link.
		if ((id_from_checkbox == null) && tokenizer.seek("?item=")) {
			id_decoded = tokenizer.getField("?item=", "&");
		} else {
			id_decoded = id_from_checkbox;
		}
		
		if ((id_decoded == null) && tokenizer.seek("?cmd=ViewItem")) {
			// Stepping back to the slash before the query lets getField take the segment between
			// them; for example ".../Brass-Lamp/123456?cmd=ViewItem" gives "123456".
			if (tokenizer.seekBackwards("/")) {
				id_decoded = tokenizer.getField("/", "?");
			}
		}
		
		if ((id_decoded == null) && tokenizer.seek("?pt=")) {
			if (tokenizer.seekBackwards("/")) {
				id_decoded = tokenizer.getField("/", "?");
			}
		}
				
		if ((id_decoded == null) && tokenizer.seek("/itm/", true)) {
			id_decoded = tokenizer.getField("/", "?var=");
		}
		
		if ((id_decoded == null) && tokenizer.seek("href=\"http", true)) {
			if (tokenizer.seek("?")) {
				if (tokenizer.seekBackwards("/")) {
					id_decoded = tokenizer.getField("/", "?");
				}
			}
			else {
				if (tokenizer.seek("\"")) {
					if (tokenizer.seekBackwards("/")) {
						id_decoded = tokenizer.getField("/", "\"");
					}	
				}
			}
		}
		
		if ((id_decoded == null) && tokenizer.seek("href=http", true)) {
				if (tokenizer.seek("?")) {
				if (tokenizer.seekBackwards("/")) {
					id_decoded = tokenizer.getField("/", "?");
				}
			}
		}
		
		// With no id the item keeps only the picture and new flags that scrapeItem set; nothing
		// else is scraped.
		if (id_decoded == null) {
			return;
		}
		
		// Only the leading digits of the decoded id are kept, so any text after the number is
		// dropped. categoryId is always reset to empty.
		itemTarget.id = StringUtils.getLeadingDigits(id_decoded);
		itemTarget.categoryId = "";
		tokenizer.setCurrentPosition(0);
		
		// Thumbnail ids are tried across several host path layouts. imageType is assigned before
		// the result is checked, so when the g path finds nothing the M assignment below replaces
		// it, and the type always matches the last pattern tried.
		if (tokenizer.seek("http://thumbs")) {
			itemTarget.imageId = tokenizer.getField("ebaystatic.com/m/", "/140.jpg");
			if (itemTarget.imageId == null) {
				itemTarget.imageId = tokenizer.getField("ebaystatic.com/d/l180/m/", ".jpg");
				if (itemTarget.imageId == null) {
					itemTarget.imageId = tokenizer.getField("ebaystatic.com/d/l225/m/", ".jpg");
					if (itemTarget.imageId == null) {
						itemTarget.imageId = tokenizer.getField("ebaystatic.com/images/g/","/s-l225.jpg");
						itemTarget.imageType = EbayImages.Type.G;
						if (itemTarget.imageId == null) {
							itemTarget.imageId = tokenizer.getField("ebaystatic.com/images/m/","/s-l225.jpg");
							itemTarget.imageType = EbayImages.Type.M;
						}
					}
				}
			}
		} else if (tokenizer.seek("://i.ebayimg.com/")) {
			itemTarget.imageId = tokenizer.getField("thumbs/images/g/", "/");
			itemTarget.imageType = EbayImages.Type.G;
			if (itemTarget.imageId == null) {
				itemTarget.imageId = tokenizer.getField("thumbs/images/m/", "/");
				itemTarget.imageType = EbayImages.Type.M;
			}
		}
		
		// Title 
			
		tokenizer.goToMark();
		
		String titleText = null;
		
		// advance past whichever title containers are present
		tokenizer.seek("div class=\"ittl\"");
		tokenizer.seek("div class=\"ttl\"");
		tokenizer.seek("class=\"details ttl\"");
		tokenizer.seek("class=\"dtl ttl\"");
		tokenizer.seek("lv-title-box");
		tokenizer.seek("lvtitle");

		// Title sources in priority order: an itemprop="name" link, then an s-item__title heading,
		// then the next <a> element's title attribute or body, and finally the raw link text.
		String itempropText = tokenizer.getField("itemprop=\"name\">", "</a");
		
		if (itempropText != null) {
			titleText = StringUtils.cleanupWithTagRemoval(			
					StringUtils.removeTagWithAttribute(itempropText, "\"new\""));
			
		} else {
			
			if (tokenizer.seek("s-item__title\"") || tokenizer.seek("s-item__title>")) {
				String s_item_text = tokenizer.getField(">", "</h3");
				// A LIGHT_HIGHLIGHT span marks a new listing. The title is the text after that
				// span's closing "/span>", and the +6 skips those six characters.
				if (s_item_text != null && s_item_text.contains("LIGHT_HIGHLIGHT")) {
					itemTarget.isNew = true;
					titleText = StringUtils.removeHTML(
							// skip the leading <span class="LIGHT_HIGHLIGHT">...</span>
							s_item_text.substring(s_item_text.indexOf("/span>") + 6));
				} else {
					titleText = StringUtils.removeHTML(s_item_text);
				}
			} else {
				
				SimpleElement lvoutterElement = tokenizer.getNextElement("a");
				if (lvoutterElement != null) {
					titleText = 
						StringUtils.removeHTML(lvoutterElement.getAttributeValue("title"), true);

					// An empty title attribute falls back to the link body with the "newly" badge
					// tag removed.
					if ("".equals(titleText)) {
						titleText = StringUtils.removeTagWithAttribute(
								StringUtils.removeHTML(lvoutterElement.body, true), "\"newly\"");
					}
				}
				
				if ((titleText == null) || (titleText.length() == 0)) {
					titleText = tokenizer.getField(">", "</a");
					titleText = StringUtils.removeHTML(titleText, true);		
				}
				// Keeps only the text after the first &nbsp; and records this in
				// AuctionSieveStats; for example "NEW&nbsp;Brass Lamp" becomes "Brass Lamp", with
				// the +6 skipping the entity itself.
				if (titleText.contains("&nbsp;")) {
					AuctionSieveStats.instance.nbsp = true;
					titleText = titleText.substring(titleText.indexOf("&nbsp;") + 6);
				}
	
				// A title left empty after the trims is recorded in the stats and replaced by the
				// link body with the newly tag removed.
				if (titleText.length() == 0) {
					AuctionSieveStats.instance.titleZeroLength = true;
					titleText = StringUtils.removeTagWithAttribute(lvoutterElement == null ? null : lvoutterElement.body, "\"newly\"");
				} else {
					
					String lvContainerTitle = StringUtils.removeHTML(
							StringUtils.removeTagWithAttribute(lvoutterElement == null ? null : lvoutterElement.body, "\"newly\""));

								// prefer the shorter link text unless it is ellipsized
					if (lvContainerTitle.length() > 0	&&	titleText.length() > lvContainerTitle.length()
							&&	!lvContainerTitle.endsWith("...")) {
						titleText = lvContainerTitle;
					}
				}
			}
		}
		
		itemTarget.setTitle(titleText);
		
		//////////////////////
				
		tokenizer.goToMark();
		
		// Records whether "lvformat bin" appears after the mark, before the price search, and then
		// returns the tokenizer to the mark.
		boolean lvFormat_bin_Repeated = tokenizer.seek("lvformat bin");
		
		tokenizer.goToMark();

		// Get the current price and the buy now price.
		
		PriceInfo priceInfo = itemTarget.priceInfo;
		
		// Price patterns are tried in order and only the first one present is read. The seek to
		// class="prices runs first, so when that wrapper exists the matches are looked for from it
		// onward.
		tokenizer.seek("class=\"prices");
		
		if (tokenizer.seek("prices g-b")) {
			priceInfo.setPrice(
					StringUtils.cleanupWithTagRemoval(tokenizer.getField(">", "</td")));
		} else
		if (tokenizer.seek("prc g-b")) {
			priceInfo.setPrice(
					StringUtils.cleanupWithTagRemoval(tokenizer.getField(">", "</td")));
		} else
		if (tokenizer.seek("span class=\"g-b")) {
			priceInfo.setPrice(
					StringUtils.cleanupWithTagRemoval(tokenizer.getField(">", "</span")));
		} 		
		else  
		if (tokenizer.seek("class=\"g-b")) {
			priceInfo.setPrice(
					StringUtils.cleanupWithTagRemoval(tokenizer.getField(">", "</div")));
		} else
		if (tokenizer.seek("t1 prc")) {
			priceInfo.setPrice(tokenizer.getField("prc\">", "</b"));
		} else
		if (tokenizer.seek("lv-ps\"")) {
			tokenizer.seek("lv-pb5");
			priceInfo.setPrice(tokenizer.getField("b>", "</b"));			
		}else
		if (tokenizer.seek("itemprop=\"price\"")) {
			priceInfo.setPrice(tokenizer.getField(">", "</"));
		} else
		if (tokenizer.seek("s-item__price")) {
			priceInfo.setPrice(tokenizer.getField(">", "</"));
		}else
		if (tokenizer.seek("lvprice prc")) {
			priceInfo.setPrice(tokenizer.getField(">", "</span"));			
		}
		
		// When a price was found in an lvformat bin layout, the mark moves to that point, so the
		// bid search and later searches skip the first price block.
		if (priceInfo.getPrice() != null && lvFormat_bin_Repeated) {
			tokenizer.setMark();
		}		
			
		tokenizer.goToMark();
		
		String bidsText;

		// Bid markup variants are tried in order, each only while nothing has been found yet.
		bidsText = tokenizer.getField("td class=\"bids\">", "</td");			// regular 
			
		if (bidsText == null) {
			bidsText = tokenizer.getField("s-item__bidCount\">", "</");
		}if (bidsText == null) {
			bidsText = tokenizer.getField("td class=\"bids \">", "</td");		// has space at the end
		}if (bidsText == null) {
			bidsText = tokenizer.getField("td class=\"bids bin1\">", "</td");	// has bin1
		}if (bidsText == null) {
			bidsText = tokenizer.getField("td class=\"lv-bds\">", "</td");		// lv_container
		}if (bidsText == null) {
			bidsText = tokenizer.getField("class=\"bids\">", "</");					// no td
		}if (bidsText == null) {
			bidsText = tokenizer.getField("lvformat bids\">", "</");
		}if (bidsText == null) {
			bidsText = tokenizer.getField("lvformat\">", "</");
		}if (bidsText == null) {
			bidsText = tokenizer.getField("/b>", "<b");
		}if (bidsText == null) {
			bidsText = tokenizer.getField("lvaucbin bids\">", "</");
		}if (bidsText == null) {
			bidsText = tokenizer.getField("item__bids\">", "</");
		}
		
		
		bidsText = StringUtils.cleanupWithTagRemoval(bidsText);		
		
		// The bid count is the leading digits of the cleaned text. Text longer than 10 characters
		// is not treated as a count and is blanked: "12 bids" (7 characters) gives "12", while a
		// 24-character format label gives "".
		String number_of_bids = StringUtils.getLeadingDigits(bidsText);
		
		if (bidsText.length() > 10) {
			number_of_bids = "";
		}
		itemTarget.setBids(number_of_bids);
		
		////////////////////
		
		boolean lvPriceRepeated = tokenizer.containsMoreThanOnce("lvprice prc");		
		boolean s_item__priceRepeated = tokenizer.containsMoreThanOnce("s-item__price");

		if (!lvPriceRepeated && !s_item__priceRepeated) {
				tokenizer.goToMark();
		}
				
		// fill the buy-it-now price when the string "s-item__price" repeats 
		if (s_item__priceRepeated) {
			// For s-item layouts, the next s-item__price after the bid count is taken as the
			// buy-it-now price.
			priceInfo.setBuyItNowPrice(tokenizer.getField("s-item__price\">", "</"));
		}
		
		boolean lvAucBinRepeated = tokenizer.seek("lvaucbin bin");
		boolean gbtspRepeated = tokenizer.seek("class=\"g-b tsp");
		// A blank bid count counts as a buy-it-now signal, alongside the repeated markers and the
		// buy-it-now images.
		boolean blankbids = StringUtils.ensureNotNull(number_of_bids).trim().length() == 0;
		
		if (lvPriceRepeated || lvFormat_bin_Repeated || lvAucBinRepeated || gbtspRepeated ||
				this.hasBuyItNowImage() || blankbids) {
						
			// Buy-it-now patterns are tried in order and only the first one present is read. In
			// the g-b case, the block after the first closing div has its tfsp, shipping and fee
			// tags stripped.
			tokenizer.seek("class=\"prices");
			if (tokenizer.seek("class=\"lvprice prc")) {
				
				priceInfo.setBuyItNowPrice(tokenizer.getField(">", "</span"));
				
			} else	if(tokenizer.seek("class=\"binc")) {					
					
					priceInfo.setBuyItNowPrice(tokenizer.getField(">", "</b"));					
				
			} else if (tokenizer.seek("itemprop=\"price\"")) {
				priceInfo.setBuyItNowPrice(tokenizer.getField(">", "</div"));
			} else if (tokenizer.seek("class=\"g-b")) {
				
				String priceBlock = tokenizer.getField("</div>", "</td");
				if (priceBlock != null) {
					priceInfo.setBuyItNowPrice(
							StringUtils.removeTagWithAttribute
							(StringUtils.removeTagWithAttribute
							(StringUtils.removeTagWithAttribute
							(StringUtils.removeTagWithAttribute(priceBlock, "tfsp"), "ship fee"), "fee"), "ship"));
				}
				
			} else if (tokenizer.seek("conprices g-b")) {
				priceInfo.setBuyItNowPrice(tokenizer.getField("</div>", "</td"));

			} else if (tokenizer.seek("bin1")) {
				if (tokenizer.seek("prc \"")) {
					priceInfo.setBuyItNowPrice(tokenizer.getField("prc \">", "</td"));					
				} else {
					String priceBlock = tokenizer.getField("prc\">", "</td");
					if (priceBlock == null) {
						priceBlock = tokenizer.getField("prc'>", "</td");
						if (priceBlock != null) {
							priceInfo.setBuyItNowPrice(StringUtils.removeTagWithAttribute(priceBlock, "tfsp"));
						}
					} else {
						priceInfo.setBuyItNowPrice(StringUtils.removeTagWithAttribute(priceBlock, "tfsp"));
					}
				}

			} else if (tokenizer.seek("lv-bp")) {
				priceInfo.setBuyItNowPrice(tokenizer.getField(">", "<"));
				
			}
			
			// ensureBuyItNowFilled is skipped for the g-b tsp layout.
			if (!gbtspRepeated) {
				priceInfo.ensureBuyItNowFilled();
			}		
		}
		
		//////////////
		
		if (s_item__priceRepeated) {
			// s-item layouts return to the mark before reading the time left, because the
			// buy-it-now search moved past it.
			tokenizer.goToMark();
		}		
		
		// Time-left patterns are tried in order until one gives non-empty text. The hidlb fallback
		// first returns to the mark and may take a whole span including its tags.
		String time_left_value = StringUtils.removeTags(tokenizer.getField("time alert\">", "</span"));
		
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("s-item__time-left\">", "</span"));			
		}
		
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("s-item__time-left>", "</span"));
			
		}
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("s-item__listingDate\">", "</span"));
			
		}

		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("class=\"time\">", "</span"));
		}
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("class=\"lv-tl\">", "</td"));
		}
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("class=\"lv-tl lv-ls\">", "</td"));
		}
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("time rt\">", "</td"));		
		}

		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("time alert rt\">", "</td"));		
		}

		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("alert\">", "</td"));
		}
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("alert\">", "</span"));
		}
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("span class=\"time\">", "</span"));
		}
		if (StringUtils.isEmpty(time_left_value)) {
			time_left_value = StringUtils.removeTags(tokenizer.getField("span class=\"tlft\">", "</span"));
		}		

		if (StringUtils.isEmpty(time_left_value)) {
			if (tokenizer.seek("tme rt")) {
				time_left_value = StringUtils.removeTags(tokenizer.getField("span>", "</span"));
			} else
			if (tokenizer.seek("class=\"timeleft")) {
				time_left_value = StringUtils.removeTags(tokenizer.getField("class=\"tme\"", "</span"));					
			} else
			if (tokenizer.seek("s-item/details/time/index")) {
				time_left_value = StringUtils.removeTags(tokenizer.getField("</span>", "</span"));					
			}
		}
		if (StringUtils.isEmpty(time_left_value)) {
			tokenizer.goToMark();			
			if (tokenizer.seek("hidlb")) {		
				time_left_value = StringUtils.removeTags(tokenizer.getField("span class=\"tlft\">", "</span"));
				if (StringUtils.isEmpty(time_left_value)) {
					time_left_value = StringUtils.removeTags(tokenizer.getFieldIncludingDelimiters("<span", "</span"));
				}
			}
		}

		if (StringUtils.isEmpty(time_left_value)) {
			// As a last resort, the whole entry is scanned from the start for a timeMs attribute,
			// which is stored as the ending time in milliseconds. A value that is not a long is
			// ignored and leaves the ending time unset. The time-left text is set only when one of
			// the patterns matched.
			tokenizer.rewind();
			time_left_value = StringUtils.removeTags(tokenizer.getField("timeMs=\"", "\""));
			if (!StringUtils.isEmpty(time_left_value)) {
				try {
					itemTarget.setEndingTimeInMillis(Long.parseLong(time_left_value));
				} catch (NumberFormatException nfe) {
					
				}
			}
		} else {
			itemTarget.setTimeLeft(StringUtils.removeHTML(time_left_value)); 
		}
	}
			
	/**
	 * True when any spacer marker appears; scrapeItem reads this as the entry having no picture.
	 */
	protected boolean hasCameraSpacer() {
		return StringUtils.containsAtLeastOneOf(itemRawHtml, new String[] { "____64x15.gif", "ebcPic\"> </td", "ebcPic_noComp\"> </td>" });
	}
	
	/**
	 * True on any new-listing marker, including the highlight span at the start of an s-item
	 * title.
	 */
	protected boolean hasNewIcon() {
		return StringUtils.containsAtLeastOneOf(itemRawHtml, new String[] { "<span class=\"new\">", "<span class=\"newly\">", "iconNew", "new.gif","iiNew", "\"s-item__title\"><span class=\"LIGHT_HIGHLIGHT\">" });
	}
	
	/**
	 * True when a default camera icon appears; scrapeItem then leaves isDefaultPicture unchanged.
	 */
	protected boolean hasDefaultCameraPicture() {
		return StringUtils.containsAtLeastOneOf(itemRawHtml, new String[] { "_p__64x15.gif","iconPic_20x20.gif" });
	}

	/**
	 * True on any buy-it-now logo or class marker, which is one of the conditions that starts the
	 * buy-it-now search.
	 */
	protected boolean hasBuyItNowImage() {
		return StringUtils.containsAtLeastOneOf(itemRawHtml, new String[] { "bin_15x54.gif", "class=\"logoBin\"", "logoBinBo_70x20", "<div class=\"bin1\">", 
					"class=\"lv-bi\"", "class=\"lv-cbin\"", "class=\"binc\"" });
	}
	
}
