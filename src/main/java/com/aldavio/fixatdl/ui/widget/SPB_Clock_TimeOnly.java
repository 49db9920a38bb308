/*
 * Swing spinner that lets a user pick a time of day for a UTCTimeOnlyT strategy parameter and
 * converts it to and from the FIX wire value. Each constructor picks the display pattern (the
 * parameter's uiTimeFormat, else HH:mm) and builds an unbounded SpinnerDateModel that steps by one
 * minute. It then records the starting value as initValue and registers itself for change and
 * focus events. setFixValue copies an incoming time onto today's date and, on a replace, may lock
 * the control and keep the received string in dateSent. getFixValue either echoes that string or
 * formats the result of getComponentDate in GMT, and getComponentDate decides from the enabled
 * state, replace mode, mutability and send-default flags whether any time is sent.
 */
package com.aldavio.fixatdl.ui.widget;

import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.DateUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a TimeOnly clock control.
 * 
 */
public class SPB_Clock_TimeOnly extends JSpinner implements ChangeListener, IFIXatdl, FocusListener
{
  private static final long serialVersionUID = 1L;
  
  /**
   * Date model behind the spinner, built in a constructor with no lower or upper bound and a
   * one-minute step for the arrow buttons.
   */
  private SpinnerDateModel model = null;
  
  private StratParamBean spb;
  
  private boolean isChanged = false;
    
  /**
   * Set to true by setFixValue when a replace order's time is already at or before now; while it
   * is true in replace mode, getFixValue returns dateSent unchanged.
   */
  private boolean disableOnReplace = false;
   
  /**
   * The raw FIX string passed to setFixValue during a replace when disableOnReplaceAfterNow is
   * set.
   */
  private String dateSent; 
  
  /**
   * Spinner value right after construction or setDefaultValue; getComponentDate compares against
   * it to skip an untouched value, and focusLost hands it to DateUtils.
   */
  private Date initValue;
  
  /**
   * Spinner value captured at the end of setFixValue, resent on replace under sendDefaultOnReplace
   * while it is still later than now.
   */
  private Date originalValue;
  
  /**
   * Display pattern; whether it contains ss decides throughout whether seconds are kept or zeroed.
   */
  private String uiTimeFormat;
  
  private AtdlGuiPanel atdlGuiPanel;
  
  private JSpinner.DateEditor editor;

  /**
   * Constructor
   * @param currentTime - date used to set the initial value of the clock.
   * @param spb - StratParamBean
   * @param atdlGuiPanel - AtdlGuiPanel
   */
  public SPB_Clock_TimeOnly(Date currentTime, StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
  {
    this.spb = spb;
    this.atdlGuiPanel = atdlGuiPanel;
    // HH:mm is kept unless the parameter is a UTCTimeOnlyT with a non-empty uiTimeFormat.
    this.uiTimeFormat = "HH:mm";//minutes is default clock.
    if (this.spb.getParameterT() instanceof UTCTimeOnlyT)
    {
      UTCTimeOnlyT parameter = (UTCTimeOnlyT) this.spb.getParameterT();

      if (parameter.getUiTimeFormat() != null && !"".equals(parameter.getUiTimeFormat()))
      {
        this.uiTimeFormat = parameter.getUiTimeFormat();
      }
    }
    this.model = new SpinnerDateModel(DateUtils.getSetDate(currentTime, spb, uiTimeFormat), null, null, Calendar.MINUTE);
    setModel(this.model);
    // JSpinner.DateEditor requires a SpinnerDateModel, so the model must be set first; the editor
    // formats and parses the text field with uiTimeFormat.
    editor = new JSpinner.DateEditor(this, uiTimeFormat);
    editor.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
    setEditor(editor);
    
    initValue = (Date)getValue();
    
    // The listener is added only after the initial value is set, so the setup above never triggers
    // actionPerformed on the panel.
    this.addChangeListener(this);
    editor.getTextField().addFocusListener(this);
    setToolTipText(DateUtils.getTimeToolTip(uiTimeFormat, spb.getParameterT().getTooltip()));
  }
  
  /**
   * Same setup as the other constructor, except that the start value comes from
   * DateUtils.createDate rather than a supplied time.
   */
  public SPB_Clock_TimeOnly(StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
  {
    this.spb = spb;
    this.atdlGuiPanel = atdlGuiPanel;
    this.uiTimeFormat = "HH:mm";//minutes is default clock.
    
    if (this.spb.getParameterT() instanceof UTCTimeOnlyT)
    {
      UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) this.spb.getParameterT();
      
      if (utcTimeOnlyT.getUiTimeFormat() != null && !"".equals(utcTimeOnlyT.getUiTimeFormat()))
      {
        this.uiTimeFormat = utcTimeOnlyT.getUiTimeFormat();
      }
    }

    this.model = new SpinnerDateModel(DateUtils.createDate(spb,uiTimeFormat), null, null, Calendar.MINUTE);
    setModel(this.model);
    editor = new JSpinner.DateEditor(this, uiTimeFormat);
    editor.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
    setEditor(editor);
    initValue = (Date)getValue();
    this.addChangeListener(this);
    editor.getTextField().addFocusListener(this);
    setToolTipText(DateUtils.getTimeToolTip(uiTimeFormat, spb.getParameterT().getTooltip()));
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
    // When setFixValue has locked the control on a replace, the original FIX string is returned as
    // it arrived instead of being rebuilt from the spinner.
    if(atdlGuiPanel.getContext().isReplace() && isDisabledOnReplace() && dateSent != null && !"".equals(dateSent))
    {
      return dateSent;
    }
 
    DateFormat dateFormat = null;
    
    // Wire format is the parameter's format, else HH:mm:ss, with the formatter's zone forced to
    // GMT.
    if (this.spb.getParameterT() instanceof UTCTimeOnlyT)
    {
      UTCTimeOnlyT parameter = (UTCTimeOnlyT) this.spb.getParameterT();
      
      if (parameter.getFormat() != null && !"".equals(parameter.getFormat()))
      {
        dateFormat = new SimpleDateFormat(parameter.getFormat());
      }
      else //default
      {
        dateFormat = new SimpleDateFormat("HH:mm:ss");
      }
      
      //Format time to GMT time zone.
      dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
  
    Date date = getComponentDate();
    
    // Null means getComponentDate decided that no value should be sent, so an empty string goes
    // out.
    if (date == null)
    {
      return "";
    } 
  
    return dateFormat.format(DateUtils.convertToLocalMktTz(date, spb, uiTimeFormat));
  }
  
  public void setFixValue(String fixValue) throws Exception
  {
    try
    {
      DateFormat localDateFormat = null;
      
      if (this.spb.getParameterT() instanceof UTCTimeOnlyT)
      {
        UTCTimeOnlyT parameter = (UTCTimeOnlyT) this.spb.getParameterT();
        
        if (parameter.getFormat() != null && !"".equals(parameter.getFormat()))
        {
          localDateFormat = new SimpleDateFormat(parameter.getFormat());
        }
        else //default
        {
          localDateFormat = new SimpleDateFormat("HH:mm:ss");
        }
      }
      
      if (fixValue != null && !"".equals(fixValue))
      { 
        // Only the hour, minute and possibly second are copied onto today's date; for example
        // 14:30:45 with an HH:mm pattern becomes today at 14:30:00 before convertFromGMT.
        Date parsedDate = localDateFormat.parse(fixValue);
        Date localDate = new Date();
        
        localDate.setHours(parsedDate.getHours());
        localDate.setMinutes(parsedDate.getMinutes());
        if(uiTimeFormat.contains("ss"))
        {
          localDate.setSeconds(parsedDate.getSeconds());  
        }
        else
        {
          localDate.setSeconds(0);
        }
        this.setValue(DateUtils.convertFromGMT(localDate, spb, uiTimeFormat));
      }
      
      // Stored even when fixValue is empty, in which case it is just the current spinner value.
      originalValue = (Date)getValue();//store the original value to be used later on.
      
      if(fixValue != null && !"".equals(fixValue) && atdlGuiPanel.getContext().isReplace() && spb.getParameterT() instanceof UTCTimeOnlyT)
      {
        UTCTimeOnlyT parameter = (UTCTimeOnlyT) this.spb.getParameterT();
        
        if(parameter.isDisableOnReplaceAfterNow())
        { 
          Date timeValue = DateUtils.setDateDetails((Date)this.getValue(), spb, uiTimeFormat);
          Date currentTimeValue = DateUtils.createDate(spb, uiTimeFormat);
          
          if(!uiTimeFormat.contains("ss"))
          {
            currentTimeValue.setSeconds(0);
          }
          
          // Init value modes 0 and 2 keep the control editable; every branch below stores fixValue
          // in dateSent.
          if(parameter.getInitValueMode() == 0 || parameter.getInitValueMode() == 2)
          {
            this.setEnabled(true);
            disableOnReplace = false;
            dateSent = fixValue; 
          }
          else
          {
            // Compares minutes since midnight: with now at 10:15 (615) and a sent time of 10:00
            // (600), 615 >= 600 disables the control, while a sent time of 10:30 (630) leaves it
            // enabled.
            if ((currentTimeValue.getHours()*60 + currentTimeValue.getMinutes()) >= (timeValue.getHours()*60 + timeValue.getMinutes()))
            { 
              this.setEnabled(false);
              disableOnReplace = true;
              dateSent = fixValue; 
            }
            else
            {
              this.setEnabled(true);
              disableOnReplace = false;
              dateSent = fixValue; 
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      // Any parse or conversion failure is logged and swallowed, so the caller gets no exception
      // from this method.
      UIUtils.logError(getClass().getName(), "setFixValue",e);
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
  /**
   * State Changed listener for TextField.
   * @param evt ChangeEvent
   */
  public void stateChanged(ChangeEvent evt) 
  { 
    // Every change to the spinner value, including setValue calls from this class, notifies the
    // panel.
    AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
  }
  
  public String getComponentValue() throws ValidationException
  {
    // Returns the value in the display pattern and the default time zone, unlike getFixValue,
    // which uses the wire format in GMT.
    DateFormat dateFormat = new SimpleDateFormat("HH:mm");
    
    if (this.spb.getParameterT() instanceof UTCTimeOnlyT)
    {
      UTCTimeOnlyT parameter = (UTCTimeOnlyT) this.spb.getParameterT();
      
      if (parameter.getUiTimeFormat() != null && !"".equals(parameter.getUiTimeFormat()))
      {
        dateFormat = new SimpleDateFormat(parameter.getUiTimeFormat());
      }
    }
    
    Date date = getComponentDate();
   
    if (date == null)
    {
      return "";
    }   
    return dateFormat.format(date);
  }
  
  public void setComponentValue(String componentValue)
  {
    AldavioATDLUtils.setComponentValue(this, spb, uiTimeFormat, componentValue);
  }
  
  public boolean isDisabledOnReplace()
  {
    return disableOnReplace;
  }
  
  
  public void setDefaultValue()
  {
    // The parameter's initValue is used when present, else DateUtils.createDate; initValue is then
    // refreshed so later unchanged checks compare against this default.
    if(spb.getParameterT() instanceof UTCTimeOnlyT && ((UTCTimeOnlyT) spb.getParameterT()).getInitValue() != null)
    {
      this.setValue(DateUtils.getSetDate(((UTCTimeOnlyT) spb.getParameterT()).getInitValue().toGregorianCalendar().getTime(),spb,uiTimeFormat));
    }
    else
    {
      this.setValue(DateUtils.createDate(spb,uiTimeFormat));
    }
    initValue = (Date)getValue();
  }
  
  private Date getComponentDate() throws ValidationException
  { 
    boolean paramMutableOnCxlRpl = spb.getParameterT().isMutableOnCxlRpl();
    String previousValue = AldavioATDLUtils.getPreviousValueFromReplaceDataOrOrderMap(atdlGuiPanel, spb);

    if(spb.getParameterT() instanceof UTCTimeOnlyT)
    {
      UTCTimeOnlyT parameter = (UTCTimeOnlyT) spb.getParameterT();
      
      Date currentTime = DateUtils.createDate(spb, uiTimeFormat);
      if(!uiTimeFormat.contains("ss"))
      {
        currentTime.setSeconds(0);
      }
      
      Date dateControl = DateUtils.setDateDetails((Date)this.getValue(), spb, uiTimeFormat);
          
      boolean replaceMode = atdlGuiPanel.getContext().isReplace(); 
      
      // Three ways in: the control is enabled; a replace of a non-mutable parameter that has a
      // non-empty previous value; or a replace where the parameter lists non-mutable values.
      if(this.isEnabled() || (replaceMode && !paramMutableOnCxlRpl && !"".equals(previousValue)) || (replaceMode && spb.getParameterT().getNonMutableValuesOnRpl() != null))
      {
        //If parameter is disabled, not mutable, still at its init value and send default isn't set, don't send it.
        if(this.isEnabled() || paramMutableOnCxlRpl || !((Date)this.getValue()).equals(initValue) || parameter.isSendDefault())
        {
          // Because && binds tighter than ||, validation runs when the control is enabled, or when
          // sendDefault is set outside a replace.
          if (this.isEnabled() || parameter.isSendDefault() && !replaceMode)
          {
            ParameterValidator.performTimeValidation(spb.getParameterT(), atdlGuiPanel.isPerformTimeValidation(),  dateControl, currentTime);
          }
          return DateUtils.setDateDetails((Date)this.getValue(), spb, uiTimeFormat);
        }
      }
      else if(parameter.isSendDefault())
      {
        // A disabled control that matched none of the conditions above still sends its value under
        // sendDefault, after it is checked against now.
        ParameterValidator.validateAgainstCurrentTime(replaceMode, atdlGuiPanel.isPerformTimeValidation(), dateControl, currentTime, spb.getParameterT());
        // On a replace with sendDefaultOnReplace, the time loaded by setFixValue is sent if it is
        // still later than now in minutes; otherwise the current spinner time is sent.
        if(replaceMode && parameter.isSendDefaultOnReplace()) 
        { 
          Date timeValue = DateUtils.setDateDetails((Date) originalValue, spb, uiTimeFormat);
          
          if ((currentTime.getHours()*60 + currentTime.getMinutes()) < (timeValue.getHours()*60 + timeValue.getMinutes()))
          {
            return timeValue;
          }
        }                                                                                    
        return DateUtils.setDateDetails((Date)this.getValue(), spb, uiTimeFormat);
      }
      else if(replaceMode && parameter.isSendDefaultOnReplace() && originalValue != null)
      { 
        // Without sendDefault, only this replace case sends anything: the loaded time if it is
        // still ahead of now, else the current spinner time.
        Date timeValue = DateUtils.setDateDetails((Date) originalValue, spb, uiTimeFormat);
       
        if ((currentTime.getHours()*60 + currentTime.getMinutes()) < (timeValue.getHours()*60 + timeValue.getMinutes()))
        {
          return timeValue;
        }
        else
        {
          return DateUtils.setDateDetails((Date)this.getValue(), spb, uiTimeFormat);
        }
      } 
    }
    // Null, meaning nothing to send, results from a non-UTCTimeOnlyT parameter, from a disabled
    // non-mutable control still at initValue without sendDefault, or from a disabled control
    // outside every sending rule.
    return null;
  }
  
  public boolean getEnabled()
  {
    // Returns false whatever the component's actual enabled state is.
    return false;
  }
  
  public String getComponentDisplayedValue()
  {
    DateFormat dateFormat = null;
    
    if (this.spb.getParameterT() instanceof UTCTimeOnlyT)
    {
      UTCTimeOnlyT parameter = (UTCTimeOnlyT) this.spb.getParameterT();
      
      if (parameter.getFormat() != null && !"".equals(parameter.getFormat()))
      {
        dateFormat = new SimpleDateFormat(parameter.getFormat());
      }
      else //default
      {
        dateFormat = new SimpleDateFormat("HH:mm:ss");
      }
      
      //Format time to GMT time zone.
      dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    
    Date date = null;
    if(this.spb.getParameterT() instanceof UTCTimeOnlyT)
    {
      Date currentTime = DateUtils.createDate(spb, uiTimeFormat);
      currentTime.setSeconds(0);
      
      DateUtils.setDateDetails((Date)this.getValue(), spb, uiTimeFormat);

      // Only an enabled control shows a value; a disabled one yields an empty string even where
      // getFixValue would send a time.
      if (this.isEnabled())  
      {
        date = DateUtils.setDateDetails((Date)this.getValue(), spb, uiTimeFormat);  
      }
    }
    
    if(date == null)
    {
      return "";
    }

    return dateFormat.format(DateUtils.convertToLocalMktTz(date, spb, uiTimeFormat));
  }

  public void focusGained(FocusEvent e)
  {
    // do nothing
  }

  public void focusLost(FocusEvent focusEvent)
  {
    // When the text field loses focus, DateUtils adjusts the spinner according to the pattern,
    // using initValue and the panel's controller.
    DateUtils.setTimeValueBasedOnFormat(uiTimeFormat, editor, this, this.spb, this.initValue, this.atdlGuiPanel.getController());
  }
}
