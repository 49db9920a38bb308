/*
 * Callbacks around an execution: one before it starts, then one on completion or one on failure.
 */
package com.aldavio.fixatdl.executor;

public abstract interface IOrderExecutionListener
{
  public abstract void beforeExecution(OrderExecutionEvent event);
  
  public abstract void executionComplete(OrderExecutionEvent event);
  
  public abstract void executionFailed(OrderExecutionEvent event);
}
