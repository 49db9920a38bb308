/*
 * Checked exception for a strategy that cannot be replaced; the message-taking constructors
 * prepend a fixed explanation to the caller's text.
 */
package com.aldavio.fixatdl.exception;

public class UnSupportedReplaceException
  extends Exception
{
  static final String warning = "The current stratey doesn't support replace, supportsReplace is set to false in broker XML. ";
  
  /**
   * Unlike the message-taking constructors, this form and the cause-only form carry no fixed
   * explanation.
   */
  public UnSupportedReplaceException() {}
  
  public UnSupportedReplaceException(String message)
  {
    super("The current stratey doesn't support replace, supportsReplace is set to false in broker XML. " + message);
  }
  
  public UnSupportedReplaceException(Throwable cause)
  {
    super(cause);
  }
  
  public UnSupportedReplaceException(String message, Throwable cause)
  {
    super("The current stratey doesn't support replace, supportsReplace is set to false in broker XML. " + message, cause);
  }
}
