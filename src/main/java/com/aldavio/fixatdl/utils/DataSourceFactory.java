package com.aldavio.fixatdl.utils;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.message.FixDataFactoryProducer;
import com.indigo.message.OrderReplace;
import com.indigo.message.ZOrder;
import com.indigo.utils.Log;
import com.aldavio.message.spec.AbstractFixDataFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Provides a FIXatdl dynamic-value-data source to retrieve data from based on the specific type of data source requested.
 *
 */
public class DataSourceFactory
{

    /**
     * This class name
     */
    private static final String CLASS_NAME = DataSourceFactory.class.getName();

    /**
     * Source-class map
     */
    private static Map<String, String> sourceClassMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     *class - field collection map
     */
    private static Map<Class<?>, Map<String, Field>> classToFieldDefinitionMap = Collections.synchronizedMap(new HashMap<Class<?>, Map<String, Field>>());

    private static Map<Class<?>, Map<String, Method>> classToMethodDefinitionMap = Collections.synchronizedMap(new HashMap<Class<?>, Map<String, Method>>());

    /**
     * Keys are the FIX tag numbers as Integer and the values are the FIX tag name
     * <p/>
     */
    private static Map<Integer, String> fixTagNum2NameMap = Collections.synchronizedMap(new HashMap<Integer, String>());

    /**
     * Keys are the FIX tag name and the values are the FIX tag numbers as Integer
     * <p/>
     */
    private static Map<String, Integer> fixTagName2NumMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Runs once, when the class is first initialized. An exception in preloadData fails class
     * initialization, and every later use of the class then fails as well.
     */
    static
    {
        preloadData();
    }

    /**
     * Load the initial data.
     * <p/>
     */
    private static void preloadData()
    {
        Log.notice(CLASS_NAME, "preloadData", "Start of loading the initial data");

        // Keys are lower case because createDataSource trims and lowercases the requested source
        // before looking it up.
        sourceClassMap.put("zorder", ZOrderDataSource.class.getName());
        sourceClassMap.put("orderreplace", OrderReplaceDataSource.class.getName());
        sourceClassMap.put("bss", BSSDataSource.class.getName());
        sourceClassMap.put(Constants.INIT_VALUE_SOURCE.SMF, SMFDataSource.class.getName());
        classToFieldDefinitionMap.put(ZOrder.class, ClassUtils.getFieldDefinitionMap(ZOrder.class));
        classToFieldDefinitionMap.put(OrderReplace.class, ClassUtils.getFieldDefinitionMap(OrderReplace.class));
        classToFieldDefinitionMap.put(BasketSymbolStatus.class, ClassUtils.getFieldDefinitionMap(BasketSymbolStatus.class));

        classToMethodDefinitionMap.put(ZOrder.class, ClassUtils.getMethodDefinitionMap(ZOrder.class));
        classToMethodDefinitionMap.put(OrderReplace.class, ClassUtils.getMethodDefinitionMap(OrderReplace.class));
        classToMethodDefinitionMap.put(BasketSymbolStatus.class, ClassUtils.getMethodDefinitionMap(BasketSymbolStatus.class));

        loadFixTagsMapping();

        Log.notice(CLASS_NAME, "preloadData", "End of loading the initial data");
    }

    /**
     * Private constructor; this class only has static members
     * <p/>
     */
    private DataSourceFactory()
    {

    }

    /**
     * Does nothing; the data is loaded when the class is initialized.
     * <p/>
     */
    @Deprecated
    public static void initialize()
    {

    }


    /**
     * Factory method to create the right data source based on the data source type as specified in the source parameter
     *
     * @param source type of data source required
     * @return a valid data source or null if no valid data access object could be created.
     * <p/>
     */
    public static IDataSource createDataSource(final String source)
    {
        // A null, empty or whitespace-only source returns null without a lookup.
        if (StringUtils.isNotBlank(source))
        {
            // The lookup ignores case and surrounding whitespace, so " BSS " finds "bss".
            final String className = sourceClassMap.get(source.trim().toLowerCase());
            final Object o = ClassUtils.createNewInstance(className);
            return (IDataSource) o;
        }
        return null;
    }

    public static IDataSource createOrderReplaceDataSource()
    {
        return createDataSource("orderreplace");
    }

    /**
     * This method is the gateway to all the field tags which has been defined for each source
     *
     * @param klass
     * @return the collection of fields
     * <p/>
     */
    public static Map<String, Field> getFieldCollection(final Class<?> klass)
    {
        // Only the three classes preloaded above have entries. Any other class, including a
        // subclass of one of them, gets null.
        return classToFieldDefinitionMap.get(klass);
    }

    public static Map<String, Method> getMethodCollection(final Class<?> klass)
    {
        return classToMethodDefinitionMap.get(klass);
    }

    /**
     * Loads the FIX tag numbers and names from the FIX spec; the Aldavio-specific FIX tag names are supplemented directly in this method.
     * <p/>
     */
    private static void loadFixTagsMapping()
    {
        final AbstractFixDataFactory FIX_SPEC = FixDataFactoryProducer.getFixDataFactory();
        final Map<String, com.aldavio.message.spec.Field> fieldsMap = FIX_SPEC.getAllFields();

        for (final com.aldavio.message.spec.Field field : fieldsMap.values())
        {
            final String fixTagName = field.getName();
            final Integer fixTagNumber = field.getTag();

            // If the spec lists two fields with the same tag number, whichever the iteration
            // visits last wins.
            fixTagNum2NameMap.put(fixTagNumber, fixTagName);

            fixTagName2NumMap.put(fixTagName, fixTagNumber);
        }

        final Map<Integer, String> aldavioFIXTagNames = new HashMap<Integer, String>();

        // Applied after the spec loop, so these names replace the spec names for tags 38, 110 and
        // 111 in the number-to-name map. The spec names stay in the name-to-number map, so both
        // names resolve to the same number.
        aldavioFIXTagNames.put(38, Constants.ORDER_QTY);
        aldavioFIXTagNames.put(110, "MinQuantity");
        aldavioFIXTagNames.put(111, "DisplayQuantity");

        fixTagNum2NameMap.putAll(aldavioFIXTagNames);

        for(final Map.Entry<Integer, String> aldavioFIXTagEntry: aldavioFIXTagNames.entrySet())
        {
            fixTagName2NumMap.put(aldavioFIXTagEntry.getValue(), aldavioFIXTagEntry.getKey());
        }
    }

    public static Integer getFixTagNumber(final String tagName)
    {
        // Exact, case-sensitive name match, and unknown names return null. Unboxing that null into
        // an int throws NullPointerException.
        return fixTagName2NumMap.get(tagName);
    }

    public static String getFixTagName(final int tagNumber)
    {
        // The int is boxed for the lookup, and an unknown tag number returns null.
        return fixTagNum2NameMap.get(tagNumber);
    }
}
