/*
 * Key-value context handed to executors, plus a flag telling whether confirm validation was
 * already performed.
 */
package com.aldavio.fixatdl.executor;

public abstract interface IExecutorContext
{
  public abstract Object get(String key);
  
  public abstract Object put(String key, Object value);
  
  public abstract Object remove(String key);
  
  public abstract boolean isConfirmValidationPerformed();
}
