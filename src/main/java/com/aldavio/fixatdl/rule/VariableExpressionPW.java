package com.aldavio.fixatdl.rule;

import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.MonthYearT;
import com.aldavio.fixatdl.aldavioSchema.UTCDateT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.utils.IFIXatdl;

import javax.swing.JSpinner;

/**
 * Operand whose value is taken from a strategy parameter component. Date/time parameters yield the
 * component value, all other parameters yield the FIX value.
 */
class VariableExpressionPW extends ValueExpression
{
	private IFIXatdl ifixatdl;
	
	public VariableExpressionPW(IFIXatdl ifix) {
		this.ifixatdl = ifix;
	}

	@Override
	public String getValue() throws ValidationException {
		// Date/time parameter types give the component value, and all other types give the FIX
		// value. With no IFIXatdl the result is null.
		String s = null;
		
		if(ifixatdl != null) {
			if(ifixatdl.getSpb().getParameterT() instanceof UTCTimeOnlyT ) {
				s = ifixatdl.getComponentValue();
			}
			else if(ifixatdl.getSpb().getParameterT() instanceof UTCTimeStampT ) {
				s = ifixatdl.getComponentValue();
			}
			else if(ifixatdl.getSpb().getParameterT() instanceof LocalMktTimeT ) {
				s = ifixatdl.getComponentValue();
			}
			else if(ifixatdl.getSpb().getParameterT() instanceof MonthYearT ) {
				s = ifixatdl.getComponentValue();
			}
			else if(ifixatdl.getSpb().getParameterT() instanceof UTCDateT ) {
				s = ifixatdl.getComponentValue();
			}
			else {
				s = ifixatdl.getFixValue();
			}
			
		}
		return s;
	}
	
	/**
	 * Only these three types carry their own UI time format. MonthYearT and UTCDateT always use
	 * the spinner pattern.
	 */
	public String getUITimeFormat() {
		String uiTimeFormat = null;
		if(ifixatdl != null) {
			if(ifixatdl.getSpb().getParameterT() instanceof UTCTimeOnlyT ) {
				uiTimeFormat = ((UTCTimeOnlyT)ifixatdl.getSpb().getParameterT()).getUiTimeFormat();
			}
			else if(ifixatdl.getSpb().getParameterT() instanceof UTCTimeStampT ) {
				uiTimeFormat = ((UTCTimeStampT)ifixatdl.getSpb().getParameterT()).getUiTimeFormat();
			}
			else if(ifixatdl.getSpb().getParameterT() instanceof LocalMktTimeT ) {
				uiTimeFormat = ((LocalMktTimeT)ifixatdl.getSpb().getParameterT()).getUiTimeFormat();
			}
			
			// fall back to the pattern of the spinner's date editor
			if(uiTimeFormat==null && ifixatdl instanceof JSpinner
					&& ((JSpinner)ifixatdl).getEditor() instanceof JSpinner.DateEditor) {
				// This applies only when the IFIXatdl is a JSpinner with a DateEditor. Otherwise
				// no pattern is given and the result stays null.
				JSpinner spinner = (JSpinner)ifixatdl;
				JSpinner.DateEditor editor = (JSpinner.DateEditor) spinner.getEditor();
				uiTimeFormat = editor.getFormat().toPattern();
			}
		}
		
		return uiTimeFormat;
	}
}
