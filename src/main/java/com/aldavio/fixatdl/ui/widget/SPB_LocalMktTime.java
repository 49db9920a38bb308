/*
 * Shows a local-market-time strategy parameter as a Swing time spinner. The spinner steps by the
 * minute, and its editor shows uiTimeFormat, which defaults to HH:mm. The value sent out uses the
 * parameter's format, which defaults to HH:mm:ss. setFixValue loads a previously sent value and
 * records it in originalValue; on a replace it may disable the spinner and keep the raw string,
 * which getFixValue then returns unchanged. Otherwise getFixValue and getComponentValue both go
 * through getComponentDate, which decides whether anything is sent and runs the time validations.
 * Each value change calls AldavioATDLUtils.actionPerformed, and losing focus hands the typed text
 * to DateUtils.
 */
package com.aldavio.fixatdl.ui.widget;

import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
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

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SPB_LocalMktTime extends JSpinner implements ChangeListener, IFIXatdl, FocusListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Created in the constructor with Calendar.MINUTE as the step field, so the spinner arrows
	 * move the time one minute at a time.
	 */
	private SpinnerDateModel model = null;
	private StratParamBean spb;
	/*
	 * flag to check if the state of the component has changed at all from it's
	 * initial state
	 */
	private boolean isChanged = false;
	/*
	 * Custom requirement : to store if disabled on replace if date is in past
	 * from initValue
	 */
	private boolean disableOnReplace = false;
	/**
	 * The raw string given to setFixValue on a replace when isDisableOnReplaceAfterNow is set;
	 * getFixValue returns it verbatim while the spinner is disabled on replace.
	 */
	private String dateSent;

	/**
	 * Spinner value after construction or setDefaultValue; getComponentDate compares against it to
	 * detect an untouched disabled value, and focusLost passes it to DateUtils.
	 */
	private Date initValue;
    /**
     * Value held after the last setFixValue call; the send-default-on-replace branches of
     * getComponentDate fall back to it while it is still ahead of now.
     */
    private Date originalValue;
	private String uiTimeFormat;
	private AtdlGuiPanel atdlGuiPanel;
	 private JSpinner.DateEditor editor ;
	/**
	 * The model must be installed before the DateEditor is built, because JSpinner.DateEditor
	 * needs a SpinnerDateModel on the spinner.
	 */
	public SPB_LocalMktTime(StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {
		this.spb = spb;
		this.atdlGuiPanel = atdlGuiPanel;

		if (this.spb.getParameterT() instanceof LocalMktTimeT) {
			LocalMktTimeT localMktTimeT = (LocalMktTimeT) this.spb.getParameterT();
			if (localMktTimeT.getUiTimeFormat() == null || "".equals(localMktTimeT.getUiTimeFormat())) {
				// if uiTimeFormat not present default it to "HH:mm"
				uiTimeFormat = "HH:mm";
			}
			else {
				uiTimeFormat = localMktTimeT.getUiTimeFormat();
			}

			if (localMktTimeT.getInitValue() != null) {
				Calendar initial = localMktTimeT.getInitValue().toGregorianCalendar();
				model = new SpinnerDateModel(DateUtils.getSetDate(initial.getTime(), spb, uiTimeFormat), null, null, Calendar.MINUTE);
			}
			else {
				model = new SpinnerDateModel(DateUtils.createDate(spb, uiTimeFormat), null, null, Calendar.MINUTE);
			}
			setModel(model);
			editor = null;
			 
			editor = new JSpinner.DateEditor(this, uiTimeFormat);
			editor.getTextField().setHorizontalAlignment(JTextField.RIGHT);
			setEditor(editor);
		}
		// Read before the change listener is registered on the next line, so building the model
		// and editor never triggers actionPerformed.
		initValue = (Date) getValue();
		this.addChangeListener(this);
		// The listener goes on the editor's text field, because typed text lives there rather than
		// on the spinner itself.
		editor.getTextField().addFocusListener(this);

		this.setToolTipText(DateUtils.getTimeToolTip(uiTimeFormat, spb.getParameterT().getTooltip()));
	}

	public void setSpb(StratParamBean spb) {
		this.spb = spb;
	}

	public StratParamBean getSpb() {
		return spb;
	}

	/**
	 * Uses the wire format, so with the default HH:mm:ss a spinner showing 14:30 yields
	 * "14:30:00"; a null from getComponentDate yields "".
	 */
	public String getFixValue() throws ValidationException {
		// disabled on replace: send back the value that was originally sent
		if (atdlGuiPanel.getContext().isReplace() && this.isDisabledOnReplace() && dateSent != null && !("").equals(dateSent)) {
			return dateSent;
		}
		DateFormat dateFormat = null;
		if (spb.getParameterT() instanceof LocalMktTimeT) {
			LocalMktTimeT localMktTimeT = (LocalMktTimeT) spb.getParameterT();
			if (localMktTimeT.getFormat() == null || "".equals(localMktTimeT.getFormat()))
				dateFormat = new SimpleDateFormat("HH:mm:ss");
			else
				dateFormat = new SimpleDateFormat(localMktTimeT.getFormat());
		}
		Date date = getComponentDate();

		if (date == null) {
			return "";
		}
		else
			return dateFormat.format(date);

	}

	/**
	 * Parses with the wire format, not the UI format; any exception is only logged, so callers
	 * never see a parse failure despite the throws clause.
	 */
	public void setFixValue(String value) throws Exception {
		DateFormat formatter = null;
		try {
			if (spb.getParameterT() instanceof LocalMktTimeT) {
				LocalMktTimeT localMktTimeT = (LocalMktTimeT) spb.getParameterT();
				if (localMktTimeT.getFormat() == null || "".equals(localMktTimeT.getFormat()))
					formatter = new SimpleDateFormat("HH:mm:ss");
				else
					formatter = new SimpleDateFormat(localMktTimeT.getFormat());
			}
			if (value != null && !"".equals(value)) {
				Date date = formatter.parse(value);
				setValue(date);
			}
			
				// Recorded even when value is empty, in which case it is whatever the spinner
				// already held.
				originalValue = (Date) getValue();
			
			/*
			 * On replace, disable the component if the sent time is already in
			 * the past and remember the value that was sent
			 */
			if (value != null && !"".equals(value) && atdlGuiPanel.getContext().isReplace() && spb.getParameterT() instanceof LocalMktTimeT) {
				LocalMktTimeT localMktTimeT = (LocalMktTimeT) spb.getParameterT();
				if (localMktTimeT.isDisableOnReplaceAfterNow()) {
					Date selectedTime = DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
					Date currentTime = DateUtils.createDate(spb, uiTimeFormat);
					// With a UI format lacking seconds, a selected 10:15 against a current
					// 10:15:42 compares to 10:15:00, so it is not treated as before now and stays
					// enabled.
					if (!uiTimeFormat.contains("ss"))
						currentTime.setSeconds(0);// do this only if selectedTime doesn't have second
																					// field.
					//	Defaulted/Todays date scenario
					if (localMktTimeT.getInitValueMode() == 0 || localMktTimeT.getInitValueMode() == 2) {
						// Enable if it is defaulted/currentdate mode.
						setEnabled(true);
						// In these two modes the spinner stays enabled even for a past time, but
						// dateSent is still recorded.
						disableOnReplace = false;
						dateSent = value;//orderValueSent.
					} // Relative scenario
					else { 
						// Only a sent time strictly before now disables the spinner and sets the
						// disabled-on-replace flag.
						if (selectedTime.before(currentTime)) {
							setEnabled(false);
							disableOnReplace = true;
							dateSent = value;
						}
						else {
							setEnabled(true);
							disableOnReplace = false;
							dateSent = value;
						}
					}
				}
			}
		}
        catch (Exception e) {
            UIUtils.logError(this.getClass().getName(), "setFixValue", e);
        }
}

	public void enableComponentState(boolean enable) {
		this.setEnabled(enable);
	}

	public boolean isComponentChanged() {
		return isChanged;
	}

	/**
	 * Repeats the constructor's choice of starting date; setValue fires stateChanged, and
	 * initValue is reset so the unchanged check in getComponentDate follows the new default.
	 */
	public void setDefaultValue() {
		if (spb.getParameterT() instanceof LocalMktTimeT && ((LocalMktTimeT) spb.getParameterT()).getInitValue() != null) {
			Calendar initial = ((LocalMktTimeT) spb.getParameterT()).getInitValue().toGregorianCalendar();
			this.setValue(DateUtils.getSetDate(initial.getTime(), spb, uiTimeFormat));
		}else{
			this.setValue(DateUtils.createDate(spb, uiTimeFormat));
		}
		
		initValue = (Date) getValue();
		
	}

	public void stateChanged(ChangeEvent evt) {
		// Runs for every value change, including programmatic ones from setFixValue and
		// setDefaultValue.
		AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
	}

	/**
	 * Same decision path as getFixValue, so it also validates, but it formats with the UI time
	 * format, which defaults to HH:mm.
	 */
	public String getComponentValue() throws ValidationException {
		DateFormat dateFormat = null;
		if (spb.getParameterT() instanceof LocalMktTimeT) {
			LocalMktTimeT localMktTimeT = (LocalMktTimeT) spb.getParameterT();
			if (localMktTimeT.getUiTimeFormat() == null || "".equals(localMktTimeT.getUiTimeFormat())) {
				dateFormat = new SimpleDateFormat("HH:mm");
			}
			else {
				dateFormat = new SimpleDateFormat(localMktTimeT.getUiTimeFormat());
			}
		}

		Date date = getComponentDate();

		if (date == null) {
			return "";
		}
		else {
			return dateFormat.format(date);
		}
	}

	public void setComponentValue(String value) {
		
		// Parsing and applying the text are delegated to AldavioATDLUtils, using the UI time
		// format.
		AldavioATDLUtils.setComponentValue(this , spb , uiTimeFormat , value);
		
	}

	public boolean isDisabledOnReplace() {
		return disableOnReplace;
	}

	/**
	 * Returns the date to send for this parameter, validating the selected
	 * time against the current time where required.
	 * 
	 * @return the date to send, or null if nothing should be sent
	 */
	private Date getComponentDate() throws ValidationException {

		// Returns null, meaning nothing is sent, unless the spinner is enabled, or it is a replace
		// with an immutable parameter and a previous value, or non-mutable replace values are
		// defined; the remaining sendDefault and sendDefaultOnReplace branches cover the other
		// cases.
		boolean isMutableOnCxlRpl = spb.getParameterT().isMutableOnCxlRpl();
		// An empty string here means no previous value was found.
		String previousValue = AldavioATDLUtils.getPreviousValueFromReplaceDataOrOrderMap(atdlGuiPanel, spb);
		 
		if (spb.getParameterT() instanceof LocalMktTimeT) {
			LocalMktTimeT localMktTimeT = (LocalMktTimeT) spb.getParameterT();
			Date currentTime = DateUtils.createDate(spb, uiTimeFormat);
			if (!uiTimeFormat.contains("ss"))
				currentTime.setSeconds(0);// do this only if selectedTime doesn't have second
																		// field.
			Date selectedTime = DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
			boolean isReplace = atdlGuiPanel.getContext().isReplace();
			// Enabled, or a replace where the value is not mutable but a
			// previous value exists, or non-mutable values on replace are defined
			if (this.isEnabled() || (isReplace && !isMutableOnCxlRpl && !("").equals(previousValue)) || (isReplace && spb.getParameterT().getNonMutableValuesOnRpl() != null)) {
				// disabled, not mutable on CxlRpl and value unchanged from
				// initValue
				if (!this.isEnabled() && !isMutableOnCxlRpl && ((Date) getValue()).equals(initValue)) {
					// An untouched disabled immutable value is not resent, and getFixValue turns
					// the null into "".
					return null;
				}
				else {
					if (this.isEnabled() || (localMktTimeT.isSendDefault() && !isReplace)) {
						// add 1 minute to the selected time before validating
						selectedTime.setMinutes(selectedTime.getMinutes() + 1);
						ParameterValidator.performTimeValidation(spb.getParameterT(), atdlGuiPanel.isPerformTimeValidation(), selectedTime, currentTime);
					}
					return DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
				}
			}
			else {
				if (localMktTimeT.isSendDefault()) {
					// This validation runs even though the spinner is disabled, because the
					// default value is about to be sent.
					ParameterValidator.validateAgainstCurrentTime(isReplace, atdlGuiPanel.isPerformTimeValidation(), selectedTime, currentTime, spb.getParameterT());
					if (isReplace && localMktTimeT.isSendDefaultOnReplace()) {
						Date originalTime = DateUtils.setDateDetails(originalValue, spb, uiTimeFormat);
						// Compares minutes of the day only: now 09:30 (570) against original 10:00
						// (600) gives 570 < 600, so the original time is sent instead of the
						// spinner value.
						if (currentTime.getHours() * 60 + currentTime.getMinutes() < originalTime.getHours() * 60 + originalTime.getMinutes())
							return originalTime;
					}
					return DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
				}
				else if (isReplace && localMktTimeT.isSendDefaultOnReplace()) {
					// If setFixValue was never called, originalValue is null and the method falls
					// through to null.
					if (originalValue != null) {
						Date originalTime = DateUtils.setDateDetails(originalValue, spb, uiTimeFormat);
						if (currentTime.getHours() * 60 + currentTime.getMinutes() < originalTime.getHours() * 60 + originalTime.getMinutes())
							return originalTime;
						
						return DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
					}
					
				}
			}
		}
		// Also reached when the parameter is not a LocalMktTimeT.
		return null;

	}

    public boolean getEnabled() {
        return false;
    }

	/**
	 * Formats with the wire format but returns a value only while the spinner is enabled, and it
	 * runs no validation.
	 */
	public String getComponentDisplayedValue() {

		DateFormat dateFormat = null;
		if (spb.getParameterT() instanceof LocalMktTimeT) {
			LocalMktTimeT localMktTimeT = (LocalMktTimeT) spb.getParameterT();
			if (localMktTimeT.getFormat() == null || "".equals(localMktTimeT.getFormat()))
				dateFormat = new SimpleDateFormat("HH:mm:ss");
			else
				dateFormat = new SimpleDateFormat(localMktTimeT.getFormat());
		}
		Date date = null;

		if (spb.getParameterT() instanceof LocalMktTimeT) {
			Date currentTime = DateUtils.createDate(spb, uiTimeFormat);
			currentTime.setSeconds(0);
			Date selectedTime = DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
			if (isEnabled()) {
				date = DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
			}
		}

		if (date == null) {
			return "";
		}
		else
			return dateFormat.format(date);
	}

	@Override
	public void focusGained(FocusEvent e) {
		
	}

	@Override
	public void focusLost(FocusEvent focusEvent) {
		// Delegates normalisation of the typed text to DateUtils, with the editor, initValue and
		// the panel's controller.
		DateUtils.setTimeValueBasedOnFormat(uiTimeFormat, editor,this, spb, initValue,atdlGuiPanel.getController());
		
	}

	 

}
