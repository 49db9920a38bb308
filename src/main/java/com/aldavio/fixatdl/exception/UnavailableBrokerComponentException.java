package com.aldavio.fixatdl.exception;

/**
 * Checked exception: the BrokerStrategyComponent cannot be offered for the order at hand.
 */
public class UnavailableBrokerComponentException
  extends Exception
{
  public UnavailableBrokerComponentException(String message)
  {
    super(message);
  }
  
  public UnavailableBrokerComponentException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
