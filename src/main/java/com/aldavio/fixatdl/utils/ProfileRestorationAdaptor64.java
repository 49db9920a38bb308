/*
 * Implements the profile restoration adaptor by calling the dialog-state library in one of two
 * forms. The plain form is used when BrokerAlgoProfileUtils.isCurrentUser accepts the user name,
 * and a form taking an explicit user is used otherwise. Its methods build the profile panel,
 * restore saved component state and list the saved configurations for a namespace.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.indigo.utils.gui.dialog.DialogState;
import com.indigo.utils.gui.dialog.DialogStatePanel;
import com.aldavio.fixatdl.destinationUtils.gui.DSPPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * Adapter for 64 bits
 */
public class ProfileRestorationAdaptor64 implements IProfileRestorationAdaptor {

	public DialogStatePanel getDialogStatePanel(DSPPanel saveStates, String namespace, int addProfilePermissions, Component[] components, String userName) throws Exception {
		DialogStatePanel profilePanel;
		if (BrokerAlgoProfileUtils.isCurrentUser(userName)) {
			profilePanel = new DialogStatePanel(saveStates, namespace, 0, components);
		} else {
			// An empty user name here is replaced by CURRENT_USER, which comes from the
			// implemented interface; the permission argument is 0 in both branches.
			profilePanel = new DialogStatePanel(saveStates, namespace, 0, components, StringUtils.isEmpty(userName) ? CURRENT_USER : userName);
		}
		return profilePanel;
	}

	public boolean restore(Container rootContainer, Set componentsToRestore1, Set componentsToRestore2, String namespace, String stateName, String userName) throws Exception {
		if (BrokerAlgoProfileUtils.isCurrentUser(userName)) {
			// Only componentsToRestore1 is passed on, with a new empty set in the library's second
			// set position, and the result is DialogState.restore's own.
			return DialogState.restore(rootContainer, componentsToRestore1, new HashSet(), namespace, stateName);
		} else {
			return DialogState.restore(rootContainer, componentsToRestore1, new HashSet(), namespace, stateName, BrokerAlgoProfileUtils.isCurrentUser(userName) ? CURRENT_USER : userName);
		}
	}

	public Set getAvailableConfigs(String ns, String userId) throws Exception {
		if (BrokerAlgoProfileUtils.isCurrentUser(userId)) {
			// The names are copied into a TreeSet, so callers get them in natural sort order; a
			// non-current user is served by the DialogConfigManager instance for that user ID.
			return new TreeSet(DialogConfigManager.getInstance().getAvailableConfigs(ns));	
		} else {
			return new TreeSet(DialogConfigManager.getInstance(userId).getAvailableConfigs(ns));
		}
	}

}
