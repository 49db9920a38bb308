/*
 * Exception whose no-argument form supplies a fixed reason about routing via a specific
 * destination type, while the other constructors pass the caller's reason through unchanged.
 */
package com.aldavio.fixatdl.exception;

public class WaveOptimizerSpecificDestReplaceException
  extends UnavailableBrokerComponentException
{
  static final String REASON = "BrokerStrategyComponent is not available as the Order is routed via WaveOptimizer - Specific destination type. ";
  
  public WaveOptimizerSpecificDestReplaceException()
  {
    super("BrokerStrategyComponent is not available as the Order is routed via WaveOptimizer - Specific destination type. ");
  }
  
  /**
   * REASON is not prepended here, unlike the prefixing done by the sibling replace exceptions.
   */
  public WaveOptimizerSpecificDestReplaceException(String reason)
  {
    super(reason);
  }
  
  public WaveOptimizerSpecificDestReplaceException(String reason, Throwable throwable)
  {
    super(reason, throwable);
  }
}
