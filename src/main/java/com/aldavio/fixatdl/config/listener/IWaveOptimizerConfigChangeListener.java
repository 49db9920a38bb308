package com.aldavio.fixatdl.config.listener;

import com.aldavio.fixatdl.beans.WaveOptimizerConfigChangeEvent;

/**
 * Notified when a Wave Optimizer config is added, modified or removed.
 */
public interface IWaveOptimizerConfigChangeListener {
	public void onWaveOptimizerConfigChange(WaveOptimizerConfigChangeEvent e);
}
