package com.aldavio.fixatdl.rule;

/**
 * If any one of the expressions pass - the result is true, if all fails - the result is false.
 * 
 * 	- case [a,b,c] -> a or b or c
 *  - If a passes return true. If b passes return true.
 *  - If c passes return true. Otherwise return false - i.e., all have failed.
 */
class OrListOperator extends BooleanListOperator
{
	/**
	 * Default Constructor.
	 */
	public OrListOperator()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.aldavio.fixatdl.rule.BooleanExpression#eval()
	 */
	@Override
	public boolean eval() throws ValidationException
	{
		//case [a,b,c] -> a or b or c. If a passes return true. If b passes return true.
	    //If c passes return true. Otherwise return false - i.e., all have failed.	      
		int counter = 0;
		boolean retVal = false;
		 
	      for( BooleanExpression be : boolList )
	      {   	  
	    	  if( counter == 0 ){
	    		  retVal = be.eval();
	    		  counter++;
	    	  }
	    	  
	           // Once an operand is true, the remaining operands are never evaluated.
	           if( retVal == true )
	               return retVal;
	           retVal = retVal | be.eval();
	      }
	      return retVal;		
	}
}
