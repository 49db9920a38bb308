/*
 * Wraps a single NumberField in a panel for a price parameter and sends its text out through
 * PriceFormatUtils. When the settings enable fractional pricing, the field is built on a
 * PriceFormat with an input verifier; otherwise it is a double field bounded by the parameter's
 * limits with 6 decimals. Whenever setFixValue loads non-blank text, or the field loses focus
 * holding it, setTickSize adjusts the value to the tick size. In fractional mode it does so by
 * rebuilding the format parameters from the panel's symbols; otherwise it rounds for the symbol
 * and side of the first wave or of the ticket being replaced.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.neuron.gui.components.NumberField;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.components.PriceFormat;
import com.aldavio.fixatdl.destinationUtils.components.PriceFormatInputVerifier;
import com.aldavio.fixatdl.destinationUtils.components.PriceFormatParameters;
import com.aldavio.fixatdl.destinationUtils.components.PriceFormatUtils;
import com.aldavio.fixatdl.aldavioSchema.PriceT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.text.NumberFormatter;

import org.apache.commons.lang.StringUtils;

public class SPB_PriceField extends JPanel implements IFIXatdl, ActionListener, FocusListener  {

	/**
	 * Log source used in setTickSize.
	 */
	private final String CLASS_NAME = this.getClass().getName();

	private static final long serialVersionUID = 1L;

	private StratParamBean spb;

	private boolean isChanged = false;

	private NumberField numberField;
	/**
	 * Text after construction; setDefaultValue restores it, and getFixValue sends "" when the text
	 * still equals it and suppressDefault is set.
	 */
	private String initValue;

	private AtdlGuiPanel atdlGuiPanel;

	/**
	 * Assigned only in createPriceField, so it stays null when fractional pricing is off.
	 */
	private PriceFormat priceFieldFormat;
	/**
	 * Starts as the decimal parameters and is replaced each time setSymbols runs.
	 */
	private PriceFormatParameters currFormatParams = PriceFormatParameters.DECIMAL_FORMAT_PARAMS;

	public SPB_PriceField(StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {
		super(new BorderLayout());

		if (spb.getParameterT() instanceof PriceT) {
			PriceT priceT = (PriceT)spb.getParameterT();
			double minPriceVal = priceT.getMinValue().doubleValue();
			double maxPriceVal = (priceT.getMaxValue() != null) ? priceT.getMaxValue().doubleValue() : Double.MAX_VALUE;
			
			if (FixAtdlSettingsConfigManager.getInstance().isEnableFractionalPricing()) {
				// createPriceField must run first: it assigns priceFieldFormat, which the verifier
				// receives.
				this.numberField = createPriceField();
				this.numberField.setInputVerifier(new PriceFormatInputVerifier(this.priceFieldFormat, this.numberField));
			} else {
				this.numberField = AldavioATDLUtils.createDoubleField(minPriceVal, maxPriceVal, 6);
			}
			if (priceT.getInitValue() != null) {
				this.numberField.setText("" + priceT.getInitValue().doubleValue());
			}
		}
		this.initValue = this.numberField.getText();
		if (spb.getParameterT().getUse().value().equalsIgnoreCase("required")) {
			this.numberField.setAllowsNull(false);
		} else {
			this.numberField.setAllowsNull(true);
		}

		this.spb = spb;
		this.atdlGuiPanel = atdlGuiPanel;

		numberField.setName(spb.getParameterT().getName());
		numberField.addActionListener(this);
		numberField.addFocusListener(this);
		add(this.numberField, BorderLayout.NORTH);
		
	}

	public void setSpb(StratParamBean spb) {
		this.spb = spb;
	}

	public StratParamBean getSpb() {
		return this.spb;
	}

	public String getFixValue()throws ValidationException {
		if(AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel,this.numberField.isEnabled())){
			// Goes on when there is text or the parameter is optional; only an empty required
			// field is sent to validateRequiredField.
			if (!"".equals(this.numberField.getText()) || !spb.getParameterT().getUse().value().equalsIgnoreCase("required")) {

				if (spb.getParameterT().isSuppressDefault() && this.numberField.getText().equals(this.initValue)) {
					return "";
				}

				return PriceFormatUtils.getPriceAfterParsing(this.numberField.getText(), priceFieldFormat);
			} else {
				ParameterValidator.validateRequiredField(spb);
			}
		}

		return "";
	}

	/**
	 * The text is set without committing. Tick-size adjustment runs only for non-blank text, and
	 * its failures, including non-numeric text in the rounding path, are logged rather than
	 * thrown.
	 */
	public void setFixValue(String value) throws Exception {

		this.numberField.setText(value);
		try {
			if (this.numberField.getText().trim().length() > 0) {
				setTickSize();
			}
		} catch (Exception ex) {
			UIUtils.logError(this.getClass().getName(), "Error setting the Price Text Field", ex);
		}
	}

	/**
	 * Enables the panel and the contained field. Swing does not pass this on by itself.
	 */
	public void enableComponentState(boolean enable) {
		setEnabled(enable);
		this.numberField.setEnabled(enable);
	}

	public boolean isComponentChanged() {
		return this.isChanged;
	}

	public void actionPerformed(ActionEvent e) {
		AldavioATDLUtils.actionPerformed(this.atdlGuiPanel, this.spb);
	}

	public boolean isDisabledOnReplace() {
		return false;
	}

	public String getComponentValue()throws ValidationException {		 
		return this.numberField.getText(); 
	}

	public void setComponentValue(String value) {
	}

	public void setDefaultValue() {
		numberField.setText(initValue);
	}

	public boolean getEnabled() {
		return false;
	}

	/**
	 * Raw text with no cleaning or rounding, or "" when the field is disabled.
	 */
	public String getComponentDisplayedValue() {
		if (this.numberField.isEnabled()) {
			return this.numberField.getText();
		}
		return "";
	}
	
	public boolean requestFocusInWindow() {
		return this.numberField.requestFocusInWindow();
	}

	public void focusGained(FocusEvent arg0) {
	}

	/**
	 * Tick-size adjustment runs before the state rule is triggered; an exception from the
	 * adjustment skips the rule, and any exception is logged.
	 */
	public void focusLost(FocusEvent arg0) {
		try{
			if (this.numberField.getText().trim().length() > 0) {
				this.numberField.getText();
				setTickSize();
			}
			if (spb.getParameterT().isTriggerStateRule()){
				// Trigger auto rule.
				AldavioATDLUtils.actionPerformed(this.atdlGuiPanel, this.spb);
			}
		}catch(Exception e){
			UIUtils.logError(this.getClass().getName(), "focusLost()", e);
		}
	}

	/**
	 * The formatter's only format is the new PriceFormat, whose negative-number setting comes from
	 * the property file's allowZeroNegativePrice flag.
	 */
	private NumberField createPriceField() {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setGroupingUsed(false);
		this.priceFieldFormat = new PriceFormat();
		this.priceFieldFormat.setNegativeNumbersAllowed(PropertyFile.getInstance().allowZeroNegativePrice());

		NumberFormatter formatter = new NumberFormatter();

		formatter.setFormat(this.priceFieldFormat);

		NumberField numberField = new NumberField(formatter);

		return numberField;
	}

	/**
	 * Side and symbol come from the first status symbol of the first wave or, when there are no
	 * waves and the context is a replace, from the outbound ticket; otherwise both stay empty and
	 * the non-fractional path leaves the text alone.
	 */
	private void setTickSize() throws Exception {
		String side = "";
		String symbol = "";

		if (atdlGuiPanel.getController().getWaves() != null && atdlGuiPanel.getController().getWaves().size() > 0) {        		
			WaveSymbolStatus wss = (WaveSymbolStatus) ((Wave) atdlGuiPanel.getController().getWaves().get(0)).getStatusSymbols()
				.get(0);
			side = wss.getSide();
			symbol = wss.getSymbol();
		} else if (atdlGuiPanel.getContext().isReplace() && atdlGuiPanel.getController().getOutBoundTicket() != null) {
			side = atdlGuiPanel.getController().getOutBoundTicket().getSide();
			symbol = atdlGuiPanel.getController().getOutBoundTicket().getSymbol();
		}        
		
		if (FixAtdlSettingsConfigManager.getInstance().isEnableFractionalPricing()){			
			// The text is saved because setSymbols ends by setting the value to null, and it is
			// put back before the value is read.
			String textValue = this.numberField.getText();
			setSymbols(PriceFormatUtils.populateSymbols(atdlGuiPanel));

			this.numberField.setText(textValue);
			Object value = this.numberField.getValue();

			// When the restored text has not been committed the value is null, so the text itself
			// is parsed.
			if (value == null){
				value = this.numberField.getText();
			}

			try {
				this.currFormatParams.setSide(side);
				value = this.priceFieldFormat.formatTickSize(Double.parseDouble(value.toString()));
				this.numberField.setValue(value);

			} catch (Exception e) {
				Log.error(CLASS_NAME,  "setTickSize", e.getMessage());
				this.numberField.setValue(value);
			}

		} else if(StringUtils.isNotBlank(symbol) && StringUtils.isNotBlank(side)){
			// Text such as "10.123" is parsed, adjusted for the symbol and side, and written back
			// as the double's string form; non-numeric text throws here and reaches the caller's
			// log.
			double valueBasedOnTick = Fields.formatPriceToTickSizeBasedOnSide(Double.parseDouble(this.numberField.getText()), symbol, side);
			this.numberField.setText(valueBasedOnTick + "");
		}
	}

	/**
	 * Builds new format parameters from the symbols and updates them with the field's current
	 * number. It then reapplies style and parameters to the format and finally clears the field
	 * value.
	 */
	private void setSymbols(Set<String> symbols) {
		this.currFormatParams = new PriceFormatParameters(symbols); 

		this.currFormatParams.update(this.numberField.getDoubleValue(), symbols);

		updatePriceFormatStyleAndParams();

		this.numberField.setValue(null);
	}

	/**
	 * Fractional style is chosen only when fractional pricing is enabled and the current
	 * parameters' base is not -2; in both cases the current parameters are handed to the format
	 * before the quote type is set on them.
	 */
	private void updatePriceFormatStyleAndParams() {
		PriceFormat.PriceFormattingStyle style = PriceFormat.PriceFormattingStyle.DECIMAL;
		PriceFormatParameters params = PriceFormatParameters.DECIMAL_FORMAT_PARAMS;

		if (FixAtdlSettingsConfigManager.getInstance().isEnableFractionalPricing() && this.currFormatParams.getBase() != -2) {
			style = PriceFormat.PriceFormattingStyle.FRACTIONAL;
		}

		params = this.currFormatParams;
		this.priceFieldFormat.setStyleAndParamaters(style, params);

		this.currFormatParams.setQuoteType(24);
	}

}
