/*
 * Answers an attribute request by reading the ticket tag with the same number through
 * OrderUtil.getTag.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.Ticket;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;

public class OrderReplaceDataSource implements IDataSource {
	public String getData(Ticket ticket, int attributeId) {
		return OrderUtil.getTag(ticket, attributeId);	
	}
}
