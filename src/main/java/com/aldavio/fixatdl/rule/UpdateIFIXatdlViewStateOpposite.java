package com.aldavio.fixatdl.rule;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.ui.AtomicPanel;

import javax.swing.SwingUtilities;

/**
 * Applies the inverse of a StateRule's enabled and visible flags. The value and init value are
 * ignored.
 */
class UpdateIFIXatdlViewStateOpposite extends Action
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
		// Swing components may only be changed on the event dispatch thread. The call re-enters
		// perform() there and blocks until it finishes.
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
			}
			catch( Exception e )
			{
				Log.error("UpdateIFIXatdlViewStateOpposite","perform","Exception while invoking the call in EDT thread", e);
			}
			// This return is outside the try, so the calling thread never touches components, even
			// when the hand-off fails.
			return;
		}
		
		if(stateRule != null) {
			
		    Boolean isEnabled =  stateRule.isEnabled();
		    Boolean isVisible =  stateRule.isVisible();
						
			if(isEnabled != null )
			{
				atomicPanel.setComponentsEnabled( !isEnabled );
			}
			if(isVisible != null)
			{	
				// if enumPair in not null, this implies that isVisible will be called on particular uiRep.
				
				if(enumPair != null) {
					
				}
				else
					atomicPanel.setComponentsVisible( !isVisible );
			}			
		}
	}

	/**
	 * Constructor.
	 *
	 * @param atomicPanel AtomicPanel whose components are updated
	 * @param sr StateRule
	 * @param e  EnumPairT
	 */
	public UpdateIFIXatdlViewStateOpposite( AtomicPanel atomicPanel, StateRule sr, EnumPairT e)
	{
		this.atomicPanel = atomicPanel;
		this.stateRule = sr;	
		this.enumPair = e;
	}		
}
