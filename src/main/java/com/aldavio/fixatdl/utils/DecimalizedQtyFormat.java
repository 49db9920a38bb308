/*
 * A DecimalFormat with grouping turned on whose parse first passes the source through
 * QtyUtils.preparse, so parsing sees the rewritten text, not the raw input.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.gui.QtyUtils;

import java.text.DecimalFormat;
import java.text.ParsePosition;

public class DecimalizedQtyFormat extends DecimalFormat
{
    private QtyUtils utils = new QtyUtils();
    
    public DecimalizedQtyFormat()
    {
        setGroupingUsed(true);
    }
    
    @Override
    public Number parse(String source, ParsePosition parsePosition)
    {
        String preparsed = utils.preparse(source);
        return super.parse(preparsed, parsePosition);
    }
}
