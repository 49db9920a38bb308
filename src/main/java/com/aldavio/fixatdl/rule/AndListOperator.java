package com.aldavio.fixatdl.rule;

/**
 * If any one of the expressions fails - the result is false, if all pass - the result is true.
 * 
 * 	- case [a,b,c] -> a and b and c. If a fails return false. If b fails return false.
 *  If c fails return false. Otherwise return true.
 */
class AndListOperator extends BooleanListOperator
{
	/**
	 * Default Constructor.
	 */
	public AndListOperator()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.aldavio.fixatdl.rule.BooleanExpression#eval()
	 */
	@Override
	public boolean eval() throws ValidationException
	{
		 //case [a,b,c] -> a and b and c. If a fails return false. If b fails return false.
	      //If c fails return false. Otherwise return true.
	      
		int counter = 0;
		boolean retVal = false; 
		
	      for( BooleanExpression be : boolList )
	      {
	    	  if( counter == 0 ){
	    		  retVal = be.eval();
	    		  counter++;
	    	  }
	    	  
	          // Once an operand is false, the remaining operands are never evaluated.
	          if( retVal == false )
	              return retVal;
	          retVal = retVal & be.eval();
	      }     

	      return retVal;		
	}
}
