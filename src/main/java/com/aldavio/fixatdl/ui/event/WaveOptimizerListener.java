/*
 * Reacts to ATDL parameter events for strategy and broker changes by updating the AtdlGuiPanel
 * carried as the payload. onEvent ignores any event that is not an AtdlParameterEvent and does the
 * rest of its work in a Runnable on the EDT, because the panel is a GUI component. A
 * "StrategyCombo" sender triggers one of two paths. For a replace order or a panel that translates
 * broker tags, it reapplies order types from the panel's strategy map, reprocesses parameters with
 * the current order's broker and reapplies attribute-based state. Otherwise it runs randomization.
 * A "BrokerAlgo" sender reprocesses parameters with the new broker. Any other sender, or a payload
 * that is not a panel, does nothing.
 */
package com.aldavio.fixatdl.ui.event;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.utils.Log;
import com.aldavio.eventmanager.core.DefaultEventListener;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.library.util.SimpleExecutorServices;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is responsible for processing ATDL parameter events for strategy and broker changes
 */
public class WaveOptimizerListener extends DefaultEventListener
{
   public WaveOptimizerListener(String name)
   {
      super(name);
   }

   /**
    * Processes strategy and broker changes carried by an AtdlParameterEvent on the EDT
    *
    * @param event The event from the event manager.
    */
   @Override
   public void onEvent(Event event)
   {
      if (event instanceof AtdlParameterEvent)
      {
         final AtdlParameterEvent atdlParameterEvent = (AtdlParameterEvent) event;
         // Captured in final locals so the Runnable can read them after onEvent returns.
         final Object payLoad = atdlParameterEvent.getPayLoad();
         SimpleExecutorServices.runInEDT(new Runnable()
         {
            public void run()
            {
               if (atdlParameterEvent.getSender().equals("StrategyCombo") && payLoad instanceof AtdlGuiPanel)
               {
                  AtdlGuiPanel panel = (AtdlGuiPanel) payLoad;
                  String newStrategyValue = (String) atdlParameterEvent.getNewValue();
                  Set<BasketSymbolStatus> bssCollection = atdlParameterEvent.getBssCollection();
                  boolean runRandomization = atdlParameterEvent.isRunRandomization();
                  if (panel.getContext().isReplace() || panel.isTranslateBrokerTags())
                  {
                     Map<String, StrategyT> strategyInWOConfigStrategyTMap = panel.getStrategyInWOConfigStrategyTMap();
                     // Order types are reset only when the map has an entry for the new strategy;
                     // otherwise the panel keeps its current ones.
                     if (strategyInWOConfigStrategyTMap != null && strategyInWOConfigStrategyTMap.containsKey(newStrategyValue))
                     {
                        StrategyT globalProfileStrategyT = strategyInWOConfigStrategyTMap.get(newStrategyValue);
                        try
                        {
                           panel.setBasicParameterOrderTypes(globalProfileStrategyT, panel.getStrategyBean());
                        }
                        catch (Exception e)
                        {
                           // A failure is logged, and parameter processing below still runs.
                           Log.error(getClass().getName(), "onEvent", "Error while setting basic parameter order types for strategy " + newStrategyValue);
                        }
                     }
                     List<Map<String, String>> currentOrderMapList = panel.getController().getCurrentOrderMapList();
                     // Stays empty when there is no current order, and becomes null if the first
                     // order map has no entry under that key.
                     String broker = "";
                     if (currentOrderMapList != null && currentOrderMapList.size() > 0)
                     {
                        Map<String, String> currentOrderMap = currentOrderMapList.get(0);
                        // broker of the current order is stored under tag -353
                        broker = currentOrderMap.get(Integer.toString(-353));
                     }
                     Log.info(getClass().getName(), "onEvent", "Broker " + broker);
                     // Passes the same broker for both broker arguments, while the broker-change
                     // branch passes the panel's optimized broker as the second one.
                     AldavioATDLUtils.processParameters(panel, broker, broker);
                     try
                     {
                        AttributeUtils.setParameterStateBasedOnAttributesInReplace(panel);
                     }
                     catch (Exception e)
                     {
                        // Logged without rethrowing, so the amend confirmation map below is still
                        // set.
                        Log.error(getClass().getName(), "onEvent", "Error while setting parameter state based on attrinutes of xml");
                     }
                  }
                  else
                  {
                     // The symbol set and the flag come from the event; the symbol set is null
                     // when the event was built with the SymbolSelectionData constructor.
                     AldavioATDLUtils.runRandomization(panel.getSelectedCardPanel(), newStrategyValue, bssCollection, panel.getSymbolCollection(), runRandomization, panel);
                  }
                  // Runs after either strategy path, so the confirmation map always reflects the
                  // newly chosen strategy.
                  AldavioATDLUtils.setStrategyAmendConfirmationMap(panel);
               }
               else if (atdlParameterEvent.getSender().equals("BrokerAlgo") && payLoad instanceof AtdlGuiPanel)
               {
                  AtdlGuiPanel atdlGuiPanel = (AtdlGuiPanel) payLoad;
                  String newBrokerValue = (String) atdlParameterEvent.getNewValue();
                  // The new broker and the panel's optimized broker are passed as separate broker
                  // arguments here.
                  AldavioATDLUtils.processParameters(atdlGuiPanel, newBrokerValue, atdlGuiPanel.getOptimizedBroker());
               }
            }
         });
      }
   }
}
