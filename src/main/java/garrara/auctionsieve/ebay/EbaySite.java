/*
 * Defines a fixed set of eBay country sites as constants. Each holds a host name, a country code,
 * the localized words used for page labels ("Page" and "of") and for the item-title heading, a
 * referral code, a preferred-location list and a seller-type flag. VALUES lists all seventeen
 * sites. get looks a site up by country code, and the URL methods build search, item and referral
 * links from the host name.
 */
package garrara.auctionsieve.ebay;

import garrara.auctionsieve.AuctionSieve;

public class EbaySite {
	public static final EbaySite US = new EbaySite("US", "ebay.com", "", "Page", "of", "Item Title", "711-53200-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_US, false);
	public static final EbaySite UK = new EbaySite("UK", "ebay.co.uk", "uk", "Page", "of", "Item Title", "710-53481-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_UK, true);	
	public static final EbaySite AUSTRALIA = new EbaySite("Australia", "ebay.com.au", "au", "Page","of", "Item Title", "705-53470-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_AU, false);
	public static final EbaySite AUSTRIA = new EbaySite("Austria", "ebay.at", "at", "Seite", "von", "Artikelbezeichnung", "5221-53469-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_AUSTRIA, true);
	public static final EbaySite BELGIUMFRANCE = new EbaySite("Belgium (fr)", "befr.ebay.be", "befr", "Page", "/", "Titre de l'objet", "1553-53471-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_BEFR, false);
	public static final EbaySite BELGIUMNETHERLANDS = new EbaySite("Belgium (nl)", "benl.ebay.be", "benl", "Pagina", "van", "Titel object", "1553-53471-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_BENL, false);
	public static final EbaySite CANADA = new EbaySite("Canada", "ebay.ca", "ca", "Page", "of", "Item Title", "706-53473-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_CANADA, false);
	public static final EbaySite FRANCE = new EbaySite("France", "ebay.fr", "fr", "Page", "sur", "Titre de l'objet", "709-53476-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_FRANCE, true);
	public static final EbaySite GERMANY = new EbaySite("Germany", "ebay.de", "de", "Seite", "von", "Artikelbezeichnung", "707-53477-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_GERMANY, true);	
	public static final EbaySite INDIA = new EbaySite("India", "ebay.in", "in", "Page", "of", "Item Title", "4686-53472-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_INDIA, false);
	public static final EbaySite IRELAND = new EbaySite("Ireland", "ebay.ie", "ie", "Page", "of", "Item Title", "5282-53468-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_IRELAND, true);
	public static final EbaySite ITALY = new EbaySite("Italy", "ebay.it", "it", "Pagina", "di", "Titolo", "724-53478-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_ITALY, true);
	public static final EbaySite NETHERLANDS = new EbaySite("Netherlands", "ebay.nl", "nl", "Pagina", "van", "Titel object", "1346-53482-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_NETHERLANDS, false);	
	public static final EbaySite POLAND = new EbaySite("Poland", "ebay.pl", "pl", "Strona", "z", "Nazwa przedmiotu", "4908-226936-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_POLAND, false);
	public static final EbaySite SINGAPORE = new EbaySite("Singapore", "ebay.com.sg", "sg", "page", "of", "Item Title", "711-53200-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_SINGAPORE, false);
	public static final EbaySite SPAIN = new EbaySite("Spain", "ebay.es", "es", "Página", "de", "Todos los artículos", "1185-53479-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_SPAIN, true);
	public static final EbaySite SWITZERLAND = new EbaySite("Switzerland", "ebay.ch", "ch", "Seite", "von", "Artikelbezeichnung", "5222-53480-19255-0", PreferredLocationList.PREFERRED_LOCATIONS_SWITZERLAND, true);

	/**
	 * This is the order in which get scans the sites, with US first.
	 */
	public static final EbaySite[] VALUES = { US, UK, AUSTRALIA, AUSTRIA, BELGIUMFRANCE, BELGIUMNETHERLANDS, CANADA, FRANCE, GERMANY, INDIA, IRELAND, ITALY, NETHERLANDS, POLAND, SINGAPORE, SPAIN, SWITZERLAND };

	/**
	 * A shared, mutable default site that starts as US.
	 */
	public static EbaySite defaultEbaySite = US;
	
	private final String hostName;
	private final String countryCode;
	private final String pageText;
	private final String ofText;
	private final String itemTitle;
	private final String displayName;
		
	/**
	 * Built on the first call to getSearchString and reused after that.
	 */
	private String searchString = null;
	/**
	 * Placed in the mkrid parameter of referral links; some sites share the same code.
	 */
	private String epnCode = null;
	private final PreferredLocationList preferredLocations;
	private boolean handlesSellerType = false;
	
	/**
	 * The constructor is private, so the constants are the only instances. displayName joins the
	 * name and the host, for example "Germany - ebay.de", and is what toString returns.
	 */
	private EbaySite(String name, String hostName, String countryCode, String pageText, String ofText, String itemTitle, String epnCode, PreferredLocationList preferredLocations, boolean handlesSellerType) {
		this.hostName = hostName;
		this.countryCode = countryCode;
		this.pageText = pageText;
		this.ofText = ofText;
		this.itemTitle = itemTitle;
		this.epnCode = epnCode;
		this.preferredLocations = preferredLocations;
		this.displayName = name + " - " + hostName;
		this.handlesSellerType = handlesSellerType;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getHostName() {
		return hostName;
	}
	
	public String toString() {
		return displayName;
	}

	/**
	 * Scans VALUES in order and compares country codes exactly, so case matters. An unknown or
	 * null code returns US.
	 */
	public static EbaySite get(String countryCode) {
		for (int i = 0; i < VALUES.length; i++) {
			EbaySite one = VALUES[i];
			if (one.countryCode.equals(countryCode)) {
				return one;
			}
		}
		return US;
	}

	public String getPageText() {
		return pageText;
	}

	public String getOfText() {
		return ofText;
	}

	public String getItemTitle() {
		return itemTitle;
	}
	
	public boolean handlesSellerType() {
		return handlesSellerType;
	}
	
	public PreferredLocationList getPreferredLocations() {
		return preferredLocations;
	}

	public String getSearchString() {
		if (searchString == null) {
			searchString = "http://www." + this.getHostName() + "/sch/i.html?";
		}
		return searchString;
	}
	
	String getPlainItemUrl(final String itemId) {
		return "http://www." + this.getHostName() + "/itm/" + itemId;
	}
	
	/**
	 * Appends tracking parameters to the plain item URL: this site's referral code, the literal
	 * text CAMPAIGN_ID, and a customid made of AuctionSieve followed by the string form of
	 * AuctionSieve.VERSION.
	 */
	String getReferralItemUrl(final String itemId) {
		return getPlainItemUrl(itemId) + "?mkevt=1&mkcid=1&mkrid=" + epnCode +
				"&campid=CAMPAIGN_ID&toolid=10001&customid=AuctionSieve" + AuctionSieve.VERSION.toString();
	}
	
}
