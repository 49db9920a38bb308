package com.aldavio.fixatdl.createWaveDialog.gui;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders strategy names in a combo box.  If a strategy name is not supported for a given order type, the name will be rendered
 * in the color red; otherwise, it will be rendered in black.
 */
public class StrategyComboBoxRenderer extends JLabel implements ListCellRenderer
{
    private static final long serialVersionUID = -4994561581754517568L;

    /** Map of all unsupported order types for each strategy */
    private Map <String, Set<String>> stgyNmToUnsprtOTsMap;

    /** The currently selected order type */
    private String ordTypeSelected;

    /** The color in which valid strategy names will be rendered. Default: black */
    private Color positiveColor = Color.BLACK;

    /** The color in which invalid strategy names will be rendered. Default: red */
    private Color negativeColor = Color.RED;


    /**
     * Constructor.
     *
     * @param stgyNmToUnsprtOTsMap Map of all unsupported order types for each strategy
     * @param ordTypeSelected The currently selected order type
     */
    public StrategyComboBoxRenderer (Map <String, Set<String>> stgyNmToUnsprtOTsMap, String ordTypeSelected)
    {
        // A JLabel is transparent by default, so without this the background set for each cell
        // would never be painted.
        setOpaque (true);

        this.stgyNmToUnsprtOTsMap = stgyNmToUnsprtOTsMap;
        this.ordTypeSelected = ordTypeSelected;
    }


    /**
     * Constructor.
     *
     * @param comboBx the associated combo box
     * @param stgyNmToUnsprtOTsMap Map of all unsupported order types for each strategy
     * @param ordTypeSelected The currently selected order type
     */
    public StrategyComboBoxRenderer (JComboBox comboBx, Map <String, Set<String>> stgyNmToUnsprtOTsMap, String ordTypeSelected)
    {
        this (stgyNmToUnsprtOTsMap, ordTypeSelected);
    }


    //
    // Implements ListCellRenderer.
    //
    @Override
    public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // A null item renders as empty text and is looked up in the map under the empty name.
        String str = (value == null ? "" : value.toString());
        setText (str);
        setForeground (isNegative (str) ? negativeColor : positiveColor);
        // Unselected cells always use white, not the list's own background colour.
        setBackground (isSelected ? list.getSelectionBackground() : Color.WHITE);
        // This one label is reused for every cell, so each call must reset the text and both
        // colours.
        return this;
    }


    /**
     * Indicates whether the specified strategy name should be rendered in the color red (meaning it is not valid for the selected order type).
     *
     * @param value the strategy name
     * @return true if invalid; false otherwise
     */
    private boolean isNegative (String value)
    {
        // With a null or empty map every name renders in the positive colour.
        if (stgyNmToUnsprtOTsMap != null && !stgyNmToUnsprtOTsMap.isEmpty())
        {
            Set <String> unsprtOTs = stgyNmToUnsprtOTsMap.get (value);
            if (unsprtOTs != null)
            {
                // The selected order type must not be null once the strategy has an entry in the
                // map. A comma means several order types are selected, e.g. "1,2"; the name is
                // negative if any one of them is unsupported.
                if (ordTypeSelected.contains (","))
                    return isNegativeOnMultiOrderType (ordTypeSelected, unsprtOTs);
                return unsprtOTs.contains (ordTypeSelected);
            }
        }
        return false;
    }


    /**
     * Indicates whether the specified strategy name should be rendered in the color red (meaning it is not valid for the selected order type).
     *
     * @param commaSeparatedMultiOrdType comma separated ordTypes e.g. "1,2"
     * @param unsprtOTs set of unspported ordTypes by strategy	
     * @return true if invalid; false otherwise
     */
    private boolean isNegativeOnMultiOrderType (String commaSeparatedMultiOrdType, Set <String> unsprtOTs)
    {
        // Parts are not trimmed, so "1, 2" checks " 2", which does not match "2".
        String[] selectedOrdTypes = commaSeparatedMultiOrdType.split (",");

        for (String ordType : selectedOrdTypes)
            if (unsprtOTs.contains (ordType))
                return true;

        return false;
    }


    /**
     * Returns the stgyNmToUnsprtOTsMap.
     *
     * @return the stgyNmToUnsprtOTsMap
     */
    public Map <String, Set<String>> getStgyNmToUnsprtOTsMap()
    {
        return stgyNmToUnsprtOTsMap;
    }


    /**
     * Sets the ordTypeSelected.
     *
     * @param ordTypeSelected the ordTypeSelected to set
     */
    public void setOrdTypeSelected (String ordTypeSelected)
    {
        // The new order type shows only when the list next repaints its cells.
        this.ordTypeSelected = ordTypeSelected;
    }


    /**
     * Sets the positiveColor.
     *
     * @param positiveColor the positiveColor to set
     */
    public void setPositiveColor (Color positiveColor)
    {
        this.positiveColor = positiveColor;
    }


    /**
     * Sets the negativeColor.
     *
     * @param negativeColor the negativeColor to set
     */
    public void setNegativeColor (Color negativeColor)
    {
        this.negativeColor = negativeColor;
    }

}
