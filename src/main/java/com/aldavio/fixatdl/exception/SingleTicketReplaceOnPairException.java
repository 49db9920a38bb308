/*
 * Exception whose message-taking constructors prefix the caller's text with a fixed explanation
 * about replacing one leg of a pair order, then hand the result to the parent exception.
 */
package com.aldavio.fixatdl.exception;

public class SingleTicketReplaceOnPairException
  extends UnavailableBrokerComponentException
{
  /**
   * Same text as the literal each constructor prepends; the constructors repeat the literal
   * instead of reading this field, so editing the field alone changes no thrown message.
   */
  static final String warning = "The current ticket is part of a pair Order, Cannot be replaced using Single ticket replace and allowPairs is set false in BrokerStrategyComponent : ";
  
  public SingleTicketReplaceOnPairException()
  {
    super("The current ticket is part of a pair Order, Cannot be replaced using Single ticket replace and allowPairs is set false in BrokerStrategyComponent : ");
  }
  
  public SingleTicketReplaceOnPairException(String message)
  {
    super("The current ticket is part of a pair Order, Cannot be replaced using Single ticket replace and allowPairs is set false in BrokerStrategyComponent : " + message);
  }
  
  public SingleTicketReplaceOnPairException(String message, Throwable cause)
  {
    super("The current ticket is part of a pair Order, Cannot be replaced using Single ticket replace and allowPairs is set false in BrokerStrategyComponent : " + message, cause);
  }
}
