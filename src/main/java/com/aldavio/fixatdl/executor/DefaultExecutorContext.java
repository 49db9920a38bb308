/*
 * Execution context kept as a synchronized string-keyed map, in which the factory methods store
 * the OrderExecutionData under a fixed key, beside a flag recording whether confirm validation was
 * done.
 */
package com.aldavio.fixatdl.executor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DefaultExecutorContext
  implements IExecutorContext
{
  /**
   * Wrapped with Collections.synchronizedMap so single get, put and remove calls lock the map;
   * OrderExecutionData reads this same map, so a put or remove with the fixed key replaces or
   * drops the data that execute uses.
   */
  private Map<String, Object> dataMap = Collections.synchronizedMap(new HashMap());
  private static final String ORDER_EXECUTION_DATA_KEY = "ORDER_EXECUTION_DATA";
  private boolean isConfirmValidationPerformed = false;
  
  private DefaultExecutorContext() {}
  
  private DefaultExecutorContext(OrderExecutionData data)
  {
    this.dataMap.put("ORDER_EXECUTION_DATA", data);
  }
  
  private DefaultExecutorContext(OrderExecutionData data, boolean isConfirmValidationPerformed) {
    this.dataMap.put("ORDER_EXECUTION_DATA", data);
    this.isConfirmValidationPerformed = isConfirmValidationPerformed;
  }
  
  public static DefaultExecutorContext createInstance(OrderExecutionData data)
  {
    return new DefaultExecutorContext(data);
  }
  
  /**
   * The boolean is stored as isConfirmValidationPerformed; the one-argument createInstance leaves
   * that flag false.
   */
  public static DefaultExecutorContext createInstance(OrderExecutionData data, boolean invokeClientSideValidator)
  {
    return new DefaultExecutorContext(data, invokeClientSideValidator);
  }
  
  public OrderExecutionData OrderExecutionData()
  {
    return (OrderExecutionData)this.dataMap.get("ORDER_EXECUTION_DATA");
  }
  
  public Object get(String key)
  {
    return this.dataMap.get(key);
  }
  
  public Object put(String key, Object value)
  {
    return this.dataMap.put(key, value);
  }
  
  public Object remove(String key)
  {
    return this.dataMap.remove(key);
  }
  
  public boolean isConfirmValidationPerformed()
  {
    return this.isConfirmValidationPerformed;
  }
}
