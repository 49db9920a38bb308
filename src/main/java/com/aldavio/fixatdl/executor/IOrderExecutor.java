/*
 * Runs an execution from a context, either reporting to a listener or returning the result and
 * throwing on failure.
 */
package com.aldavio.fixatdl.executor;

public abstract interface IOrderExecutor
{
  public abstract void execute(IExecutorContext context, IOrderExecutionListener executionListener);
  
  public abstract IExecutionResult execute(IExecutorContext context)
    throws Exception;
}
