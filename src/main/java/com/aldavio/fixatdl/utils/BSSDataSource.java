/*
 * Looks up one named value of a BasketSymbolStatus as a string for a parameter. It tries a field
 * first, then a no-argument getter, then a user-defined field. Last, it tries a custom column
 * class loaded at run time from the workspace customcols directory.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.utils.DynamicClassLoader;
import com.indigo.utils.ICustomColumn;
import com.indigo.utils.Log;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.aldavioSchema.IntT;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Map;

public class BSSDataSource extends AbstractDefaultSourceFactory {
	
	private final String DEST_DIR_PATH = PropertyFile.getInstance().getRootDir()
			+ "/data/workspace/customcols/";
	
	private final String PACKAGE_NAME = "basket_detail";
	
	/**
	 * Field and getter maps are built once per class. Lookups use the lowercased name, with "get"
	 * prefixed for getters.
	 */
	private static Map<String, Field> fieldSet = DataSourceFactory.getFieldCollection(BasketSymbolStatus.class);
	
	private static Map<String, Method> methodSet = DataSourceFactory.getMethodCollection(BasketSymbolStatus.class);
	
	@Override
	public String getData(BasketSymbolStatus bss, String fieldName, IFIXatdl ifixatdl) {
		try{
				// data is inherited state. Once a call has set it, later calls return it
				// unchanged, whatever fieldName they pass.
				if (data == null) {
					if (bss != null && fieldName != null && !"".equals(fieldName)) {
						if(fieldSet.containsKey(fieldName.toLowerCase())) {
							Field field = fieldSet.get(fieldName.toLowerCase());
							Object object = field.get(bss);
							if (object != null)
								data = object.toString();
						} else if(methodSet.containsKey("get" + fieldName.toLowerCase())) {
							Method method = methodSet.get("get" + fieldName.toLowerCase());
							// A null argument array invokes the getter with no arguments.
							Object object = method.invoke(bss, null);
							if (object != null)
								data = object.toString();
						} else {
							data = bss.getUDF(fieldName);							
							// no UDF value: fall back to a dynamically loaded custom column
							if (data.equalsIgnoreCase("")) {
								// The class name joins the package, a prefix and fieldName as
								// given, so "Vwap" loads basket_detail.bssCustomColumnVwap.
								ICustomColumn icc = (ICustomColumn) DynamicClassLoader
										.loadClassInstance(PACKAGE_NAME + ".bssCustomColumn" + fieldName,
												DEST_DIR_PATH);
								// For IntT parameters a numeric value is truncated, so 12.9
								// becomes "12". Otherwise it becomes a plain decimal string, so 12.5
								// becomes "12.5".
								if (icc.isNumber()) {
									if (ifixatdl.getSpb().getParameterT() instanceof IntT) {
										data = Integer.toString((int) icc.getDoubleValue(bss));
									} else {
										data = BigDecimal.valueOf(icc.getDoubleValue(bss)).toPlainString();
									}
								} else
									data = icc.getValue(bss);
							}
						}
					}
				}
		} catch (Exception ex) {
		    // Any failure, such as a missing class or a reflection error, is logged and clears
		    // data, so the result is null.
		    Log.error(getClass().getName(), "getData()", "Caused by " + ex);
			data = null;
		}
		return data;
	}
}
