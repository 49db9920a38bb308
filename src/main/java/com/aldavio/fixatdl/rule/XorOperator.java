package com.aldavio.fixatdl.rule;

/**
 * Implements logical XOR - exclusive or.
 * 
 * 
 * 	- case a,b -> a xor b
 *  - if a and not b return true
 *  - if b and not a return true
 *  
 * 
 */
class XorOperator extends BinaryOperator
{
	/**
	 * Default Constructor.
	 * 
	 * @param v1 Left hand operand
	 * @param v2 Right hand operand
	 */
	public XorOperator( BooleanExpression v1, BooleanExpression v2 )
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
	      // case a,b -> a xor b
	      // if a and not b return true
	      // if b and not a return true
	      boolean retval = false;

	      // The result is true only when exactly one operand is true. Both true or both false
	      // yields false.
	      if( operand1.eval() && !operand2.eval() )
	      {
	          retval = true;
	      }
	      else if( !operand1.eval() && operand2.eval() )
	      {
	          retval = true;
	      }

	      return retval;		
	}
}
