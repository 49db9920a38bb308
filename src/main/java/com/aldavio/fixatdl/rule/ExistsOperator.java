package com.aldavio.fixatdl.rule;

import org.apache.commons.lang.StringUtils;

/**
 * Exists operator.
 * Checks if a variable has been assigned a value.
 * 
 */
class ExistsOperator extends BooleanExpression
{
	private ValueExpression operand1;	
	
	public ExistsOperator(ValueExpression p1) {
			operand1 = p1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldavio.fixatdl.rule.BooleanExpression#eval()
	 */
	@Override
	public boolean eval() throws ValidationException
	{
		// Blank covers null, empty and whitespace-only values, so "  " counts as not assigned.
		String v1 = operand1.getValue();
		return StringUtils.isNotBlank(v1);		
	}
}
