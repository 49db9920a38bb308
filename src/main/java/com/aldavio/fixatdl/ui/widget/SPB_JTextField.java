package com.aldavio.fixatdl.ui.widget;

import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Control to handle String values
 */
public class SPB_JTextField extends JTextField implements IFIXatdl, ActionListener, FocusListener {

	private static final long serialVersionUID = 1L;
	private StratParamBean spb; 	//StratParamBean associated with this control
	private boolean isChanged = false;
	private String initValue;
	private int maximum ; //max length of this textbox

	private AtdlGuiPanel atdlGuiPanel;	
	
	
	/**
	 * Construct an empty JTextField
	 * @param spb
	 * @param atdlGuiPanel
	 */
	public SPB_JTextField(StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {
		this.spb = spb;
		this.atdlGuiPanel = atdlGuiPanel;
		if(spb.getParameterT().getTooltip() != null) //set tooltip if tag available
		{
			setToolTipText(spb.getParameterT().getTooltip());
		}
		
		if(spb.getParameterT() instanceof StringT) //get the maxLength of the string component
		{
			StringT stringT = (StringT)spb.getParameterT();
			if(stringT.getMaxLength() != null)
				this.maximum = stringT.getMaxLength().intValue(); 
		}
		
		addActionListener(this);
		addFocusListener(this);
	}

	/**
	 * Construct with an initial value
	 * @param initial
	 * @param spb
	 * @param atdlGuiPanel
	 */
	public SPB_JTextField(String initial, StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {
		
		// Six columns set the preferred width; the other constructor keeps the default.
		super(initial,6);//6 == number of text columns
		
		if(spb.getParameterT().getTooltip() != null) //set tooltip if tag available
		{
			setToolTipText(spb.getParameterT().getTooltip());
		}
		
		if(spb.getParameterT() instanceof StringT) //get the max length of the string
		{
			StringT stringT = (StringT)spb.getParameterT();
			if(stringT.getMaxLength() != null)
				this.maximum = stringT.getMaxLength().intValue(); 
		}
		
		// The super constructor set the text before maximum was known, so setting it again applies
		// the length limit. initValue takes the possibly shortened text, which getFixValue
		// compares for suppressDefault.
		setText(initial);
		initValue = getText();
		this.spb = spb;
		this.atdlGuiPanel = atdlGuiPanel;
		
		addActionListener(this);
		addFocusListener(this);
	}

	public void setSpb(StratParamBean spb) {
		this.spb = spb;
	}

	@Override
	public StratParamBean getSpb() {
		return spb;
	}

	@Override
	public String getFixValue() throws ValidationException {
		StringBuffer returnValue = new StringBuffer() ;
		 
		// When this utility check fails, the FIX value is empty.
		if(AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel, this.isEnabled()))
		{
			// Empty text goes to required-field validation only when use is required. An empty
			// optional field still passes through the minimum length check.
			if ("".equals(getText()) && spb.getParameterT().getUse().value().equalsIgnoreCase("required")){
				ParameterValidator.validateRequiredField(spb);
			} else {
			    ParameterValidator.checkMinimumLength(spb.getParameterT(), getText());
			    // Under suppressDefault, unchanged text is not sent.
			    if ( spb.getParameterT().isSuppressDefault() && getText().equals(initValue)){
			    	return "";
				} else {
				    returnValue.append(getText());
				}
			}
		}
		
		return returnValue.toString();
	}

	@Override
	public void setFixValue(String value) throws Exception {
		setText(value);
	}

	@Override
	public void enableComponentState(boolean enable) {
		setEnabled(enable);
	}

	@Override
	public boolean isComponentChanged() {//comp. state can be ignored
		return isChanged;
	}

	/**
	 * actionPerformed
	 */
	@Override
	public void actionPerformed(ActionEvent e) {	
		AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);		
	}


	@Override
	public String getComponentValue() throws ValidationException {
		return getText();
	}


	@Override
	public void setComponentValue(String value) {
		//nothing to do here since string components do not have a Java object
	}


	@Override
	public boolean isDisabledOnReplace() {
		return false;
	}


	@Override
	public void setDefaultValue() {
		setText(initValue);
	}


	public boolean getEnabled() {
		return false;
	}


	@Override
	public String getComponentDisplayedValue() {
		return this.getText();
	}

	/**
	 * Document that restricts the text to the max length of the textfield
	 */
	private class LimitDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		public LimitDocument() {
			super();
		}

		// overriding insertString truncates the insertion so that
		// the textfield does not go over its maximum length
		@Override
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			// A maximum of 0, the value when the parameter has no MaxLength, means no limit.
			if (maximum > 0) {
				StringBuffer sb = new StringBuffer(getText(0, getLength()));
				if (sb.length() + str.length() > maximum) {
					// Keeps only the characters that still fit. With maximum 5 and 3 characters
					// present, inserting "abcd" stores "ab". When the field is already full, the
					// insert becomes empty.
					str = str.substring(0, Math.max(0, maximum - sb.length()));
				}
			}
			super.insertString(offs, str, a);
		}

	}


	/**
	 * overriding of the Document model 
	 * 
	 */
	@Override
	protected Document createDefaultModel() {
		return new LimitDocument();
	}

	@Override
	public void focusGained(FocusEvent arg0) {
		//nothing to do
	}

	@Override
	public void focusLost(FocusEvent arg0) {
		//	if our State rule requires focuslost effect then refresh screen.
		if(spb.getParameterT().isTriggerStateRule())
		{		
			AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);	
		}
		
	}


	
}
