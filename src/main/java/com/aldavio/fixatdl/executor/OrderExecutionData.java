/*
 * Carries the input for one execution in one of five shapes, each built by its own public
 * constructor, which fills only the fields that shape needs and records the shape in objectType.
 * AbstractOrderExecutor switches on getObjectType and reads just the matching getters, so fields
 * of other shapes stay null, false or unset. The chaining-validator flag is the only value with a
 * setter, so it alone can change after construction.
 */
package com.aldavio.fixatdl.executor;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.IWaveListener;
import com.indigo.base.OrderData;
import com.indigo.base.Wave;
import com.indigo.message.ZOrder;
import com.indigo.neuron.gui.ParentComponent;
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;

import java.util.List;
import java.util.Map;

public class OrderExecutionData
{
  /**
   * Arrays, lists and maps are kept by reference, not copied, so a caller changing them before
   * execution changes what is sent.
   */
  private Map<Basket, List<ZOrder>> basketToZOrders;
  private IWaveListener waveListener;
  private List<Wave> waves;
  private OrderData orderData;
  /**
   * Only read for WAVES_SINGLE_ORDER_DATA, where true routes all waves through one Basket-level
   * call and false executes them one at a time.
   */
  private boolean executeOnBasketClass;
  private Map<Wave, List<ZOrder>> waveOrdersMap;
  private AtdlOrderExecutorListener atdlOrderExecutorListener;
  private ZOrder[] orders;
  private String customer;
  private String account;
  private String strategy;
  private long[] targetShares;
  private Map basketInfo;
  private String destinationAlgo;
  private ParentComponent parentComponent;
  private OBJECT_TYPE objectType;
  /**
   * Defaults to false and changes only through setInvokeChainingValidator.
   */
  private boolean invokeChainingValidator;
  /**
   * Looked up by basket ID and the first status symbol of each wave in the multi-order-data path.
   */
  private Map<BSSKey, OrderData> bssKeyToOrderDataMap;
  
  private OrderExecutionData() {}
  
  /**
   * Names the shape of data held; each constant matches exactly one public constructor and one
   * case in AbstractOrderExecutor.execute.
   */
  public static enum OBJECT_TYPE
  {
    WAVE_ORDERS_ATD_LISTENER,  WAVES_SINGLE_ORDER_DATA,  WAVES_MULTI_ORDER_DATA,  BASKET_ZORDERS_MAP,  SINGLE_BASKET_ZORDER;
    
    private OBJECT_TYPE() {}
  }
  
  /**
   * Builds the WAVE_ORDERS_ATD_LISTENER shape, where each wave is executed with its own order list
   * and the listener hears completion or failure.
   */
  public OrderExecutionData(Map<Wave, List<ZOrder>> waveOrdersMap, AtdlOrderExecutorListener atdlOrderExecutorListener)
  {
    this.waveOrdersMap = waveOrdersMap;
    this.atdlOrderExecutorListener = atdlOrderExecutorListener;
    this.objectType = OBJECT_TYPE.WAVE_ORDERS_ATD_LISTENER;
  }
  
  /**
   * Builds WAVES_SINGLE_ORDER_DATA, in which every wave shares one OrderData.
   */
  public OrderExecutionData(List<Wave> waves, OrderData orderData, IWaveListener waveListener, boolean executeOnBasketClass)
  {
    this.waves = waves;
    this.orderData = orderData;
    this.waveListener = waveListener;
    this.executeOnBasketClass = executeOnBasketClass;
    this.objectType = OBJECT_TYPE.WAVES_SINGLE_ORDER_DATA;
  }
  
  /**
   * Builds WAVES_MULTI_ORDER_DATA, in which each wave gets its OrderData by basket and symbol key.
   */
  public OrderExecutionData(List<Wave> waves, Map<BSSKey, OrderData> bssKeyToOrderDataMap, IWaveListener waveListener)
  {
    this.waves = waves;
    this.bssKeyToOrderDataMap = bssKeyToOrderDataMap;
    this.waveListener = waveListener;
    this.objectType = OBJECT_TYPE.WAVES_MULTI_ORDER_DATA;
  }
  
  /**
   * Builds BASKET_ZORDERS_MAP, from which one wave is created per basket with a non-empty order
   * list.
   */
  public OrderExecutionData(Map<Basket, List<ZOrder>> basketToZOrders, IWaveListener waveListener)
  {
    this.basketToZOrders = basketToZOrders;
    this.waveListener = waveListener;
    this.objectType = OBJECT_TYPE.BASKET_ZORDERS_MAP;
  }
  
  /**
   * Builds SINGLE_BASKET_ZORDER; all these arguments are passed unchanged to Basket.executeOrders,
   * producing one wave.
   */
  public OrderExecutionData(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares, Map basketInfo, String destinationAlgo, IWaveListener waveListener, ParentComponent parentComponent)
  {
    this.orders = orders;
    this.customer = customer;
    this.account = account;
    this.strategy = strategy;
    this.targetShares = targetShares;
    this.basketInfo = basketInfo;
    this.destinationAlgo = destinationAlgo;
    this.waveListener = waveListener;
    this.parentComponent = parentComponent;
    this.objectType = OBJECT_TYPE.SINGLE_BASKET_ZORDER;
  }
  
  public Map<Basket, List<ZOrder>> getBasketToZOrders()
  {
    return this.basketToZOrders;
  }
  
  public IWaveListener getWaveListener()
  {
    return this.waveListener;
  }
  
  public List<Wave> getWaves()
  {
    return this.waves;
  }
  
  public OrderData getOrderData()
  {
    return this.orderData;
  }
  
  public Map<Wave, List<ZOrder>> getWaveOrdersMap()
  {
    return this.waveOrdersMap;
  }
  
  public ZOrder[] getOrders()
  {
    return this.orders;
  }
  
  public String getCustomer()
  {
    return this.customer;
  }
  
  public String getAccount()
  {
    return this.account;
  }
  
  public String getStrategy()
  {
    return this.strategy;
  }
  
  public long[] getTargetShares()
  {
    return this.targetShares;
  }
  
  public Map getBasketInfo()
  {
    return this.basketInfo;
  }
  
  public String getDestinationAlgo()
  {
    return this.destinationAlgo;
  }
  
  public ParentComponent getParentComponent()
  {
    return this.parentComponent;
  }
  
  public AtdlOrderExecutorListener getAtdlOrderExecutorListener()
  {
    return this.atdlOrderExecutorListener;
  }
  
  public Map<BSSKey, OrderData> getBssKeyToOrderDataMap()
  {
    return this.bssKeyToOrderDataMap;
  }
  
  public boolean isInvokeChainingValidator()
  {
    return this.invokeChainingValidator;
  }
  
  public void setInvokeChainingValidator(boolean invokeChainingValidator)
  {
    this.invokeChainingValidator = invokeChainingValidator;
  }
  
  public OBJECT_TYPE getObjectType()
  {
    return this.objectType;
  }
  
  public void validate()
    throws Exception
  {}
  
  public boolean isExecuteOnBasketClass()
  {
    return this.executeOnBasketClass;
  }
}
