/*
 * Numeric text spinner for FloatT, QtyT and PercentageT strategy parameters that converts between
 * what the user types and the FIX value. The constructors fill the text from the parameter's
 * initValue (rounded to the precision in the second constructor) and keep that text as initValue
 * for setDefaultValue and suppressDefault checks. getFixValue strips commas, validates required
 * and range, and divides percentages by 100 unless multiplyBy100 is set. setFixValue does the
 * reverse, multiplying by 100. getComponentDisplayedValue mirrors that conversion but takes
 * percentage precision from the parameter.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.StringUtils;
import com.aldavio.fixatdl.aldavioSchema.FloatT;
import com.aldavio.fixatdl.aldavioSchema.PercentageT;
import com.aldavio.fixatdl.aldavioSchema.QtyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SPB_DoubleSpinner extends CustomSpinner implements IFIXatdl
{
  private static final long serialVersionUID = 1L;
  
  private StratParamBean spb;

  private boolean isChanged = false;
  
  /**
   * Text shown right after construction; setDefaultValue restores it, and getFixValue returns
   * empty under suppressDefault while the text still equals it.
   */
  private String initValue;
  
  private AtdlGuiPanel atdlGuiPanel;
  
  
  public SPB_DoubleSpinner(StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
  {
    // Step 1.0, bounds of about plus or minus Long.MAX_VALUE as floats, precision 4; only FloatT
    // and PercentageT init values are applied below.
    super("0.0", 1.0f , (float)-Long.MAX_VALUE,(float)Long.MAX_VALUE,4, spb, atdlGuiPanel, spb.getParameterT().getName());

    this.spb = spb;
    this.atdlGuiPanel = atdlGuiPanel;

    if (this.spb.getParameterT() instanceof FloatT) 
    { 
      FloatT parameter = (FloatT) this.spb.getParameterT();
      
      if (parameter.getInitValue() == null)
      {
        this.setText("");
      }
      else
      {
        // Uses the raw toString of initValue, with no precision rounding, unlike the other
        // constructor.
        this.setText(parameter.getInitValue().toString());
      }

    }
    else if (this.spb.getParameterT() instanceof PercentageT)
    { 
      PercentageT parameter = (PercentageT) this.spb.getParameterT();
      
      if (parameter.getInitValue() == null)
      {
        this.setText("");
      }
      else
      {
        this.setText(parameter.getInitValue().toString());
      }
    }
    
    initValue = this.getText();
    
    if(spb.getParameterT().getTooltip()!=null)	
    { 
      this.setToolTipText(spb.getParameterT().getTooltip());
    }
  }
  
  /**
   * Constructor 
   * @param value - current value
   * @param min - min value
   * @param max - max value
   * @param increment - increment value
   * @param precision - max precision
   * @param spb - StratParamBean
   * @param atdlGuiPanel - AtdlGuiPanel
   * @param enableQtyShortcuts - enable qty shortcuts.
   */
  public SPB_DoubleSpinner(float value, float min, float max, float increment, int precision, StratParamBean spb, AtdlGuiPanel atdlGuiPanel, boolean enableQtyShortcuts)
  {
    super(Double.toString(value), increment , min,max,precision, spb, atdlGuiPanel, spb.getParameterT().getName());
    
    this.spb = spb;
    this.atdlGuiPanel = atdlGuiPanel;
    
    this.setEnableQtyShortcuts(enableQtyShortcuts);
    
    if (this.spb.getParameterT() instanceof FloatT) 
    { 
      FloatT parameter = (FloatT) this.spb.getParameterT();
      
      if (parameter.getInitValue() == null)
      {
        this.setText("");
      }
      else if(new BigDecimal(parameter.getInitValue().floatValue()).compareTo(BigDecimal.ZERO) == 0)
      {
        this.setText("0");
      }
      else
      {
        // new BigDecimal(float) takes the float's exact binary value, so rounding to precision
        // matters: 0.1f with precision 4 becomes 0.1000, then 0.1 after stripping.
        this.setText(new BigDecimal(parameter.getInitValue().floatValue()).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
      }
    }
    else if (this.spb.getParameterT() instanceof QtyT) 
    { 
      QtyT parameter = (QtyT) this.spb.getParameterT();
      
      if (parameter.getInitValue() == null)
      {
        this.setText("");
      }
      else if(new BigDecimal(parameter.getInitValue().toString()).compareTo(BigDecimal.ZERO) == 0)
      {
        this.setText("0");
      }
      else
      {
        // QtyT is converted through its decimal text rather than a float; for example 100.50 with
        // precision 4 becomes 100.5000, then 100.5.
        this.setText(new BigDecimal(parameter.getInitValue().toString()).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
      }
    }
    else if (this.spb.getParameterT() instanceof PercentageT) 
    { 
      PercentageT parameter = (PercentageT) this.spb.getParameterT();
      
      if (parameter.getInitValue() == null)
      {
        this.setText("");
      }
      else if(new BigDecimal(parameter.getInitValue().floatValue()).compareTo(BigDecimal.ZERO) == 0)
      {
        this.setText("0");
      }
      else
      {
        this.setText(new BigDecimal(parameter.getInitValue().floatValue()).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
      }
    }
    
    initValue = this.getText(); 
    
    if(spb.getParameterT().getTooltip()!=null)	
    { 
      this.setToolTipText(spb.getParameterT().getTooltip());
    }
 
  }
  
  public void setSpb(StratParamBean spb) 
  {
    this.spb = spb;
  }

  public StratParamBean getSpb()
  {
    return this.spb;
  }
  
  public String getFixValue() throws ValidationException
  {
    // Nothing is returned unless isReplaceAndmutableOnCxlRpl approves for the current spb, panel
    // and enabled state.
    if(AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel, isEnabled()))
    {
      String tmpValue = UIUtils.removeChar(getText(),',');
      tmpValue = tmpValue.trim();
    
      // validateRequiredField is called only for an empty field whose use is required; an empty
      // optional field falls through to the empty result.
      if(StringUtils.isNullOrWhitespace(tmpValue) && spb.getParameterT().getUse().value().equalsIgnoreCase("required"))
      {
        ParameterValidator.validateRequiredField(spb);
      }
      else if (!StringUtils.isNullOrWhitespace(tmpValue))
      {
        if (this.spb.getParameterT().isSuppressDefault())
        {
          // The check uses the comma-stripped and trimmed text, so a suppressed default is dropped
          // only when that text matches initValue exactly.
          if(tmpValue.equals(initValue))
          {
            return "";
          }
        }

        try
        { 
          ParameterValidator.validateRange(this.spb.getParameterT(), tmpValue, this.getMinValue(), this.getMaxValue());
        }
        catch (Exception e)
        {
          // Any range failure is rethrown as a ValidationException with the same message.
          throw new ValidationException(e.getMessage());
        }

        //Divide Percentage value by 100 while getting value. 
        if (this.spb.getParameterT() instanceof PercentageT)
        {
          PercentageT parameter = (PercentageT) this.spb.getParameterT();
          
          // check multiplyBy100 and return the value if its "true" no need to do multiply
          if (parameter.isMultiplyBy100())
          {
            return tmpValue;
          }
          else if(new BigDecimal(tmpValue).compareTo(BigDecimal.ZERO) == 0)
          {
            return "0";
          }
          else
          {
            return new BigDecimal(tmpValue).divide(new BigDecimal(100)).setScale(this.precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
          }
        }
        else if (this.spb.getParameterT() instanceof FloatT || this.spb.getParameterT() instanceof QtyT)
        {
          // Zero is returned as 0 before scaling; otherwise 3.14159 with precision 2 gives 3.14,
          // and 2.500 gives 2.5.
          if(new BigDecimal(tmpValue).compareTo(BigDecimal.ZERO) == 0)
          {
            return "0";
          }
          return new BigDecimal(tmpValue).setScale(this.precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); 
        }
        else
        {
          // Other parameter types go through Double, so 5 becomes 5.0.
          return Double.parseDouble(tmpValue)+"";
        }
      }
    }
    return "";
  }
  
  public void setFixValue(String fixValue) throws Exception
  {
    // Null, empty and NaN inputs clear the text.
    if(!(StringUtils.isNullOrEmpty(fixValue)) && !(fixValue.equalsIgnoreCase("NaN")))
    {
      if (this.spb.getParameterT() instanceof PercentageT)
      {       
        PercentageT parameter = (PercentageT) this.spb.getParameterT();
        
        // check multiplyBy100 and if its true no need to multiply
        if(parameter.isMultiplyBy100()) 
        {
          this.setText(new BigDecimal(fixValue).stripTrailingZeros().toPlainString());
        }
        else
        {
          if(!"".equals(fixValue))
          {
            // Percentages without multiplyBy100 arrive as fractions, so 0.125 is shown as 12.5.
            this.setText(new BigDecimal(fixValue).multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString());  
          }
          else
          {
            this.setText(new BigDecimal(fixValue).stripTrailingZeros().toPlainString());
          }
        }
      }
      else
      {
        // Other types show the plain decimal form, so 1.50E+2 is shown as 150.
        this.setText(new BigDecimal(fixValue).stripTrailingZeros().toPlainString());
      }
    }
    else
    {
      this.setText("");
    }
  }
  
  
  public void enableComponentState(boolean state)
  {
    this.setEnabled(state);
  }
  
  public boolean isComponentChanged()
  {
    return isChanged;
  }
  
  public String getComponentValue() throws ValidationException
  {
    // Returns the raw text, including any commas.
    return getText();
  }
  
  public void setComponentValue(String componentValue)
  {
  }
  
  public boolean isDisabledOnReplace()
  {
    // This widget never reports being locked on replace.
    return false;
  }
    
  public void setDefaultValue()
  {
    this.setText(initValue);
  }

  public boolean getEnabled()
  {
    return false;
  }
  
  public String getComponentDisplayedValue()
  {
    // Disabled or empty controls display nothing.
    if(isEnabled() && !"".equals(getText()))
    { 
      String tmpValue = UIUtils.removeChar(getText(), ',');
      
      if (this.spb.getParameterT() instanceof PercentageT && !"".equals(tmpValue))
      { 
        PercentageT parameter = (PercentageT) this.spb.getParameterT();

        // check multiplyBy100 and return the value if its "true" no need to do multiply
        if (parameter.isMultiplyBy100())
        {
          return tmpValue;
        }
        else
        {
          // Percentage display uses the parameter's precision, defaulting to 4, not the spinner's
          // precision; for example 12.34567 percent shows as 0.1235.
          int percentagePrecision = 4;
          
          if(parameter.getPrecision() != null)
          {
            percentagePrecision = parameter.getPrecision().intValue();
          }
          
          if(new BigDecimal(tmpValue).compareTo(BigDecimal.ZERO) == 0)
          {
            return "0";
          }
          else
          {
            return new BigDecimal(tmpValue).divide(new BigDecimal(100)).setScale(percentagePrecision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
          }
        }
      }
      else if (this.spb.getParameterT() instanceof FloatT && !"".equals(tmpValue))
      { 
        if(new BigDecimal(tmpValue).compareTo(BigDecimal.ZERO) == 0) 
        {
          return "0";
        }
        // Float values are rounded to the spinner precision, so 2.71828 with precision 3 shows as
        // 2.718.
        return new BigDecimal(tmpValue).setScale(this.precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
      }
      else
      { 
        // Remaining types, including QtyT, are shown through Double, so 150 becomes 150.0.
        return Double.parseDouble(tmpValue)+"";
      }
    } 
    return "";
  }
}
