package com.aldavio.fixatdl.ui;

import com.jidesoft.grid.TreeTableModel;

import java.util.List;

/**
 * Tree table model of the algo parameter viewer. The rows are AlgoParameterDetails with the
 * columns 0 parameter, 1 value, 2 FIX tag and 3 wire value; the basic view removes the last two
 * from the table.
 */
public class ParameterDetailsTreeTableModel extends TreeTableModel<AlgoParameterDetails>
{
    private static final String[] COLUMN_NAMES = { "Parameter", "Value", "Tag", "Wire Value" };

    public ParameterDetailsTreeTableModel(List<AlgoParameterDetails> rows)
    {
        super(rows);
    }

    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }
}
