/*
 * When fractional pricing is enabled in settings, checks a price field's text by parsing it with
 * the given PriceFormat. On success the parsed number is written back into the field and the
 * separate delta field gets the normal gray border. On failure the error is logged, the delta
 * field turns red and false is returned.
 */
package com.aldavio.fixatdl.destinationUtils.components;

import com.indigo.neuron.gui.components.NumberField;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import org.apache.commons.lang.StringUtils;

/**
 * Verifies that the text of a fractional price field can be parsed with the
 * given PriceFormat and marks the field border accordingly.
 */
public class PriceFormatInputVerifier extends InputVerifier {
	
	private final String CLASS_NAME = getClass().getName();
	
	private PriceFormat priceFieldFormat;
	private NumberField priceDeltaField;
	
	public PriceFormatInputVerifier(PriceFormat priceFieldFormat,NumberField priceDeltaField) {
		this.priceFieldFormat = priceFieldFormat;
		this.priceDeltaField = priceDeltaField;
	}

	@Override
	public boolean verify(JComponent input) {
		// With the setting off every input passes and no border is touched.
		if (!FixAtdlSettingsConfigManager.getInstance()
				.isEnableFractionalPricing()) {
			return true;
		}
		boolean ret = false;
		JComponent component = input;
		if (input instanceof JSpinner) {
			component = ((JSpinner) input).getEditor();
		}

		JFormattedTextField textField = null;
		if (input instanceof JFormattedTextField) {
			textField = (JFormattedTextField) component;
		}

		if (textField != null) {
			String text = textField.getText();
			// If the field allows blank, then do blank validation
			ret = (component instanceof NumberField && ((NumberField) input)
					.isAllowsNull() && StringUtils.isEmpty(text));
			if (!ret) {
				try {
					// parse returns null for blank text instead of throwing, so blank text
					// reaching here also passes and clears the value; a leading "-" throws unless
					// the format allows negatives.
					Number number = priceFieldFormat.parse(text);
					ret = true;
					// The border goes on priceDeltaField, not on the verified component.
					priceDeltaField.setBorder(BorderFactory.createLineBorder(
							PriceFormatUtils.BORDER_COLOR,
							PriceFormatUtils.BODER_THICKNESS));
					textField.setValue(number);
				} catch (ParseException e) {
					Log.error(CLASS_NAME, "verify",
							"Exception occured while value extered in "
									+ input.getName() + " : " + e.getMessage());
					priceDeltaField.setBorder(BorderFactory.createLineBorder(
							Color.red, PriceFormatUtils.BODER_THICKNESS));
					// Setting the old value again makes the field redisplay it, dropping the
					// unparseable typed text.
					textField.setValue(textField.getValue());
				}
			}
		}
		return ret;
	}

}
