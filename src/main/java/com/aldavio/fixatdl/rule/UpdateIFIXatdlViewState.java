/*
 * Applies a StateRule's enabled, visible and value settings to an AtomicPanel on the Swing event
 * thread. Called from another thread, perform re-enters itself through invokeAndWait, so the
 * caller blocks until the update finishes. A failure there is logged and the update is dropped.
 * With an enum pair set, visibility targets that one enum element instead of the whole panel.
 */
package com.aldavio.fixatdl.rule;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.ui.AtomicPanel;

import javax.swing.SwingUtilities;

/**
 * Applies a StateRule (enabled, visible, value) to the components of an AtomicPanel.
 */
class UpdateIFIXatdlViewState extends Action
{
	private AtomicPanel atomicPanel;
	private StateRule stateRule;
	private EnumPairT enumPair  = null;
	
	/**
	 * Method to set components state.
	 *
	 */
	@Override
	public void perform()
	{
		if( ! SwingUtilities.isEventDispatchThread() )
		{
			try
			{
				SwingUtilities.invokeAndWait( new Runnable()
				{
					@Override
					public void run()
               {
		            perform();
	            }
				} );
				
				// Returning here stops the same update from running a second time on the calling
				// thread.
				return;
			}
			catch( Exception e )
			{
				Log.error("UpdateIFIXatdlViewState","perform","Exception while invoking the call in EDT thread", e);
				return;
			}
		}
		
		if(stateRule != null) {
			
		    Boolean isEnabled =  stateRule.isEnabled();
		    Boolean isVisible =  stateRule.isVisible();
						
		    if(isEnabled != null) {
				 ParameterT parameterT = atomicPanel.getIFixatdl().getSpb().getParameterT();
				 
				// For the basic parameter type, the enabled setting applies only while
				// getBasicParameterPanelState() is true, and other types apply it unconditionally.
				if(parameterT.getParameterType() != null && parameterT.getParameterType().intValue() == 3) {  // For Basic parameter type
						if(atomicPanel.getAtdlGuiPanel().getBasicParameterPanelState()){
							atomicPanel.setComponentsEnabled( isEnabled );
						}
				 }else {
					 atomicPanel.setComponentsEnabled( isEnabled );
				 }				
		    }
			if(isVisible != null) {
				if(enumPair != null) {
					atomicPanel.setEnumElementVisible(isVisible,enumPair.getUiRep());
				}
				else {
					atomicPanel.setComponentsVisible( isVisible );
				}				
			}
			
			if( stateRule.getValue() != null )
			{
				atomicPanel.setValue( stateRule.getValue());
			}
			
			// This runs after the plain value, so when both are set and the panel allows
			// init-value rules, the init value is the one left in the panel.
			if( stateRule.getInitValue() != null && atomicPanel.getAtdlGuiPanel().isSetInitValueStateRule() )
			{
				atomicPanel.setValue( stateRule.getInitValue());
			}
		}		
	}
	
	/**
	 * Constructor.
	 *
	 * @param atomicPanel AtomicPanel whose components are updated
	 * @param sr StateRule
	 * @param e EnumPairT, if the rule applies to a single enum element
	 */
	UpdateIFIXatdlViewState(AtomicPanel atomicPanel, StateRule sr,EnumPairT e)
	{
		this.atomicPanel = atomicPanel;
		this.stateRule = sr;
		this.enumPair  = e;
	}		
}
