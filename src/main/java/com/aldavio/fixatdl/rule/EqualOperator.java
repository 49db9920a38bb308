/*
 * Tests two operand values for equality, numerically when both parse as doubles and by exact
 * string comparison otherwise, and returns false when either value is null.
 */
package com.aldavio.fixatdl.rule;

/**
 * To verify that the values of the variables are equal.
 * 
 */
class EqualOperator extends BooleanExpression
{
	ValueExpression operand1;
	ValueExpression operand2;
	
	public EqualOperator(ValueExpression p1, ValueExpression p2) {
			operand1 = p1;
			operand2 = p2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldavio.fixatdl.rule.BooleanExpression#eval()
	 */
	@Override
	public boolean eval() throws ValidationException
	{
		String v1 = operand1.getValue();
		String v2 = operand2.getValue();
		Double d1 = 0.0, d2=0.0;
		boolean bothAreNumbers = true;
		
		if( v1 == null || v2 == null )
		{
			return false;
		}
		
		try
		{
			// Example: "1.0" and "1" both parse to 1.0 and are equal, while "1.0" and "abc" fall
			// back to string comparison and differ.
			d1 = Double.parseDouble( v1 );
			d2 = Double.parseDouble( v2 );
		}
		catch( NumberFormatException e )
		{
			bothAreNumbers = false;
		}	
		if( bothAreNumbers )
		{
			return d1.equals(d2);
		}
		else
		{
			return v1.equals(v2);
		}						
	}
}
