package com.aldavio.fixatdl.rule;

/**
 * Constant value used as an operand of a boolean expression, held as a Java String.
 */
class ConstantExpression extends ValueExpression
{
	/**
	 * The constant is returned unchanged. The comparison operators decide whether to read it as a
	 * number, date/time or string.
	 */
	private String constValue;
	  
	public ConstantExpression(String s) {
		this.constValue = s;
	}

	@Override
	public String getValue() {
	    return this.constValue;
	}
}
