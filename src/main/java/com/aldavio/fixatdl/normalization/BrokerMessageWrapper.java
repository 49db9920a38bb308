/*
 * Wraps one broker message, held as an order data info, a FIX-message holder or a tag/value
 * holder, behind one API for reading and writing values by integer tag. Each public method checks
 * the three fields in a fixed order (order data, FIX data, tag/value data) and acts only on the
 * first non-null one. Common data applies to the whole message, while BSS-keyed data applies to
 * one basket/symbol key. In the tag/value case putCommonData can delegate to putBssSpecificData,
 * and the keys from getBSSKeys can be passed to getBSSKeyValue.
 */
package com.aldavio.fixatdl.normalization;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.aldavio.fixatdl.utils.BrokerFixMessageData;
import com.aldavio.fixatdl.utils.BrokerTagValueData;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * Place holder for wrapper object of a broker message.
 */
public class BrokerMessageWrapper {
  
  /**
   * Each public constructor sets just one of these three fields, and this class has no setters, so
   * the branch chosen by each method stays fixed for the instance's life.
   */
  private OrderDataInfo orderDataInfo;
  
  private BrokerFixMessageData brokerFixMessageData;
  
  private BrokerTagValueData brokerTagValueData;
  
  /**
   * Leaves all three fields null, so getType and the getters return null and the put methods do
   * nothing for such an instance.
   */
  private BrokerMessageWrapper() {
  }
  
  public BrokerMessageWrapper(OrderDataInfo orderDataInfo) {
    this.orderDataInfo = orderDataInfo;
  }
  
  public BrokerMessageWrapper(BrokerFixMessageData brokerFixMessageData) {
    this.brokerFixMessageData = brokerFixMessageData;
  }
  
  public BrokerMessageWrapper(BrokerTagValueData brokerTagValueData) {
    this.brokerTagValueData = brokerTagValueData;
  }
  
  /**
   * Uses the same precedence as the other methods and returns a simple class name such as
   * "OrderDataInfo", or null when no backing object is set.
   */
  public String getType() {
    if (orderDataInfo != null) {
      return OrderDataInfo.class.getSimpleName();
    } else if (brokerFixMessageData != null) {
      return BrokerFixMessageData.class.getSimpleName();
    } else if (brokerTagValueData != null) {
      return BrokerTagValueData.class.getSimpleName();
    }
    
    return null;
  }
  
  /**
   * The key form depends on the backing: an autoboxed Integer for order data, the FIX tag itself
   * for the message, and the tag's decimal string for the tag/value map (tag 100 is looked up as
   * "100"). Any miss returns null.
   */
  public String getCommonDataValue(int tag) {
    if (orderDataInfo != null) {
      if (MapUtils.isNotEmpty(orderDataInfo.getCommonDataTagValueMap())) {
        Object obj = orderDataInfo.getCommonDataTagValueMap().get(tag);
        if (obj != null) {
          return obj.toString();
        }
      }
    } else if (brokerFixMessageData != null) {
      if (brokerFixMessageData.getFixMessage() != null) {
        // Checking containsTag first makes an absent tag fall through to the null return.
        if (brokerFixMessageData.getFixMessage().containsTag(tag)) {
          return brokerFixMessageData.getFixMessage().getString(tag);
        }
      }
    } else if (brokerTagValueData != null) {
      if (MapUtils.isNotEmpty(brokerTagValueData.getMapOfValuesSetInOrder())) {
        Object obj = brokerTagValueData.getMapOfValuesSetInOrder().get(String.valueOf(tag));
        return obj != null ? obj.toString() : null;
      }
    }
    
    return null;
  }
  
  public void putCommonData(int tag, String value) {
    if (orderDataInfo != null) {
      orderDataInfo.getCommonDataTagValueMap().put(tag, value);
    } else if (brokerFixMessageData != null) {
      IFixMessage fixMessage = brokerFixMessageData.getFixMessage();
      if (fixMessage == null) {
        fixMessage = new FixMessage();
        brokerFixMessageData.setFixMessage(fixMessage);
      }
      
      fixMessage.setString(tag, value);
    } else if (brokerTagValueData != null) {
      Map<String, Object> valuesSetInOrder = brokerTagValueData.getMapOfValuesSetInOrder();
      // For tag/value data the target is chosen in this order: the values-set-in-order map if
      // present, otherwise the first buy/sell key pair, otherwise a fan-out into the per-symbol
      // and per-key maps.
      if (valuesSetInOrder != null) {
        valuesSetInOrder.put(String.valueOf(tag), value);
      } else if (MapUtils.isNotEmpty(brokerTagValueData.getMapOfBuyAndSellBSSKey())) {
        // There should be only one BuyAndSellBSSKey entry.
        Map.Entry<BSSKey, BSSKey> entry = brokerTagValueData.getMapOfBuyAndSellBSSKey().entrySet().iterator().next();
        // Only the first map entry is read, and both its key and its value receive the tag, so the
        // buy key and the sell key each get the same value.
        putBssSpecificData(entry.getKey(), tag, value);
        putBssSpecificData(entry.getValue(), tag, value);
      } else {
        // The value is copied into every existing inner map, first per symbol and then per BSS
        // key. Null inner maps are skipped and no maps are created, so when both outer maps are
        // null the value is dropped.
        Map<String, Map<Integer, Object>> symbolTagValueMap = brokerTagValueData.getMapOfSymbolTagValue();
        if (symbolTagValueMap != null) {
          Map<Integer, Object> map;
          for (Map.Entry<String, Map<Integer, Object>> entry : symbolTagValueMap.entrySet()) {
            map = entry.getValue();
            if (map != null) {
              //put the common data(it has to be common/all instruments)
              map.put(tag, value);
            }
          }
        }
        
        //it compliments to SymbolTagValue where at sometimes 305 will be having BSSKey where BasketId as NO_BASKET
        Map<BSSKey, Map<Integer, Object>> BSSKeyMap = brokerTagValueData.getMapOfBSSKeyTagValue();
        if (BSSKeyMap != null) {
          Map<Integer, Object> bssKeywiseMap;
          for (Map.Entry<BSSKey, Map<Integer, Object>> bssKeywiseEntry : BSSKeyMap.entrySet()) {
            bssKeywiseMap = bssKeywiseEntry.getValue();
            if (bssKeywiseMap != null) {
              bssKeywiseMap.put(tag, value);
            }
          }
        }  
      }
    }
  }
  
  /**
   * Writes one key's value. For order data and FIX data the per-key map or message is created on
   * first use, so later reads through getBSSKeyValue find it.
   */
  public void putBssSpecificData(BSSKey bsskey, int tag, String value) {
    if (orderDataInfo != null) {
      Map<Integer, Object> bssMessage = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().get(bsskey);
      if (bssMessage == null) {
        bssMessage = new HashMap<>();
        orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().put(bsskey, bssMessage);
      }
      
      bssMessage.put(tag, value);
    } else if (brokerFixMessageData != null) {
      Map<BSSKey, IFixMessage> bssMessageMap = brokerFixMessageData.getMapOfBSSKeyIFixMessage();
      if (bssMessageMap == null) {
        bssMessageMap = new HashMap<>();
        brokerFixMessageData.setMapOfBSSKeyIFixMessage(bssMessageMap);
      }
      IFixMessage bssMessage = bssMessageMap.get(bsskey);
      if (bssMessage == null) {
        bssMessage = new FixMessage();
        bssMessageMap.put(bsskey, bssMessage);
      }

      // FIX Forward case-will have 220/460 on mainmessage, List values for every 305
      // FIX Reverse case- will have 220/460 on each 305
        bssMessage.setString(tag, value);
        // When the key's message carries list tag -276, the value is also copied into every entry
        // of every list the message holds, not only that tag's list.
        if (bssMessage.containsListTag(-276)) {
          for (Integer i : bssMessage.getListTags()) {
          List<IFixMessage> listData = bssMessage.getList(i);
            for (IFixMessage message : listData) {
              message.setString(tag, value);
            }
          }
        }
        
    } else if (brokerTagValueData != null) {
      Map<BSSKey, Map<Integer, Object>> mapOfBSSKeyTagValue = brokerTagValueData.getMapOfBSSKeyTagValue();
      Map<String, Map<Integer, Object>> mapOfSymbolTagValue = brokerTagValueData.getMapOfSymbolTagValue();
      Map<Integer, Object> tagValueMap = null;
      // bsskey and its basket id must be non-null here. A "NO_BASKET" key is filed by its symbol,
      // or into the in-order map when there is no symbol map. Other keys go to the BSS-key map. If
      // the needed map is missing, tagValueMap stays null and the value is dropped.
      if (bsskey.getBasketId().equals("NO_BASKET")) {
        if (mapOfSymbolTagValue != null) {
          tagValueMap = mapOfSymbolTagValue.get(bsskey.getSymbol());
          if (tagValueMap == null) {
            tagValueMap = new HashMap<>();
            mapOfSymbolTagValue.put(bsskey.getSymbol(), tagValueMap);
          }
        } else if (brokerTagValueData.getMapOfValuesSetInOrder() != null) {
          brokerTagValueData.getMapOfValuesSetInOrder().put(String.valueOf(tag), value);
          return;
        }
      } else if (mapOfBSSKeyTagValue != null) {
        tagValueMap = mapOfBSSKeyTagValue.get(bsskey);
        if (tagValueMap == null) {
          tagValueMap = new HashMap<>();
          mapOfBSSKeyTagValue.put(bsskey, tagValueMap);
        }
      }
      if (tagValueMap != null) {
        tagValueMap.put(tag, value);
      }
    }
  }
  
  /**
   * For the first two backings this returns the map's keySet view, so later puts show through it.
   * An empty or missing map yields null rather than an empty set.
   */
  public Set<BSSKey> getBSSKeys() {
    if (orderDataInfo != null) {
      if (MapUtils.isNotEmpty(orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap())) {
        return orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().keySet();
      }
    } else if (brokerFixMessageData != null) {
      if (MapUtils.isNotEmpty(brokerFixMessageData.getMapOfBSSKeyIFixMessage())) {
        return brokerFixMessageData.getMapOfBSSKeyIFixMessage().keySet();
      }
    } else if (brokerTagValueData != null) {
      // Symbol selection data takes precedence. Its basket statuses are turned into a new set of
      // keys.
      if (brokerTagValueData.getSymbolSelectionData() != null) {
        List<BasketSymbolStatus> bssList = brokerTagValueData.getSymbolSelectionData().getListOfBSS();
        return getBSSKeys(bssList);
      } else if (brokerTagValueData.getMapOfBSSKeyTagValue() != null) {
        // Unlike the other branches, this returns the key set even when the map is empty.
        return brokerTagValueData.getMapOfBSSKeyTagValue().keySet();
      }
    }
    
    return null;
  }
  
  /**
   * Builds each key from the status's basket ID and symbol. A null list gives null, and an empty
   * list gives an empty set.
   */
  private Set<BSSKey> getBSSKeys(List<BasketSymbolStatus> bssList) {
    Set<BSSKey> bssKeySet = null;
    if (bssList != null) {
      bssKeySet = new HashSet<>();
      for (BasketSymbolStatus bss : bssList) {
        bssKeySet.add(BSSKey.create(bss.getBasketID(), bss.getSymbol()));
      }
    }
    
    return bssKeySet;
  }
  
  /**
   * For FIX data the tag is read from the key's own message first. If it is missing there, only
   * the first entry of list -276 is consulted, and other entries are not searched.
   */
  public String getBSSKeyValue(BSSKey bssKey, int tag) {
    if (orderDataInfo != null) {
      if (MapUtils.isNotEmpty(orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap())) {
        Map<Integer, Object> map = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().get(bssKey);
        if (MapUtils.isNotEmpty(map)) {
          Object obj = map.get(tag);
          if (obj != null) {
            return obj.toString();
          }
        }
      }
    } else if (brokerFixMessageData != null) {
      if (MapUtils.isNotEmpty(brokerFixMessageData.getMapOfBSSKeyIFixMessage())) {
        IFixMessage fixMessage = brokerFixMessageData.getMapOfBSSKeyIFixMessage().get(bssKey);
        if (fixMessage != null) {
          if (fixMessage.containsTag(tag)) {
            return fixMessage.getString(tag);
          }
          // FIX Forward case-will have 220/460 on mainmessage, List values for every 305
          // FIX Reverse case- will have 220/460 on each 305
          else if (fixMessage.containsListTag(-276)) {
            List<IFixMessage> messageList = fixMessage.getList(-276);
            if (CollectionUtils.isNotEmpty(messageList)) {
              IFixMessage listMessage = messageList.iterator().next();
              if (listMessage.containsTag(tag)) {
                return listMessage.getString(tag);
              }
            }
          }
        }
      }
    } else if (brokerTagValueData != null) {
      // A key absent from the BSS-key map, including when that map is empty, falls back to the
      // per-symbol map using the key's symbol.
      Map<Integer, Object> map = null;
      if (MapUtils.isNotEmpty(brokerTagValueData.getMapOfBSSKeyTagValue())) {
        map = brokerTagValueData.getMapOfBSSKeyTagValue().get(bssKey);
      }

      // The symbol-keyed lookup is used only when the BSS-key map has no entry for this key.
      if (map == null && MapUtils.isNotEmpty(brokerTagValueData.getMapOfSymbolTagValue())) {
        map = brokerTagValueData.getMapOfSymbolTagValue().get(bssKey.getSymbol());
      }
      
      if (map != null) {
        // Non-null values are turned into strings with String.valueOf, and a missing tag gives
        // null.
        return map.get(tag) != null ? String.valueOf(map.get(tag)) : null;
      }
    }
    
    return null;
  }
  
  /**
   * The getters return the wrapped objects themselves, so changes made through them affect this
   * wrapper.
   */
  public OrderDataInfo getOrderDataInfo() {
    return orderDataInfo;
  }
  
  public BrokerFixMessageData getBrokerFixMessageData() {
    return brokerFixMessageData;
  }
  
  public BrokerTagValueData getBrokerTagValueData() {
    return brokerTagValueData;
  }

  @Override
  public String toString() {
    // Prints all three fields. For instances built by a public constructor, two of them print as
    // null.
    return "BrokerMessageWrapper [orderDataInfo=" + orderDataInfo + ", brokerFixMessageData=" + brokerFixMessageData
        + ", brokerTagValueData=" + brokerTagValueData + "]";
  }
}
