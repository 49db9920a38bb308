/* Stand-in for jide's FilterableTreeTableModel (com.jidesoft.grid): the filterable model over a
   tree table model (FilterableTableModel already keeps the parents of the rows that pass). */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class FilterableTreeTableModel extends FilterableTableModel {
    public FilterableTreeTableModel(TableModel actualModel) {
        super(actualModel);
    }
}
