package com.aldavio.fixatdl.rule;

/**
 * Implements XOR over a list.
 * 
 * 	- case [a,b,c] -> count the True-evaluating conditions. If the count is greater than 1 the result is false,
 *    if it equals 1 the result is true, if it equals zero the result is false.
 */
class XorListOperator extends BooleanListOperator
{
	/* (non-Javadoc)
	 * @see com.aldavio.fixatdl.rule.BooleanExpression#eval()
	 */
	@Override
	public boolean eval() throws ValidationException
	{
		 //case [a,b,c] -> count the True-evaluating conditions. If the count is greater than 1 return false,
	      //if it equals 1 return true, if it equals zero return false.

		int counter = 0;
		boolean firstVal = false; 
		int numOfTrues = 0;
		
	      for( BooleanExpression be : boolList )
	      {
	    	  if( counter == 0 )
	    	  {
	    		  firstVal = be.eval();
	    		  if( firstVal )
	    		  {
	    			  numOfTrues++;
	    		  }
	    		  counter++;
	    		  continue;
	    	  }
	    	  
	           // The first operand's result decides which branch evaluates each later operand.
	           // Either way, a true operand adds one to the count.
	           if( firstVal && be.eval() )
	           {
	               numOfTrues++;
	           }

	           if( !firstVal && be.eval() )
	           {
	               numOfTrues++;
	           }

	           // Evaluation stops at the second true, because the result can no longer become
	           // true.
	           if( numOfTrues > 1 )
	           {
	               return false;
	           }
	      }
	      		
		return ( numOfTrues == 1 );
	}
}
