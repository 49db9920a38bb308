/*
 * Supplies ticket attribute values by passing each lookup to OrderUtil.getTag with the attribute
 * id.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.Ticket;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;

public class ZOrderDataSource implements IDataSource {
    @Override
    public String getData(Ticket ticket, int attributeId) {
        return OrderUtil.getTag(ticket, attributeId);
    }
}
