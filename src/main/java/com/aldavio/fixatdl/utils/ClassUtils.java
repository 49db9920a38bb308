package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The Class ClassUtils.
 */
public class ClassUtils 
{
	private static final String CLASS_NAME = ClassUtils.class.getName();
	
	/**
	 * This returns a Map with field names of class {@link Class} as keys and corresponding {@link Field} objects
	 * as values.
	 * 
	 * @param klass the klass
	 * 
	 * @return
	 */
	public static Map<String,Field> getFieldDefinitionMap(final Class<?> klass)
	{
		// Covers public fields only, including inherited ones. Keys are lower-cased, so names that
		// differ only in case collide and the last one returned wins.
		final Map<String,Field> fieldMap = new HashMap<String,Field>();
		
		if (klass != null)
		{
			final Field[] fields = klass.getFields();
			
			for(int i=0; i < fields.length;i++)
			{
				fieldMap.put(fields[i].getName().toLowerCase(),fields[i]);
			}
		}
		return fieldMap;
	}
	
	/**
	 * This returns a Map with method names of class {@link Class} as keys and corresponding {@link Method} objects
	 * as values.
	 * 
	 * @param klass
	 * 
	 * @return
	 */
	public static Map<String,Method> getMethodDefinitionMap(final Class<?> klass)
	{
		final Map<String,Method> methodMap = new HashMap<String,Method>();
		
		if (klass != null)
		{
			final Method[] methods = klass.getMethods();
			
			for(int i=0; i < methods.length;i++)
			{
				// Overloads and case-only differences share one key, so only one Method per name
				// is kept. Which one survives depends on the order getMethods returns, and that
				// order is not fixed.
				methodMap.put(methods[i].getName().toLowerCase(),methods[i]);
			}
		}
		return methodMap;
	}

	/**
	 * Method Name   : createNewInstance()
	 * Description   : create new instance of the given class and return the same.
	 * @param className
	 * @return
	 */
	public static Object createNewInstance(final String className)
	{
		Object instance = null;
		
		// A null or blank name returns null without logging.
		if(StringUtils.isNotBlank(className))
		{
			
			try
			{
				final Class<?> klass = Class.forName(className);
				if (klass == null)
				{
					Log.warning(ClassUtils.CLASS_NAME, "createNewInstance", "Unable to load the class " + className);
				}
				else
				{
					// Needs an accessible no-argument constructor. Any failure is logged as a
					// warning and null is returned.
					instance = klass.newInstance();
				}
			}
			catch (Exception e)
			{
				Log.warning(ClassUtils.CLASS_NAME, "createNewInstance", "Exception occurred while creating an instance for class " + className + " : " + e.getMessage());
			}
		}
		
		return instance;
	}
}
