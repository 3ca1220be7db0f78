/*
 * For each eBay site, its choices of where items may be located: a label for the Location combo
 * and the parameter that eBay's search takes for it.
 */
package garrara.auctionsieve.ebay;

/**
 * Builds, one constant per country, the list of item-location choices for the Location combo, each
 * pairing a label with the parameter added to eBay's search URL. Every list begins with a
 * country-only choice (LH_PrefLoc=1) and ends with Worldwide (LH_PrefLoc=2). Lists built with
 * inEurope true put a Europe choice (LH_PrefLoc=3) between them. get turns a stored value back
 * into its choice and falls back to the first, so a sieve saved with an empty or unknown location
 * opens as country-only.
 */
public class PreferredLocationList {
	/**
	 * The second argument says whether a Europe choice is offered: false for the US, Australia,
	 * Canada, India and Singapore, true for the rest.
	 */
	public static final PreferredLocationList PREFERRED_LOCATIONS_US = new PreferredLocationList("US", false);
	public static final PreferredLocationList PREFERRED_LOCATIONS_UK = new PreferredLocationList("UK", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_AU = new PreferredLocationList("Australia", false);
	public static final PreferredLocationList PREFERRED_LOCATIONS_AUSTRIA = new PreferredLocationList("Austria", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_BEFR = new PreferredLocationList("Belgium", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_BENL = new PreferredLocationList("Belgium", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_CANADA = new PreferredLocationList("Canada", false);
	public static final PreferredLocationList PREFERRED_LOCATIONS_FRANCE = new PreferredLocationList("France", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_GERMANY = new PreferredLocationList("Germany", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_INDIA = new PreferredLocationList("India", false);
	public static final PreferredLocationList PREFERRED_LOCATIONS_IRELAND = new PreferredLocationList("Ireland", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_ITALY = new PreferredLocationList("Italy", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_NETHERLANDS = new PreferredLocationList("Netherlands", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_POLAND = new PreferredLocationList("Poland", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_SINGAPORE = new PreferredLocationList("Singapore", false);
	public static final PreferredLocationList PREFERRED_LOCATIONS_SPAIN = new PreferredLocationList("Spain", true);
	public static final PreferredLocationList PREFERRED_LOCATIONS_SWITZERLAND = new PreferredLocationList("Switzerland", true);

	/**
	 * One choice: toString is its label, value what is added to the search URL.
	 */
	public static class PreferredLocation {
		public final String label;
		/**
		 * A URL fragment with its own leading '&', so it can be appended to a search URL as it is.
		 */
		public final String value;

		PreferredLocation(String label, String value) {
			this.label = label;
			this.value = value;
		}

		/**
		 * JComboBox renders items by toString, so the combo shows the label.
		 */
		public String toString() {
			return label;
		}
	}

	public final PreferredLocation[] locations;

	private PreferredLocationList(String country, boolean inEurope) {
		// For PREFERRED_LOCATIONS_UK this gives "UK only", "Europe", "Worldwide"; for
		// PREFERRED_LOCATIONS_US, "US only", "Worldwide".
		PreferredLocation countryOnly = new PreferredLocation(country + " only", "&LH_PrefLoc=1");
		PreferredLocation worldwide = new PreferredLocation("Worldwide", "&LH_PrefLoc=2");
		locations = inEurope
				? new PreferredLocation[] { countryOnly, new PreferredLocation("Europe", "&LH_PrefLoc=3"), worldwide }
				: new PreferredLocation[] { countryOnly, worldwide };
	}

	/**
	 * The choice with this value, or the first when none has it.
	 */
	public PreferredLocation get(String value) {
		for (PreferredLocation location : locations) {
			// Compares by value; a null argument matches nothing, so it falls through to the first
			// choice.
			if (location.value.equals(value)) {
				return location;
			}
		}
		return locations[0];
	}
}
