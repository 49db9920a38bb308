package com.aldavio.fixatdl.destinationUtils.components;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;

import java.awt.Color;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Utils class for fractional price
 */
public class PriceFormatUtils {

	private static final String CLASS_NAME = PriceFormatUtils.class.getName();

	public static final Color BORDER_COLOR = Color.gray;
	public static final int BODER_THICKNESS = 1;

	/**
	 * Utility method to get list of symbols (deduped) under consideration from
	 * atdl panel.
	 * 
	 * @param atdlGuiPanel
	 * @return
	 */
	public static Set<String> populateSymbols(AtdlGuiPanel atdlGuiPanel) {
		// A set drops symbols that appear in more than one wave.
		Set<String> symbols = new HashSet<String>();
		// With fractional pricing disabled, the result is always empty.
		if (FixAtdlSettingsConfigManager.getInstance()
				.isEnableFractionalPricing()) {
			FIXatdlController controller = atdlGuiPanel.getController();
			// Symbol sources are tried in order: waves, then the replaced ticket, then the basket.
			// Only the first non-empty source is used.
			if (controller.getWaves() != null
					&& controller.getWaves().size() > 0) {
				for (Wave wave : controller.getWaves()) {
					Vector<WaveSymbolStatus> wssList = wave.getStatusSymbols();
					for (WaveSymbolStatus wss : wssList) {
						symbols.add(wss.getSymbol());
					}
				}
			} else if (atdlGuiPanel.getContext().isReplace()
					&& controller.getOutBoundTicket() != null) {
				symbols.add(controller.getOutBoundTicket().getSymbol());
			} else if (atdlGuiPanel.getBssCollection() != null
					&& atdlGuiPanel.getBssCollection().size() > 0) {
				for (BasketSymbolStatus bss : atdlGuiPanel.getBssCollection()) {
					symbols.add(bss.getSymbol());
				}
			}
		}
		return symbols;
	}
	
	/**
	 * Return the double value of Price as string if it parsable , otherwise return the same price passed into it in case of exception
	 * @param priceDelta
	 * @param priceFieldFormat
	 * @return
	 */
	public static String getPriceAfterParsing(String priceDelta, PriceFormat priceFieldFormat){
		// If the setting is off, the input is blank, or parsing fails, the input string is
		// returned unchanged.
		String price = priceDelta;
		
		if (FixAtdlSettingsConfigManager.getInstance()
				.isEnableFractionalPricing()) {
			try {
				Number value = priceFieldFormat.parse(priceDelta);
				if (value != null) {
					// The parsed value comes back as plain Number text, so a Double 101.5 gives
					// "101.5".
					price = value.toString();
				}
			} catch (ParseException e) {
				Log.error(CLASS_NAME, "getPriceAfterParsing",
						"Error while parsing price " + priceDelta);
			}
		}
		return price;
	}

}
