/*
 * Base data source whose protected data string is cleared by flushData; the ticket overload of
 * getData always returns null, and the basket-symbol overload is left to subclasses.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;

public abstract class AbstractDefaultSourceFactory implements IDataSource
{
	protected String data;
	
	public abstract String getData(BasketSymbolStatus bss, String tag, IFIXatdl iFixatdlObj);
	
	public String getData(Ticket ticket, int id)
	{
		return null;
	}
	
	public void flushData()
	{
		if(data != null)
		{
			data = null;
		}
	}
}
