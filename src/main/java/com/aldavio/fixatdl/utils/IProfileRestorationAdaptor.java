/*
 * Declares how a user's saved configurations of one type are listed and restored into a container
 * under a profile name, plus a factory for the dialog panel used around that form.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.gui.dialog.DialogStatePanel;
import com.aldavio.fixatdl.destinationUtils.gui.DSPPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.Set;

public interface IProfileRestorationAdaptor
{
	/**
	 * Evaluated once, when the interface is first initialized, so the connection must already hold
	 * a user profile then; a later change of user is not reflected.
	 */
	public static final String CURRENT_USER = ZConnection.getInstance().getUserProfile().getUserId();

	public boolean restore(Container container, Set existingConfigs, Set newConfigs, String profileName, String userId, String configType) throws Exception;

	public Set getAvailableConfigs(String userId, String configType) throws Exception;

	public DialogStatePanel getDialogStatePanel(DSPPanel pnlForm, String title, int buttonMask, Component[] additionalButtons, String helpPage) throws Exception;
}
