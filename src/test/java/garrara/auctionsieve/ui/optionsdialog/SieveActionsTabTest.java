/*
 * Flips every public boolean option and sets a seller list, fills SieveActionsTab from them, then
 * saves the tab into fresh options. It writes and reloads the options file and compares each of
 * those fields by name.
 */
package garrara.auctionsieve.ui.optionsdialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garrara.auctionsieve.AuctionSieveOptions;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class SieveActionsTabTest {

	@Test
	void everyOptionShownInTheTabIsSavedAndLoadedBack() throws Exception {
		AuctionSieveOptions changed = new AuctionSieveOptions();
		for (Field field : AuctionSieveOptions.class.getFields()) {
			if (field.getType() == boolean.class) {
				field.setBoolean(changed, !field.getBoolean(changed));
			}
		}
		changed.globalSellerList = "cheapseller lampman";
		AuctionSieveOptions.instance = changed;
		SieveActionsTab tab = new SieveActionsTab();
		tab.populate();

		AuctionSieveOptions.instance = new AuctionSieveOptions();
		tab.save();
		AuctionSieveOptions.instance.save();
		AuctionSieveOptions.load();
		for (Field field : AuctionSieveOptions.class.getFields()) {
			if (field.getType() == boolean.class || field.getName().equals("globalSellerList")) {
				assertEquals(field.get(changed), field.get(AuctionSieveOptions.instance), field.getName());
			}
		}
		// Deletes the written options file and resets the instance so later tests start from
		// defaults.
		AuctionSieveOptions.getOptionsFile().delete();
		AuctionSieveOptions.instance = new AuctionSieveOptions();
	}
}
