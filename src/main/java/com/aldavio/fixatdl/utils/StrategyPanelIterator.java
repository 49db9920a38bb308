/*
 * Walks a StrategyPanel's list of sub-panels and controls, reading the list afresh on each call.
 * The cursor i visits every slot, while paramIndex moves only when the slot at i equals the slot
 * at paramIndex. Removing is not supported.
 */
package com.aldavio.fixatdl.utils;

import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;

import java.util.Iterator;

public class StrategyPanelIterator implements Iterator<Object> {
	private StrategyPanel panel;
	private int i;
	private int paramIndex;

	public StrategyPanelIterator(StrategyPanel panel) {
		this.panel = panel;
		i = 0;
		paramIndex = 0;
	}

	public boolean hasNext() {
		int length = panel.getStrategyPanelOrControl().size();
		return (i < length);
	}

	/**
	 * While the two cursors stay together, each non-null entry is returned in list order. hasNext
	 * looks only at i, so next can return null when no later slot matches.
	 */
	public Object next() {
		Object ret = null;
		int length = panel.getStrategyPanelOrControl().size();
		while (i < length && ret==null) {
			Object node = panel.getStrategyPanelOrControl().get(i);
			if (panel.getStrategyPanelOrControl()!=null && panel.getStrategyPanelOrControl().size() > paramIndex) {
				Object objectNode = panel.getStrategyPanelOrControl().get(paramIndex);
				if (objectNode != null && objectNode.equals(node)) {
					ret = panel.getStrategyPanelOrControl().get(paramIndex);
					paramIndex++;
				}
			}
			i++;
		}
		return ret;
	}

	public void remove() {
		throw new RuntimeException("operation not supported");
	}
}
