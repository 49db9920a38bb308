package com.aldavio.fixatdl.rule;

import java.util.Date;

/**
 * Implements a Greater Than (&gt;) comparison. Numbers are compared numerically, date/times chronologically
 * and anything else as Strings.
 */
class GreaterThanOperator extends RelationalBooleanExpression
{

	public GreaterThanOperator(ValueExpression p1, ValueExpression p2)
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
			return (d1 > d2);
		else if(bothAreDateTimes) {
			int i = t1.compareTo(t2);
			return (i>0);
		}
		else {
			// The string comparison is lexicographic, so "b" > "a" and "9" > "10". It is only
			// reached when either value does not parse as a number.
			int i = v1.compareTo(v2);
			return (i>0);
		}
	}
}
