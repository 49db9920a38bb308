package com.aldavio.fixatdl.rule;

/**
 * Implements logical NOT. Only one operand is required.
 * 
 * 	- NOT(a) where if a returns false -> then return true outwards
 */
class NotOperator extends UnaryOperator
{
	/**
	 * Default Constructor.
	 * 
	 * @param b BooleanExpression
	 */
	public NotOperator(BooleanExpression b)
	{
		// The operand must be non-null. eval() dereferences it without a check.
		operand1 = b;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldavio.fixatdl.rule.BooleanExpression#eval()
	 */
	@Override
	public boolean eval() throws ValidationException
	{
		return !operand1.eval();		
	}	
}
