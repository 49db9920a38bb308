/*
 * Event passed to IOrderExecutionListener that carries the context plus either a result or the
 * exception, with setters so the sender or a listener can fill fields after construction.
 */
package com.aldavio.fixatdl.executor;

import java.util.EventObject;

public class OrderExecutionEvent
  extends EventObject
{
  private IExecutorContext context;
  private IExecutionResult result;
  private Throwable exception;
  
  public IExecutorContext getContext()
  {
    return this.context;
  }
  
  public void setContext(IExecutorContext context)
  {
    this.context = context;
  }
  
  public IExecutionResult getResult()
  {
    return this.result;
  }
  
  public void setResult(IExecutionResult result)
  {
    this.result = result;
  }
  
  public OrderExecutionEvent()
  {
    super(null);
  }
  
  public OrderExecutionEvent(Object source)
  {
    super(source);
  }
  
  /**
   * AbstractOrderExecutor uses the two-argument form before execution, this form on completion and
   * the Throwable form on failure, always with itself as source.
   */
  public OrderExecutionEvent(Object source, IExecutorContext context, IExecutionResult result)
  {
    super(source);
    this.context = context;
    this.result = result;
  }
  
  public OrderExecutionEvent(IExecutorContext context, IExecutionResult result)
  {
    super(null);
    this.context = context;
    this.result = result;
  }
  
  public OrderExecutionEvent(Object source, IExecutorContext context)
  {
    super(source);
    this.context = context;
  }
  
  /**
   * Unlike the other constructors, this one stores through setException, so a subclass override of
   * setException also runs here.
   */
  public OrderExecutionEvent(Object source, IExecutorContext context, Throwable exception)
  {
    super(source);
    this.context = context;
    setException(exception);
  }
  
  public Throwable getException()
  {
    return this.exception;
  }
  
  public void setException(Throwable exception)
  {
    this.exception = exception;
  }
}
