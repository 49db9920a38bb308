package com.aldavio.fixatdl.ui;

import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.orderentry.data.OrderDataInfo;

/**
 * Encapsulates data specific operations required for fixatdl to function, such as getting and setting
 * symbol, side, qtytype information etc.
 */
public interface IFixAtdlDataHandler
{
    /**
     * Retrieves the orderDataInfo from ui level
     *
     * @return OrderDataInfo containing the data info from gui
     */
    OrderDataInfo getDataInfo() throws Exception;

    /**
     * Sets the OrderDataInfo in AtdlGuiPanel, while showing GUI fix atdl uses order data info for
     * Symbol, Side, Qty, Qty Type
     *
     * @param orderDataInfo
     */
    void setDataInfo(final OrderDataInfo orderDataInfo);

    /**
     * Retrieves the profileInfo, this profile info is used for creating
     * IFIXATDLComponents
     *
     * @return StrategyPanelNode from profile info which contains categories and their nodes
     */
    StrategyPanelNode getProfileInfo();

    /**
     * Sets the ProfileInfo in AtdlGuiPanel, while showing GUI, this profile info is used for creating
     * IFIXATDLComponents(Set default value on gui)
     *
     * @param profileInfo StrategyPanelNode from profile info which contains categories and their nodes
     */
    void setProfileInfo(final StrategyPanelNode profileInfo);
}
