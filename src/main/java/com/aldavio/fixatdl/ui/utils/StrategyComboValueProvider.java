package com.aldavio.fixatdl.ui.utils;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.WaveOptimizerConfigChangeEvent;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager;
import com.aldavio.fixatdl.config.listener.IWaveOptimizerConfigChangeListener;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation to provide the strategy groups for the Strategy parameter combo box from WO config.
 */
public class StrategyComboValueProvider implements IValueProvider
{
  private static final Set<String> LISTENED_BROKERS = ConcurrentHashMap.newKeySet();

  private String brokerID;

  public StrategyComboValueProvider(String brokerID)
  {
    this.brokerID = brokerID;
    // One listener per broker: every reload builds a new provider, and a listener per instance
    // would double the reloads on each config change.
    if (LISTENED_BROKERS.add(brokerID))
    {
      WaveOptimizerConfigManager.getInstance().addWaveOptimizerChangeListener(new StrategyConfigListener());
    }
  }

  @Override
  public Object getValue()
  {
    // A LinkedHashMap keeps the config's group order. Each group is both key and display text, and
    // a fresh map is built on every call, so it reflects the current config.
    Map<String, String> strategies = new LinkedHashMap<String, String>();
    Collection<String> values = WaveOptimizerConfigManager.getInstance().getStrategyGroups();
    for (String strategy : values)
    {
      strategies.put(strategy, strategy);
    }
    return strategies;
  }

  /**
   * Config listener to remove strategy bean cache
   * so that combo box entry is updated from changed WO config.
   */
  private class StrategyConfigListener implements IWaveOptimizerConfigChangeListener
  {
    @Override
    public void onWaveOptimizerConfigChange(WaveOptimizerConfigChangeEvent e)
    {
      // Only changes to this exact config path invalidate the caches.
      if (e.getConfigPath().equals("/Wave Optimizer/Strategy Groupings"))
      {
        String xmlFile = FixAtdlConfigManager.getInstance().
            getConfigForBrokerID(brokerID).getXmlFileName();
        // Pooled panels for the broker's XML and the cached strategy bean are dropped before
        // reloading, so the reload cannot reuse stale entries.
        FixAtdlGuiPanelInstanceManager.getInstance().removeAllFromThePool(new Object[]{xmlFile});
        BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().remove(brokerID);
        try
        {
          LookupUtil.loadStrategyBean(xmlFile, true);
        }
        catch (Exception e1)
        {
          // On failure the broker's bean entry stays removed, so the next lookup builds it again.
          Log.error(this.getClass().getName(), "onWaveOptimizerConfigChange",
                   "Error while creating strategy bean for xml " + xmlFile, e1);
        }
      }
    }
  }
}
