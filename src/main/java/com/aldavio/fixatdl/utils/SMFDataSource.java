/*
 * Looks up the security-master column named by param for the basket symbol and caches it in the
 * inherited data field. Once data is non-null, later calls return it without another lookup; a
 * failed lookup is logged and leaves data as it was.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Security;
import com.indigo.utils.Log;
import com.indigo.utils.SecurityMaster;

public class SMFDataSource extends AbstractDefaultSourceFactory  {
	
	public String getData(BasketSymbolStatus bss, String param, IFIXatdl fixatdl) {
		try {
			if (data == null) {
				if (bss != null && param != null && !"".equals(param)) {
					Security sec = SecurityMaster.getInstance().getSecurity(bss.getSymbol());
					if (sec != null) {
						data = SecurityMaster.getColumnData(sec, (String)param);
					}
				}
			}
		}catch (Exception ex){
			Log.error(this.getClass().getName(), "getData()", "Caused by "+ex);
		}
		return data;
	}


}
