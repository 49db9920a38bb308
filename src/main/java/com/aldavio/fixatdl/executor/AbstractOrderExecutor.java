/*
 * Base executor that reads the OrderExecutionData inside a DefaultExecutorContext and, by its
 * object type, hands the waves, baskets or orders to the matching Basket or Wave execution call,
 * wrapping what comes back in a DefaultExecutionResult. The listener form of execute wraps the
 * throwing form with beforeExecution and then executionComplete, and turns any exception into an
 * executionFailed callback instead of letting it propagate. Subclasses can override the protected
 * helpers to change how each data shape is sent.
 */
package com.aldavio.fixatdl.executor;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketException;
import com.indigo.base.IWaveListener;
import com.indigo.base.OrderData;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.ZOrder;
import com.indigo.neuron.gui.ParentComponent;
import com.indigo.neuron.gui.ProgressWaveListener;
import com.indigo.utils.format.Dates;
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;
import com.aldavio.fixatdl.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractOrderExecutor
  implements IOrderExecutor
{
  public void execute(IExecutorContext ctx, IOrderExecutionListener executionListener)
  {
    try
    {
      // beforeExecution and executionComplete both run inside the try, so an exception thrown by
      // the listener itself is also reported through executionFailed.
      executionListener.beforeExecution(new OrderExecutionEvent(this, ctx));
      IExecutionResult result = execute(ctx);
      executionListener.executionComplete(new OrderExecutionEvent(this, ctx, result));
    }
    catch (Exception e)
    {
      // The exception is logged and not rethrown; the caller learns of failure only through the
      // listener.
      LogUtil.logErr("Exception in executing orders. Context = " + ctx, e);
      executionListener.executionFailed(new OrderExecutionEvent(this, ctx, e));
    }
  }
  
  public IExecutionResult execute(IExecutorContext ctx)
    throws Exception
  {
    // Any other IExecutorContext implementation is rejected, because the data is fetched through
    // an accessor only DefaultExecutorContext has.
    if ((ctx == null) || (!(ctx instanceof DefaultExecutorContext)))
    {
      String message = "The execution context found to be null (or) no an instance of DefaultExecutorContext. Unable route the orders.";
      logAndThrowException(ctx, message);
    }
    else
    {
      DefaultExecutorContext dContext = (DefaultExecutorContext)ctx;
      OrderExecutionData data = dContext.OrderExecutionData();
      if (data != null)
      {
        // Each OBJECT_TYPE is set by exactly one OrderExecutionData constructor, so each case
        // reads only the getters that constructor filled; the other getters return null or false.
        switch (data.getObjectType())
        {
        case BASKET_ZORDERS_MAP: 
          return executeOrders(data.getBasketToZOrders(), data.getWaveListener());
        case WAVES_SINGLE_ORDER_DATA: 
          // For example, waves built with executeOnBasketClass true go to Basket.executeWaves in
          // one call, while false sends each wave through Wave.execute in turn.
          if (data.isExecuteOnBasketClass()) {
            return executeBasketWave(data.getWaves(), data.getOrderData(), data.getWaveListener());
          }
          return executeWave(data.getWaves(), data.getOrderData(), data.getWaveListener());
        case WAVES_MULTI_ORDER_DATA: 
          return executeWave(data.getWaves(), data.getBssKeyToOrderDataMap(), data.getWaveListener());
        case WAVE_ORDERS_ATD_LISTENER: 
          return executeWave(data.getWaveOrdersMap(), data.getAtdlOrderExecutorListener());
        case SINGLE_BASKET_ZORDER: 
          return executeOrders(data.getOrders(), data.getCustomer(), data.getAccount(), data.getStrategy(), data.getTargetShares(), data.getBasketInfo(), data.getDestinationAlgo(), data.getWaveListener(), data.getParentComponent());
        }
        String message = "Unable to route the order. Couldn't find the right context objects to route";
        logAndThrowException(dContext, message);
      }
      else
      {
        String message = "The execution context doen't contain info on OrderExecutionData. Unable to route orders.";
        logAndThrowException(dContext, message);
      }
    }
    // Reached only after logAndThrowException, which always throws, so null is not actually
    // returned from here.
    return null;
  }
  
  /**
   * Logs the message together with the context's string form, then throws a plain Exception
   * carrying only the message.
   */
  private void logAndThrowException(IExecutorContext ctx, String message)
    throws Exception
  {
    LogUtil.logErr(message + " Context = " + ctx);
    throw new Exception(message);
  }
  
  protected DefaultExecutionResult executeOrders(Map<Basket, List<ZOrder>> basketToZOrders, IWaveListener waveListener)
  {
    List<Wave> resultWaves = new ArrayList();
    // Baskets whose list is null or empty are skipped, and a BasketException on one basket is only
    // logged so the remaining baskets still go out; the result holds just the waves that were
    // created, each sent with the shared progress listener.
    for (Map.Entry<Basket, List<ZOrder>> entry : basketToZOrders.entrySet())
    {
      Basket basket = entry.getKey();
      List<ZOrder> orderList = entry.getValue();
      if (CollectionUtils.isNotEmpty(orderList))
      {
        ZOrder[] allZOrders = orderList.toArray(new ZOrder[1]);
        try
        {
          if (allZOrders.length > 0)
          {
            Wave wave = basket.executeWave(allZOrders, ProgressWaveListener.getInstance());
            resultWaves.add(wave);
            LogUtil.logInfo(basket.getID() + " sent for execution.");
          }
          else
          {
            LogUtil.logInfo("No ZOrders present for basket " + basket.getID());
          }
        }
        catch (BasketException exception)
        {
          LogUtil.logErr(".Basket " + basket.getID() + " has not been executed.", exception);
        }
      }
    }
    return new DefaultExecutionResult(resultWaves);
  }
  
  /**
   * Hands all waves to Basket.executeWaves in one call and produces no result object for the
   * caller.
   */
  protected DefaultExecutionResult executeBasketWave(List<Wave> waves, OrderData orderData, IWaveListener waveListener)
  {
    Basket.executeWaves(waves, orderData, waveListener);
    return null;
  }
  
  /**
   * Executes each wave with the same order data and keeps the wave returned by execute, not the
   * original, in the result.
   */
  protected DefaultExecutionResult executeWave(List<Wave> waves, OrderData orderData, IWaveListener waveListener)
  {
    List<Wave> returnWaveList = new ArrayList();
    for (Wave wave : waves)
    {
      wave = wave.execute(orderData, waveListener);
      returnWaveList.add(wave);
    }
    return new DefaultExecutionResult(returnWaveList);
  }
  
  protected DefaultExecutionResult executeWave(List<Wave> waves, Map<BSSKey, OrderData> bssKeyToOrderDataMap, IWaveListener waveListener)
  {
    List<Wave> returnWaveList = new ArrayList();
    for (Wave wave : waves)
    {
      // The sent date and time are stamped on each wave before it executes, in local display
      // format.
      wave.setDateSent(Dates.getDisplayLocalDate());
      wave.setTimeSent(Dates.getDisplayLocalTime());
      List wssList = wave.getStatusSymbols();
      // order data is looked up by the basket and the symbol of the wave's first status entry
      BSSKey bssKey = BSSKey.create(wave.getBasketID(), ((WaveSymbolStatus)wssList.get(0)).getSymbol());
      // A wave with no status symbols fails at get(0) with an IndexOutOfBoundsException; a key
      // with no map entry passes null order data to execute.
      wave = wave.execute(bssKeyToOrderDataMap.get(bssKey), waveListener);
      returnWaveList.add(wave);
    }
    return new DefaultExecutionResult(returnWaveList);
  }
  
  /**
   * The whole loop sits in one try, so an exception on one wave stops the remaining waves; the
   * listener then gets orderExecutionFailed instead of orderExecutionCompleted, and the waves
   * already executed are still returned.
   */
  protected DefaultExecutionResult executeWave(Map<Wave, List<ZOrder>> waveOrdersMap, AtdlOrderExecutorListener atdlOrderExecutorListener)
  {
    List<Wave> resultWaves = new ArrayList();
    try
    {
      for (Iterator<Map.Entry<Wave, List<ZOrder>>> it1 = 
        waveOrdersMap.entrySet().iterator(); it1.hasNext();)
      {
        Map.Entry<Wave, List<ZOrder>> entry = it1.next();
        Wave wave = entry.getKey();
        List<ZOrder> zorders = entry.getValue();
        wave = wave.execute(zorders.toArray(new ZOrder[zorders.size()]));
        resultWaves.add(wave);
      }
      if (atdlOrderExecutorListener != null) {
        atdlOrderExecutorListener.orderExecutionCompleted();
      }
    }
    catch (Exception e)
    {
      LogUtil.logErr("Server side error in executing waves.", e);
      if (atdlOrderExecutorListener != null) {
        atdlOrderExecutorListener.orderExecutionFailed(e);
      }
    }
    return new DefaultExecutionResult(resultWaves);
  }
  
  /**
   * Delegates the whole order set to the static Basket.executeOrders and wraps the single
   * resulting wave, so getWaves on this result returns null.
   */
  protected DefaultExecutionResult executeOrders(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares, Map basketInfo, String destinationAlgo, IWaveListener waveListener, ParentComponent parentComponent)
  {
    Wave wave = Basket.executeOrders(orders, customer, account, strategy, targetShares, basketInfo, destinationAlgo, waveListener, parentComponent);
    return new DefaultExecutionResult(wave);
  }
}
