package com.aldavio.fixatdl.utils;

import com.indigo.base.Security;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.aldavioSchema.BasicParameterT;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.widget.CustomSpinner;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.orderentry.data.OrderDataTag;
import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

public class AldavioATDLUtils {

    private static final String CLASS_NAME = AldavioATDLUtils.class.getName();
    private static Map<Integer, String> securityTypeToValueMap = new HashMap<Integer, String>();
    private static Map<Integer, String> securityTypeToValueMap_unmodifiable = null;
    private static Map<String, String> sideToValueMap_unmodifiable = null;
    private static final String VERSION_FILE = "ATDLversion.txt";
    public static final String JAR_VERSION;

    static {
        // Each declared field of Security.TYPE is read as a static int and keyed to its fully
        // capitalized name. capitalizeFully splits only on whitespace, so a field ABC_DEF maps to
        // "Abc_def". Fields that cannot be read this way are logged and skipped.
        for (Field f : Security.TYPE.class.getDeclaredFields()) {
            try {
                securityTypeToValueMap.put((Integer) f.getInt(null), WordUtils.capitalizeFully(f.getName()));
            } catch (Exception e) {
                Log.notice(CLASS_NAME, "static block", "Error in retrieving security types", e);
            }
        }
        // This unmodifiable view is backed by securityTypeToValueMap, so any later write to that
        // field shows through it.
        securityTypeToValueMap_unmodifiable = Collections.unmodifiableMap(securityTypeToValueMap);

        Map<String, String> sideToValueMap = new HashMap<String, String>();
        // Side fields are read as String values. A field that is not a static String fails and is
        // logged and skipped.
        for (Field f : Wave.SIDE.class.getDeclaredFields()) {
            try {
                sideToValueMap.put((String) f.get(null), WordUtils.capitalizeFully(f.getName()));
            } catch (Exception e) {
                Log.notice(CLASS_NAME, "static block", "Error in retrieving Side values", e);
            }
        }

        sideToValueMap_unmodifiable = Collections.unmodifiableMap(sideToValueMap);
        // This is set last in the static block. getVersion logs through CLASS_NAME, which is
        // initialized above this block.
        JAR_VERSION = getVersion();
    }

    private AldavioATDLUtils() {
    }

    /**
     * Maps wire value to UI text for every enum pair of basic parameters whose fix tag is the
     * order type tag, in schema order. A repeated wire value takes the later text but keeps its
     * first position.
     */
    public static Map<String, String> getBasicParametersOrderTypeMap(StrategyBean strategyBean) throws Exception {
        Map<String, String> orderTypeMap = new LinkedHashMap<String, String>();

        BasicParameterT basicParameterT = strategyBean.getBasicParameter();

        if (basicParameterT.getParameter().size() > 0) {
            for (ParameterT parameterT : basicParameterT.getParameter()) {

                if ((parameterT.getFixTag() != null) && (OrderDataTag.ORDER_TYPE.intValue() == parameterT.getFixTag().intValue())) {

                    if (parameterT.getEnumPair().size() > 0) {
                        for (EnumPairT enumPairT : parameterT.getEnumPair()) {
                            orderTypeMap.put(enumPairT.getWireValue(), enumPairT.getUiRep());
                        }
                    }
                }
            }
        }

        return orderTypeMap;
    }

    /**
     * This never returns null. A null or empty map, or a missing key, gives "". Keys are decimal
     * tag numbers, e.g. 44 becomes "44".
     */
    public static String getTagValue(Map<String, String> fixTagNumberToValueMap, int fixTagNumber) {
        String data = "";

        if ((fixTagNumberToValueMap == null) || fixTagNumberToValueMap.isEmpty()) return data;

        String tagNumber = Integer.toString(fixTagNumber);
        data = fixTagNumberToValueMap.get(tagNumber);
        if (data == null) {
            data = "";
        }
        return data;
    }

    public static String getTagValue(Map<String, String> fixTagNumberToValueMap, String fixTagName) {
        String data = "";

        if ((fixTagNumberToValueMap == null) || fixTagNumberToValueMap.isEmpty()
                || StringUtils.isBlank(fixTagName)) return data;

        // A name the factory cannot map gives "".
        Integer tagNumber = DataSourceFactory.getFixTagNumber(fixTagName);
        if (tagNumber != null) {
            data = fixTagNumberToValueMap.get(String.valueOf(tagNumber));
            if (data == null) {
                data = "";
            }
        }

        return data;
    }

    public static void populateFieldsFromMessage(Container container, IDataSource dataSource, Ticket outBoundTicket, final AtdlGuiPanel waveParamDialog)
            throws Exception {

        // A component implementing IFIXatdl is filled and not searched further. Other containers
        // are walked depth-first, and children that are not Containers are skipped. container must
        // not be null.
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            int tag = 0;

            if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                String value = dataSource.getData(outBoundTicket, tag);
                if (value != null) {
                    // For these four tags, "-1" and "-1.0" mean no value, so the field is left as
                    // it is. Any other text, including "-1.00", is applied.
                    if ((tag == 110) || (tag == 111) || (tag == 202) || (tag == 210)) {
                        if (!(value.equals("-1")) && !(value.equals("-1.0"))) {
                            ifixatdl.setFixValue(value);
                        }
                    } else if (tag == OrderDataTag.PEG_OFFSET_VALUE.intValue()) {
                        // The -1000.0 marker resets the field to its default. Non-numeric text
                        // makes parseDouble throw, and the exception leaves this method.
                        if (Double.parseDouble(value) != -1000.0) {
                            ifixatdl.setFixValue(value);
                        } else {
                            ifixatdl.setDefaultValue();
                        }

                    } else if ((tag == 389) && value.equals("NaN")) {
                        ifixatdl.setFixValue("");
                    } else {
                        ifixatdl.setFixValue(value);
                    }

                    boolean isMultiple = waveParamDialog.getContext().isMultiple();

                    // This runs after the ticket value was set. In multiple-symbol mode a non-zero
                    // shared quantity replaces that value and locks the field. A zero quantity
                    // changes nothing here.
                    if (tag == OrderDataTag.ORDER_QTY.intValue() && isMultiple && waveParamDialog.getOrderQtyForMultipleSymbols() != 0) {
                        ifixatdl.setFixValue(Double.toString(waveParamDialog.getOrderQtyForMultipleSymbols()));
                        ifixatdl.enableComponentState(false);
                    } else if (tag == OrderDataTag.ORDER_QTY.intValue() && !isMultiple && waveParamDialog.getBasicParameterPanelState()) {
                        ifixatdl.enableComponentState(true);
                    }
                }
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    populateFieldsFromMessage((Container) innerComponent, dataSource, outBoundTicket, waveParamDialog);
                }
            }
        }
    }

    public static void populateMapFromTicket(Map<String, String> validateMap, Container container, IDataSource dataSource, Ticket outBoundTicket) throws Exception {

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                String value = dataSource.getData(outBoundTicket, tag);
                if (value != null) {
                    // Only non-null values are added, keyed by decimal tag number, and existing
                    // keys are overwritten.
                    validateMap.put(Integer.toString(tag), value);
                }
            }
        } else if ((container != null) && (container.getComponents().length > 0)) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    populateMapFromTicket(validateMap, (Container) innerComponent, dataSource, outBoundTicket);
                }
            }
        }
    }

    public static void populateFieldsFromWaveDialog(Container container, Map<String, String> currentOrderMap, AtdlGuiPanel uiPanel) throws Exception {

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdlComp;
            ifixatdlComp = (IFIXatdl) container;
            int tag = 0;
            ParameterT parameterT = ifixatdlComp.getSpb().getParameterT();
            if (parameterT.getFixTag() != null) {
                tag = parameterT.getFixTag().intValue();
                String value = getTagValue(currentOrderMap, tag);
                // Empty values and "NaN" in any case leave the field as it is. The locking steps
                // below still run.
                if (!com.indigo.utils.StringUtils.isNullOrEmpty(value) && !value.equalsIgnoreCase("NaN")) {
                    if ((tag == 110) || (tag == 111) || (tag == 202) || (tag == 210)) {
                        if (!(value.equals("-1")) && !(value.equals("-1.0"))) {
                            ifixatdlComp.setFixValue(value);
                        }
                    } else if (tag == OrderDataTag.PEG_OFFSET_VALUE.intValue()) {
                        // Only the exact text "-1000.0" is skipped here. "-1000" is applied as a
                        // value, and no default is restored.
                        if (!value.equals("-1000.0")) {
                            ifixatdlComp.setFixValue(value);
                        }
                    } else {
                        ifixatdlComp.setFixValue(value);
                    }
                }

                // Order type is locked only for a parent algo whose class package is named
                // "destination" (any case), and only while several orders have opposite sides.
                // Otherwise it is unlocked.
                if ((tag == OrderDataTag.ORDER_TYPE.intValue())
                        && (uiPanel.getController().getParentAlgo() != null)
                        && ((Object) uiPanel.getController().getParentAlgo()).getClass().getPackage().getName().equalsIgnoreCase("destination")) {
                    if (uiPanel.getController().isMultipleAndOppSides()) {
                        ifixatdlComp.enableComponentState(false);
                    } else {
                        ifixatdlComp.enableComponentState(true);
                    }
                }

                boolean isMultiple = uiPanel.getContext().isMultiple();


                // In multiple-symbol mode the quantity is always overwritten and locked, even when
                // the shared quantity is 0, which gives "0.0".
                if (tag == OrderDataTag.ORDER_QTY.intValue() && isMultiple) {
                    ifixatdlComp.setFixValue(Double.toString(uiPanel.getOrderQtyForMultipleSymbols()));
                    ifixatdlComp.enableComponentState(false);
                } else if (tag == OrderDataTag.ORDER_QTY.intValue() && !isMultiple && uiPanel.getBasicParameterPanelState()) {
                    ifixatdlComp.enableComponentState(true);
                }

                // Stop price, and below the -44 tag, are locked in multiple-symbol mode and are
                // not unlocked here.
                if (tag == OrderDataTag.STOP_PRICE.intValue() && isMultiple) {
                    ifixatdlComp.enableComponentState(false);
                }

                if ((tag == -44) && isMultiple) {
                    ifixatdlComp.enableComponentState(false);
                }

                // These steps run after the ticket value and the quantity handling. An init-value
                // tag, and then a data source column, each overwrite what was set before. From
                // here on, tag holds the init-value tag number.
                if (ifixatdlComp.getSpb().getParameterT().getInitValueTag() != null) {
                    tag = ifixatdlComp.getSpb().getParameterT().getInitValueTag().intValue();
                    String initValue = getTagValue(currentOrderMap, tag);

                    if (StringUtils.isNotBlank(initValue) && (!"NAN".equals(value))) {
                        if ((tag == 110) || (tag == 111) || (tag == 202) || (tag == 210)) {
                            if (!initValue.equals("-1") && !initValue.equals("-1.0")) {
                                ifixatdlComp.setFixValue(initValue);
                            }
                        } else {
                            ifixatdlComp.setFixValue(initValue);
                        }
                    }
                }

                // The data source column is applied last and wins over every earlier value. A
                // failure here is only logged at debug level, and the field keeps its previous
                // value.
                try {
                    String data = uiPanel.getDataSourceColumn(ifixatdlComp);
                    if (data != null) {
                        ifixatdlComp.setFixValue(data);
                    }
                } catch (Exception e) {
                    UIUtils.logDebug(CLASS_NAME, "populateFieldsFromWaveDialog()", e.getMessage());
                }
            }
        } else if (container != null && container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    populateFieldsFromWaveDialog((Container) innerComponent, currentOrderMap, uiPanel);
                }
            }
        }
    }

    /**
     * For null, a shared immutable empty collection is returned, so callers cannot add to the
     * result in that case.
     */
    public static <K, V> Map<K, V> setEmptyIfNull(Map<K, V> m) {
        if (m == null) {
            return Collections.emptyMap();
        }
        return m;
    }


    public static <T> List<T> setEmptyIfNull(List<T> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return list;
    }

    public static <T> Set<T> setEmptyIfNull(Set<T> list) {
        if (list == null) {
            return Collections.emptySet();
        }
        return list;
    }

    public static void generatePortfolioStrategyTags(final AtdlGuiPanel atdlGuiPanel, Map<Integer, Object> dataMap) throws Exception {
        boolean isMultiple = atdlGuiPanel.getContext().isMultiple();
        // Nothing is added unless the panel is a portfolio strategy, or it sends a link ID in
        // multiple-symbol mode. The validator runs first, and any exception it throws stops tag
        // generation.
        if (atdlGuiPanel.getIsPortfolioStrategy() || (atdlGuiPanel.getSendLinkIDTag() && isMultiple)) {
            OrderValidator.validatePortfolioStrategyTags(atdlGuiPanel.getSendLinkIDTag(), isMultiple, atdlGuiPanel.getLinkIDTag());
        } else {
            return;
        }

        Integer linkListIDTag = null;
        Integer listSeqNoTag = null;
        Integer tolNoOrdersTag = null;

        if ((atdlGuiPanel.getLinkIDTag() != 0) || (atdlGuiPanel.getListIDTag() != 0)) {
            // The link ID tag takes precedence, and 0 means not configured. With linkIDTag 0 and
            // listIDTag 5, 5 is used.
            linkListIDTag = (atdlGuiPanel.getLinkIDTag() != 0 ? atdlGuiPanel.getLinkIDTag() : atdlGuiPanel.getListIDTag());

            if (atdlGuiPanel.getListSeqNoTag() != 0) {
                listSeqNoTag = new Integer(atdlGuiPanel.getListSeqNoTag());
            }

            if (atdlGuiPanel.getTolNoOrdersTag() != 0) {
                tolNoOrdersTag = new Integer(atdlGuiPanel.getTolNoOrdersTag());
            }

            dataMap.put(OrderDataTag.PORTFOLIO_STRATEGY, Boolean.TRUE);

            if (linkListIDTag != null) {
                dataMap.put(OrderDataTag.PORTFOLIO_LISTID_TAG, linkListIDTag);
            }

            if (listSeqNoTag != null) {
                dataMap.put(OrderDataTag.PORTFOLIO_SEQNO_TAG, listSeqNoTag);
            }

            if (tolNoOrdersTag != null) {
                dataMap.put(OrderDataTag.PORTFOLIO_TOTORDER_TAG, tolNoOrdersTag);
            }
        }
    }

    public static void generateGlobalProfilePortfolioStrategyTags(AtdlGuiPanel atdlGuiPanel, StrategyT strategyT, Map<Integer, Object> dataMap) throws Exception {
        // Only algo type 1 produces portfolio tags. A missing type counts as not matching.
        if ((strategyT.getAlgoType() == null) || (strategyT.getAlgoType().intValue() != 1)) {
            return;
        }

        Integer linkListIDTag = null;
        Integer listSeqNoTag = null;
        Integer tolNoOrdersTag = null;

        if ((strategyT.getLinkIDTag() != null) || (strategyT.getListIDTag() != null)) {
            // The link ID tag takes precedence over the list ID tag, but here null, not 0, means
            // not configured.
            linkListIDTag = (strategyT.getLinkIDTag() != null ? strategyT.getLinkIDTag().intValue() : strategyT.getListIDTag().intValue());

            if (strategyT.getListSeqNoTag() != null) {
                listSeqNoTag = new Integer(strategyT.getListSeqNoTag().intValue());
            }

            if (strategyT.getTolNoOrdersTag() != null) {
                tolNoOrdersTag = new Integer(strategyT.getTolNoOrdersTag().intValue());
            }

            dataMap.put(OrderDataTag.PORTFOLIO_STRATEGY, Boolean.TRUE);

            if (linkListIDTag != null) {
                dataMap.put(OrderDataTag.PORTFOLIO_LISTID_TAG, linkListIDTag);
            }

            if (listSeqNoTag != null) {
                dataMap.put(OrderDataTag.PORTFOLIO_SEQNO_TAG, listSeqNoTag);
            }

            if (tolNoOrdersTag != null) {
                dataMap.put(OrderDataTag.PORTFOLIO_TOTORDER_TAG, tolNoOrdersTag);
            }
        }
    }

    public static void addPortfolioTagsToOrderMap(Map<String, String> orderMap, String listID, int sequence, int size) throws Exception {
        String listIDTag;
        // The portfolio keys hold tag numbers, not values. Each number found becomes the key that
        // receives the real value. For example, if the list-ID entry holds "66", then "66" is
        // mapped to listID. Blank or absent entries add nothing.
        listIDTag = orderMap.get(Integer.toString(OrderDataTag.PORTFOLIO_LISTID_TAG.intValue()));
        String listSeqNoTag = orderMap.get(Integer.toString(OrderDataTag.PORTFOLIO_SEQNO_TAG.intValue()));
        String tolNoOrdersTag = orderMap.get(Integer.toString(OrderDataTag.PORTFOLIO_TOTORDER_TAG.intValue()));
        if (StringUtils.isNotBlank(listIDTag)) {
            orderMap.put(listIDTag, listID);
        }
        if (StringUtils.isNotBlank(listSeqNoTag)) {
            orderMap.put(listSeqNoTag, Integer.toString(sequence));
        }

        if (StringUtils.isNotBlank(tolNoOrdersTag)) {
            orderMap.put(tolNoOrdersTag, Integer.toString(size));
        }
    }

    @Deprecated
    public static void generateFixTag(Map<String, String> map, Container container) throws Exception {
        if (container instanceof ATDLPanel) {
            ATDLPanel atdlPanel = (ATDLPanel) container;
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            map.put(Integer.toString(atdlPanel.getStrategyIdentifier()), selectedStrategy.getWireValue());
        }
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                if (ifixatdl.getFixValue() != null) {
                    // A tag not yet in the map is written even if blank. An existing entry is
                    // replaced only by a non-blank value, so blank fields never erase earlier
                    // entries. Values are trimmed.
                    if (!map.containsKey(Integer.toString(tag)) || (map.containsKey(Integer.toString(tag)) && !"".equals(ifixatdl.getFixValue().trim()))) {
                        map.put(Integer.toString(tag), ifixatdl.getFixValue().trim());
                    }
                }
            }
        } else if ((container.getComponents().length) > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    generateFixTag(map, (Container) innerComponent);
                }
            }
        }
    }

    public static void addBasicParameterToOrderMap(Map<String, String> originalOrderMap, Container container) throws Exception {

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            // Only non-blank values are stored, and they are stored untrimmed.
            if ((ifixatdl.getSpb().getParameterT().getFixTag() != null) && ((ifixatdl.getFixValue() != null) && !("".equals(ifixatdl.getFixValue().trim())))) {
                originalOrderMap.put(String.valueOf(ifixatdl.getSpb().getParameterT().getFixTag().intValue()), ifixatdl.getFixValue());
            }
        } else if ((container != null) && (container.getComponents().length > 0)) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    addBasicParameterToOrderMap(originalOrderMap, (Container) innerComponent);
                }
            }
        }
    }

    public static void generateConfirmationMap(Map<String, String> map, Container container) throws Exception {

        // An ATDLPanel adds its strategy name and then falls through to the checks below, so its
        // children are still visited.
        if (container instanceof ATDLPanel) {
            ATDLPanel atdlPanel = (ATDLPanel) container;
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            map.put("Strategy", selectedStrategy.getName());
        }

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            // Non-negative tags always appear. Negative tags appear only when the parameter type
            // equals 2. Entries are keyed by parameter name, so two parameters with one name keep
            // the later value.
            if ((ifixatdl.getSpb().getParameterT().getFixTag() != null)
                    && ((ifixatdl.getSpb().getParameterT().getFixTag().signum() != -1) ||
                    ((ifixatdl.getSpb().getParameterT().getFixTag().signum() == -1) && (ifixatdl.getSpb().getParameterT().getParameterType() != null) && (ifixatdl.getSpb().getParameterT().getParameterType().equals(2))))) {
                map.put(ifixatdl.getSpb().getParameterT().getName(), ifixatdl.getFixValue());
            }
        } else if ((container.getComponents().length) > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    generateConfirmationMap(map, (Container) innerComponent);
                }
            }
        }
    }

    private static String getVersion() {
        String version = "";
        Map<String, String> map = new HashMap<String, String>();
        InputStream inputStream = FIXatdlController.class.getClassLoader().getResourceAsStream(VERSION_FILE);
        try {
            map = UIUtils.loadVersion(inputStream);
        } catch (IOException e) {
            Log.info(CLASS_NAME, "getVersion", "Error while loading version", e);
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.info(CLASS_NAME, "getVersion", "Error while closing stream", e);
            }
        }

        // If the version data has several entries, the value kept is the last in HashMap iteration
        // order, which is unspecified. An empty map gives "".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            version = entry.getValue();
        }

        return version;
    }

    public static void setComponentValue(JSpinner spinner, StratParamBean spb, String uiTimeFormat, String value) {
        DateFormat formatter = null;
        Date date = null;

        // Values with seconds parse as HH:mm:ss. A parse failure switches to HH:mm, so "09:30" is
        // parsed a second time with that pattern. Null or empty values leave the spinner
        // unchanged.
        try {
            formatter = new SimpleDateFormat("HH:mm:ss");

            if ((value != null) && !"".equals(value)) {
                date = formatter.parse(value);
            }
        } catch (Exception e) {
            formatter = new SimpleDateFormat("HH:mm");
        }

        try {
            if ((value != null) && !"".equals(value)) {
                date = formatter.parse(value);
                spinner.setValue(DateUtils.setDateDetails(date, spb, uiTimeFormat));
            }
        } catch (ParseException e) {
            UIUtils.logError(CLASS_NAME, "setComponentValue", e);
        }
    }

    /**
     * Flags are appended in component order: one for a CustomSpinner or a plain field, possibly
     * several for a JPanel field. Only JPanels are searched for nested atomic panels.
     */
    public static void enableAtomicPanel(Component component, List<Boolean> panelComponentsEnabled) {
        if (component instanceof AtomicPanel) {
            AtomicPanel atomicPanel = (AtomicPanel) component;
            IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
            if (ifixatdl instanceof CustomSpinner) {
                CustomSpinner customSpinner = (CustomSpinner) ifixatdl;
                panelComponentsEnabled.add(new Boolean(customSpinner.isEnabled()));
            } else if (ifixatdl instanceof JPanel) {
                JPanel ifixatdlPanel = (JPanel) ifixatdl;

                List<Boolean> enableComponentList = new ArrayList<Boolean>();

                setJPanelComponentsEnabled(ifixatdlPanel, enableComponentList);

                panelComponentsEnabled.addAll(enableComponentList);
            } else {
                // Any other IFIXatdl must be a Component, or this cast throws ClassCastException.
                Component component1 = (Component) ifixatdl;
                panelComponentsEnabled.add(Boolean.valueOf(component1.isEnabled()));
            }
        } else if (component instanceof JPanel) {
            JPanel panel = (JPanel) component;
            Component[] componentArray = panel.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    enableAtomicPanel((Container) innerComponent, panelComponentsEnabled);
                }
            }
        }
    }
}
