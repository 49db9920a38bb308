package com.aldavio.fixatdl.rule;

/**
 * Implements logical short circuit AND
 * 
 * 	- case a,b -> a and b
 *  - if a fails return false 
 *  - then if b fails return false
 *  - otherwise return true
 */
class AndOperator extends BinaryOperator
{
	/**
	 * Default Constructor.
	 * 
	 * @param v1 Left hand operand
	 * @param v2 Right hand operand
	 */
	public AndOperator( BooleanExpression v1, BooleanExpression v2 )
	{
		operand1 = v1;
		operand2 = v2;		
	}

	/* (non-Javadoc)
	 * @see com.aldavio.fixatdl.rule.BooleanExpression#eval()
	 */
	@Override
	public boolean eval() throws ValidationException
	{				
		 //Short Circuit AND Evaluation
	      /*	This allows for : 	
	       * Allows for conditions like a!=null and a<b
	       * Will not evaluate a<b if a==null
	       */
		return (operand1.eval() && operand2.eval());    
	}
}
