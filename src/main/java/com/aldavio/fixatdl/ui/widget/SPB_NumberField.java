/*
 * Wraps a single NumberField in a panel and binds it to one strategy parameter. The parameter's
 * type (quantity, integer, float or percentage) decides the field's formatter, bounds, precision
 * and initial text. The text present after construction is kept as the initial value:
 * setDefaultValue restores it, and getFixValue compares against it when the parameter suppresses
 * its default. getFixValue validates the typed text and turns it into the outgoing value, rounding
 * decimals and dividing percentages by 100 unless the parameter marks them as already multiplied
 * by 100; setFixValue does the reverse for incoming values. Enter always passes the panel and
 * parameter to AldavioATDLUtils.actionPerformed, and focus loss first rewrites the text into its
 * normalised form, then does the same only for parameters that trigger state rules.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.neuron.gui.components.NumberField;
import com.aldavio.fixatdl.aldavioSchema.FloatT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.PercentageT;
import com.aldavio.fixatdl.aldavioSchema.QtyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.DecimalizedQtyFormat;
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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.text.NumberFormatter;

import org.apache.commons.lang.StringUtils;

public class SPB_NumberField extends JPanel implements IFIXatdl, ActionListener, FocusListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Parameter definition read by every method; the constructor works from its argument and
	 * stores it only after the field is built, and setSpb can replace it later without rebuilding
	 * the field.
	 */
	private StratParamBean spb;

	private NumberField numberField;

	private boolean isChanged = false;
	
	/**
	 * Captured once in the constructor, after whichever branch ran has set its initial text.
	 */
	private String initValue;

	private AtdlGuiPanel atdlGuiPanel;

	public SPB_NumberField(StratParamBean spb, AtdlGuiPanel atdlGuiPanel, boolean enableQtyFormatter) {
		super(new BorderLayout());
		if (spb.getParameterT() instanceof QtyT) {
			QtyT qtyT =(QtyT)spb.getParameterT();
			if (qtyT.isSupportDecimals()){
				
				// -Double.MAX_VALUE stands for no lower bound; Double.MIN_VALUE would be the
				// smallest positive double, not the most negative one.
				double minQtyVal = (qtyT.getMinValue() != null) ? qtyT.getMinValue().doubleValue() : -Double.MAX_VALUE;
				double maxQtyVal = (qtyT.getMaxValue() != null) ? qtyT.getMaxValue().doubleValue() : Double.MAX_VALUE;
				// Without a declared precision the display uses 2 places here, while getFixValue
				// rounds quantities to 4.
				int precision = (qtyT.getPrecision() != null) ? qtyT.getPrecision().intValue() : 2;

				if (enableQtyFormatter) {
					this.numberField = createDoubleFieldWithQtyFormatter(minQtyVal, maxQtyVal, precision);
				} else {
					this.numberField = AldavioATDLUtils.createDoubleField(minQtyVal, maxQtyVal, precision);
				}

				if (qtyT.getInitValue() != null) {
					// Zero is set as a plain "0" so a value such as 0.00 never goes through
					// rounding and stripping.
					if (new BigDecimal(qtyT.getInitValue().toString()).compareTo(BigDecimal.ZERO) == 0) {
						this.numberField.setText("0");
					}else {
						// For example, 1.1 at precision 2 gives "1.10", which is stripped to "1.1".
						String newText = (new BigDecimal(qtyT.getInitValue().toString())).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
						this.numberField.setText(newText);
					}
				}
			}else{	
				long minQtyVal = qtyT.getMinValue().longValue();
				long maxQtyVal = (qtyT.getMaxValue() != null) ? qtyT.getMaxValue().longValue() : Long.MAX_VALUE;
				if (enableQtyFormatter) {
					this.numberField = createLongFieldWithQtyFormatter(minQtyVal, maxQtyVal);
				} else {
					this.numberField = createLongField(minQtyVal, maxQtyVal);
				}
				if (qtyT.getInitValue() != null){
					this.numberField.setText("" + qtyT.getInitValue().intValue());
				} 
			}
		} 
		else if (spb.getParameterT() instanceof IntT) {
			IntT intT = (IntT)spb.getParameterT();

			long minIntVal = (intT.getMinValue() != null) ? intT.getMinValue().intValue() : Long.MIN_VALUE;
			long maxIntVal = (intT.getMaxValue() != null) ? intT.getMaxValue().intValue() : Long.MAX_VALUE;

			this.numberField = createLongField(minIntVal, maxIntVal);

			if (intT.getInitValue() != null){
				this.numberField.setText("" + intT.getInitValue().intValue());
			}	

		} 
		else if (spb.getParameterT() instanceof FloatT) {
			FloatT floatT = (FloatT)spb.getParameterT();
			double minFloatVal = (floatT.getMinValue() != null) ? floatT.getMinValue().floatValue() : -Double.MAX_VALUE;
			double maxFloatVal = (floatT.getMaxValue() != null) ? floatT.getMaxValue().floatValue() : Double.MAX_VALUE;
			int precision = (floatT.getPrecision() != null) ? floatT.getPrecision().intValue() : 2;
			this.numberField = AldavioATDLUtils.createDoubleField(minFloatVal, maxFloatVal, precision);
			if (floatT.getInitValue() != null){
				this.numberField.setText("" + floatT.getInitValue().floatValue());
			}
		} 
		else if (spb.getParameterT() instanceof PercentageT) {
			PercentageT percentageT = (PercentageT)spb.getParameterT();
			double minFloatVal = percentageT.getMinValue().doubleValue();
			double maxFloatVal = (percentageT.getMaxValue() != null) ? percentageT.getMaxValue().doubleValue() : Double.MAX_VALUE;
			int precision = (percentageT.getPrecision() != null) ? percentageT.getPrecision().intValue() : 2;
			this.numberField = AldavioATDLUtils.createDoubleField(minFloatVal, maxFloatVal, precision);
			if (percentageT.getInitValue() != null){
				// The stored percentage is shown as is, with no scaling by 100, whatever
				// isMultiplyBy100 says.
				this.numberField.setText("" + percentageT.getInitValue().doubleValue());
			}
		} 
		this.initValue = this.numberField.getText();
		
		if (spb.getParameterT().getTooltip() != null) {
			this.numberField.setToolTipText(spb.getParameterT().getTooltip());
		}
		// Required parameters make the formatter refuse an empty value; optional ones may be
		// cleared.
		if(spb.getParameterT().getUse().value().equalsIgnoreCase("required")){
			this.numberField.setAllowsNull(false);
		}
		else
			this.numberField.setAllowsNull(true);

		this.spb = spb;
		this.atdlGuiPanel = atdlGuiPanel;
		// PERSIST leaves typed text in place on focus loss, neither committing nor reverting it;
		// with the quantity formatter the field keeps the behaviour NumberField gives it.
		if (!enableQtyFormatter) {
			this.numberField.setFocusLostBehavior(JFormattedTextField.PERSIST);
		}
		numberField.setName(spb.getParameterT().getName());
		numberField.addActionListener(this);
		numberField.addFocusListener(this);
		add(this.numberField, BorderLayout.NORTH);
	}

	public void setSpb(StratParamBean spb) {
		this.spb = spb;
	}

	public StratParamBean getSpb() {
		return spb;
	}

	/**
	 * Returns "" when the cancel/replace check says the value is not to be sent, when an optional
	 * field is empty, or when an unchanged default is suppressed; an empty required field goes to
	 * validateRequiredField. Otherwise the comma-free text is validated and then converted by
	 * parameter type.
	 */
	public String getFixValue()throws ValidationException {
		
		if(AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel,numberField.isEnabled())){
			
			String fixValue = UIUtils.removeChar(this.numberField.getText(), ',');
			
			if( (fixValue.equals("") && spb.getParameterT().getUse().value().equalsIgnoreCase("required")) ){
					ParameterValidator.validateRequiredField(spb);
			}
			else if( !fixValue.equals("") ){
				
				if (spb.getParameterT().isSuppressDefault() && fixValue.equals(this.initValue)) {
					return "";
				}

				String  errorMsgFieldName = spb.getParameterT().getUiRep();
				
				// A blank UI label falls back to the parameter name in error messages.
				if( !StringUtils.isNotBlank(errorMsgFieldName)){
					errorMsgFieldName = spb.getParameterT().getName();
				}
				ParameterValidator.validateNumberField(numberField, errorMsgFieldName);

				
				if(spb.getParameterT() instanceof IntT) {
					ParameterValidator.validateLongValue(fixValue, errorMsgFieldName);
					ParameterValidator.validateMultipleOfHundred(spb.getParameterT(), fixValue, errorMsgFieldName);
				}
				else if(spb.getParameterT() instanceof QtyT) {
					QtyT qtyT = (QtyT) spb.getParameterT();
					if (qtyT.isSupportDecimals()){
						
						if(spb.getParameterT().isAllowMultpleOfHundredValidation()){
							// Float modulo: 250.0 % 100 is 50, so 250 is rejected and 300
							// accepted.
							if(Float.parseFloat(fixValue)%100 !=0){
								throw new ValidationException (spb.getParameterT().getUiRep() + " must be multiple of 100");
							}
						}
						
						// Outgoing precision defaults to 4 here, not the display's 2: "100.123456"
						// becomes "100.1235", and "12.50" becomes "12.5" after stripping.
						int precision = (qtyT.getPrecision() != null) ? qtyT.getPrecision().intValue() : 4;
						
						if (new BigDecimal(fixValue).compareTo(BigDecimal.ZERO) == 0){
							return "0";
						}
						
						String cleanedValue = new BigDecimal(fixValue).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
						return cleanedValue;
					}else{	
						ParameterValidator.validateLongValue(fixValue, errorMsgFieldName);
						ParameterValidator.validateMultipleOfHundred(spb.getParameterT(), fixValue, errorMsgFieldName);
					}
				}
				else if(spb.getParameterT() instanceof PercentageT && !"".equals(fixValue)) {
					PercentageT percentageT = (PercentageT) spb.getParameterT();

					// With isMultiplyBy100 the typed number is sent unchanged; otherwise the typed
					// percent is sent as a fraction, so "12.5" at the default precision 4 becomes
					// 0.125 and then "0.1250", keeping trailing zeros.
					if (percentageT.isMultiplyBy100()) 
						return fixValue;

					int precision = (percentageT.getPrecision() != null) ? percentageT.getPrecision().intValue() : 4;
					return new BigDecimal(fixValue).divide(new BigDecimal(100)).setScale(precision, RoundingMode.HALF_UP).toPlainString();
				}
				else if(spb.getParameterT() instanceof FloatT && !"".equals(fixValue)) {
					FloatT floatT = (FloatT)spb.getParameterT();
					int precision = (floatT.getPrecision() != null) ? floatT.getPrecision().intValue() : 4;
					// "1.5" with no declared precision becomes "1.5000"; unlike the displayed
					// value, trailing zeros are kept.
					return new BigDecimal(fixValue).setScale(precision, RoundingMode.HALF_UP).toPlainString();
				}
				// Integers and whole-number quantities return the comma-free text once it has
				// passed validation.
				return fixValue;
			}
		}
		
		return "";
	}

	/**
	 * Loads an outgoing-style value: a percentage not multiplied by 100 is scaled back, so "0.125"
	 * shows as "12.5". The edit is committed only when the formatter accepts the text; otherwise
	 * the text stays shown but uncommitted, and commit failures are logged rather than thrown.
	 */
	public void setFixValue(String value) throws Exception {

		if (spb.getParameterT() instanceof PercentageT){
			PercentageT percentageT = (PercentageT) spb.getParameterT();
			
			if (percentageT.isMultiplyBy100()){
				this.numberField.setText(value);
			}else if (! "".equals(value)) {
				String cleansedValue = new BigDecimal(value).multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString();
				this.numberField.setText(cleansedValue);
			}else {
				this.numberField.setText(value);
			}
		}else {
			this.numberField.setText(value);
		}

		try {
            if (this.numberField.isEditValid()){        
            	this.numberField.commitEdit();
            }
            
        } catch (Exception ex) {
            UIUtils.logError(this.getClass().getName(), "Error setting the Price Text Field", ex);
        }
	}

	
	public void enableComponentState(boolean editState) {
		this.numberField.setEnabled(editState);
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

	/**
	 * Integer-only format with grouping off, so 1000 shows as "1000" rather than "1,000"; values
	 * are Long and bounded by min and max.
	 */
	private static NumberField createLongField(long min, long max) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false);
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Long.class);
		formatter.setMinimum(min);
		formatter.setMaximum(max);
		NumberField numberField = new NumberField(formatter);
		return numberField;
	}
	
	/**
	 * DecimalizedQtyFormat is paired with a Double value class even for whole quantities, so the
	 * long bounds are converted to Double.
	 */
	private static NumberField createLongFieldWithQtyFormatter(long min, long max) {

		NumberFormat format = new DecimalizedQtyFormat();
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Double.class);
		formatter.setMinimum(new Double(min));
		formatter.setMaximum(new Double(max));
		NumberField numberField = new NumberField(formatter);
		return numberField;
	}

	/**
	 * Same as the long variant, but with both minimum and maximum fraction digits pinned to
	 * precision.
	 */
	private static NumberField createDoubleFieldWithQtyFormatter(double min, double max, int precision) {

		NumberFormat format = new DecimalizedQtyFormat();
		format.setMinimumFractionDigits(precision);
		format.setMaximumFractionDigits(precision);
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Double.class);
		formatter.setMinimum(new Double(min));
		formatter.setMaximum(new Double(max));
		NumberField numberField = new NumberField(formatter);
		return numberField;
	}

	
	public String getComponentValue()throws ValidationException {		 
		return this.numberField.getText(); 
	}
	
	public void setComponentValue(String value) {
	}
	
	/**
	 * Puts back the text captured at construction, without committing it.
	 */
	public void setDefaultValue() {
		this.numberField.setText(initValue);
	}

	
	public boolean getEnabled() {
		return false;
	}
	
	/**
	 * For FIX tag 38 the text is set back to itself and then fully selected, so typing replaces
	 * the whole value; any error is only logged.
	 */
	public void focusGained(FocusEvent arg0) {
		try{
			if (spb.getParameterT().getFixTag() != null) {
				if (spb.getParameterT().getFixTag().intValue() == 38) {
					this.numberField.setText(this.numberField.getText());
					this.numberField.selectAll();
				}
			}
		}catch(Exception e){
			UIUtils.logError(this.getClass().getName(), "focusGained", e);
		}		
	}

	/**
	 * Replaces the text with its normalised form before any rule runs: typing "12.345" in a float
	 * at precision 2 leaves "12.35", and a percentage typed as "12.5" goes to 0.125 and back to
	 * "12.5".
	 */
	public void focusLost(FocusEvent arg0) {
		String displayedValue = this.getComponentDisplayedValue();
		// A percentage shown as a fraction goes back into the field as the typed percent.
		if (spb.getParameterT() instanceof PercentageT && !((PercentageT) spb.getParameterT()).isMultiplyBy100()
				&& StringUtils.isNotBlank(displayedValue)) {
			displayedValue = new BigDecimal(displayedValue).multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString();
		}
		this.numberField.setText(displayedValue); //so the next commit uses the displayedValue in the component
 		
		if (spb.getParameterT().isTriggerStateRule()) {
			// Trigger auto rule.
			AldavioATDLUtils.actionPerformed(this.atdlGuiPanel, this.spb);
		}
	}

	/**
	 * Returns "" when the field is disabled or blank. Otherwise commas and surrounding spaces are
	 * removed, precision defaults to 4 and rounding is HALF_UP with trailing zeros stripped. A
	 * percentage not multiplied by 100 is divided by 100 ("12.5" gives "0.125"), a float keeps its
	 * scale ("2.50" gives "2.5"), and any other type returns the cleaned text.
	 */
	public String getComponentDisplayedValue() {

		String fixValue = this.numberField.getText();

		if( this.numberField.isEnabled()
				&& StringUtils.isNotBlank(fixValue)) {

			String cleanedValue = UIUtils.removeChar(fixValue, ',').trim();
			
			int precision = 4;

			if(spb.getParameterT() instanceof PercentageT) {
				PercentageT percentageT = (PercentageT) spb.getParameterT();
				
				if (percentageT.isMultiplyBy100()) 
					return cleanedValue;
				
				if (percentageT.getPrecision() != null) {
					precision = percentageT.getPrecision().intValue();
				}
			
				// Zero returns "0" directly instead of going through divide and strip.
				if (new BigDecimal(cleanedValue).compareTo(BigDecimal.ZERO) == 0){
					return "0";
				}
				
				cleanedValue =new BigDecimal(cleanedValue).divide(new BigDecimal(100)).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
				return cleanedValue;
			}
			else if(spb.getParameterT() instanceof FloatT && StringUtils.isNotBlank(fixValue)) {
				FloatT floatT = (FloatT)spb.getParameterT();
				
				if (floatT.getPrecision() != null) {
					precision = floatT.getPrecision().intValue();
				}
				
				if (new BigDecimal(cleanedValue).compareTo(BigDecimal.ZERO) == 0){
					return "0";
				}
				
				String newText = (new BigDecimal(cleanedValue)).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
				return newText;
			}
			else {
				return cleanedValue;
			}
			
			
		}
		return "";
	}
	
	/**
	 * Focus is sent to the inner field, since the panel holds no input of its own.
	 */
	public boolean requestFocusInWindow() {
		return this.numberField.requestFocusInWindow();
	}
}
