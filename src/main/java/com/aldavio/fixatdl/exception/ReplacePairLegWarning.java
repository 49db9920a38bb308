/*
 * Checked exception with the four standard constructors, each passing its message and cause
 * straight to Exception and adding nothing of its own.
 */
package com.aldavio.fixatdl.exception;

public class ReplacePairLegWarning
  extends Exception
{
  public ReplacePairLegWarning() {}
  
  public ReplacePairLegWarning(String message)
  {
    super(message);
  }
  
  public ReplacePairLegWarning(Throwable cause)
  {
    super(cause);
  }
  
  public ReplacePairLegWarning(String message, Throwable cause)
  {
    super(message, cause);
  }
}
