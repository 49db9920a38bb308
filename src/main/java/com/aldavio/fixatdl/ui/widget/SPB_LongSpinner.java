/*
 * Shows integer, quantity and percentage parameters in a text-based CustomSpinner and turns its
 * text into a wire value and back. getFixValue strips commas, then checks required use,
 * suppressDefault and the range, and converts percentages before sending. setFixValue does the
 * reverse, moving percentage values two decimal places unless multiplyBy100 is set. initValue is
 * the text right after construction; both setDefaultValue and the suppressDefault check depend on
 * it.
 */
package com.aldavio.fixatdl.ui.widget;

import java.math.BigDecimal;

import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.PercentageT;
import com.aldavio.fixatdl.aldavioSchema.QtyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

public class SPB_LongSpinner extends CustomSpinner implements IFIXatdl {

  private static final long serialVersionUID = 1L;
  private StratParamBean spb;

  /*
  * flag to check if the state of the component has changed at all from it's
  * initial state
  */
  private boolean isChanged = false;
  /**
   * Empty when the schema gives no initial value, because the constructors blank the text before
   * capturing it.
   */
  private String initValue;
  private AtdlGuiPanel atdlGuiPanel;

  /**
   * Blanks the text for IntT, QtyT and PercentageT parameters that have no initial value; the
   * two-argument constructor below checks only IntT and PercentageT, with the full long range and
   * a step of 1.
   */
  public SPB_LongSpinner(long initial, long min, long max, long step, StratParamBean spb, AtdlGuiPanel atdlGuiPanel, boolean enableQtyShortcuts) {
    super(Long.toString(initial), step, min, max, spb, atdlGuiPanel, spb.getParameterT().getName());

    this.spb = spb;
    this.atdlGuiPanel = atdlGuiPanel;

    setEnableQtyShortcuts(enableQtyShortcuts);

    if (this.spb.getParameterT() instanceof IntT) {

      IntT intT = (IntT) this.spb.getParameterT();
      if(intT.getInitValue() == null){
    	  setText("");
      }
    } else if (this.spb.getParameterT() instanceof QtyT) {

      QtyT qtyT = (QtyT) this.spb.getParameterT();
      if(qtyT.getInitValue() == null){
    	  setText("");
      }
    } else if (this.spb.getParameterT() instanceof PercentageT) {

      PercentageT percentageT = (PercentageT) this.spb.getParameterT();
      if(percentageT.getInitValue() == null){
    	  setText("");
      }
    }
	
	  // Captured after blanking, so setDefaultValue restores an empty field rather than the
	  // initial value passed in.
	  initValue = getText();

      //Add the parameters tooltip for this component
      if (spb.getParameterT().getTooltip() != null) {
        setToolTipText(spb.getParameterT().getTooltip());
    }
  }

  public SPB_LongSpinner(StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {
    super(Long.toString(0L), 1L, Long.MIN_VALUE, Long.MAX_VALUE, spb, atdlGuiPanel, spb.getParameterT().getName());

    this.spb = spb;
    this.atdlGuiPanel = atdlGuiPanel;

    if (this.spb.getParameterT() instanceof IntT) {
      IntT intT = (IntT) this.spb.getParameterT();
      if(intT.getInitValue() == null){
      	  setText("");
        }

    } else if (this.spb.getParameterT() instanceof PercentageT) {

      PercentageT percentageT = (PercentageT) this.spb.getParameterT();
      if(percentageT.getInitValue() == null){
    	  setText("");
      }
    }
	
	  initValue = getText();

      //Add the parameters tooltip for this component
      if (spb.getParameterT().getTooltip() != null) {
          setToolTipText(spb.getParameterT().getTooltip());
      }
  }

  public void setSpb(StratParamBean spb) {
    this.spb = spb;
  }

  public StratParamBean getSpb() {
    return spb;
  }

  public String getFixValue() throws ValidationException {
    /*
    * only return a value when the parameter may be sent in the current
    * context, otherwise pass back the empty string
    */
    if (AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel, isEnabled())) {

      // For example, "1,250" becomes "1250" before the checks below.
      String value = UIUtils.removeChar(getText(), ',');

      //If "" and use = required, throw an error
      if ("".equals(value) && spb.getParameterT().getUse().value().equalsIgnoreCase("required")) {

          // If validateRequiredField does not throw, the method falls through to return "".
          ParameterValidator.validateRequiredField(spb);

      } else if (!"".equals(value))	{

		  // For example, with initValue "100" and text "100", nothing is sent.
		  if (spb.getParameterT().isSuppressDefault() && value.equals(initValue)) {
			  return "";
		  }
		  // The bounds come from CustomSpinner and are cast to long.
		  ParameterValidator.validateRange(
			spb.getParameterT(), value, (long) getMinValue(), (long) getMaxValue());

          //If this is a percentage then return the percentage slash value
          if (spb.getParameterT() instanceof PercentageT && !"".equals(value)) {
            return AldavioATDLUtils.getPercentageValue(spb, value);
          }
          // Re-parsing normalises the digits, so "007" is sent as "7".
          return "" + Long.parseLong(value);
        }
      }
    return "";
  }

  public void setFixValue(String value) throws Exception {

    try {
      if (!"".equals(value)) {
        if (spb.getParameterT() instanceof PercentageT) {
          PercentageT percentageT = (PercentageT) spb.getParameterT();
          if (percentageT.isMultiplyBy100()) {
            setText(value);
          } else {
            if (!"".equals(value)) {
              // Shifts the decimal two places and truncates, so "0.25" becomes 25 and "0.125"
              // becomes 12.
              long longValue = new BigDecimal(value.trim()).movePointRight(2).longValue();
              setText("" + longValue);
            } else {
              setText("" + Long.parseLong(value));
            }
          }
        } else {
          setText("" + Long.parseLong(value));
        }
      }
      else
		  setText("");
    }
    catch (NumberFormatException nfe) {
      // Handles decimal input such as "12.7", which is cast to 12; text that is not a number at
      // all throws again from here and leaves the method.
      setText("" + (long) Double.parseDouble(value));
    }
  }

  public void enableComponentState(boolean enable) {
    this.setEnabled(enable);
  }

  public boolean isComponentChanged() {
    return isChanged;
  }

  public String getComponentValue() throws ValidationException {
    // Returns the raw text, commas included, without validation.
    return getText();

  }

  public void setComponentValue(String value) {
  }

  public boolean isDisabledOnReplace() {
    return false;
  }

  public void setDefaultValue() {
    // Restores the text captured at construction, which may be empty.
    setText(initValue);
  }

    public boolean getEnabled() {
        return false;
    }

    public String getComponentDisplayedValue() {
	    // Sends nothing while the spinner is disabled or empty, and unlike getFixValue it runs no
	    // range or required checks.
	    if (isEnabled() && !"".equals(getText())) {
            String value = UIUtils.removeChar(this.getText(), ',');
	      if (spb.getParameterT() instanceof PercentageT && !"".equals(value)) {
	        return AldavioATDLUtils.getPercentageValue(spb, value);
	      } else {
	        return value;
	      }

	    }
	    return "";
	  }


}
