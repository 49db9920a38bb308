package com.aldavio.fixatdl.ui;

import com.jidesoft.grid.SortableTreeTableModel;

import javax.swing.table.TableModel;

/**
 * Sortable model over the filtered parameter rows of the algo parameter viewer.
 */
public class StripeSortableTreeTableModel extends SortableTreeTableModel<AlgoParameterDetails>
{
    public StripeSortableTreeTableModel(TableModel model)
    {
        super(model);
    }
}
