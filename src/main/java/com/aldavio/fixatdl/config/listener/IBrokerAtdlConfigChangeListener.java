package com.aldavio.fixatdl.config.listener;

import com.aldavio.fixatdl.beans.BrokerAtdlConfigChangeEvent;

/**
 * Notified when a broker's ATDL config is saved, deleted or renamed.
 */
public interface IBrokerAtdlConfigChangeListener {
	public void onBrokerAlgoConfigChange(BrokerAtdlConfigChangeEvent e);
}
