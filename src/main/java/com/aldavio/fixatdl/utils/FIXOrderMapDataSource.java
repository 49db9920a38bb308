package com.aldavio.fixatdl.utils;

import com.indigo.base.Ticket;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;

/**
 * The FIX Order Map to {@link IDataSource} bridge.
 */
@Deprecated
public class FIXOrderMapDataSource implements IDataSource {

  @Override
  public String getData(final Ticket ticket, final int attributeId) {
    // The attribute id is passed straight through as the tag to look up.
    return (OrderUtil.getTag(ticket, attributeId));
  }
}
