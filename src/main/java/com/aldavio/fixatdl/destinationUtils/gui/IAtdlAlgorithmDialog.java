package com.aldavio.fixatdl.destinationUtils.gui;

import com.aldavio.fixatdl.beans.IAtdlAlgorithmContext;
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;

/**
 * This interface will be implemented by the application that will do the
 * GUI display and show the dialog. 
 *
 */
public interface IAtdlAlgorithmDialog {
    /**
     * This method is used to create a Dialog.
     * 
     * @throws Exception
     */
    public void createDialog() throws Exception;
    /**
     * Shows the dialog, taking a listener for order execution.
     */
    public void showDialog(AtdlOrderExecutorListener atdlOrderExecutorListener);
    public void executeOrders() throws Exception;
    /**
     * Releases the dialog.
     */
    public void dispose();
    
    /**
     * This method accepts the algorithm data.
     * 
     * @param algorithmContext
     * @throws Exception
     */
    public void setAlgorithmData(IAtdlAlgorithmContext algorithmContext) throws Exception;


}
