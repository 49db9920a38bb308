package com.aldavio.fixatdl.rule;

import java.util.Date;

/**
 * Implements a Less Than (&lt;) comparison. Numbers are compared numerically, date/times chronologically
 * and anything else as Strings.
 */
class LessThanOperator extends RelationalBooleanExpression
{

	public LessThanOperator(ValueExpression p1, ValueExpression p2)
	{
		super(p1, p2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldavio.fixatdl.rule.RelationalBooleanExpression#evaluate
	 */
	@Override
	protected boolean evaluate(boolean bothAreNumbers, boolean bothAreDateTimes, Double d1, Double d2, Date t1, Date t2, String v1, String v2)
	{
		// The number check must come first, because bothAreDateTimes is also true whenever
		// bothAreNumbers is.
		if(bothAreNumbers)
			return (d1 < d2);
		else if(bothAreDateTimes) {
			return (t1.compareTo(t2)<0);
		}
		else
			return (v1.compareTo(v2)<0);		
	}
}
