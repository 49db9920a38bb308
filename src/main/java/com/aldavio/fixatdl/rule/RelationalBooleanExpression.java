package com.aldavio.fixatdl.rule;

import com.aldavio.fixatdl.utils.DateUtils;

import java.util.Date;

/**
 * Implements different types of Boolean Expressions such as &lt;, &gt;, &gt;=, &lt;=.
 * Values are compared as numbers if both parse as numbers, otherwise as date/times if both parse as such,
 * otherwise as Strings.
 */
abstract class RelationalBooleanExpression extends BooleanExpression
{
	private ValueExpression operand1;
	private ValueExpression operand2;
	
	/**
	 * Default Constructor.
	 */
	public RelationalBooleanExpression(ValueExpression p1, ValueExpression p2) {
		operand1=p1;
		operand2=p2;
	}
	

	/**
	 * Compares the operands using the representation selected by the flags.
	 *
	 * @param d1 LHS double
	 * @param d2 RHS double
	 * @return result of the comparison
	 */
	protected abstract boolean evaluate( boolean bothAreNumbers, boolean bothAreDateTimes, Double d1, Double d2, Date t1, Date t2, String v1, String v2 );	
	
	/* (non-Javadoc)
	 * @see com.aldavio.fixatdl.rule.BooleanExpression#eval()
	 */
	@Override
	public boolean eval() throws ValidationException
	{
		String v1 = null;
		String v2 = null;
		
			v1 = operand1.getValue();
			v2 = operand2.getValue();

		Double d1 = 0.0, d2 = 0.0;
		Date t1 = null, t2 = null;
		boolean bothAreNumbers = true;
		boolean bothAreDateTimes = true;

		try
		{
			// A null or empty operand leaves its double at 0.0, and the pair is still treated as
			// numbers. For example, "" < "5" compares 0.0 < 5.0.
			if(v1!=null && !"".equals(v1))
				d1 = Double.parseDouble( v1 );
			if(v2!=null && !"".equals(v2))
				d2 = Double.parseDouble( v2 );
		}
		catch( NumberFormatException e )
		{
			bothAreNumbers = false;
		}	
		// Date/time parsing is only attempted when numeric parsing failed. A variable operand
		// supplies its UI time format, while a constant uses null.
		if(!bothAreNumbers) {
			String timeFormatOperand1 = null;
			String timeFormatOperand2 = null;
			if(operand1 instanceof VariableExpressionPW) {
				timeFormatOperand1 = ((VariableExpressionPW)operand1).getUITimeFormat();
				t1 = DateUtils.getOperatorDateTime(v1,timeFormatOperand1);
			}
			else
				t1 = DateUtils.getOperatorDateTime(v1,null);
			
			if(operand2 instanceof VariableExpressionPW) {
				timeFormatOperand2 = ((VariableExpressionPW)operand2).getUITimeFormat();
				t2 = DateUtils.getOperatorDateTime(v2,timeFormatOperand2);
			}
			else
				t2 = DateUtils.getOperatorDateTime(v2,null);
			// If either value fails to parse as a date/time, the comparison falls back to strings.
			bothAreDateTimes = ((t1!=null && t2!=null)?true:false);
		}
		return evaluate( bothAreNumbers, bothAreDateTimes, d1, d2, t1, t2, v1, v2 );
	}
}
