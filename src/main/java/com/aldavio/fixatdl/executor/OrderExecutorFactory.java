/*
 * Singleton that looks up the ATDL configuration for a broker ID or XML and reflectively creates
 * the executor class mapped to a requested type. A missing config, a missing type map or an empty
 * class name each give null, while class loading and instantiation errors are rethrown to the
 * caller.
 */
package com.aldavio.fixatdl.executor;

import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.utils.LogUtil;

import org.apache.commons.lang.StringUtils;

public class OrderExecutorFactory
{
  private OrderExecutorFactory() {}
  
  /**
   * The nested holder is initialized by the JVM on first access to INSTANCE, so the factory is
   * created lazily and only once.
   */
  private static class InstanceHolder
  {
    static final OrderExecutorFactory INSTANCE = new OrderExecutorFactory();
  }
  
  public static synchronized OrderExecutorFactory getInstance()
  {
    return InstanceHolder.INSTANCE;
  }
  
  public IOrderExecutor getOrderExecutor(String brokerIdOrXml, String type)
    throws Exception
  {
    LogUtil.logInfo("Executor requested for brokerIdOrXml = " + brokerIdOrXml + " type = " + 
      type);
    IOrderExecutor executor = null;
    FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerIdOrXml);
    if (config == null)
    {
      LogUtil.logErr("ATDL Config not found for brokerIdOrXml = " + brokerIdOrXml);
      return null;
    }
    if (config.getTypeToCustomExecutorMap() != null) {
      try
      {
        // without a type the executor mapped under "Default" is used
        if (StringUtils.isEmpty(type)) {
          executor = instantiateExecutor((String)config.getTypeToCustomExecutorMap().get("Default"));
        } else {
          // A type with no mapping gets a null class name and so a null executor, not an error.
          executor = instantiateExecutor((String)config.getTypeToCustomExecutorMap().get(type));
        }
      }
      catch (InstantiationException e)
      {
        LogUtil.logErr("Unable to instantiate executor for brokerIdOrXml = " + brokerIdOrXml + " type = " + type);
        throw e;
      }
      catch (IllegalAccessException e)
      {
        throw e;
      }
      catch (ClassNotFoundException e)
      {
        throw e;
      }
    } else {
      LogUtil.logInfo("No Executor mapping found for brokerIdOrXml = " + brokerIdOrXml);
    }
    LogUtil.logInfo("Returning executor = " + executor);
    return executor;
  }
  
  private IOrderExecutor instantiateExecutor(String className)
    throws InstantiationException, IllegalAccessException, ClassNotFoundException
  {
    IOrderExecutor returnValue = null;
    if (StringUtils.isNotEmpty(className))
    {
      Class customOrderExecutor = Class.forName(className);
      // newInstance needs an accessible no-argument constructor, and a class that does not
      // implement IOrderExecutor makes the cast throw ClassCastException.
      returnValue = (IOrderExecutor)customOrderExecutor.newInstance();
      LogUtil.logInfo(" loaded executor " + className);
    }
    else
    {
      LogUtil.logInfo("Executor class is found to be empty/null. className = " + className);
    }
    return returnValue;
  }
  
  /**
   * Passing null selects the executor mapped under Default.
   */
  public IOrderExecutor getOrderExecutor(String brokerIdOrXml)
    throws Exception
  {
    return getOrderExecutor(brokerIdOrXml, null);
  }
}
