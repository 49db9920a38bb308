package com.aldavio.fixatdl.ui;

import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;

import java.util.List;

/**
 * Encapsulates the fixatdl gui specific operations
 */
public interface IFixAtdlGui
{

    /**
     * Creates the fixatdl gui for the given algo's order data information and profile information
     *
     * @return IFixAtdlGui on which data and profile info has been set
     * @throws Exception Thrown if any kind of Major error has occurred, such as fixAtdl parsing error.
     */
    IFixAtdlGui createGUI(GUIContext guiContext) throws Exception;

    /**
     * Validates the gui for input data and returns check list
     *
     * @return List of objects, where first element is StrategyPanelNode with parameters details marked with error message
     */
    List<Object> validateAtdlGui() throws Exception;

    /**
     * Retrieves the price panel from the algorithm component
     */
    PricePanel getPricePanel();

    /**
     * Retrieves the basic parameter panel from algorithm
     */
    BasicParameterPanel getBasicParameterPanel();
    
    /**
     * Retrieves the RegionStrategyPanel which contains all the FIXatdl Components
     */
    RegionStrategyPanel getRegionStrategyPanel();
}
