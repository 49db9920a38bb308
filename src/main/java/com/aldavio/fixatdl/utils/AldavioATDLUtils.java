/*
 * Static helpers behind the ATDL order ticket GUI. Most methods walk a Swing tree recursively:
 * each IFIXatdl component is treated as a parameter leaf, and any other Container is searched
 * through its children. The walks either move values between tag-keyed maps (tag numbers as
 * decimal strings) and widgets, or collect tag, name and confirmation maps from the widgets. Other
 * groups select region, asset type, broker and strategy in the RegionStrategyPanel, drive the
 * enable state of border-checkbox panels, pick and check destinations from FixAtdlConfig comma
 * lists, and apply broker tag mappings and global profiles for broker selection. Replace support
 * compares widget values with ticket values and builds ReplaceData, which is confirmed on the
 * event thread. Shared static state is limited to the read-only security-type and side name maps
 * and the version string, all set once when the class loads.
 */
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
import com.indigo.base.BasketSymbolStatus;
import com.indigo.message.OrderMessage;
import com.indigo.neuron.gui.components.NumberField;
import com.indigo.utils.gui.dialog.DialogConfig;
import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.indigo.utils.gui.dialog.DialogState;
import com.indigo.utils.gui.dialog.DialogStateListener;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.utils.ProfileUtils;
import com.aldavio.fixatdl.aldavioSchema.PercentageT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.widget.SPB_ReferencePrice;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashSet;
import javax.swing.JCheckBox;
import javax.swing.text.NumberFormatter;
import org.apache.commons.collections.MapUtils;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.MainPTSFrame;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.Iterator;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;
import com.aldavio.fixatdl.ui.AlgoSelector;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.apache.commons.collections.CollectionUtils;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.ui.BasicParameterPanel;
import com.aldavio.library.util.SimpleExecutorServices;
import java.util.LinkedList;
import com.indigo.base.BSSKey;
import com.aldavio.fixatdl.beans.SecurityDetails;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.ui.IFIXATDLComponentStore;
import com.aldavio.fixatdl.ui.event.AtdlParameterEvent;
import com.aldavio.fixatdl.ui.event.AtdlParameterEventManager;
import com.indigo.utils.SecurityMaster;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.config.BrokerParametersManager;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.widget.SPB_FieldsComboBox;
import com.aldavio.fixatdl.wo.core.BrokerSelectionManager;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.mediator.DestinationComboRenderer;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.utils.bss.BSSKeyUtils;
import configdescriptor.WaveOptimizerConfigDescriptor;
import java.util.Collection;
import com.indigo.message.ZOrder;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.aldavioSchema.UseT;
import java.awt.Color;
import java.awt.Font;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JLabel;
import com.indigo.base.Basket;
import com.indigo.base.Quant;
import com.indigo.base.ReplaceData;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.gui.validator.ConfirmValidation;
import com.indigo.neuron.gui.validator.ConfirmValidationFactory;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.beans.SymbolInfo;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.utils.translators.AldavioFIXFields;
import com.aldavio.utils.validators.ValidatorUtil;
import java.awt.EventQueue;
import java.util.Vector;
import com.indigo.utils.Fields;
import com.indigo.utils.TicketCollection;
import com.aldavio.fixatdl.normalization.BrokerMessageWrapper;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataUpdate;
import com.aldavio.utils.translators.GetMessageField;

@SuppressWarnings({ "unchecked", "unused" })
public class AldavioATDLUtils {

    // Passed as the source name to every Log and UIUtils call in this class.
    private static final String CLASS_NAME = AldavioATDLUtils.class.getName();
    // Working map that only the static initializer fills. Callers reach it through the read-only
    // view below, so it is not written after class loading.
    private static Map<Integer, String> securityTypeToValueMap = new HashMap<Integer, String>();
    // Read-only view of the security-type map, returned by loadSecurityTypesToValues. It is null
    // only until the static initializer has run.
    private static Map<Integer, String> securityTypeToValueMap_unmodifiable = null;
    // Read-only side-code to display-name map, built in the static initializer and returned by
    // getSideToValues.
    private static Map<String, String> sideToValueMap_unmodifiable = null;
    // Classpath resource that getVersion reads through the class loader of FIXatdlController.
    private static final String VERSION_FILE = "ATDLversion.txt";
    // Set once at class load from getVersion. It is empty when the version resource yields no
    // entries.
    public static final String JAR_VERSION;

    static {
        // Each static int field of Security.TYPE becomes value → readable name.
        // WordUtils.capitalizeFully lowercases the name and capitalises each space-separated word,
        // so a field named EQUITY maps its value to "Equity". A field that cannot be read as a
        // static int throws inside the try; it is logged and skipped, and the other entries are
        // kept.
        for (Field f : Security.TYPE.class.getDeclaredFields()) {
            try {
                securityTypeToValueMap.put((Integer) f.getInt(null), WordUtils.capitalizeFully(f.getName()));
            } catch (Exception e) {
                Log.notice(CLASS_NAME, "static block", "Error in retrieving security types", e);
            }
        }
        securityTypeToValueMap_unmodifiable = Collections.unmodifiableMap(securityTypeToValueMap);

        Map<String, String> sideToValueMap = new HashMap<String, String>();
        // Same reflection pass over Wave.SIDE, except that each field must hold a String code. A
        // field of any other type fails the cast inside the try, is logged and is skipped.
        for (Field f : Wave.SIDE.class.getDeclaredFields()) {
            try {
                sideToValueMap.put((String) f.get(null), WordUtils.capitalizeFully(f.getName()));
            } catch (Exception e) {
                Log.notice(CLASS_NAME, "static block", "Error in retrieving Side values", e);
            }
        }

        sideToValueMap_unmodifiable = Collections.unmodifiableMap(sideToValueMap);
        // Runs last in class initialisation, so both lookup maps are ready before the version
        // resource is read. An exception escaping here would make the class fail to load.
        JAR_VERSION = getVersion();
    }

    // All members are static; the private constructor keeps the class from being instantiated.
    private AldavioATDLUtils() {
    }

    // Builds wire value → UI label from the enum pairs of each basic parameter whose FIX tag
    // equals ORDER_TYPE. The LinkedHashMap keeps the pairs in XML order. A repeated wire value
    // keeps its first position but takes the later label. The map is empty when there is no such
    // parameter or pair.
    public static Map<String, String> getBasicParametersOrderTypeMap(StrategyBean strategyBean) throws Exception {
        Map<String, String> orderTypeMap = new LinkedHashMap<String, String>();

        BasicParameterT basicParameterT = strategyBean.getBasicParameter();

        if (basicParameterT.getParameter().size() > 0) {
            for (ParameterT parameterT : basicParameterT.getParameter()) {

                // Parameters without a FIX tag cannot match and are passed over by the null check.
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

    // Looks a tag up by its decimal string, so tag 38 reads key "38". It never returns null: a
    // null or empty map, or a missing key, gives "".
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

    // Gets the tag number for the name from DataSourceFactory, then reads the map the same way as
    // the int overload. A blank name, a null or empty map, or a name with no tag number all return
    // "".
    public static String getTagValue(Map<String, String> fixTagNumberToValueMap, String fixTagName) {
        String data = "";

        if ((fixTagNumberToValueMap == null) || fixTagNumberToValueMap.isEmpty()
                || StringUtils.isBlank(fixTagName)) return data;

        Integer tagNumber = DataSourceFactory.getFixTagNumber(fixTagName);
        if (tagNumber != null) {
            data = fixTagNumberToValueMap.get(String.valueOf(tagNumber));
            if (data == null) {
                data = "";
            }
        }

        return data;
    }

    // Recursive fill from a data source. An IFIXatdl component with a FIX tag receives the value
    // the data source reports for that tag on the outbound ticket; any other Container is searched
    // through its children. The special cases below run only when the data source returns
    // non-null, so a null leaves the widget as it is.
    public static void populateFieldsFromMessage(Container container, IDataSource dataSource, Ticket outBoundTicket, final AtdlGuiPanel waveParamDialog)
            throws Exception {

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            int tag = 0;

            if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                String value = dataSource.getData(outBoundTicket, tag);
                if (value != null) {
                    // For tags 110, 111, 202 and 210 the text "-1" or "-1.0" is skipped and the
                    // widget keeps its current value. Any other value is set.
                    if ((tag == 110) || (tag == 111) || (tag == 202) || (tag == 210)) {
                        if (!(value.equals("-1")) && !(value.equals("-1.0"))) {
                            ifixatdl.setFixValue(value);
                        }
                    } else if (tag == OrderDataTag.PEG_OFFSET_VALUE.intValue()) {
                        // The value is compared as a number, so both "-1000" and "-1000.0" are
                        // taken as the empty marker and reset the widget to its default. A value
                        // that is not numeric throws NumberFormatException out of this method.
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

                    // This runs after the value above. In a multiple-order context a non-zero
                    // aggregate quantity replaces the value and locks the field; for example, 1500
                    // is written as "1500.0". A zero aggregate leaves the data-source value and
                    // the enable state as they are.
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

    // Collects tag → value for every IFIXatdl component with a FIX tag, using the same data source
    // read as populateFieldsFromMessage. Null values are skipped, and when two components share a
    // tag the one visited later wins. Values are stored as returned, with no trimming and none of
    // the special cases.
    public static void populateMapFromTicket(Map<String, String> validateMap, Container container, IDataSource dataSource, Ticket outBoundTicket) throws Exception {

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                String value = dataSource.getData(outBoundTicket, tag);
                if (value != null) {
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

    // Fills the tree from a tag-keyed order map. For each IFIXatdl component with a FIX tag the
    // steps run in this order: main tag value, order-type enable rule, multiple-order quantity and
    // stop-price rules, the tag -44 rule, init value tag, then the data-source column. A later
    // step overwrites an earlier one, so the data-source column has the last word whenever it
    // returns a value.
    public static void populateFieldsFromWaveDialog(Container container, Map<String, String> currentOrderMap, AtdlGuiPanel uiPanel) throws Exception {

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdlComp;
            ifixatdlComp = (IFIXatdl) container;
            int tag = 0;
            ParameterT parameterT = ifixatdlComp.getSpb().getParameterT();
            if (parameterT.getFixTag() != null) {
                tag = parameterT.getFixTag().intValue();
                String value = getTagValue(currentOrderMap, tag);
                // getTagValue gives "" for a missing key. Blank values and "NaN" in any case
                // therefore leave the widget unchanged.
                if (!com.indigo.utils.StringUtils.isNullOrEmpty(value) && !value.equalsIgnoreCase("NaN")) {
                    if ((tag == 110) || (tag == 111) || (tag == 202) || (tag == 210)) {
                        if (!(value.equals("-1")) && !(value.equals("-1.0"))) {
                            ifixatdlComp.setFixValue(value);
                        }
                    } else if (tag == OrderDataTag.PEG_OFFSET_VALUE.intValue()) {
                        // This is an exact string match on "-1000.0". Unlike
                        // populateFieldsFromMessage, "-1000" is set as a value, and the marker
                        // does not reset the widget to its default.
                        if (!value.equals("-1000.0")) {
                            ifixatdlComp.setFixValue(value);
                        }
                    } else {
                        ifixatdlComp.setFixValue(value);
                    }
                }

                // Applies only when the controller's parent algorithm class is in a package named
                // "destination" (case-insensitive). In that case the order type is locked exactly
                // when the controller reports multiple orders with opposite sides.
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


                // Here the multiple-order quantity is applied even when the aggregate is zero, and
                // whether or not the map held a quantity.
                if (tag == OrderDataTag.ORDER_QTY.intValue() && isMultiple) {
                    ifixatdlComp.setFixValue(Double.toString(uiPanel.getOrderQtyForMultipleSymbols()));
                    ifixatdlComp.enableComponentState(false);
                } else if (tag == OrderDataTag.ORDER_QTY.intValue() && !isMultiple && uiPanel.getBasicParameterPanelState()) {
                    ifixatdlComp.enableComponentState(true);
                }

                // Stop price and tag -44 are only ever disabled, and only in a multiple context.
                // In a single context this method does not touch their enable state.
                if (tag == OrderDataTag.STOP_PRICE.intValue() && isMultiple) {
                    ifixatdlComp.enableComponentState(false);
                }

                if ((tag == -44) && isMultiple) {
                    ifixatdlComp.enableComponentState(false);
                }

                // The init value tag is read from the same map, and a usable value there replaces
                // the main value set above. The tag variable is reused, so the -1 rule is applied
                // to the init tag number rather than the parameter's own tag.
                if (ifixatdlComp.getSpb().getParameterT().getInitValueTag() != null) {
                    tag = ifixatdlComp.getSpb().getParameterT().getInitValueTag().intValue();
                    String initValue = getTagValue(currentOrderMap, tag);

                    if (StringUtils.isNotBlank(initValue) && !initValue.equalsIgnoreCase("NaN")) {
                        if ((tag == 110) || (tag == 111) || (tag == 202) || (tag == 210)) {
                            if (!initValue.equals("-1") && !initValue.equals("-1.0")) {
                                ifixatdlComp.setFixValue(initValue);
                            }
                        } else {
                            ifixatdlComp.setFixValue(initValue);
                        }
                    }
                }

                // The data-source column is tried last for each component. Any failure is logged
                // at debug level only, so the remaining components are still filled.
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

    // For null this returns the immutable Collections.emptyMap(). The result can only be modified
    // when the caller passed in a non-null map of its own.
    public static <K, V> Map<K, V> setEmptyIfNull(Map<K, V> m) {
        if (m == null) {
            return Collections.emptyMap();
        }
        return m;
    }


    // Same null-to-empty rule for lists; the empty list returned for null throws on add.
    public static <T> List<T> setEmptyIfNull(List<T> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return list;
    }

    // Same null-to-empty rule for sets; the empty set returned for null throws on add.
    public static <T> Set<T> setEmptyIfNull(Set<T> list) {
        if (list == null) {
            return Collections.emptySet();
        }
        return list;
    }

    // Records which tag numbers the portfolio list fields use, not their values. It proceeds for a
    // portfolio strategy, or for link-ID sending in a multiple context; the validator runs first
    // and may throw. In any other case the method returns with dataMap unchanged.
    // addPortfolioTagsToOrderMap later reads these tag numbers back.
    public static void generatePortfolioStrategyTags(final AtdlGuiPanel atdlGuiPanel, Map<Integer, Object> dataMap) throws Exception {
        boolean isMultiple = atdlGuiPanel.getContext().isMultiple();
        if (atdlGuiPanel.getIsPortfolioStrategy() || (atdlGuiPanel.getSendLinkIDTag() && isMultiple)) {
            OrderValidator.validatePortfolioStrategyTags(atdlGuiPanel.getSendLinkIDTag(), isMultiple, atdlGuiPanel.getLinkIDTag());
        } else {
            return;
        }

        Integer linkListIDTag = null;
        Integer listSeqNoTag = null;
        Integer tolNoOrdersTag = null;

        // A tag number of 0 means not configured, and the link ID tag is preferred over the list
        // ID tag: with link 0 and list 66, PORTFOLIO_LISTID_TAG becomes 66. When both are 0
        // nothing is written, even though validation passed.
        if ((atdlGuiPanel.getLinkIDTag() != 0) || (atdlGuiPanel.getListIDTag() != 0)) {
            linkListIDTag = (atdlGuiPanel.getLinkIDTag() != 0 ? atdlGuiPanel.getLinkIDTag() : atdlGuiPanel.getListIDTag());

            if (atdlGuiPanel.getListSeqNoTag() != 0) {
                listSeqNoTag = new Integer(atdlGuiPanel.getListSeqNoTag());
            }

            if (atdlGuiPanel.getTolNoOrdersTag() != 0) {
                tolNoOrdersTag = new Integer(atdlGuiPanel.getTolNoOrdersTag());
            }

            // The portfolio flag is set whenever a list or link tag exists. The sequence-number
            // and total-orders tags are added only when they are non-zero.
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

    // Global-profile variant of generatePortfolioStrategyTags. It reads the tag numbers from the
    // StrategyT, treats null rather than 0 as not configured, skips validation, and acts only for
    // algo type 1.
    public static void generateGlobalProfilePortfolioStrategyTags(AtdlGuiPanel atdlGuiPanel, StrategyT strategyT, Map<Integer, Object> dataMap) throws Exception {
        if ((strategyT.getAlgoType() == null) || (strategyT.getAlgoType().intValue() != 1)) {
            return;
        }

        Integer linkListIDTag = null;
        Integer listSeqNoTag = null;
        Integer tolNoOrdersTag = null;

        if ((strategyT.getLinkIDTag() != null) || (strategyT.getListIDTag() != null)) {
            // The link ID tag is preferred; the list ID tag is used only when the link tag is
            // null.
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

    // Two-step lookup: the PORTFOLIO_* entries hold tag numbers as strings, and the real values
    // are written under those numbers. If the map holds "66" under the list-ID key, listID is
    // stored under key "66". Sequence and size are written as decimal strings. A missing or blank
    // entry leaves that field out, so this must run after the tag numbers have been copied into
    // orderMap.
    public static void addPortfolioTagsToOrderMap(Map<String, String> orderMap, String listID, int sequence, int size) throws Exception {
        String listIDTag;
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

    // Old tag/value collector. An ATDLPanel adds strategy identifier tag → strategy wire value,
    // then each IFIXatdl component with a FIX tag adds its trimmed value. The ATDLPanel check is
    // not part of the else chain, so a panel that is not itself IFIXatdl still has its children
    // searched.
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
                    // The condition reduces to: write when the key is new or the value is
                    // non-blank. A tag already set to "2" is not overwritten by a later blank
                    // component, while a new key may be stored as "".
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

    // Adds each non-blank value under its FIX tag, replacing any existing entry. The blank test
    // uses the trimmed text, but the stored value is untrimmed.
    public static void addBasicParameterToOrderMap(Map<String, String> originalOrderMap, Container container) throws Exception {

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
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

    // Builds parameter name → displayed value for the confirmation dialog, with "Strategy" →
    // strategy name for an ATDLPanel. Parameters with a non-negative tag are listed; a negative
    // tag is listed only when the parameter type equals 2. A null value is kept and shows as
    // "null" in confirmSetting.
    public static void generateConfirmationMap(Map<String, String> map, Container container) throws Exception {

        if (container instanceof ATDLPanel) {
            ATDLPanel atdlPanel = (ATDLPanel) container;
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            map.put("Strategy", selectedStrategy.getName());
        }

        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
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

    // Reads the version resource into a map through UIUtils.loadVersion and returns the value of
    // the last entry iterated. With one entry that is its value; with none it is "". An
    // IOException while loading is logged and leaves the map empty. The stream is closed
    // afterwards whenever it was opened.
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

        for (Map.Entry<String, String> entry : map.entrySet()) {
            version = entry.getValue();
        }

        return version;
    }

    // Parses a time string and puts it into the spinner through DateUtils.setDateDetails. The
    // first try tests "HH:mm:ss"; a failure swaps the formatter for "HH:mm", and the second try
    // parses again with whichever formatter is left. "09:30:15" parses with seconds, "09:30" falls
    // back to minutes, and text matching neither is logged as a ParseException. A null or empty
    // value sets nothing.
    public static void setComponentValue(JSpinner spinner, StratParamBean spb, String uiTimeFormat, String value) {
        DateFormat formatter = null;
        Date date = null;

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

    // Appends enabled flags for one component subtree. A CustomSpinner adds one flag, a widget
    // that is a JPanel adds one flag per non-panel leaf inside it, and any other widget adds its
    // own flag. A plain JPanel is searched recursively; all other components add nothing.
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
                // Any IFIXatdl widget that is neither a spinner nor a panel is treated as a
                // Component, and its enabled flag is read directly.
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

/*
 * Class to perform all the necessary calculations from Value on GUI and
 * assigning to the Fix tag in the resultant FIX representation.
 */
	/**
	 * Utility method to loop over components of the specified panel and it's
	 * nested children and collect enable state of each component.
	 * 
	 * @param panel
	 *            , JPanel whose components to be checked
	 * @param enabledComponentList
	 *            , list containing enable state of each component
	 */
	private static void setJPanelComponentsEnabled(JPanel panel,
			List<Boolean> enabledComponentList) {
		// Only non-JPanel components add flags. Nested JPanels are searched but add no flag of
		// their own, and a non-JPanel container counts as one leaf without looking inside it.
		for (Component c : panel.getComponents()) {
			if (!(c instanceof JPanel)) {
				enabledComponentList.add(new Boolean(c.isEnabled()));
			} else {
				AldavioATDLUtils.setJPanelComponentsEnabled((JPanel) c,
						enabledComponentList);
			}
		}
	}

	/**
	 * Restore check box state for the selected strategy. Set the selected
	 * strategy by getting information from argument atdlGuiPanel and
	 * enable/disable component in the strategy panels.
	 * @param atdlGuiPanel
	 */
	public static void restoreBorderCheckBoxState(final AtdlGuiPanel atdlGuiPanel)
    {
        // For the current strategy, each border checkbox whose StrategyPanel has a JPanel is
        // synced to the panel's contents. The enabled flags of all atomic widgets are gathered,
        // and the box is checked if any flag is true: [false, true, false] gives a checked box,
        // and a panel with no widgets gives an unchecked one. The panel is then enabled or
        // disabled through the three-argument setJPanelComponentsEnabled, which also applies the
        // disable-on-single/multiple and quantity rules.
        Map<String, Map<StrategyPanel, JCheckBox>> borderMap = atdlGuiPanel.getCheckBoxPanelMap();
        if (borderMap.size() > 0 && borderMap.containsKey(atdlGuiPanel.getCurrentStrategy()))
        {
            Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(atdlGuiPanel.getCurrentStrategy());

            Map<StrategyPanel, JPanel> strategyPanelMap = atdlGuiPanel.getStrategyPanelMap().get(atdlGuiPanel.getCurrentStrategy());
            for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet())
            {
                if (strategyPanelMap.containsKey(mapEntry.getKey()))
                {
                    JPanel jPanel = strategyPanelMap.get(mapEntry.getKey());

                    List<Boolean> panelComponentsEnabled = new ArrayList<Boolean>();
                    for (int i = 0; i < jPanel.getComponents().length; i++)
                    {
                        Component component = jPanel.getComponent(i);
                        enableAtomicPanel(component, panelComponentsEnabled);

                    }

                    boolean isEnabled = panelComponentsEnabled.contains(Boolean.TRUE);

                    mapEntry.getValue().setSelected(isEnabled);
                    setJPanelComponentsEnabled(jPanel, isEnabled, atdlGuiPanel);
                }
            }
        }
    }

	/**
	 * Update/Load strategyCombobox 
	 *
	 */
    public static void updateStrategyCombo(final AtdlGuiPanel atdlGuiPanel, final RegionStrategyPanel regionStrategyPanel, final List<StrategyT> strategyList, final StrategyT profileStrategy) throws Exception
    {
    	// Rebuilds the strategy combo rows as [name, UI text], with the name used when uiRep is
    	// missing. Strategies of algo type null, 1 or 2 are always listed, type 3 only outside a
    	// multiple context, and any other type is left out. Rows keep the order of strategyList.
    	OrderMessage previousOrder = atdlGuiPanel.getController().getPreviousOrder();
        List<String[]> strategyArrayList = new ArrayList<String[]>();
        Map<String, StrategyT> currentStrategyMap = new HashMap<String, StrategyT>();
        for (StrategyT strategy : strategyList)
        {
            if (strategy.getAlgoType() == null || (strategy.getAlgoType() != null && strategy.getAlgoType().intValue() == 2 ) 
            		|| strategy.getAlgoType().intValue() == 1
            		|| (atdlGuiPanel.getContext().isReplace() && strategy.getAlgoType().intValue() == 1 && strategy.getListIDTag() != null && previousOrder != null && !previousOrder.getUserDefinedField(strategy.getListIDTag().intValue()).equals(""))
                    || (strategy.getAlgoType().intValue() == 3 && !atdlGuiPanel.getContext().isMultiple()))
            {
                currentStrategyMap.put(strategy.getName(), strategy);
                strategyArrayList.add(new String[] { strategy.getName(), strategy.getUiRep() != null ? strategy.getUiRep() : strategy.getName() });
            }

        }
    	// setData replaces the whole row set, so afterwards the combo shows exactly the filtered
    	// list.
    	regionStrategyPanel.getStrategyCombo().setData(strategyArrayList.<String[]> toArray(new String[strategyArrayList.size()][]));
    }
    
    // Uses false for both overrideProfileData and initDataSets.
    public static void populateFieldsFromMap(final Container root, final Map<String, String> valuesMap, final Map<String, String> normalizationToOverWriteValuesMap)
    {
        populateFieldsFromMap(root, valuesMap, normalizationToOverWriteValuesMap, false);
    }

    // Uses false for initDataSets, so init value tags are applied too.
    public static void populateFieldsFromMap(final Container root, final Map<String, String> valuesMap, final Map<String, String> normalizationToOverWriteValuesMap,
            boolean overrideProfileData)
    {
        populateFieldsFromMap(root, valuesMap, normalizationToOverWriteValuesMap, overrideProfileData, false);

    }

    //Populate parameter values from order's data
    public static void populateFieldsFromMap(final Container root, final Map<String, String> valuesMap, final Map<String, String> normalizationToOverWriteValuesMap,
            boolean overrideProfileData, boolean initDataSets)
    {
        // Recursive fill from an order map plus an optional normalised map. For each IFIXatdl
        // component with a FIX tag, the normalised value is preferred only when the parameter
        // ignores the profile or the settings prefer normalisation. Otherwise, or when that value
        // is empty, valuesMap is used. The private setFixValue passes a value on only for
        // override, ignore-profile or normalised use, so plain valuesMap data reaches the widget
        // only when overrideProfileData is true or the parameter ignores the profile.
        if (root instanceof IFIXatdl)
        {
            IFIXatdl componentToPopulate = (IFIXatdl) root;

            ParameterT param = componentToPopulate.getSpb().getParameterT();
            if (param.getFixTag() != null)
            {
                try
                {
                	//Business logic: For any setting profile data, profile data is used by default. However if normalized value is available for particular tag then it is used to override the profile
                    int intTagValue = param.getFixTag().intValue();
                    String tagValue = null;
                    boolean usingNormalizedValue = false;
                    if(param.isIgnoreProfile())
                    {
                    	if(MapUtils.isNotEmpty(normalizationToOverWriteValuesMap) && normalizationToOverWriteValuesMap.containsKey(Integer.toString(intTagValue)))
                    	{
                    		tagValue = normalizationToOverWriteValuesMap.get(Integer.toString(intTagValue));
                    		usingNormalizedValue = true;
                    	}
                    }
                    else if(FixAtdlSettingsConfigManager.getInstance().isGivePreferenceToNormalizationOverProfileData())
                    {
                     	if(MapUtils.isNotEmpty(normalizationToOverWriteValuesMap) && normalizationToOverWriteValuesMap.containsKey(Integer.toString(intTagValue)))
                    	{
                    		tagValue = normalizationToOverWriteValuesMap.get(Integer.toString(intTagValue));
                    		usingNormalizedValue = true;
                    	}
                    }
                    
                    // An empty normalised value falls back to valuesMap, and the flag is cleared
                    // so setFixValue treats the value as ordinary order data.
                    if(StringUtils.isEmpty(tagValue))
                    {
                    	tagValue = valuesMap.get(Integer.toString(intTagValue));
                    	usingNormalizedValue = false;
                    }
                    else
                    {
                        LogUtil.log("Normalized value = " + tagValue + ", will be overriding any profile data set on Tag = " + intTagValue + ". IgnoreProfile = " + param.isIgnoreProfile());
                    }
                    // Blank values and "NaN" in any case are never written.
                    if (StringUtils.isNotBlank(tagValue) && !tagValue.equalsIgnoreCase("NaN"))
                    {
                        if ((intTagValue == 110 
                        		|| intTagValue == 111 
                        		|| intTagValue == 202 
                        		|| intTagValue == 210))
                        {
                            //For these tags a value of -1 is left unset
                            if (!tagValue.equals("-1") && !tagValue.equals("-1.0"))
                            {
                                setFixValue(overrideProfileData, componentToPopulate, tagValue, usingNormalizedValue);
                            }
                        }
                        else
                        {
                        	setFixValue(overrideProfileData, componentToPopulate, tagValue, usingNormalizedValue);
                        }
                    }
                    
                    // Init value tags are skipped when initDataSets is true. Here the normalised
                    // map is tried whenever it is non-empty, whatever the ignore-profile and
                    // preference settings say; an empty or missing entry falls back to valuesMap.
                    // This runs after the main tag, so a usable init value replaces the main
                    // value.
                    if (!initDataSets && param.getInitValueTag() != null)
                    {
                    	//Get InitValue from normalization if it is available
                        intTagValue = param.getInitValueTag().intValue();
                        String initTagValue = null;
                        usingNormalizedValue = false;
                        
                        if(MapUtils.isNotEmpty(normalizationToOverWriteValuesMap))
                    	{
                    		initTagValue = normalizationToOverWriteValuesMap.get(Integer.toString(intTagValue));
                    		usingNormalizedValue = true;
                    	}
                        
                        if(StringUtils.isEmpty(initTagValue))
                        {
                        	initTagValue = valuesMap.get(Integer.toString(intTagValue));
                        	usingNormalizedValue = false;
                        }
                        
                        // Only emptiness is tested here, so, unlike the main tag, an init value of
                        // "NaN" is passed on.
                        if (StringUtils.isNotEmpty(initTagValue))
                        {
                            if ((intTagValue == 110 
                            		|| intTagValue == 111
                            		|| intTagValue == 202
                            		|| intTagValue == 210))
                            {
                                //For these tags a value of -1 is left unset
                                if (!initTagValue.equals("-1") && !initTagValue.equals("-1.0"))
                                {
                                	setFixValue(overrideProfileData, componentToPopulate, initTagValue, usingNormalizedValue);
                                }
                            }
                            else
                            {
                            	setFixValue(overrideProfileData, componentToPopulate, initTagValue, usingNormalizedValue);
                            }
                        }
                    }

                }
                catch (Exception e)
                {
                    // Failures are logged per parameter. The catch sits inside the leaf branch, so
                    // the caller's loop still visits the next sibling.
                    Log.error(CLASS_NAME, "populateFieldsFromMap", "Error while setting value for " + param.getName(), e);
                    //will continue trying to set values for other params
                }
            }
        }
        else
        {
            if (root.getComponents().length > 0)
            {
                for (Component nestedComponent : root.getComponents())
                {
                    if (nestedComponent instanceof Container)
                    {
                        populateFieldsFromMap((Container) nestedComponent, valuesMap, normalizationToOverWriteValuesMap, overrideProfileData, initDataSets);
                    }
                }
            }
        }
    }

    // Gate for writes: a value reaches the widget when overrideProfileData is true, the parameter
    // ignores the profile, or the value came from the normalised map. With all three false, for
    // example a plain order-map value during a profile load, the call does nothing.
    private static void setFixValue(boolean overrideProfileData, IFIXatdl componentToPopulate, String tagValue, boolean usingNormalizedValue) throws Exception
	{
    	//Business logic: For any setting profile data, profile data is used by default. However if normalized value is available for particular tag then it is used to override the profile
    	if(overrideProfileData || componentToPopulate.getSpb().getParameterT().isIgnoreProfile() || usingNormalizedValue)
    	{
    		componentToPopulate.setFixValue(tagValue);
    	}
	}

	/**
     * This method generates valid tags dynamically mapping them to their respective values. This method is invoked recursively so that all
     * components (passed as parameter) can be accessed to get their Tag/Value pair.
     * 
     * Map passed as parameter should be initialized before method is called.
     * 
     * @param order
     * @param buy
     * @param sell
     * @param buySSBS
     * @param sellSSBS
     * @param component
     * @param setAllTagsforBuysell Boolean indicator whether to set all tags value in buy and sell MapBean
     * @throws Exception
     */
    @Deprecated
    public static void generateFixTag(Map<String, String> order, Map<String, String> buy, Map<String, String> sell, BasketSymbolStatus buySSBS, BasketSymbolStatus sellSSBS,
            Container component, boolean setAllTagsforBuysell) throws Exception
    {

        // Old three-map collector. The strategy identifier tag → wire value always goes to the
        // order map, and to the buy and sell maps as well when setAllTagsforBuysell is true. Typed
        // parameters go only to a leg map; untyped ones go to the order map, and to both legs when
        // the flag is set.
        if (component instanceof ATDLPanel)
        {
            ATDLPanel panel = ((ATDLPanel) component);
            StrategyT strategy = panel.getStrategy();
            String strategyIdentifier = Integer.toString(panel.getStrategyIdentifier());
            String strategyWireValue = strategy.getWireValue();
           
            order.put(strategyIdentifier, strategyWireValue);
            if(setAllTagsforBuysell)
            {
                buy.put(strategyIdentifier, strategyWireValue);
                sell.put(strategyIdentifier, strategyWireValue);
            }
        }
        
        if (component instanceof IFIXatdl)
        {
            IFIXatdl componentToPopulate = (IFIXatdl) component;

            if (componentToPopulate.getSpb().getParameterT().getFixTag() != null)
            {
                // Parameter type 1 writes only to the buy map and type 2 only to the sell map,
                // even when the trimmed value is blank; any other non-null type writes nothing.
                // SPB_ReferencePrice widgets compute their value from the leg's
                // BasketSymbolStatus.
                if (componentToPopulate.getSpb().getParameterT().getParameterType() != null)
                {
                    int intParameterType = componentToPopulate.getSpb().getParameterT().getParameterType();
                    if (intParameterType == 1)
                        if (componentToPopulate instanceof SPB_ReferencePrice)
                            buy.put(componentToPopulate.getSpb().getParameterT().getFixTag().toString(), ((SPB_ReferencePrice) componentToPopulate).getFixValue(buySSBS).trim());
                        else
                            buy.put(componentToPopulate.getSpb().getParameterT().getFixTag().toString(), componentToPopulate.getFixValue().trim());
                    else if (intParameterType == 2)
                        if (componentToPopulate.getSpb().getParameterT().getFixTag().signum() == -1)
                        {
                            // A negative sell-leg tag is stored under its positive form, so -99 is
                            // written as "99".
                            if (componentToPopulate instanceof SPB_ReferencePrice)
                                sell.put(componentToPopulate.getSpb().getParameterT().getFixTag().negate().toString(), ((SPB_ReferencePrice) componentToPopulate).getFixValue(sellSSBS)
                                        .trim());
                            else
                                sell.put(componentToPopulate.getSpb().getParameterT().getFixTag().negate().toString(), componentToPopulate.getFixValue().trim());
                        }
                        else if (componentToPopulate instanceof SPB_ReferencePrice)
                            sell.put(componentToPopulate.getSpb().getParameterT().getFixTag().toString(), ((SPB_ReferencePrice) componentToPopulate).getFixValue(sellSSBS).trim());

                        else
                            sell.put(componentToPopulate.getSpb().getParameterT().getFixTag().toString(), componentToPopulate.getFixValue().trim());
                }
                else if (StringUtils.isNotBlank(componentToPopulate.getFixValue()))
                {
                    // Untyped parameters reach this branch only with a non-blank value.
                    String key = componentToPopulate.getSpb().getParameterT().getFixTag().toString();
                    String value = componentToPopulate.getFixValue().trim();
                    order.put(key, value);
                    if(setAllTagsforBuysell)
                    {
                        buy.put(key, value);
                        sell.put(key, value);
                    }
                }
            }
        }
        else
        {
            if (component.getComponents().length > 0)
            {
                for (Component nestedComponent : component.getComponents())
                {
                    if (nestedComponent instanceof Container)
                    {
                        generateFixTag(order, buy, sell, buySSBS, sellSSBS, (Container) nestedComponent, setAllTagsforBuysell);
                    }
                }
            }
        }
    }
    
    /**
     *  New  Atomic Objects Signature for getValueFromReplaceDataOrOrderMap
     * @param atdlGuiPanel1
     * @param param
     * @param orderMap
     * @return value from Replace Data if transaction type is Replace , blank otherwise
     * @throws Exception
     */
    public static String getValueFromReplaceDataOrOrderMap(AtdlGuiPanel atdlGuiPanel1, ParameterT param,Map<String, String> orderMap)throws Exception {
    	// Returns the parameter's previous value during a replace. For a pairs strategy the
    	// controller is asked; otherwise the replace data source is read for the outbound ticket
    	// by FIX tag. Outside a replace, for a parameter without a tag, or when there is no
    	// replace data source, the result is "". A null from either source is passed through.
    	String selectedStringValue = "";
        FIXatdlController fac = atdlGuiPanel1.getController();
        
        if (atdlGuiPanel1.getContext().isReplace() && param.getFixTag() != null)
    	{
    		int tag = param.getFixTag().intValue(); 
    		if (fac.getOrderReplaceDataSource() != null)
            {
    			if (atdlGuiPanel1.isPairsStrategy()) {
    				selectedStringValue =fac.getPreviousValueForPairs(param);
    			} else {
    				 selectedStringValue = fac.getOrderReplaceDataSource().getData( fac.getOutBoundTicket(),tag);
    			}
            }
    	}
        return selectedStringValue;   		
    }
    // Takes the first current order map, if there is one, and returns "" instead of throwing; an
    // exception is logged and the empty default is kept.
    public static String getPreviousValueFromReplaceDataOrOrderMap(AtdlGuiPanel atdlGuiPanel, StratParamBean spb){
        String selectedValue="";
    	
        try {
            FIXatdlController fac = atdlGuiPanel.getController();   
            
            Map<String, String> valuesMap = null;
            List<Map<String, String>> orderList = fac.getCurrentOrderMapList();
            if (orderList != null && orderList.size() > 0)
            {
                valuesMap = orderList.get(0);
            }
            selectedValue = getValueFromReplaceDataOrOrderMap(atdlGuiPanel,spb.getParameterT(),valuesMap);
        } catch (Exception e1) {
            UIUtils.logError(CLASS_NAME, "getValueFromReplaceDataOrOrderMap()", e1);
        } 
        return selectedValue;
    }    
    /**
     * Returns true if the component is enabled, or if in Replace context the parameter is not
     * mutable on CxlRpl and has a previous value, or has non-mutable values on replace.
     */
    
    public static boolean isReplaceAndmutableOnCxlRpl(StratParamBean spb, AtdlGuiPanel atdlGuiPanel, boolean enableStatus){
    	// Decides whether a widget stays enabled. The result is true when enableStatus is already
    	// true, or during a replace when the parameter is not mutableOnCxlRpl and has a previous
    	// value, or during a replace whenever nonMutableValuesOnRpl is configured. Example:
    	// enableStatus false, replace, not mutable, previous value "5" gives true. The
    	// previous-value test rejects only the empty string, so a null previous value also counts
    	// as present.
    	boolean isEnableComponent = spb.getParameterT().isMutableOnCxlRpl();
    	
        String selectedValue="";
    	FIXatdlController fac = atdlGuiPanel.getController();
    	
        try {        	           
            Map<String, String> valuesMap = null;
            List<Map<String, String>> orderList = fac.getCurrentOrderMapList();
            if (orderList != null && orderList.size() > 0)
            {
                valuesMap = orderList.get(0);
            }
            selectedValue = getValueFromReplaceDataOrOrderMap(atdlGuiPanel,spb.getParameterT(),valuesMap); 	
            
        } catch (Exception e1) {
            UIUtils.logError(CLASS_NAME, "getFixValue()", e1);
        }
        boolean isReplace=atdlGuiPanel.getContext().isReplace();
    	 if ((enableStatus || (isReplace && !isEnableComponent && !"".equals(selectedValue)))
                 || (isReplace && spb.getParameterT().getNonMutableValuesOnRpl() != null))
        {
        	 return true;
         }
    	 
    	 return false;
	
    }
    
    /**
     * New Atomic method for BuildFCBData
     * @param spb, StratParamBean object
     * @param atdlGuiPanel, Panel object
     * @return
     */
    
    public static String[][] buildFCBData(final StratParamBean spb,final AtdlGuiPanel atdlGuiPanel)
    {
        // Builds combo rows [wire value, UI text] in enum order and records links for state rules.
        // For each rule on a pair, the field the rule edits maps to the list of combo parameter
        // names that drive it, with no name added twice: a pair on "OrdType" whose rule edits
        // "Price" adds "OrdType" under "Price". The panel's map is changed in place and stored
        // back at the end.
        String[][] tempArray;
        ArrayList<String[]> alist = new ArrayList<String[]>();

        List<EnumPairT> eplist = spb.getParameterT().getEnumPair();
        Map<String, ArrayList<String>> tempMap = atdlGuiPanel.getLinkedComponentsMap();
        //prepare FCB, Build FCB Data
        for (EnumPairT ep : eplist)
            {
                String[] innerArray = { ep.getWireValue(), ep.getUiRep() };
                alist.add(innerArray);

                if ((ep.getStateRule() != null) && (ep.getStateRule().size() > 0))
                {
                    List<StateRule> enumStateRuleList = ep.getStateRule();
                	for(StateRule enumStateRule : enumStateRuleList)
                	{
                    String parameterName = enumStateRule.getEdit().getField();

                    //logic for linked component EditParameter
                    tempMap = atdlGuiPanel.getLinkedComponentsMap();
                    if (!tempMap.containsKey(parameterName))
                    {
                        ArrayList<String> tempList = new ArrayList<String>();
                        tempList.add(spb.getParameterT().getName());
                        tempMap.put(parameterName, tempList);
                    }
                    else
                    {
                        ArrayList<String> tempList = tempMap.get(parameterName);
                        if(!tempList.contains(spb.getParameterT().getName()))
                        {
                        	tempList.add(spb.getParameterT().getName());
                        	tempMap.put(parameterName, tempList);
                        }
                    }
                 }
                }
            }
            atdlGuiPanel.setLinkedComponentsMap(tempMap);
        
        tempArray = alist.<String[]> toArray(new String[alist.size()][]);
        return tempArray;
    }
    
    /**
     * New Atomic method for ActionPerformed
     * @param atdlGuiPanel, Panel object
     * @param spb, StratParamBean object
     */    
    public static void actionPerformed(AtdlGuiPanel atdlGuiPanel,StratParamBean spb){
    	// Reruns the panel's state rules for this parameter, against the current order maps when
    	// the controller has them. Validation errors and other exceptions are logged and not
    	// passed to the caller.
    	try {
            List<Map<String,String>> valuesMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
            if (valuesMapList != null)
            {
                atdlGuiPanel.validateComponentState(spb.getParameterT(), valuesMapList);
            }
            else
            {
                atdlGuiPanel.validateComponentState(spb.getParameterT());
            }
        }
        catch (ValidationException ve)
        {

            Log.error(CLASS_NAME, "actionPerformed", ve.getMessage());
        
        }
        catch (Exception e1)
        {
            Log.error(CLASS_NAME, "actionPerformed", e1.getMessage());

        }
    }
    
    /**
     * Method for checking the component to be enabled
     */
    public static boolean isEnableComponent(StratParamBean spb, String selectedStringValue){
    	// Returns false when the selected value is in the comma-separated nonMutableValuesOnRpl
    	// list. Each element is trimmed before an exact comparison, so list "1, 2" gives false for
    	// "2" and true for "3". The list must not be null.
    	String nonMutableValuesOnRpl=spb.getParameterT().getNonMutableValuesOnRpl();
    	String[] elements;
        if (nonMutableValuesOnRpl.contains(","))
        {
            elements = nonMutableValuesOnRpl.split(",", 0);
        }
        else
        {
            elements = new String[1];
            elements[0] = nonMutableValuesOnRpl;
        }

        boolean isEnableComponent = true;
    	for (int i = 0; i < elements.length; i++)
        {
            if (elements[i].trim().equals(selectedStringValue))
            {
                isEnableComponent = false;
            }
        }
    	return isEnableComponent;
    }
    
    /**
     * method for getting unsupported value array
     */
    public static String[] getunSupportedOnRplValueArray(StratParamBean spb, boolean isEnableComponent){
        // Returns null when the component is disabled or the unSupportedOnRpl string is empty;
        // otherwise the raw comma-split elements. Elements are not trimmed, so "A, B" gives ["A",
        // " B"].
        String unSupportedOnRplValue = spb.getParameterT().getUnSupportedOnRpl();
        String[] elements = null;
        if (isEnableComponent && !"".equals(unSupportedOnRplValue))
        {
            if (unSupportedOnRplValue.contains(","))
            {
                elements = unSupportedOnRplValue.split(",", 0);
            }
            else
            {
                elements = new String[1];
                elements[0] = unSupportedOnRplValue;
            }
        }
        return elements;
    }
    
    /**
     * Method to return the Percentage value as a String with Precision
     */
    public static String getPercentageValue(final StratParamBean spb, String defaultValue){
    	  // Converts a stored percentage for display. When the parameter multiplies by 100 the
    	  // value is returned unchanged. Otherwise it is divided by 100, rounded HALF_UP to the
    	  // parameter's precision (4 if unset) and stripped of trailing zeros: "12.5" becomes
    	  // "0.125", and "33.33333" becomes "0.3333" at precision 4. The parameter must be a
    	  // PercentageT, and a non-numeric value throws NumberFormatException.
    	  PercentageT percentage_t = (PercentageT) spb.getParameterT();
          boolean mixByHundred = percentage_t.isMultiplyBy100();
          if(mixByHundred)
          {
              return defaultValue;
          }
          else
          {
              int precision = 4;
              if(percentage_t.getPrecision() != null)
              {
                  precision = percentage_t.getPrecision().intValue();
              }
              // A zero value in any form, such as "0.00", returns plain "0" before the division.
              if( new BigDecimal(defaultValue).compareTo(BigDecimal.ZERO) == 0)
              {
                  return "0";
              }
              
              return  new BigDecimal(defaultValue).divide(new BigDecimal(100)).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();            
          }
        }
    
    /**
     * Method to create lastPriceField Object 
     */
    public static NumberField createDoubleField(double minValue, double maxValue, int precision){
    	// Builds a number field that shows exactly precision fraction digits, without grouping, in
    	// the default locale. It accepts only Double values within [minValue, maxValue]. With
    	// precision 2 the value 3.5 is shown as "3.50".
    	NumberFormat df = NumberFormat.getNumberInstance();
    	df.setGroupingUsed(false);
        df.setMinimumFractionDigits(precision);
        df.setMaximumFractionDigits(precision);
        
        NumberFormatter numberFormatter = new NumberFormatter(df);
    	numberFormatter.setValueClass(Double.class);
    	numberFormatter.setMinimum(new Double(minValue));
    	numberFormatter.setMaximum(new Double(maxValue));
    	NumberField lastPriceField= new NumberField(numberFormatter); 	
    	return lastPriceField;
    }
    
    /**Function to get Strategy Panel node for given fixatdl file, stateType and inetname
     * 
     * @param fixatdlFileName
     * @param stateType
     * @param inetName
     * @return
     * @throws Exception
     */
    public static StrategyPanelNode getStrategyPanelNode(String fixatdlFileName, String stateType, String inetName, String userId) throws Exception 
    {
    	// Borrows a pooled AtdlGuiPanel for the broker file and applies the saved dialog state for
    	// stateType and inetName to the components gathered by getComponentsForDSP. It then
    	// restores checkboxes, resets ignore-profile parameters and the region, asset and
    	// strategy, and reads the result back as a StrategyPanelNode. The panel goes back to the
    	// pool on every path. The result is null when no panel is available or the state cannot be
    	// applied.
    	StrategyPanelNode loadedStrategyPanelNode = null;
        AtdlGuiPanel   atdlGuiPanel = (AtdlGuiPanel)FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(new Object[]{fixatdlFileName});
        if(atdlGuiPanel != null)
        {
        	Set dspComponents = new HashSet();
        	BrokerAlgoProfileUtils.getComponentsForDSP(atdlGuiPanel, dspComponents);
	
        	try
        	{
				DialogConfig config = DialogConfigManager.getInstance().getConfig(stateType, inetName);
				if (config != null)
				{
					if (DialogState.setComponentStates(atdlGuiPanel, dspComponents, null, config))
					{
						DialogState.setComponentStates(atdlGuiPanel, dspComponents, null, config);
						DialogState.setComponentStates(atdlGuiPanel, dspComponents, null, config);
					}
				}
			}
			catch (Exception t)
			{
				// On failure the panel is released and null is returned, but the finally block
				// below still calls dialogStateRestored first.
				Log.error(UIUtils.class.getName(), "loadFromDatabase", t);
				FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
				return loadedStrategyPanelNode;
			}
			finally
			{
				if (atdlGuiPanel instanceof DialogStateListener)
					((DialogStateListener) atdlGuiPanel).dialogStateRestored();
			}

			// Order matters: checkboxes are restored from the widget states just loaded, before
			// ignore-profile parameters are reset and the strategy node is read.
			try 
			{
				//restore check box state after loading strategy panel
				AldavioATDLUtils.restoreBorderCheckBoxState(atdlGuiPanel);
	
				AldavioATDLUtils.ignoreProfile(atdlGuiPanel.getSelectedCardPanel());
	
				ProfileUtils.setRegionAssetStrategy(atdlGuiPanel);
				
				loadedStrategyPanelNode = ProfileUtils.getStrategyPanelNode(atdlGuiPanel);
			} 
			catch (Exception e) 
			{
				// Rethrown after the finally block has released the panel to the pool.
				throw e;
			}
			finally
			{
				 FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
			}
        }
        else
        {
        	Log.error(UIUtils.class.getName(), "getStrategyPanelNode", "Unable to create atdlGuiPanel for " + fixatdlFileName + ", StateType: " + stateType + " , StateName:" + inetName);
        	return loadedStrategyPanelNode;
        }

        return loadedStrategyPanelNode;
    }

    /**
     * Resets every component whose parameter is marked to ignore the profile to its default value.
     */
    private static void ignoreProfile(Container component) throws Exception {
        if (component instanceof IFIXatdl) {
            IFIXatdl c = (IFIXatdl) component;
            if (c.getSpb().getParameterT().isIgnoreProfile()) {
                c.setDefaultValue();
            }
        } else if (component.getComponents().length > 0) { //FOR ALL OTHER COMPONENTS
            // Children are searched only for containers that are not IFIXatdl, so a widget built
            // from several Swing parts is reset once as a whole.
            Component[] c = component.getComponents();
            for (Component ct : c) {
                if (ct instanceof Container) {
                    ignoreProfile((Container) ct);
                }
            }
        }
    }

    /**
     * Method to set cursor on the first component in TradeTicket.
     * @param component
     * @throws Exception
     */
    public static void setCursorOnSelectedCardPanelComponent(Container component, List<Component> compList)
            throws Exception {
        // Focuses the first atomic widget in an ATDLPanel that is visible, enabled and accepts the
        // focus request, then stops scanning that panel. The walk over siblings does not stop, so
        // a tree holding several ATDLPanels can add one widget per panel to compList. An empty
        // compList means nothing took focus.
        if (component instanceof ATDLPanel) {
            List<AtomicPanel> atomicPanelList = ((ATDLPanel) component).getAtomicPanelList();
            for (int i = 0; i < atomicPanelList.size(); i++) {
                IFIXatdl c = atomicPanelList.get(i).getIFixatdl();
                Component cp = (Component) c;
                // Thanks to short-circuit order, focus is requested only from visible, enabled
                // widgets; a refused request moves on to the next widget.
                if (cp.isVisible() && cp.isEnabled() && cp.requestFocusInWindow()) {
                    compList.add(cp);
                    return;
                }
            }
        } else if (component.getComponents().length > 0) {
            Component[] c = component.getComponents();
            for (Component ct : c) {
                if (ct instanceof Container) {
                    setCursorOnSelectedCardPanelComponent((Container) ct, compList);
                }
            }
        }
    }

    // Indexes every IFIXatdl component in the tree by parameter name; a later duplicate name
    // replaces the earlier one. For FieldsComboBox widgets it also gathers the field names edited
    // by their enum-pair state rules, skipping rules without an edit or field. The two results
    // feed setLinkedComboBoxValue.
    public static void createParameterMap(Container component, Map<String, IFIXatdl> parameterMap,
            Set<String> editFieldNames) throws Exception {
        if (component instanceof IFIXatdl) {
            IFIXatdl c = (IFIXatdl) component;
            parameterMap.put(c.getSpb().getParameterT().getName(), c);
            if (c instanceof FieldsComboBox && c.getSpb().getParameterT().getEnumPair() != null
                    && c.getSpb().getParameterT().getEnumPair().size() > 0) {
                for (EnumPairT enumPair : c.getSpb().getParameterT().getEnumPair()) {
                    if (enumPair.getStateRule() != null && enumPair.getStateRule().size() > 0) {
                        for (StateRule rule : enumPair.getStateRule()) {
                            if (rule.getEdit() != null && rule.getEdit().getField() != null) {
                                editFieldNames.add(rule.getEdit().getField());
                            }
                        }
                    }
                }
            }
        } else if (component != null && component.getComponents().length > 0) {
            Component[] c = component.getComponents();
            for (Component ct : c) {
                if (ct instanceof Container) {
                    createParameterMap((Container) ct, parameterMap, editFieldNames);
                }
            }
        }
    }
	
	/* This method is use to disable and enable Tags based on given state rule.
	 * editFieldNames has all the fields mentioned in state rule of atdl
	 * parameterMap is map of parameter name and IFIxatdl component
	 * for all such fields which are found on screen, the combo box selection is re-applied
	 * so that its state rules are evaluated again
	 */    
    public static void setLinkedComboBoxValue(Map<String, IFIXatdl> parameterMap, Set<String> editFieldNames) {
        // An empty name set does nothing.
        if (editFieldNames.size() > 0) {
            Iterator<String> iter = editFieldNames.iterator();
            while (iter.hasNext()) {
                String fieldName = iter.next();
                // The names are those of edited target fields. Names with no widget in
                // parameterMap, and targets that are not combos, are skipped.
                if (parameterMap.containsKey(fieldName)) {
                    IFIXatdl ifixatdl = parameterMap.get(fieldName);
                    if (ifixatdl instanceof FieldsComboBox) {
                        FieldsComboBox fcb = (FieldsComboBox) ifixatdl;
                        fcb.setSelectedIndex(fcb.getSelectedIndex());
                    }
                }
            }
        }
    }

    /**
     * Method to enable/disable AndPanel based on current strategy
     * @param atdlGuiPanel gui panel initialized with the broker data
     * 
     * processing is as follows: 
     * 1) Get ATDLGUIPanel.checkBoxPanelMap,which has the AndPanels JcheckBox that has to be enable or disabled based on given AndPanel data
     * 2) For every JcheckBox to be enabled or disable,get the JPanel from ATDLGUIPanel.strategyPanelMap,whose disable property has to change based on given AndPanel data 
     * 3) Disable the JPanel if its check box is not selected
     */
    public static void setBorderCheckBoxStateRule(AtdlGuiPanel atdlGuiPanel) {
        //check the current AndPanel has checkBox that has a state rule
        Map<String, Map<StrategyPanel, JCheckBox>> checkBoxPanelMap = atdlGuiPanel.getCheckBoxPanelMap();

        // Reads the same maps as restoreBorderCheckBoxState but can only disable: panels behind
        // checked boxes are left as they are.
        if (checkBoxPanelMap.size() > 0) {
            if (checkBoxPanelMap.containsKey(atdlGuiPanel.getCurrentStrategy())) {
                Map<StrategyPanel, JCheckBox> enableOrDisableCheckBoxes = atdlGuiPanel.getCheckBoxPanelMap().get(
                        atdlGuiPanel.getCurrentStrategy());

                Map<StrategyPanel, JPanel> strategyPanelMap = atdlGuiPanel.getStrategyPanelMap().get(
                        atdlGuiPanel.getCurrentStrategy());

                //enable the panels based on check box state
                for (Map.Entry<StrategyPanel, JCheckBox> checkBoxMapEntry : enableOrDisableCheckBoxes.entrySet()) {

                    if (strategyPanelMap.containsKey(checkBoxMapEntry.getKey())) {
                        // Only unchecked boxes reach the call, so the enable flag passed is always
                        // false.
                        if (!checkBoxMapEntry.getValue().isSelected()) {
                            setJPanelComponentsEnabled(strategyPanelMap.get(checkBoxMapEntry.getKey()), checkBoxMapEntry
                                    .getValue().isSelected(), atdlGuiPanel);
                        }
                    }
                }
            }
        }
    }

    /**
     * This method is used to enabled/disable state of Container(JPanel)
     */
    public static void setJPanelComponentsEnabled(JPanel panel, boolean b, AtdlGuiPanel atdlGuiPanel) {
        // Sets the enabled state of a panel tree to b, with per-parameter rules for AtomicPanels.
        // A parameter marked disableOnMultiple is forced off when the context is multiple by
        // symbol and side; one marked disableOnSingle is forced off otherwise. The order quantity
        // field then gets its own rule. Other components follow b, and nested JPanels are
        // searched.
        Component[] cmps = panel.getComponents();

        for (int i = 0; i < cmps.length; i++) {

            if (cmps[i] instanceof AtomicPanel) {
                AtomicPanel atomicPanel = (AtomicPanel) cmps[i];

                boolean isMultiple = atdlGuiPanel.getContext().isMultiple();
                boolean isMultipleBasedOnSymbolAndSide = atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide();

                // This rule uses the symbol-and-side multiple flag, while the quantity rule below
                // uses the plain multiple flag.
                if ((isMultipleBasedOnSymbolAndSide && atomicPanel.getIFixatdl().getSpb().getParameterT()
                        .isDisableOnMultiple())
                        || (!isMultipleBasedOnSymbolAndSide && atomicPanel.getIFixatdl().getSpb().getParameterT()
                                .isDisableOnSingle())) {
                    atomicPanel.setComponentsEnabled(false);
                } else {
                    atomicPanel.setComponentsEnabled(b);
                }
                if (atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag() != null) {
                    int tag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
                    // When enabling in a multiple context, the quantity is set to the aggregate
                    // and locked. In a single context it follows b. When disabling it is always
                    // locked.
                    if (tag == OrderDataTag.ORDER_QTY.intValue()) {
                        if (b) {
                            if (isMultiple) {
                                // A failure to write the quantity is logged, and the field is
                                // still locked.
                                try {
                                    atomicPanel.getIFixatdl().setFixValue(
                                            Double.toString(atdlGuiPanel.getOrderQtyForMultipleSymbols()));
                                } catch (Exception e) {
                                    Log.error(CLASS_NAME, "setJPanelComponentsEnabled",
                                            "Error while setting value for "
                                                    + atomicPanel.getIFixatdl().getSpb().getParameterT().getName(), e);
                                }

                                atomicPanel.getIFixatdl().enableComponentState(false);
                            } else {
                                atomicPanel.getIFixatdl().enableComponentState(b);
                            }
                        } else {
                            atomicPanel.getIFixatdl().enableComponentState(false);
                        }
                    }
                }
            } else if (!(cmps[i] instanceof JPanel)) {
                cmps[i].setEnabled(b);
            } else {
                setJPanelComponentsEnabled((JPanel) cmps[i], b, atdlGuiPanel);
            }
        }
    }

    // Applies the XML defaults for border checkboxes: the current strategy on every call, the
    // basic parameter panel only once per AtdlGuiPanel. The flag is set before the basic panel is
    // applied, so a failure there is not retried on a later call.
    public static void setBorderCheckBoxState(AtdlGuiPanel atdlGuiPanel) throws Exception {
        Map<String, Map<StrategyPanel, JCheckBox>> checkBoxPanelMap = atdlGuiPanel.getCheckBoxPanelMap();
        if (checkBoxPanelMap.size() > 0) {
            if (checkBoxPanelMap.containsKey(atdlGuiPanel.getCurrentStrategy())) {
                setBorderCheckBoxFromMap(atdlGuiPanel, atdlGuiPanel.getCurrentStrategy());
            }

            if (checkBoxPanelMap.containsKey("BasicParameterPanel") && !atdlGuiPanel.getBasicParametersCheckBoxPopulated()) {
                atdlGuiPanel.setBasicParametersCheckBoxPopulated(true);
                setBorderCheckBoxFromMap(atdlGuiPanel, "BasicParameterPanel");
            }
        }
    }

    /**
     * This method is used to set the state (checked/unchecked) of border CheckBox
     * 
     * @throws Exception
     */
    private static void setBorderCheckBoxFromMap(AtdlGuiPanel atdlGuiPanel, String selectedPanelName) throws Exception {
        // Each checkbox takes its StrategyPanel's default selection, and its panel is enabled or
        // disabled to match. For the basic parameter panel the selection is also stored as the
        // panel state that the quantity rules read. State rules run again for every checked box,
        // so several checked boxes rerun them several times.
        Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(selectedPanelName);
        Map<StrategyPanel, JPanel> panelMap = atdlGuiPanel.getStrategyPanelMap().get(selectedPanelName);
        for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet()) {
            if (panelMap.containsKey(mapEntry.getKey())) {
                mapEntry.getValue().setSelected(mapEntry.getKey().isBorderCheckBoxSelected());
                setJPanelComponentsEnabled(panelMap.get(mapEntry.getKey()), mapEntry.getKey().isBorderCheckBoxSelected(),
                        atdlGuiPanel);

                if (selectedPanelName.equals("BasicParameterPanel")) {
                    if (mapEntry.getValue().isSelected()) {
                        atdlGuiPanel.setBasicParameterPanelState(true);
                    } else {
                        atdlGuiPanel.setBasicParameterPanelState(false);
                    }
                }

                FIXatdlController controller = atdlGuiPanel.getController();
                if (mapEntry.getValue().isSelected()) {
                    if (controller.getCurrentOrderMapList() != null) {
                        atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
                    } else {
                        atdlGuiPanel.validateComponentState(null);
                    }
                }
            }
        }
    }

    /**
     * This method will set the border checkboxes fix tag and fix values based on the selection state
     */
    public static void generateBorderCheckBoxFixTag(Map<String, String> map, AtdlGuiPanel atdlGuiPanel)
            throws Exception {
        // Writes border checkbox tags for the current strategy and then for the basic parameter
        // panel. If both use the same tag, the basic panel's value is the one kept.
        Map<String, Map<StrategyPanel, JCheckBox>> checkBoxPanelMap = atdlGuiPanel.getCheckBoxPanelMap();

        if (checkBoxPanelMap.containsKey(atdlGuiPanel.getCurrentStrategy())) {
            populateBorderCheckBoxFixTagMap(atdlGuiPanel, map, atdlGuiPanel.getCurrentStrategy());
        }

        if (checkBoxPanelMap.containsKey("BasicParameterPanel")) {
            populateBorderCheckBoxFixTagMap(atdlGuiPanel, map, "BasicParameterPanel");
        }
    }

    /*
     * This method set the fix tag and fix values on the given map for panel checkboxes
     */
    private static void populateBorderCheckBoxFixTagMap(AtdlGuiPanel atdlGuiPanel, Map<String, String> fixTagValueMap,
            String selectedPanelName) throws Exception {
        // Checkboxes without a FIX tag are skipped. By default a checked box sends "1" and an
        // unchecked one "2". With a configured value such as "Y", a checked box sends "Y" and an
        // unchecked one "". The data-map form of setBorderCheckBoxFromMap decodes both forms.
        Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(selectedPanelName);
        for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet()) {
            BigInteger borderCheckBoxTag = mapEntry.getKey().getBorderCheckBoxFixTag();
            if (borderCheckBoxTag != null) {
                int tag = borderCheckBoxTag.intValue();
                String value = mapEntry.getValue().isSelected() ? "1" : "2";
                if (mapEntry.getKey().getBorderCheckBoxFixValue() != null) {
                    value = mapEntry.getValue().isSelected() ? mapEntry.getKey().getBorderCheckBoxFixValue() : "";
                }

                fixTagValueMap.put(Integer.toString(tag), value);
            }
        }
    }

    /**
     * Method will popups a window, let user confirm the current AtdlGuiPanel settting. 
     * 
     * @param   atdlguiPanel
     * @return  boolean
     * 
     * @throws  Exception
     */
    public static boolean confirmSetting(AtdlGuiPanel atdlGuiPanel) throws Exception {
        // Lists the selected card panel's parameters as "name<TAB>: value" lines, in the order
        // they were found, and asks for confirmation. The result is true only when the dialog
        // returns OK_OPTION.
        boolean result = false;
        Map<String, String> confirmationMap = new LinkedHashMap<String, String>();
        generateConfirmationMap(confirmationMap, atdlGuiPanel.getSelectedCardPanel());

        StringBuffer confirmStr = new StringBuffer();
        for (Map.Entry<String, String> mapEntry : confirmationMap.entrySet()) {
            confirmStr.append(mapEntry.getKey());
            confirmStr.append("\t: ");
            confirmStr.append(mapEntry.getValue());
            confirmStr.append("\n");
        }

        result = showConfirmMsg(confirmStr.toString(), atdlGuiPanel);

        return result;
    }

    /**
     * Method will create popup Confirm Dialog and to confirm the setting.
     * 
     * @param str, 
     * @param atdlguiPanel
     * @return boolean, true if pressing [Yes], false otherwise.
     */
    private static boolean showConfirmMsg(String str, AtdlGuiPanel atdlGuiPanel) {
        return UIUtils.showConfirmDialog(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(),
                "Your setting is: \n" + str + "\nIs this correct?", "Confirm Setting") == JOptionPane.OK_OPTION;
    }

    /**
     * To check if given destination is connected to api
     * @param destination
     * @return boolean true,if connectd,false otherwise
     */
    public static boolean isDestinationConnected(String destination) {
        // A null or empty destination is reported as not connected without asking ZConnection.
        // Otherwise the connection is asked, with false and the main frame as the other arguments,
        // and its answer is returned.
        boolean ret = false;
        if (destination == null || "".equals(destination)) {
            ret = false;
        } else {
            ZConnection zconn = ZConnection.getInstance();
            if (!zconn.checkDestinationConnected(destination, false, MainPTSFrame.getInstance())) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Method to initialise the Key Binding to throw the same action as mouseclick.
     * Allow user to press Enter(OK) and Esc(Cancel) to instead of click on button.
     */
    public static void setKeyBinding(boolean keyBoardListener_on, JDialog guiDialog, final JButton sendButton,
            final JButton cancelButton) {
        // With the flag off no bindings are added. Otherwise Enter and Escape call doClick on the
        // send and cancel buttons, so the same action listeners run as for a mouse click.
        if (keyBoardListener_on) {
            AbstractAction sendOrder = new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent avt) {
                    // doClick goes through the button model, which ignores presses on a disabled
                    // button, so Enter does nothing while Send is disabled.
                    sendButton.doClick();
                }
            };
            AbstractAction cancelOrder = new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent avt) {
                    cancelButton.doClick();
                }
            };
            initKeyBinding(guiDialog, sendOrder, cancelOrder);

        }
    }

    /**
     * Method to initialise key binding, only add "ENTER" and "ESCAPE" to all "KeyBinding" type.
     * This will cover the different situation: 
     *     current window, current window's parent, current container(JComponent).
     * @param sendOrder
     * @param cancelOrder
     */
    private static void initKeyBinding(JDialog guiDialog, AbstractAction sendOrder, AbstractAction cancelOrder) {
        final InputMap inputMapWhenFocussed = guiDialog.getRootPane().getInputMap(JComponent.WHEN_FOCUSED);
        final InputMap inputMapWhenFocussedInWindow = guiDialog.getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        final InputMap inputMapWhenAncestor = guiDialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final ActionMap actionMap = guiDialog.getRootPane().getActionMap();

        // Modifier 0 binds only the plain keys; Shift+Enter and Ctrl+Escape are not bound here.
        final KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        final KeyStroke cancelKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        if (inputMapWhenFocussed != null) {
            inputMapWhenFocussed.put(enterKey, "sendOrder");
            inputMapWhenFocussed.put(cancelKey, "cancelOrder");
        }

        if (inputMapWhenFocussedInWindow != null) {
            inputMapWhenFocussedInWindow.put(enterKey, "sendOrder");
            inputMapWhenFocussedInWindow.put(cancelKey, "cancelOrder");
        }

        if (inputMapWhenAncestor != null) {
            inputMapWhenAncestor.put(enterKey, "sendOrder");
            inputMapWhenAncestor.put(cancelKey, "cancelOrder");
        }

        // The three input maps only name the actions; these action map entries link the names to
        // the two button actions.
        if (actionMap != null) {
            actionMap.put("sendOrder", sendOrder);
            actionMap.put("cancelOrder", cancelOrder);
        }
    }

    // Writes a level-5 trace of the ticket: region, asset tab title, broker tab title and every
    // parameter of the selected card. When the strategy has basic parameters, those are written
    // too, followed by the price type line. Any exception is logged, ends the trace at that point
    // and does not reach the caller.
    public static void logComponents(AbstractAlgorithm algorithm, AtdlGuiPanel atdlGuiPanel) {
        try {

            algorithm.log(5, "-------Logging Component state started---------");
            RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
            if (regionStrategyPanel.getRegionCombo() != null) {
                algorithm.log(5, "Region :" + regionStrategyPanel.getRegionCombo().getSelectedItem());
            }
            if (regionStrategyPanel.getTabbedPane() != null) {
                algorithm.log(
                        5,
                        "Asset Type:"
                                + regionStrategyPanel.getTabbedPane().getTitleAt(
                                        regionStrategyPanel.getTabbedPane().getSelectedIndex()));
            }
            if (regionStrategyPanel.getBrokerTabbedPane() != null) {
                algorithm.log(
                        5,
                        "Broker Tabbed pane:"
                                + regionStrategyPanel.getBrokerTabbedPane().getTitleAt(
                                        regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex()));
            }
            //		Selected Card Panels - Strategy Parameter Panel
            logStrategyValues(atdlGuiPanel.getSelectedCardPanel(), algorithm);
            if (atdlGuiPanel.getStrategyBean().getBasicParameter() != null) {
                algorithm.log(5, "-------BasicParameters--------");
                logStrategyValues(atdlGuiPanel.getBasicParameterPanel(), algorithm);
                PricePanel pricePanel = atdlGuiPanel.getPricePanel();
                // The price line is written only when the price type combo is enabled, with the
                // sign taken from the plus radio button, for example "Pricetype:Bid + 0.05".
                if (pricePanel != null && pricePanel.getPriceTypeCombo().isEnabled()) {
                    algorithm.log(5, "Pricetype:" + pricePanel.getPriceTypeCombo().getSelectedItem()
                            + (pricePanel.getRbPlus().isSelected() ? " + " : " - ")
                            + pricePanel.getPriceDeltaField().getText());
                }
            }
        } catch (Exception logException) {
            UIUtils.logError(CLASS_NAME, "logComponents", logException);
        }
    }

    /**
     * 
     * @param component
     * @param algorithm
     * @throws Exception
     */
    private static void logStrategyValues(Container component, AbstractAlgorithm algorithm) throws Exception {
        // Logs "Strategy :" for an ATDLPanel and "name : value" for each parameter with a non-null
        // value. A ValidationException from one value is logged as unreadable and the walk
        // continues; other exceptions end it.
        if (component instanceof ATDLPanel) {
            ATDLPanel atdlPanel = (ATDLPanel) component;
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            algorithm.log(5, "Strategy :" + selectedStrategy.getName());
        }

        if (component instanceof IFIXatdl) {
            IFIXatdl c = (IFIXatdl) component;
            try {
                if (c.getComponentValue() != null) {
                    algorithm.log(5, c.getSpb().getParameterT().getName() + " : " + c.getComponentValue());
                }
            } catch (ValidationException ve) {
                algorithm.log(5, c.getSpb().getParameterT().getName()
                        + ": ValidationException cannot retreive component Value");
            }
        } else if (component.getComponents().length > 0) {
            Component[] c = component.getComponents();
            for (Component ct : c) {
                if (ct instanceof Container) {
                    logStrategyValues((Container) ct, algorithm);
                }
            }
        }

    }

    // Returns the configured title, or the broker ID when the title is blank; null when config is
    // null.
    public static String getTitle(FixAtdlConfig config) {
        if (config != null) {
            String title = config.getTitle();
            if (StringUtils.isBlank(title)) {
                // fallback to brokerID if title is blank (i.e. not configured)
                return config.getBrokerID();
            } else {
                return title;
            }
        }
        return null;
    }

    /**
     * Retrieves the {@link FixAtdlConfig#getTitle() title} of the {@link FixAtdlConfig} for a given XML file name for a broker.
     * 
     * @param xmlFileName name of broker configuration file for which the title should be retrieved
     * 
     * @return broker title configured for the respective broker
     */
    public static String getTitle(String xmlFileName) {
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
        return getTitle(config);
    }

    /**
     * Retrieves the {@link FixAtdlConfig#getTitle() title} of the {@link FixAtdlConfig fixAtdlConfig} for a given
     * BrokerID
     * 
     * @return broker title configured for the respective brokerID
     */
    public static String getTitleFromBroker(String broker) {
        // A blank broker gives "" without a lookup, whereas a broker without configuration gives
        // null through getTitle.
        if (StringUtils.isNotBlank(broker)) {
            FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker);
            return getTitle(config);
        } else {
            return "";
        }
    }

    /**
     * This method is used to set the state (checked/unchecked) of border CheckBox
     * from the values of the given data map.
     * 
     * @throws Exception
     */
    private static void setBorderCheckBoxFromMap(Map<String, String> map, boolean isFixTag,
            AtdlGuiPanel atdlGuiPanel, String selectedPanelName, boolean isTagIncludedInName) throws Exception {

        // Sets border checkboxes from saved data. The key for each StrategyPanel depends on the
        // flags: with title "Aggression" and tag 7000 it is "borderCheckBoxAggression#7000" when
        // the tag is in the name, "borderCheckBoxAggression" otherwise, and "7000" when isFixTag
        // is true. A missing key leaves that checkbox as it is, but the basic panel state and the
        // state rules below still follow its current selection.
        Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(selectedPanelName);
        Map<StrategyPanel, JPanel> panelMap = atdlGuiPanel.getStrategyPanelMap().get(selectedPanelName);

        if (MapUtils.isNotEmpty(checkBoxMap) && MapUtils.isNotEmpty(panelMap)) {
            //This is to enable or disable panels based on JCheckBox selection
            for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet()) {
                if (panelMap.containsKey(mapEntry.getKey())) {
                    String key = "";
                    BigInteger checkBoxFixTag = mapEntry.getKey().getBorderCheckBoxFixTag();
                    if (isTagIncludedInName && checkBoxFixTag != null) {
                        key = "borderCheckBox" + mapEntry.getKey().getTitle() + "#" + checkBoxFixTag.intValue();
                    } else {
                        key = "borderCheckBox" + mapEntry.getKey().getTitle();
                    }

                    // With isFixTag true but no tag on the panel, the name-based key built above
                    // is used.
                    if (isFixTag && checkBoxFixTag != null) {
                        key = checkBoxFixTag.intValue() + "";
                    }
                    if (map.containsKey(key)) {
                        String dataMapValue = map.get(key);
                        //Default behaviour for border checkBox has 1/2 for fix value and "1" means ENABLE
                        boolean checkBoxValue = dataMapValue.equals("1");
                        //Checking for null to check the case for DISABLE
                        if (mapEntry.getKey().getBorderCheckBoxFixValue() != null) {
                            //If fixValue is a actual value then for DISABLE, the tag value is blank
                            checkBoxValue = !"".equals(dataMapValue);
                        }
                        //If its selected, we will be enabling otherwise disabling
                        mapEntry.getValue().setSelected(checkBoxValue);
                        setJPanelComponentsEnabled(panelMap.get(mapEntry.getKey()), checkBoxValue, atdlGuiPanel);
                    }

                    // For the basic parameter panel the selection is stored as panel state, and a
                    // checked box also refreshes the price panel's price type handling, so a price
                    // panel must exist in that case.
                    if (selectedPanelName.equals("BasicParameterPanel")) {
                        if (mapEntry.getValue().isSelected()) {
                            atdlGuiPanel.setBasicParameterPanelState(true);
                            atdlGuiPanel.getPricePanel().handlePriceTypeChangeOnBorderCB();
                        } else {
                            atdlGuiPanel.setBasicParameterPanelState(false);
                        }
                    }

                    if (mapEntry.getValue().isSelected()) {
                        FIXatdlController controller = atdlGuiPanel.getController();
                        if (controller.getCurrentOrderMapList() != null) {
                            atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
                        } else {
                            atdlGuiPanel.validateComponentState(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * It takes the data map that has the fixtag/fixValues for strategy parameters
     * as input and sets the border checkBox states appropriately on parameter panels,
     * without the fix tag included in the checkBox name.
     * 
     * @param dataMap
     * @param isFixTagMap
     * @param atdlGuiPanel
     * @throws Exception
     */
    public static void setStrategyPanelCheckBox(Map<String, String> dataMap, boolean isFixTagMap,
            AtdlGuiPanel atdlGuiPanel) throws Exception {
        // Uses name keys without the tag suffix.
        setStrategyPanelCheckBox(dataMap, isFixTagMap, atdlGuiPanel, false);
    }

    /** Checking the basic parameter panel check box/ selected check box for the current strategy. */
    public static void setStrategyPanelCheckBox(Map<String, String> dataMap, boolean isFixTagMap, AtdlGuiPanel atdlGuiPanel, boolean isTagIncludedInName) throws Exception {
        // Panels of the current strategy are set first, then the basic parameter panel; both read
        // the same data map.
        Map<String, Map<StrategyPanel, JCheckBox>> map = atdlGuiPanel.getCheckBoxPanelMap();
        if (map.size() > 0) {
            if (map.containsKey(atdlGuiPanel.getCurrentStrategy())) {
                setBorderCheckBoxFromMap(dataMap, isFixTagMap, atdlGuiPanel, atdlGuiPanel.getCurrentStrategy(), isTagIncludedInName);
            }
            if (map.containsKey("BasicParameterPanel")) {
                setBorderCheckBoxFromMap(dataMap, isFixTagMap, atdlGuiPanel, "BasicParameterPanel", isTagIncludedInName);
            }
        }
    }

    // A side value can hold several comma-separated codes, and only the first is kept, so "1,2"
    // becomes "1". A missing side leaves the map unchanged.
    public static void checkAndSetSide(Map<String, String> dataMap) throws Exception {
        String sideValue = dataMap.get(Integer.toString(OrderDataTag.SIDE.intValue()));
        if (sideValue == null) {
            return;
        }
        String[] sides = sideValue.split(",");
        dataMap.put(OrderDataTag.SIDE + "", sides[0]);
    }

    // Same first-value rule for order type: "2,1" becomes "2".
    public static void checkAndSetOrderType(Map<String, String> dataMap) throws Exception {
        String orderTypeValue = dataMap.get(OrderDataTag.ORDER_TYPE + "");
        if (orderTypeValue == null) {
            return;
        }
        String[] orderTypes = orderTypeValue.split(",");
        dataMap.put(OrderDataTag.ORDER_TYPE + "", orderTypes[0]);
    }

    public static void populateRegionAssetStrategyFromFixTag(Map<String, String> fixTagValueMap, AtdlGuiPanel atdlGuiPanel) throws Exception {
        populateRegionAssetStrategyFromFixTag(fixTagValueMap, atdlGuiPanel, false);
    }

    public static void populateRegionAssetStrategyFromFixTag(Map<String, String> fixTagValueMap, AtdlGuiPanel atdlGuiPanel, boolean isNormalizationFlow) throws Exception {
        populateRegionAssetStrategyFromFixTag(fixTagValueMap, atdlGuiPanel, isNormalizationFlow, null);
    }

    // Reads region from -202, asset type from -204, broker from -205, and the strategy from the
    // strategy identifier tag, or from -201 when that tag is absent; then selects them in the GUI.
    // A non-blank -358 value replaces the strategy in two cases. On a replace, this happens when
    // -351 and -353 are both present and the broker replace GUI is not shown. On a new order, it
    // happens when -360 parses as true and -351 and -353 are present.
    public static void populateRegionAssetStrategyFromFixTag(Map<String, String> fixTagValueMap, AtdlGuiPanel atdlGuiPanel, boolean isNormalizationFlow, List<String> errorList) throws Exception {
        String region = fixTagValueMap.get("-202");
        String assetType = fixTagValueMap.get("-204");
        String strategy = null;
        int strategyTag = atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag();
        if (fixTagValueMap.containsKey(String.valueOf(strategyTag))) {
            strategy = fixTagValueMap.get(String.valueOf(strategyTag));
        } else {
            strategy = fixTagValueMap.get("-201");
        }
        LogUtil.logDebug("Start of populating region: " + region + ", AssetType: " + assetType + ", Strategy: " + strategy + " for " + atdlGuiPanel.getCurrentXmlFileName());
        if (atdlGuiPanel.getContext().isReplace()) {
            if (fixTagValueMap.containsKey(Integer.toString(-351)) && fixTagValueMap.containsKey(Integer.toString(-353)) && !FixAtdlSettingsConfigManager.getInstance().isShowBrokerReplaceGUIForOrderSentFromWO()) {
                String WO_strategy = fixTagValueMap.get("-358");
                if (StringUtils.isNotBlank(WO_strategy)) {
                    strategy = WO_strategy;
                }
            }
        } else {
            String translateBrokerTags = fixTagValueMap.get("-360");
            boolean translateBrokerTagsBoolean = false;
            if (translateBrokerTags != null) {
                // Boolean.parseBoolean ignores case and gives false for anything other than
                // "true".
                translateBrokerTagsBoolean = Boolean.parseBoolean(translateBrokerTags.toString());
            }
            if (translateBrokerTagsBoolean && fixTagValueMap.containsKey(Integer.toString(-351)) && fixTagValueMap.containsKey(Integer.toString(-353))) {
                String WO_strategy = fixTagValueMap.get("-358");
                if (StringUtils.isNotBlank(WO_strategy)) {
                    strategy = WO_strategy;
                }
            }
        }
        String broker = fixTagValueMap.get("-205");
        setRegionAssetStrategy(region, assetType, strategy, broker, atdlGuiPanel, isNormalizationFlow, errorList);
        LogUtil.logDebug("End of populating region: " + region + ", AssetType: " + assetType + ", Strategy: " + strategy + " for " + atdlGuiPanel.getCurrentXmlFileName());
    }

    @Deprecated
    public static void populateRegionAssetStrategyFromComponentName(Map<String, String> componentNameValueMap, AtdlGuiPanel atdlGuiPanel) throws Exception {
        populateRegionAssetStrategyFromComponentName(componentNameValueMap, atdlGuiPanel, false);
    }

    // Restores region, asset, strategy and broker from profile keys, in "Region" or "Region#-202"
    // form depending on isTagIncludedInName. A missing region, asset or broker falls back to the
    // first combo entry or tab; the strategy has no fallback. The selection is then read back, and
    // an exception lists a region or strategy that could not be set. The strategy is compared by
    // wire value, so a missing strategy key always ends in that exception.
    public static void populateRegionAssetStrategyFromComponentName(Map<String, String> componentNameValueMap, AtdlGuiPanel atdlGuiPanel, boolean isTagIncludedInName) throws Exception {
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        FieldsComboBox regionCombo = regionStrategyPanel.getRegionCombo();
        JTabbedPane brokerTabbedPane = regionStrategyPanel.getBrokerTabbedPane();
        JTabbedPane assetTypeTabbedPane = regionStrategyPanel.getTabbedPane();
        String region = null;
        if (isTagIncludedInName) {
            region = componentNameValueMap.get("Region#-202");
        } else {
            region = componentNameValueMap.get("Region");
        }
        // When no region was saved, the combo's first entry is selected and used.
        if (regionCombo != null && region == null) {
            regionCombo.setSelectedIndex(0);
            region = regionCombo.getSelectedValue();
        }
        String assetType = null;
        if (isTagIncludedInName) {
            assetType = componentNameValueMap.get("AssetType#-204");
        } else {
            assetType = componentNameValueMap.get("AssetType");
        }
        if (assetTypeTabbedPane != null && assetType == null) {
            assetType = assetTypeTabbedPane.getTitleAt(0);
        }
        String strategy = null;
        if (isTagIncludedInName) {
            strategy = componentNameValueMap.get("Strategy#-201");
        } else {
            strategy = componentNameValueMap.get("Strategy");
        }
        String broker = null;
        if (isTagIncludedInName) {
            broker = componentNameValueMap.get("Broker#-205");
        } else {
            broker = componentNameValueMap.get("Broker");
        }
        if (brokerTabbedPane != null && broker == null) {
            broker = brokerTabbedPane.getTitleAt(0);
        }
        setRegionAssetStrategy(region, assetType, strategy, broker, atdlGuiPanel);
        StringBuffer sb = new StringBuffer();
        if (regionCombo != null && !regionCombo.getSelectedValue().equals(region)) {
            sb.append("Unable to restore Region " + region).append("\n");
        }
        // The strategy combo must be an AlgoSelector here.
        AlgoSelector algoSelector = (AlgoSelector) regionStrategyPanel.getStrategyCombo();
        String strategyWireValue = algoSelector.getStrategy().getWireValue();
        if (!strategyWireValue.equals(strategy)) {
            sb.append("Unable to restore Strategy ");
        }
        if (sb.length() > 0) {
            throw new Exception(sb.toString());
        }
    }

    // Selects without normalisation handling and without an error list.
    public static void setRegionAssetStrategy(String region, String assetType, String strategy, String broker, AtdlGuiPanel atdlGuiPanel) throws Exception {
        setRegionAssetStrategy(region, assetType, strategy, broker, atdlGuiPanel, false, null);
    }

    // Selects broker, region, asset tab and strategy for one of five layouts, checked in order:
    // broker tabs, region combo with asset tabs, region only, asset tabs only, or a flat strategy
    // list. Each layout picks its strategy list and a panel-name prefix. Region "APAC" with asset
    // "Equities" gives prefix "APACEquities", and the current strategy key is that prefix plus the
    // strategy name. Failures are added to errorList when one is given.
    public static void setRegionAssetStrategy(String region, String assetType, String strategy, String broker, AtdlGuiPanel atdlGuiPanel, boolean isNormalizationFlow, List<String> errorList) throws Exception {
        String panelName = "";
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        List<StrategyT> strategyList = null;
        boolean isReplace = atdlGuiPanel.getContext().isReplace();
        StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
        // On a replace every other broker tab is disabled, so the order cannot move to another
        // broker.
        if ((regionStrategyPanel.getBrokerTabbedPane() != null) && (broker != null)) {
            int tabCount = regionStrategyPanel.getBrokerTabbedPane().getTabCount();
            boolean brokerMatched = false;
            for (int i = 0; i < tabCount; i++) {
                if (broker.equals(regionStrategyPanel.getBrokerTabbedPane().getTitleAt(i))) {
                    regionStrategyPanel.getBrokerTabbedPane().setSelectedIndex(i);
                    if (isReplace) {
                        regionStrategyPanel.getBrokerTabbedPane().setEnabledAt(i, true);
                    }
                    brokerMatched = true;
                } else if (isReplace) {
                    regionStrategyPanel.getBrokerTabbedPane().setEnabledAt(i, false);
                }
            }
            if ((errorList != null) && (!brokerMatched)) {
                errorList.add("Unable to set Broker " + broker);
            }
            Map<String, List<StrategyT>> map = strategyBean.getBrokerStrategyMap();
            strategyList = map.get(broker);
            panelName = broker;
        } else if ((regionStrategyPanel.getRegionCombo() != null) && (regionStrategyPanel.getTabbedPane() != null) && (region != null) && (assetType != null)) {
            regionStrategyPanel.getRegionCombo().setSelectedValue(region);
            if (isReplace) {
                regionStrategyPanel.getRegionCombo().setEnabled(false);
            }
            int tabCount = regionStrategyPanel.getTabbedPane().getTabCount();
            boolean assetMatched = false;
            for (int i = 0; i < tabCount; i++) {
                if (assetType.equals(regionStrategyPanel.getTabbedPane().getTitleAt(i))) {
                    assetMatched = true;
                    regionStrategyPanel.getTabbedPane().setSelectedIndex(i);
                    if (isReplace) {
                        regionStrategyPanel.getTabbedPane().setEnabledAt(i, true);
                    }
                } else if (isReplace) {
                    regionStrategyPanel.getTabbedPane().setEnabledAt(i, false);
                }
            }
            if (errorList != null) {
                // Region success is checked by reading the combo back, because selecting an
                // unknown value leaves another selection in place.
                if (!region.equals(regionStrategyPanel.getRegionCombo().getSelectedValue())) {
                    errorList.add("Unable to set Region " + region);
                }
                if (!assetMatched) {
                    errorList.add("Unable to set AssetType " + assetType);
                }
            }
            // The region+asset entry is itself a map keyed again by region+asset, hence the second
            // lookup with the same key.
            Map<String, List<StrategyT>> map = (Map) strategyBean.getRegionAssetStrategyMap().get(region + assetType);
            strategyList = map.get(region + assetType);
            panelName = region + assetType;
        } else if ((regionStrategyPanel.getRegionCombo() != null) && (regionStrategyPanel.getTabbedPane() == null) && (region != null)) {
            regionStrategyPanel.getRegionCombo().setSelectedValue(region);
            if ((errorList != null) && (!region.equals(regionStrategyPanel.getRegionCombo().getSelectedValue()))) {
                errorList.add("Unable to set Region " + region);
            }
            if (isReplace) {
                regionStrategyPanel.getRegionCombo().setEnabled(false);
            }
            strategyList = (List) strategyBean.getRegionStrategyMap().get(region);
            panelName = region;
        } else if ((regionStrategyPanel.getRegionCombo() == null) && (regionStrategyPanel.getTabbedPane() != null) && (assetType != null)) {
            int tabCount = regionStrategyPanel.getTabbedPane().getTabCount();
            boolean assetMatched = false;
            for (int i = 0; i < tabCount; i++) {
                if (assetType.equals(regionStrategyPanel.getTabbedPane().getTitleAt(i))) {
                    assetMatched = true;
                    regionStrategyPanel.getTabbedPane().setSelectedIndex(i);
                    if (isReplace) {
                        regionStrategyPanel.getTabbedPane().setEnabledAt(i, true);
                    }
                } else if (isReplace) {
                    regionStrategyPanel.getTabbedPane().setEnabledAt(i, false);
                }
            }
            if ((errorList != null) && (!assetMatched)) {
                errorList.add("Unable to set AssetType " + assetType);
            }
            strategyList = (List) strategyBean.getAssetStrategyMap().get(assetType);
            panelName = assetType;
        } else {
            // With no broker, region or asset controls the prefix stays "", so the current
            // strategy key is just the strategy name.
            strategyList = strategyBean.getStrategyList();
        }
        String selectedStrategy = null;
        StrategyT selectedStrategyT = null;
        if (strategyList != null) {
            for (StrategyT strategyT : strategyList) {
                // A strategy matches by wire value or by name, and the first match wins.
                if ((strategyT.getWireValue().equals(strategy)) || (strategyT.getName().equals(strategy))) {
                    selectedStrategy = strategyT.getName();
                    selectedStrategyT = strategyT;
                    break;
                }
            }
        }
        // Before selection, the combo is rebuilt for replaces and cached-profile loads. The card
        // is shown and the dialog repainted only when cached profile data is not in use. Basic
        // order types follow the strategy unless a broker strategy component exists.
        if (selectedStrategy != null) {
            if ((isReplace) || (BrokerAlgoUtils.isUsingCachedProfileData())) {
                updateStrategyCombo(atdlGuiPanel, regionStrategyPanel, strategyList, selectedStrategyT);
            }
            if (!isNormalizationFlow) {
                atdlGuiPanel.setCurrentStrategy(panelName + selectedStrategy);
            }
            regionStrategyPanel.getStrategyCombo().setSelectedValue(selectedStrategy);
            // On a replace the strategy combo is locked unless the strategy bean allows a strategy
            // change on cancel/replace.
            if ((isReplace) && (!strategyBean.getChangeStrategyOnCxlRpl())) {
                regionStrategyPanel.getStrategyCombo().setEnabled(false);
            }
            if (!BrokerAlgoUtils.isUsingCachedProfileData()) {
                atdlGuiPanel.getCard().show(atdlGuiPanel.getCardPanel(), selectedStrategy + atdlGuiPanel.getCurrentXmlFileName());
                // The dialog is the JDialog ancestor of the centre panel. When there is none,
                // nothing is repainted.
                JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, atdlGuiPanel.getPanelCenter());
                if (dialog != null) {
                    dialog.repaint();
                }
            }
            if (atdlGuiPanel.getBrokerStrategyComponent() == null)
                atdlGuiPanel.setBasicParameterOrderTypes(selectedStrategyT, strategyBean);
        } else if (errorList != null) {
            errorList.add("Unable to set Strategy " + strategy);
        }
    }

    // Sorts strategyList in place by display name (uiRep, else name) and returns the same list.
    // SAME_AS_IN_XML, CUSTOM without a sequence, a null type and an empty list all return it
    // unchanged. The list must be modifiable whenever a sort takes place.
    public static List<StrategyT> orderStrategiesList(List<StrategyT> strategyList, List<String> customSequence, FixAtdlConfigDescriptor.StrategiesSequenceType sequenceType) {
        if (CollectionUtils.isNotEmpty(strategyList) && sequenceType != null) {
            Map<String, StrategyT> nameToStrategyMap = new LinkedHashMap<>();
            for (StrategyT strategyT : strategyList) {
                String uiRepName = strategyT.getUiRep() != null ? strategyT.getUiRep() : strategyT.getName();
                // Display names are map keys, so when two strategies share a display name only the
                // later one survives, and the list loses an entry after sorting.
                nameToStrategyMap.put(uiRepName, strategyT);
            }
            List<String> keys = new ArrayList<>(nameToStrategyMap.keySet());
            switch (sequenceType) {
                case ASCENDING:
                    Collections.sort(keys, new DataDisplayComparators.NaturalOrderAscending());
                    break;
                case DESCENDING:
                    Collections.sort(keys, new DataDisplayComparators.NaturalOrderDescending());
                    break;
                case CUSTOM:
                    if (CollectionUtils.isNotEmpty(customSequence)) {
                        Collections.sort(keys, new DataDisplayComparators.CustomItemsAtTheTop(customSequence));
                        break;
                    }
                    return strategyList;
                case SAME_AS_IN_XML:
                    return strategyList;
            }
            Map<String, StrategyT> sortedMap = new LinkedHashMap<>();
            for (String key : keys) {
                sortedMap.put(key, nameToStrategyMap.get(key));
            }
            strategyList.clear();
            strategyList.addAll(sortedMap.values());
        }
        return strategyList;
    }

    /** Set the pairs data into the corresponding GUI components.
       *
       * @param container The panel container of the corresponding components.
       * @param pairsBuyMap The map that stores the default values for the buy leg.
       * The key is in the format of String, which is the tag value.
       * @param pairsSellMap The map that stores the default values for the sell leg.
       * The key is in the format of String, which is the tag value.
       * @param atdlGuiPanel The AtdlGuiPanel object where the GUI components are
       * residing. */
    public static void setPairsData(Container container, Map<String, String> pairsBuyMap, Map<String, String> pairsSellMap, AtdlGuiPanel atdlGuiPanel) {
        setPairsData(container, pairsBuyMap, pairsSellMap, atdlGuiPanel, null);
    }

    public static void setPairsData(Container container, Map<String, String> pairsBuyMap, Map<String, String> pairsSellMap, AtdlGuiPanel atdlGuiPanel, List<String> errors) {
        setPairsData(container, pairsBuyMap, pairsSellMap, atdlGuiPanel, errors, false);
    }

    // Fills pairs parameters from buy and sell maps. Off the event thread the call reschedules
    // itself with invokeLater and returns at once, so a caller reading errors straight afterwards
    // does not see errors added later. Typed parameters read their leg's map. Untyped ones read
    // the buy map, or the sell map when the replace pair leg is 2.
    public static void setPairsData(final Container container, final Map<String, String> pairsBuyMap, final Map<String, String> pairsSellMap, final AtdlGuiPanel atdlGuiPanel, final List<String> errors, final boolean isUpdate) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        AldavioATDLUtils.setPairsData(container, pairsBuyMap, pairsSellMap, atdlGuiPanel, errors, isUpdate);
                    } catch (Exception e) {
                        // Exceptions in the deferred run are only logged.
                        LogUtil.logErr("Exceptions occured in setting pairs data. " + e);
                    }
                }
            });
            return;
        }
        if ((container instanceof ATDLPanel)) {
            List<AtomicPanel> atomicPanelList = ((ATDLPanel) container).getAtomicPanelList();
            for (int i = 0; i < atomicPanelList.size(); i++) {
                AtomicPanel atomicPanel = atomicPanelList.get(i);
                IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
                if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                    try {
                        int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                        boolean isReplace = atdlGuiPanel.getContext().isReplace();
                        if (ifixatdl.getSpb().getParameterT().getParameterType() != null) {
                            int parameterType = ifixatdl.getSpb().getParameterT().getParameterType();
                            if (parameterType == 1) {
                                // Order within a leg: direct tag value, then init value tag, then
                                // the init value data source. Each later step overwrites the
                                // earlier one when it has a value.
                                setFixValueFromMap(tag, pairsBuyMap, ifixatdl, isReplace, isUpdate);
                                setValueFromInitValueTag(ifixatdl, pairsBuyMap);
                                if (atdlGuiPanel.getPairsBuyBSS() != null) {
                                    setValueFromInitValueSource(ifixatdl, atdlGuiPanel.getPairsBuyBSS());
                                }
                            } else if (parameterType == 2) {
                                // A negative sell-leg tag is looked up by its positive form, so
                                // -99 reads key "99".
                                if (Integer.signum(tag) == -1) {
                                    tag = -tag;
                                }
                                setFixValueFromMap(tag, pairsSellMap, ifixatdl, isReplace, isUpdate);
                                setValueFromInitValueTag(ifixatdl, pairsSellMap);
                                if (atdlGuiPanel.getPairsSellBSS() != null) {
                                    setValueFromInitValueSource(ifixatdl, atdlGuiPanel.getPairsSellBSS());
                                }
                            }
                        } else {
                            Map<String, String> lookupMap = pairsBuyMap;
                            if (atdlGuiPanel.getStrategyBean().getReplacePairLeg() == 2) {
                                lookupMap = pairsSellMap;
                            }
                            String value = lookupMap.get(Integer.toString(tag));
                            // Untyped parameters skip blank values, while typed ones set whatever
                            // the map holds for the key, blank included.
                            if (StringUtils.isNotBlank(value)) {
                                ifixatdl.setFixValue(value);
                            } else if ((!isUpdate) && (isReplace)) {
                                ifixatdl.setFixValue("");
                            }
                            setValueFromInitValueTag(ifixatdl, lookupMap);
                        }
                    } catch (Exception e) {
                        String parameterName = ifixatdl.getSpb().getParameterT().getUiRep();
                        if (StringUtils.isEmpty(parameterName)) {
                            parameterName = ifixatdl.getSpb().getParameterT().getName();
                        }
                        Log.error(CLASS_NAME, "setPairsData", "Error while setting value for parameter " + parameterName, new Object[]{e.getMessage()});
                        // The header line is added once, before the first parameter error.
                        if (errors != null) {
                            if (errors.isEmpty()) {
                                errors.add("Error while setting value for parameter(s)\n");
                            }
                            errors.add("Parameter : " + parameterName + " ; Exception : " + e.getMessage());
                        }
                    }
                }
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if ((innerComponent instanceof Container)) {
                    setPairsData((Container) innerComponent, pairsBuyMap, pairsSellMap, atdlGuiPanel, errors, isUpdate);
                }
            }
        }
    }

    // Only the "bss" and "smf" sources with a data-source column name are used. A new data source
    // is created on each call, and a null result leaves the widget unchanged.
    private static void setValueFromInitValueSource(IFIXatdl ifixatdl, BasketSymbolStatus bss) throws Exception {
        String initValueSource = ifixatdl.getSpb().getParameterT().getInitValueSource();
        if ((initValueSource != null) && ((initValueSource.equals("bss")) || (initValueSource.equals("smf")))) {
            String dataSourceColumnName = ifixatdl.getSpb().getParameterT().getDataSourceColumnName();
            if (dataSourceColumnName != null) {
                AbstractDefaultSourceFactory initValueDataSource = (AbstractDefaultSourceFactory) DataSourceFactory.createDataSource(initValueSource);
                String initValueFromDataSource = initValueDataSource.getData(bss, dataSourceColumnName, ifixatdl);
                if (initValueFromDataSource != null) {
                    ifixatdl.setFixValue(initValueFromDataSource);
                }
            }
        }
    }

    // Applies the init value tag only when the map holds a non-empty value under it.
    private static void setValueFromInitValueTag(IFIXatdl ifixatdl, Map<String, String> map) throws Exception {
        if (ifixatdl.getSpb().getParameterT().getInitValueTag() != null) {
            int initTag = ifixatdl.getSpb().getParameterT().getInitValueTag().intValue();
            if (map.containsKey(Integer.toString(initTag))) {
                String initValue = map.get(Integer.toString(initTag));
                if ((initValue == null) || ("".equals(initValue))) {
                    return;
                }
                // For these tags a value of -1 means unset and is not applied
                if ((initTag == 110) || (initTag == 111) || (initTag == 202) || (initTag == 210)) {
                    if ((!initValue.equals("-1")) && (!initValue.equals("-1.0"))) {
                        ifixatdl.setFixValue(initValue);
                    }
                } else {
                    ifixatdl.setFixValue(initValue);
                }
            }
        }
    }

    /**
     * Sets the value stored under the given FIX tag, or clears the field on a replace that is not an update.
     * 
     * @param fixTag
     * @param dataMap
     * @param ifixatdl
     * @param isReplace
     * @param isUpdate
     * @throws Exception
     */
    private static void setFixValueFromMap(int fixTag, Map<String, String> dataMap, IFIXatdl ifixatdl,
            boolean isReplace, boolean isUpdate) throws Exception
    {
        // containsKey decides, so a key mapped to "" or null is still written to the widget. Only
        // an absent key on a non-update replace clears it.
        if (dataMap.containsKey(Integer.toString(fixTag)))
        {
            ifixatdl.setFixValue(dataMap.get(Integer.toString(fixTag)));
        }
        else if (!isUpdate && isReplace)
        {
            ifixatdl.setFixValue("");
        }
    }


    /**
     * Same as the seven argument overload with isTagIncludedInName set to false.
     * 
     * @param container
     * @param errorList
     * @param dataMap
     * @param isFixTagMap
     * @param isUpdate
     * @param atdlGuiPanel
     */
    public static void setStrategyFieldsData(Container container, List<String> errorList,
            Map<String, String> dataMap, boolean isFixTagMap, boolean isUpdate, AtdlGuiPanel atdlGuiPanel)
    {
        // Uses plain parameter names, without the "#tag" suffix, as name keys.
        setStrategyFieldsData(container, errorList, dataMap, isFixTagMap, isUpdate, atdlGuiPanel, false);

    }


    /**
     * @param errorList
     * @param dataMap Field Tag and its value
     * @param isFixTagMap true if dataMap is for fix tags, false if its for user defined plugin parameter name
     * @param isUpdate
     * @param atdlGuiPanel
     * @param isTagIncludedInName
     */
    public static void setStrategyFieldsData(final Container container, final List<String> errorList,
            final Map<String, String> dataMap, final boolean isFixTagMap, final boolean isUpdate,
            final AtdlGuiPanel atdlGuiPanel, final boolean isTagIncludedInName)
    {
        // Only ATDLPanel and BasicParameterPanel are filled; other containers are searched for
        // them. For a BasicParameterPanel the AtdlGuiPanel's atomic list is used instead of the
        // container's. The per-panel work is handed to SimpleExecutorServices.runInEDT. Each
        // parameter gets a tag pass when isFixTagMap is true, then a name-key pass, so a value
        // under the parameter's name key overrides the tag value.
        if (container instanceof ATDLPanel || container instanceof BasicParameterPanel)
        {

            SimpleExecutorServices.runInEDT(new Runnable()
            {
                public void run()
                {
                    boolean isReplace = atdlGuiPanel.getContext().isReplace();

                    List<AtomicPanel> atomicPanelList = null;
                    if (container instanceof BasicParameterPanel)
                    {
                        atomicPanelList = atdlGuiPanel.getAtomicPanelList();
                    }
                    else
                    {
                        ATDLPanel atdlPanel = (ATDLPanel) container;
                        atomicPanelList = atdlPanel.getAtomicPanelList();
                    }

                    for (AtomicPanel atomicPanel : atomicPanelList)
                    {
                        IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
                        StratParamBean spbBean = ifixatdl.getSpb();
                        ParameterT parameter = spbBean.getParameterT();
                        // Only parameters with a FIX tag are handled
                        if (parameter.getFixTag() != null)
                        {

                            // scenario to set tag and value [fields having fixtag]
                            if (isFixTagMap) 
                            {
                                int fixTag = parameter.getFixTag().intValue();
                                try
                                {
                                    if (dataMap.containsKey(Integer.toString(fixTag)))
                                    {
                                        String value = dataMap.get(Integer.toString(fixTag));
                                        if (StringUtils.isNotBlank(value) && !value.equalsIgnoreCase("NaN"))
                                        {
                                            if (fixTag == 110 || fixTag == 111 || fixTag == 202 || fixTag == 210)
                                            {
                                                // Values of -1 for these tags are not set
                                                if (!value.equals("-1") && !value.equals("-1.0"))
                                                {
                                                    ifixatdl.setFixValue(value);
                                                }
                                            }
                                            else if (fixTag == OrderDataTag.PEG_OFFSET_VALUE.intValue())
                                            {
                                                // For the peg offset only the exact string "-1000.0"
                                                // is the empty marker; "-1000" is set.
                                                if (!value.equals("-1000.0"))
                                                {
                                                    ifixatdl.setFixValue(value);
                                                }
                                            }
                                            else
                                            {
                                                ifixatdl.setFixValue(value);
                                            }
                                        }
    
                                        if (fixTag == OrderDataTag.ORDER_TYPE.intValue()
                                                && atdlGuiPanel.getController().getParentAlgo() != null
                                                && atdlGuiPanel.getController().getParentAlgo().getClass().getPackage()
                                                        .getName().equalsIgnoreCase("destination"))
                                        {
                                            // Order type is disabled for multiple orders with opposite sides
                                            if (atdlGuiPanel.getController().isMultipleAndOppSides())
                                            {
                                                ifixatdl.enableComponentState(false);
                                            }
                                            else
                                            {
                                                ifixatdl.enableComponentState(true);
                                            }
                                        }
    
                                        boolean isMultiple = atdlGuiPanel.getContext().isMultiple();
                                        // Pairs strategies skip the multiple-order quantity, stop
                                        // price and -44 rules below.
                                        if (!atdlGuiPanel.isPairsStrategy())
                                        {
                                            if (fixTag == OrderDataTag.ORDER_QTY.intValue() && isMultiple)
                                            {
                                                // working qty is not changeable for multiple order
                                                ifixatdl.setFixValue(Double.toString(atdlGuiPanel.getOrderQtyForMultipleSymbols()));
                                                ifixatdl.enableComponentState(false);
                                            }
                                            else if (fixTag == OrderDataTag.ORDER_QTY.intValue() && !isMultiple
                                                    && atdlGuiPanel.getBasicParameterPanelState())
                                            {
                                                ifixatdl.enableComponentState(true);
                                            }
    
                                            // In multiple mode Stop Price must be disabled
                                            if (fixTag == OrderDataTag.STOP_PRICE.intValue() && isMultiple)
                                            {
                                                ifixatdl.enableComponentState(false);
                                            }

                                            // Tag -44 is disabled for multiple orders
                                            if (fixTag == -44 && isMultiple)
                                            {
                                                ifixatdl.enableComponentState(false);
                                            }
                                        }
                                    }

                                    else if (!isUpdate && isReplace)
                                    {
                                        // On a non-update replace, a tag absent from the map
                                        // clears the widget, so nothing from the earlier order
                                        // survives.
                                        ifixatdl.setFixValue("");
                                    }

                                    // Init value tags apply only outside a replace.
                                    if (!atdlGuiPanel.getContext().isReplace())
                                    {
                                        if (parameter.getInitValueTag() != null)
                                        {
                                            int initTag = parameter.getInitValueTag().intValue();
                                            String initValue = dataMap.get(Integer.toString(initTag));
                                            if (!StringUtils.isBlank(initValue)
                                                    && !initValue.equalsIgnoreCase("NaN"))
                                            {
                                                if (initTag == 110 || initTag == 111 || initTag == 202 || initTag == 210)

                                                {
                                                    // Here any init value starting with "-" is skipped
                                                    // for these tags, so "-5" is ignored, whereas the
                                                    // other fill methods skip only "-1" and "-1.0".
                                                    if (!initValue.trim().startsWith("-"))
                                                    {
                                                        ifixatdl.setFixValue(initValue);
                                                    }
                                                }
                                                else
                                                {
                                                    ifixatdl.setFixValue(initValue);
                                                }

                                            }
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    String parameterName = ifixatdl.getSpb().getParameterT().getUiRep();
                                    if (StringUtils.isBlank(parameterName))
                                    {
                                        parameterName = ifixatdl.getSpb().getParameterT().getName();
                                    }
    
                                    Log.error(CLASS_NAME, "setStrategyFieldsData",
                                            "Error while setting value for parameter " + parameterName, e.getMessage());
    
                                    if (errorList != null)
                                    {
                                        if (errorList.isEmpty())
                                        {
                                            errorList.add("Error while setting value for parameter(s)\n");
                                        }
                                        errorList.add("Parameter : " + parameterName + " ; Exception : "
                                                + e.getMessage());
    
                                    }
                                }
    
                                // For basket symbols, take the value from the data source column
                                if (!isReplace && atdlGuiPanel.getController().getBasketSymbolStatus() != null && !isUpdate)
                                {
                                    try
                                    {
                                        String data = atdlGuiPanel.getDataSourceColumn(ifixatdl);
    
                                        if (data != null)
                                        {
                                            ifixatdl.setFixValue(data);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        UIUtils.logDebug(CLASS_NAME, "setStrategyFieldsData", e.getMessage());
                                    }
                                }
                            }
                            
                            
                            String parameterKey = null;
                            // key is the parameter name, optionally followed by '#' and the FIX tag
                            if (isTagIncludedInName)
                            {
                                // getFixTag is a BigInteger, so tag 7000 on parameter "Aggression"
                                // gives key "Aggression#7000", matching the "#" names that
                                // populateParameterKeyValue keeps.
                                parameterKey = parameter.getName() + "#" + parameter.getFixTag();
                            }
                            else
                            {
                                parameterKey = parameter.getName();
                            }
                            
                            // The name-key pass runs whatever isFixTagMap says. Profile loads call
                            // with isFixTagMap false, so only this pass applies to them.
                            if (parameterKey != null && dataMap.containsKey(parameterKey))
                            {
                                try
                                {
                                    ifixatdl.setFixValue(dataMap.get(parameterKey));
                                    
                                }
                                catch (Exception ex)
                                {
                                    // Name-key failures go to errorList without the header line
                                    // the tag pass adds.
                                    Log.error("", " Field " + parameter.getName() + " Value "
                                            + dataMap.get(parameterKey), ex.getMessage());
    
                                    if (errorList != null)
                                    {
                                        errorList.add(parameter.getName() + " (" + dataMap.get(parameterKey)
                                                + "): " + ex.toString());
    
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        else if (container != null && container.getComponents().length > 0)
        {

            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray)
            {

                if (innerComponent instanceof Container)
                    setStrategyFieldsData((Container) innerComponent, errorList, dataMap, isFixTagMap, isUpdate, atdlGuiPanel, isTagIncludedInName);

            }
        }
    }


    /**
     * Method to get the list of regions in specific layout from ProviderData
     * 
     * @param providerData
     * @return List of regions in specific layout
     */
    public static List<String[]> getRegionList(ProviderData providerData)
    {
        // Regions from ProviderData as [id, name], minus disabled ids, in map order. A region
        // order sequence from the broker's config reorders them.
        List<String[]> regionArrayList = new LinkedList<String[]>();
        List<String> disableRegionList = AldavioATDLUtils.getDisableList(((ProviderData) providerData)
                .getDisableRegion());
        Map<String, String> regionInXml = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> mapEntry : providerData.getRegionDetailsMap().entrySet())
        {
            if (!disableRegionList.contains(mapEntry.getKey()))
            {
                regionArrayList.add(new String[]
                                                { mapEntry.getKey(), (String) mapEntry.getValue() });
                regionInXml.put(mapEntry.getKey(), mapEntry.getValue());
            }
        }
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(
                providerData.getProviderName());
        if (config != null && config.getRegionOrderSequence() != null)
        {
            regionArrayList = getRegionList(regionInXml, config.getRegionOrderSequence());
        }
        return regionArrayList;
    }


    /**
     * This method returns the region list in the order given by the region order sequence.
     * 
     * @param regionInXml
     * @param regionOrderSequence
     * @return List of region id/name pairs
     */
    private static List<String[]> getRegionList(Map<String, String> regionInXml, String regionOrderSequence)
    {
        // Orders regions: ids named in the comma list come first, in list order, then the rest in
        // XML order. XML {EU, US, AP} with "AP,EU" gives AP, EU, US, and unknown ids in the list
        // are ignored. Listed entries are removed from the passed map, so callers pass a map built
        // for this call. A single-id sequence is not trimmed.
        List<String> regionOrderSequenceList = new ArrayList<String>();
        if (regionOrderSequence != null && (!"".equals(regionOrderSequence)))
        {
            if (regionOrderSequence.contains(","))
            {
                String[] array = regionOrderSequence.split(",", 0);
                for (int i = 0; i < array.length; i++)
                {
                    regionOrderSequenceList.add(array[i].trim());
                }
            }
            else
            {
                regionOrderSequenceList.add(regionOrderSequence);
            }
        }

        List<String[]> regionOrderArrayList = new ArrayList<String[]>();
        for (String region : regionOrderSequenceList)
        {
            if (regionInXml.containsKey(region))
            {
                regionOrderArrayList.add(new String[]
                                                    { region, (String) regionInXml.get(region) });
                // Removing the listed ids leaves only the unlisted regions for the second loop.
                regionInXml.remove(region);
            }
        }
        if (!regionInXml.isEmpty())
        {
            for (Map.Entry<String, String> mapEntry : regionInXml.entrySet())
            {
                regionOrderArrayList.add(new String[]
                                                    { mapEntry.getKey(), (String) mapEntry.getValue() });
            }
        }
        return regionOrderArrayList;
    }


    /**
     * Method to get the list of regions in specific layout from Strategies
     * 
     * @param strategies
     * @return List of regions in specific layout
     */
    public static List<String[]> getRegionList(Strategies strategies)
    {
        // Same rules as the ProviderData overload, but the order sequence comes from the
        // Strategies model instead of the broker config.
        List<String[]> regionArrayList = new ArrayList<String[]>();
        List<String> disableRegionList = AldavioATDLUtils.getDisableList(((Strategies) strategies)
                .getDisableRegion());
        Map<String, String> regionInXml = new LinkedHashMap<String, String>();
        for (RegionT region : strategies.getRegion())
        {
            if (!disableRegionList.contains(region.getId()))
            {
                regionArrayList.add(new String[]
                                                { region.getId(), region.getName() });
                regionInXml.put(region.getId(), region.getName());
            }
        }
        if (strategies.getRegionOrderSequence() != null)
        {
            regionArrayList = getRegionList(regionInXml, strategies.getRegionOrderSequence());
        }
        return regionArrayList;
    }


    /**
     * Method to get the list of regions in specific layout from StrategyBean
     * 
     * @param strategyBean
     * @return List of regions in specific layout
     */
    public static List<String[]> getRegionList(StrategyBean strategyBean)
    {
        // Same rules, with regions, disabled ids and order sequence all read from the
        // StrategyBean.
        List<String[]> regionArrayList = new ArrayList<String[]>();
        List<String> disableRegionList = AldavioATDLUtils.getDisableList(strategyBean.getDisableRegion());
        Map<String, String> regionInXml = new LinkedHashMap<String, String>();
        for (RegionT region : strategyBean.getRegionList())
        {
            if (!disableRegionList.contains(region.getId()))
            {
                regionArrayList.add(new String[]
                                                { region.getId(), region.getName() });
                regionInXml.put(region.getId(), region.getName());
            }
        }
        if (strategyBean.getRegionOrderSequence() != null)
        {
            regionArrayList = getRegionList(regionInXml, strategyBean.getRegionOrderSequence());
        }
        return regionArrayList;
    }


    /**
     * Splits a comma separated list of disabled ids.
     * 
     * @param disableRegionAsset
     * @return list of disabled ids
     */
    public static List<String> getDisableList(String disableRegionAsset)
    {
        // Splits a comma list of disabled ids and trims each part; a value with no comma is kept
        // as it is, untrimmed. Null or empty gives an empty list, so callers can always call
        // contains.
        List<String> disableList = new ArrayList<String>();
        if (disableRegionAsset != null && (!"".equals(disableRegionAsset)))
        {
            if (disableRegionAsset.contains(","))
            {
                String[] array = disableRegionAsset.split(",", 0);
                for (int i = 0; i < array.length; i++)
                {
                    disableList.add(array[i].trim());
                }
            }
            else
            {
                disableList.add(disableRegionAsset);
            }
        }
        return disableList;
    }


    /**
     * @param brokerIndex
     * @param region
     * @param assetTypeIndex
     * @param providerData
     * @param xmlFileName
     * @return destination for the selected broker, region or asset type
     * @throws Exception
     */
    public static String getDestinationFromBrokerRegionAsset(Integer brokerIndex, String region,
            Integer assetTypeIndex, ProviderData providerData, String xmlFileName) throws Exception
    {
        // Picks a destination from comma-separated config lists. With brokers and a broker index,
        // the entry at that index is used: "D1, D2" with index 1 gives "D2". With a region, the
        // region's position in the filtered, ordered region list indexes the asset-specific or
        // general list. Otherwise the asset type chooses between equity, futures and general
        // destinations, and with no asset index the first general entry is used.
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);

        String equitiesDestination = config.getEquitiesDestination();
        String futuresDestination = config.getFuturesDestination();

        String destination = config.getDestination();
        if (brokerIndex != null && providerData.getBrokerList() != null && !providerData.getBrokerList().isEmpty())
        {
            int selectedBrokerIndex = brokerIndex;
            List<String> brokerList = providerData.getBrokerList();

            /** Get the current selected broker name **/
            String broker = brokerList.get(selectedBrokerIndex);

            String[] destinationArray;

            if (destination.contains(","))
            {
                destinationArray = destination.split(",", 0);
            }
            else
            {
                destinationArray = new String[]
                                                { destination };
            }

            // An index past the end, or an empty entry, fails with a configuration message rather
            // than an index exception.
            if (destinationArray.length >= selectedBrokerIndex + 1 && destinationArray[selectedBrokerIndex] != null
                    && !"".equals(destinationArray[selectedBrokerIndex]))
            {
                return destinationArray[selectedBrokerIndex].trim();
            }
            else
            {
                throw new Exception("Please set destination for all brokers in config.");
            }
        }
        else if (region != null && providerData.getRegionDetailsMap() != null)
        {
            int regionIndex = 0;
            List<String[]> regionIdNameList = AldavioATDLUtils.getRegionList(providerData);
            if (regionIdNameList.isEmpty())
            {
                throw new Exception("There are no regions to show.");
            }
            String regionID = "";
            for (String[] regionArray : regionIdNameList)
            {
                // Regions are matched by name, the second element. An unmatched name keeps index 0
                // and an empty id, and that empty id is then looked up in the region-asset map.
                if (regionArray[1].equals(region))
                {
                    regionIndex = regionIdNameList.indexOf(regionArray);
                    regionID = regionArray[0];
                    break;
                }
            }
            if (assetTypeIndex != null && providerData.getRegionAssetMap() != null)
            {
                if (providerData.getRegionAssetMap().containsKey(regionID))
                {
                    /** Get all the assets under the region as an ArrayList variable **/
                    List<String> assetTypeList = providerData.getRegionAssetMap().get(regionID);
                    List<String> assetTabList = new ArrayList<String>();
                    for (String assetTypeName : assetTypeList)
                    {
                        assetTabList.add(assetTypeName);
                    }
                    if (assetTabList.isEmpty())
                    {
                        throw new Exception("There are no region/asset to show");
                    }

                    /** Get the current selected asset name **/
                    String selectedAssetType = assetTabList.get(assetTypeIndex);

                    Log.info(CLASS_NAME, "", "Selected Asset : " + selectedAssetType + "RegionIndex : " + regionIndex);

                    // Asset names are matched by lower-case substring: "Equities" contains "equ",
                    // "Futures" contains "fut", "Options" contains "opt". Options use the general
                    // list, and any other asset uses the general list indexed by region directly.
                    if (selectedAssetType.toLowerCase().contains("equ"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(equitiesDestination, destination,
                                regionIndex, "Please set the equity destination in config.");
                    }
                    else if (selectedAssetType.toLowerCase().contains("fut"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(futuresDestination, destination,
                                regionIndex, "Please set the futures destination in config.");
                    }
                    else if (selectedAssetType.toLowerCase().contains("opt"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(destination, destination, regionIndex,
                                "Please set the destination in config.");
                    }
                    else
                    {
                        if (destination != null && (!"".equals(destination)))
                        {
                            String returnDestination = destination;
                            if (destination.contains(","))
                            {
                                String[] array = destination.split(",", 0);
                                // An unrecognised asset takes the general entry at the region's
                                // index.
                                returnDestination = array[regionIndex].trim();
                            }
                            return returnDestination;
                        }
                        else
                        {
                            throw new Exception("Please set the destination in config.");
                        }
                    }
                }
                else
                {
                    if (StringUtils.isNotBlank(destination))
                    {
                        if (destination.contains(","))
                        {
                            String[] array = destination.split(",", 0);
                            return array[regionIndex].trim();
                        }
                        return destination;
                    }
                    
                    throw new Exception("Please set the destination in config.");
                }
            }
            else
            {
                if (StringUtils.isNotBlank(destination))
                {
                    if (destination.contains(","))
                    {
                        String[] array = destination.split(",", 0);
                        return array[regionIndex].trim();
                    }
                    return destination;
                }
                
                throw new Exception("Please set the destination in config.");
            }
        }
        else
        {
            if (providerData.getAssetTypeDetailsMap() != null && assetTypeIndex != null)
            {
                /** Get all the assets as an ArrayList variable **/
                Map<String, String> assetTypeMap = providerData.getAssetTypeDetailsMap();
                // Disabled asset ids are removed before indexing, so assetTypeIndex counts only
                // the visible asset tabs.
                List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(providerData
                        .getDisableAssetType());
                List<String> assetTabList = new ArrayList<String>();
                for (Map.Entry<String, String> mapEntry : assetTypeMap.entrySet())
                {
                    if (!disableAssetTypeList.contains(mapEntry.getKey()))
                        assetTabList.add(mapEntry.getValue());
                }
                if (assetTabList.isEmpty())
                {
                    throw new Exception("There are no assetType to show.");
                }

                /** Get the current selected asset name **/
                String selectedAssetType = assetTabList.get(assetTypeIndex);
                if (selectedAssetType.toLowerCase().contains("equ"))
                {
                    return DestinationUtils.getAssetDestination(equitiesDestination, destination);
                }

                else if (selectedAssetType.toLowerCase().contains("fut"))
                {
                    return DestinationUtils.getAssetDestination(futuresDestination, destination);
                }
                else
                {
                    return DestinationUtils.getAssetDestination("", destination);
                }
            }
            else
            {
                if (destination != null && (!"".equals(destination)))
                {
                    String returnDestination = destination;
                    if (destination.contains(","))
                    {
                        String[] array = destination.split(",", 0);
                        // With no broker, region or asset choice, the first general destination is
                        // used: "D1, D2" gives "D1".
                        returnDestination = array[0].trim();
                    }
                    return returnDestination;
                }
                else
                {
                    throw new Exception("Please set the destination in config.");
                }
            }
        }
    }


    /**
     * @param brokerIndex
     * @param region
     * @param assetTypeIndex
     * @param strategyBean
     * @param xmlFileName
     * @return destination for the selected broker, region or asset type
     * @throws Exception
     */
    public static String getDestinationFromBrokerRegionAsset(Integer brokerIndex, String region,
            Integer assetTypeIndex, StrategyBean strategyBean, String xmlFileName) throws Exception
    {
        // StrategyBean version of the lookup above. It takes the broker branch whenever the broker
        // list is non-null, and in the region branch it also drops disabled asset ids before
        // indexing.
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);

        String equitiesDestination = config.getEquitiesDestination();
        String futuresDestination = config.getFuturesDestination();

        String destination = config.getDestination();
        if (brokerIndex != null && strategyBean.getBrokerList() != null)
        {
            int selectedBrokerIndex = brokerIndex;
            List<BrokerT> brokerList = strategyBean.getBrokerList();

            /** Get the current selected broker name **/
            String broker = brokerList.get(selectedBrokerIndex).getName();

            String[] destinationArray;

            if (destination.contains(","))
            {
                destinationArray = destination.split(",", 0);
            }
            else
            {
                destinationArray = new String[]
                                                { destination };
            }

            if (destinationArray.length >= selectedBrokerIndex + 1 && destinationArray[selectedBrokerIndex] != null
                    && !"".equals(destinationArray[selectedBrokerIndex]))
            {
                return destinationArray[selectedBrokerIndex].trim();
            }
            else
            {
                throw new Exception("Please set destination for all brokers in config.");
            }
        }
        else if (region != null && strategyBean.getRegionList() != null)
        {
            int regionIndex = 0;
            List<String[]> regionIdNameList = AldavioATDLUtils.getRegionList(strategyBean);
            if (regionIdNameList.isEmpty())
            {
                throw new Exception("There are no regions to show.");
            }
            String regionID = "";
            for (String[] regionArray : regionIdNameList)
            {
                if (regionArray[1].equals(region))
                {
                    regionIndex = regionIdNameList.indexOf(regionArray);
                    regionID = regionArray[0];
                    break;
                }
            }
            if (assetTypeIndex != null && strategyBean.getRegionAssetMap() != null)
            {
                if (strategyBean.getRegionAssetMap().containsKey(regionID))
                {
                    /** Get all the assets under the region as an ArrayList variable **/
                    List<AssetTypeT> assetTypeList = strategyBean.getRegionAssetMap().get(regionID);
                    List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(strategyBean
                            .getDisableAssetType());
                    List<String> assetTabList = new ArrayList<String>();
                    for (AssetTypeT assetTypeT : assetTypeList)
                    {
                        if (!disableAssetTypeList.contains(assetTypeT.getId()))
                            assetTabList.add(assetTypeT.getName());
                    }
                    if (assetTabList.isEmpty())
                    {
                        throw new Exception("There are no region/asset to show");
                    }

                    /** Get the current selected asset name **/
                    String selectedAssetType = assetTabList.get(assetTypeIndex);

                    Log.info(CLASS_NAME, "", "Selected Asset : " + selectedAssetType + "RegionIndex : " + regionIndex);

                    if (selectedAssetType.toLowerCase().contains("equ"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(equitiesDestination, destination,
                                regionIndex, "Please set the equity destination in config.");
                    }
                    else if (selectedAssetType.toLowerCase().contains("fut"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(futuresDestination, destination,
                                regionIndex, "Please set the futures destination in config.");
                    }
                    else if (selectedAssetType.toLowerCase().contains("opt"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(destination, destination, regionIndex,
                                "Please set the destination in config.");
                    }
                    else
                    {
                        if (destination != null && (!"".equals(destination)))
                        {
                            String returnDestination = destination;
                            if (destination.contains(","))
                            {
                                String[] array = destination.split(",", 0);
                                returnDestination = array[regionIndex].trim();
                            }
                            return returnDestination;
                        }
                        else
                        {
                            throw new Exception("Please set the destination in config.");
                        }
                    }
                }
                else
                {
                    if (StringUtils.isNotBlank(destination))
                    {
                        if (destination.contains(","))
                        {
                            String[] array = destination.split(",", 0);
                            return array[regionIndex].trim();
                        }
                        return destination;
                    }

                    throw new Exception("Please set the destination in config.");
                }
            }
            else
            {
                if (StringUtils.isNotBlank(destination))
                {
                    if (destination.contains(","))
                    {
                        String[] array = destination.split(",", 0);
                        return array[regionIndex].trim();
                    }
                    return destination;
                }

                throw new Exception("Please set the destination in config.");
            }
        }
        else
        {
            if (strategyBean.getAssetTypeList() != null && assetTypeIndex != null)
            {
                /** Get all the assets as an ArrayList variable **/
                List<AssetTypeT> assetTypeList = strategyBean.getAssetTypeList();
                List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(strategyBean.getDisableAssetType());
                List<String> assetTabList = new ArrayList<String>();
                for (AssetTypeT assetTypeT : assetTypeList)
                {
                    if (!disableAssetTypeList.contains(assetTypeT.getId()))
                        assetTabList.add(assetTypeT.getName());
                }
                if (assetTabList.isEmpty())
                {
                    throw new Exception("There are no assetType to show.");
                }

                /** Get the current selected asset name **/
                String selectedAssetType = assetTabList.get(assetTypeIndex);
                if (selectedAssetType.toLowerCase().contains("equ"))
                {
                    return DestinationUtils.getAssetDestination(equitiesDestination, destination);
                }

                else if (selectedAssetType.toLowerCase().contains("fut"))
                {
                    return DestinationUtils.getAssetDestination(futuresDestination, destination);
                }
                else
                {
                    return DestinationUtils.getAssetDestination("", destination);
                }
            }
            else
            {
                if (destination != null && (!"".equals(destination)))
                {
                    String returnDestination = destination;
                    if (destination.contains(","))
                    {
                        String[] array = destination.split(",", 0);
                        returnDestination = array[0].trim();
                    }
                    return returnDestination;
                }
                else
                {
                    throw new Exception("Please set the destination in config.");
                }
            }
        }
    }

    /**
     * Select destination according to the asset type and the region that is selected
     * @param assetDestination
     * @param destination
     * @param selectedRegionIndex
     * @param errorMessage
     * @return String destination
     */
    private static String getRegionAssetDestination(String assetDestination, String destination, int selectedRegionIndex, String errorMessage)
        throws Exception
    {
        // The asset-specific list wins when set; otherwise the general list is used. Both are
        // indexed by region, so "E1,E2" at region index 1 gives "E2". A value without a comma is
        // returned as it is for any index. When both are blank, errorMessage is thrown.
        if (assetDestination != null && !"".equals(
            assetDestination))
        {
            if (assetDestination.contains(","))
            {
                return assetDestination.split(",", 0)[selectedRegionIndex].trim();
            }
            return assetDestination;
        }
        else if (destination != null && !"".equals(
            destination))
        {
            String returnDestination = destination;
            if (destination.contains(","))
            {
                returnDestination = destination.split(",", 0)[selectedRegionIndex].trim();
            }
            return returnDestination;
        }
        throw new Exception(
            errorMessage);
    }

    // Checks that the config has enough destinations for the XML's layout. With brokers, the
    // general list needs exactly one entry per broker, so two brokers with "D1" fails. With
    // regions, each asset tab present (Equities, Futures, Options) is checked against its own list
    // or the general list. With only asset types, equities and futures need a specific or general
    // destination, and a general one is always required. A missing config throws.
    public static void validateDestinationFromProviderData(ProviderData providerData)
        throws Exception
    {
        Log.info(CLASS_NAME, "validateDestinationFromProviderData", "XmlFile " + providerData.getProviderName());
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(providerData.getProviderName());
        if (config != null) {
            String equityDestination = config.getEquitiesDestination();
            String futuresDesination = config.getFuturesDestination();
            String destination = config.getDestination();
            List<String> brokerList = providerData.getBrokerList();
            if (brokerList != null && !brokerList.isEmpty()) {
                if (StringUtils.isNotBlank(destination)) {
                    String[] destinationArray;
                    if (destination.contains(",")) {
                        destinationArray = destination.split(",", 0);
                    } else {
                        destinationArray = new String[]{destination};
                    }

                    if (destinationArray.length != brokerList.size()) {
                        throw new Exception("Please set the destination for all the brokers in the config.");
                    }

                } else {
                    throw new Exception("Please enter the destination in the config.");
                }
            } else if (providerData.getRegionDetailsMap() != null) {
                boolean multiAsset = false;
                if (providerData.getRegionAssetMap() != null) {
                    // Multi-asset means at least one region lists an asset type.
                    for (Map.Entry<String, List<String>> mapEntry : providerData.getRegionAssetMap().entrySet()) {
                        if (!mapEntry.getValue().isEmpty()) {
                            multiAsset = true;
                            break;
                        }
                    }
                }
                if (multiAsset) {
                    boolean selectedAsset = false;
                    Set<String> assetTabTitleSet = new HashSet<String>();
                    Map<String, List<String>> assetRegionMap = providerData.getAssetRegionMap();
                    Log.info(CLASS_NAME, "validateDestinationFromProviderData",
                             "AssetRegionMap " + providerData.getAssetRegionMap());
                    assetTabTitleSet.addAll(assetRegionMap.keySet());
                    if (assetTabTitleSet.contains("Equities")) {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(equityDestination)) {
                            validateAssetTypeDestination(equityDestination, assetRegionMap, "Equities",
                                                         "Invalid number of destinations are set for equity asset type.");
                        } else {
                            // Without an equity list, the general list is checked against the
                            // count of all visible regions.
                            validateRegionDestination(getRegionList(providerData).size(), destination);
                        }
                    }
                    if (assetTabTitleSet.contains("Futures")) {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(futuresDesination)) {
                            validateAssetTypeDestination(futuresDesination, assetRegionMap, "Futures",
                                                         "Invalid number of destinations are set for futures asset type.");
                        } else {
                            validateRegionDestination(getRegionList(providerData).size(), destination);
                        }
                    }
                    if (assetTabTitleSet.contains("Options")) {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(destination)) {
                            validateAssetTypeDestination(destination, assetRegionMap, "Options",
                                                         "Invalid number of destinations are set in the config.");

                        } else {
                            throw new Exception("Please set the destination in the config.");

                        }
                    }
                    // When none of the known asset titles is present, the general list is checked
                    // against the region count.
                    if (!selectedAsset) {
                        validateRegionDestination(getRegionList(providerData).size(), destination);
                    }
                } else {
                    validateRegionDestination(getRegionList(providerData).size(), destination);

                }

            } else if (providerData.getAssetTypeDetailsMap() != null) {
                List<String> assetTabTitleList = new ArrayList<String>();
                List<String> disableAssetTypeList = getDisableList(providerData.getDisableAssetType());
                for (Map.Entry<String, String> mapEntry : providerData.getAssetTypeDetailsMap().entrySet()) {
                    if (!disableAssetTypeList.contains(mapEntry.getKey())) {
                        assetTabTitleList.add(mapEntry.getValue());
                    }
                }
                if (assetTabTitleList.contains("Equities")) {
                    if (StringUtils.isBlank(equityDestination) && StringUtils.isBlank(destination)) {
                        throw new Exception("Please set the destination for equity asset type.");
                    }
                }
                if (assetTabTitleList.contains("Futures")) {
                    if (StringUtils.isBlank(futuresDesination) && StringUtils.isBlank(destination)) {
                        throw new Exception("Please set the destination for futures asset type.");
                    }
                }
                if (StringUtils.isBlank(destination)) {
                    throw new Exception("Please set the destination in the config.");
                }
            } else {
                if (StringUtils.isBlank(destination)) {
                    throw new Exception("Please set the destination in the config.");
                }
            }
        } else {
            throw new Exception("Please add configuration for " + providerData.getProviderName());
        }
    }

    // StrategyBean version of the check. Without an asset-specific list, equities and futures are
    // checked against the number of regions that offer that asset, not against all regions.
    public static void validateDestinationFromStrategyBean(StrategyBean strategyBean)
        throws Exception
    {
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(strategyBean.getXmlFileName());

        if (config != null)
        {
            String equityDestination = config.getEquitiesDestination();
            String futuresDesination = config.getFuturesDestination();
            String destination = config.getDestination();
            List<BrokerT> brokerList = strategyBean.getBrokerList();
            if (brokerList != null)
            {

                if (StringUtils.isNotBlank(
                destination))
                {
                    String[] destinationArray;
                    if (destination.contains(","))
                    {
                        destinationArray = destination.split(",", 0);
                    }
                    else
                    {
                        destinationArray = new String[]{destination};
                    }

                    if (destinationArray.length != brokerList.size())
                    {
                        throw new Exception(
                            "Please set the destination for all the brokers in the config.");
                    }

                }
                else
                {
                    throw new Exception(
                        "Please enter the destination in the config.");
                }
            }
            else if (strategyBean.getRegionList() != null)
            {
                boolean multiAsset = false;
                for (RegionT region : strategyBean.getRegionList())
                {
                    if (!region.getAssetType().isEmpty())
                    {
                        multiAsset = true;
                        break;
                    }
                }
                if (multiAsset)
                {
                    boolean selectedAsset = false;
                    Set<String> assetTabTitleSet = new HashSet<String>();
                    Map<String, List<String>> assetRegionMap =
                        strategyBean.getActiveAssetRegionMap();
                    assetTabTitleSet.addAll(
                        assetRegionMap.keySet());
                    if (assetTabTitleSet.contains(
                        "Equities"))
                    {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(
                            equityDestination))
                        {
                            validateAssetTypeDestination(
                            equityDestination, assetRegionMap, "Equities",
                            "Invalid number of destinations are set for equity asset type.");
                        }
                        else
                        {
                            validateRegionDestination(assetRegionMap.get(
                                "Equities").size(), destination);
                        }
                    }
                    if (assetTabTitleSet.contains(
                        "Futures"))
                    {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(
                            futuresDesination))
                        {
                            validateAssetTypeDestination(
                            futuresDesination, assetRegionMap, "Futures",
                            "Invalid number of destinations are set for futures asset type.");
                        }
                        else
                        {
                            validateRegionDestination(assetRegionMap.get(
                                "Futures").size(), destination);
                        }
                    }
                    if (assetTabTitleSet.contains(
                        "Options"))
                    {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(
                            destination))
                        {
                            validateAssetTypeDestination(
                            destination, assetRegionMap, "Options",
                            "Invalid number of destinations are set in the config.");

                        }
                        else
                        {
                            throw new Exception(
                                "Please set the destination in the config.");

                        }
                    }
                    if (!selectedAsset) {
                        validateRegionDestination(getRegionList(strategyBean).size(), destination);
                    }
                }
                else
                {
                    validateRegionDestination(getRegionList(strategyBean).size(),
                                              destination);

                }
            }
            else if (strategyBean.getAssetTypeList() != null)
            {
                List<String> assetTabTitleList = new ArrayList<String>();
                List<String> disableAssetTypeList = getDisableList(strategyBean.getDisableAssetType());
                if (strategyBean != null)
                {
                    for (AssetTypeT assetTypeT : strategyBean.getAssetTypeList())
                    {
                        if (!disableAssetTypeList.contains(
                            assetTypeT.getId()))
                        {
                            assetTabTitleList.add(
                                assetTypeT.getName());
                        }
                    }
                }
                if (assetTabTitleList.contains(
                    "Equities"))
                {
                    if (StringUtils.isBlank(
                        equityDestination) && StringUtils.isBlank(destination))
                    {
                        throw new Exception(
                            "Please set the destination for equity asset type.");
                    }
                }
                if (assetTabTitleList.contains(
                    "Futures"))
                {
                    if (StringUtils.isBlank(
                        futuresDesination) && StringUtils.isBlank(destination))
                    {
                        throw new Exception(
                            "Please set the destination for futures asset type.");
                    }
                }
                if (StringUtils.isBlank(
                    destination))
                {
                    throw new Exception(
                        "Please set the destination in the config.");
                }
            }
            else
            {
                if (StringUtils.isBlank(
                    destination))
                {
                    throw new Exception(
                        "Please set the destination in the config.");
                }
            }
        }
        else
        {
            throw new Exception(
                "Please add configuration for " + strategyBean.getXmlFileName());
        }
    }

    // A list is counted only when it is comma-separated and the asset is in the map, so a single
    // destination passes for any number of regions. "E1,E2" for Equities mapped to three regions
    // throws errorMessage.
    private static void validateAssetTypeDestination(String assetTypeDestination,
                                              Map<String, List<String>> assetRegionMap, String assetType,
                                              String errorMessage)
        throws Exception
    {
        String[] destinationArray;
        if (assetTypeDestination.contains(","))
        {
            destinationArray = assetTypeDestination.split(",", 0);
        }
        else
        {
            destinationArray = new String[]{assetTypeDestination};
        }
        if (assetTypeDestination.contains(",") && assetRegionMap.containsKey(assetType))
        {
            Log.info(CLASS_NAME,
                     "validateAssetTypeDestination",
                     "Size " + assetRegionMap.get(
                assetType));
            if (destinationArray.length != assetRegionMap.get(
                assetType).size())
            {
                throw new Exception(
                    errorMessage);
            }
        }
    }

    // A blank destination throws, and a single destination passes for any region count. A comma
    // list must have exactly regionListCount entries.
    private static void validateRegionDestination(int regionListCount,
                                           String destination)
        throws Exception
    {
        String[] destinationArray;
        if (StringUtils.isNotBlank(
        destination))
        {
            if (destination.contains(","))
            {
                destinationArray = destination.split(",", 0);
            }
            else
            {
                destinationArray = new String[]{destination};
            }
            Log.info(CLASS_NAME,
                     "validateRegionDestination",
                     "Destination Array " + destinationArray.length + " Region " + regionListCount);
            if (destination.contains(",") && destinationArray.length != regionListCount)
            {
                throw new Exception(
                    "Invalid number of destinations are set for region.");
            }
        }
        else
        {
            throw new Exception(
                "Please set the destination in config.");
        }
    }

    public static void getStrategyParameterTagList(Container container,
                                                   List<Integer> strategyTags)
        throws Exception
    {
        getStrategyParameterTagList(container, strategyTags, false);
    }

    // Collects FIX tags from 1 to 500 of non-constant parameters, so negative and larger tags are
    // never listed. In a replace only tags whose trimmed value is non-blank are added, so tag 99
    // with value "" is skipped. A tag found on two widgets is added twice.
    public static void getStrategyParameterTagList(Container container,
                                                   List<Integer> strategyTags, boolean isReplace)
        throws Exception
    {
        if (container instanceof IFIXatdl) // if node is container type parameter
        {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (ifixatdl.getSpb().getParameterT().getFixTag() != null &&
                !ifixatdl.getSpb().getParameterT().isConst())
            {
                int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                if (tag > 0 && tag <= 500)
                {
                    if (isReplace)
                    {
                        String value = ifixatdl.getFixValue().trim();
                        if (StringUtils.isNotBlank(value))
                        {
                            strategyTags.add(tag);
                        }
                    }
                    else
                    {
                        strategyTags.add(tag);
                    }
                }
            }
        }
        else if (container.getComponents().length > 0) // Recursive call for nested parameter
        {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray)
            {
                if (innerComponent instanceof Container)
                {
                    getStrategyParameterTagList((Container) innerComponent,
                                                strategyTags, isReplace);
                }
            }
        }
    }

    /**
     * @see {@link AldavioATDLUtils#setParameterValueFromProfile(StrategyPanelNode strategyPanelNode, AtdlGuiPanel atdlGuiPanel, boolean fixTagsIncluded)}
     * @param strategyPanelNode
     * @param atdlGuiPanel
     * @throws Exception
     */
    @Deprecated
    public static void setParameterValueFromProfile(StrategyPanelNode strategyPanelNode, AtdlGuiPanel atdlGuiPanel)
        throws Exception
    {
        setParameterValueFromProfile(strategyPanelNode, atdlGuiPanel, false);
    }

    // Loads a saved profile into the panel. The node tree is flattened to key → value, region,
    // asset and strategy are restored from those keys, and then the parameters are filled. A
    // strategy that cannot be restored throws before any parameter is set.
    public static void setParameterValueFromProfile(StrategyPanelNode strategyPanelNode, AtdlGuiPanel atdlGuiPanel, boolean fixTagsIncluded)
        throws Exception
    {
        Map<String, String> keyValueMap = new HashMap<String, String>();

        if (strategyPanelNode != null)
        {
            populateParameterKeyValue(strategyPanelNode, keyValueMap, fixTagsIncluded);
        }
        populateRegionAssetStrategyFromComponentName(keyValueMap, atdlGuiPanel, fixTagsIncluded);
        setParameterValueFromProfile(atdlGuiPanel, keyValueMap, fixTagsIncluded);
    }

    private static void setParameterValueFromProfile(AtdlGuiPanel atdlGuiPanel, Map<String, String> parameterNameValueMap, boolean isTagIncludedInName)
        throws Exception, ValidationException
    {
        // Init value state rules are switched off while the profile values are written and back on
        // afterwards. All errors are then thrown together as one message with one line each.
        List<String> errorList = new ArrayList<String>();
        atdlGuiPanel.setInitValueStateRule(false);
        // isFixTagMap is false, so parameters are matched only by their name keys.
        setStrategyFieldsData(atdlGuiPanel.getSelectedCardPanel(), errorList, parameterNameValueMap, false, false, atdlGuiPanel, isTagIncludedInName);
        setStrategyPanelCheckBox(parameterNameValueMap, false, atdlGuiPanel, isTagIncludedInName);
        FIXatdlController controller = atdlGuiPanel.getController();
        if (controller.getCurrentOrderMapList() != null)
        {
            atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
        }
        else
        {
            atdlGuiPanel.validateComponentState(null);
        }
        atdlGuiPanel.setInitValueStateRule(true);
        if (errorList.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            for (String error : errorList)
            {
                sb.append(error).append("\n");
            }
            throw new Exception(sb.toString());
        }
    }

    /**
     * @see {@link AldavioATDLUtils#populateParameterKeyValue(StrategyPanelNode strategyPanelNode, Map<String, String> keyValueMap, boolean isTagIncludedInName)}
     * @param strategyPanelNode
     * @param parameterNameValueMap
     * @throws Exception
     */
    public static void populateParameterName(StrategyPanelNode strategyPanelNode, Map<String, String> parameterNameValueMap)
        throws Exception
    {
        populateParameterKeyValue(strategyPanelNode, parameterNameValueMap, false);
    }

    // Copies parameter name → value from a node and its children. With isTagIncludedInName, only
    // names containing "#" are kept at this level. Children are read through
    // populateParameterName, which passes false, so every child entry is copied whether or not it
    // contains "#".
    public static void populateParameterKeyValue(StrategyPanelNode strategyPanelNode, Map<String, String> keyValueMap, boolean isTagIncludedInName)
        throws Exception
    {
        if (strategyPanelNode.getParameterDetailsList() != null)
        {
            List<ParameterDetails> parameterDetailsList = strategyPanelNode.getParameterDetailsList();
            for (ParameterDetails parameterDetails : parameterDetailsList)
            {
                if (isTagIncludedInName)
                {
                    if (parameterDetails.getParameterName().contains("#"))
                    {
                        keyValueMap.put(parameterDetails.getParameterName(), parameterDetails.getParameterValue());
                    }
                }
                else
                {
                    keyValueMap.put(parameterDetails.getParameterName(), parameterDetails.getParameterValue());
                }
            }
        }
        if (strategyPanelNode.getNodes() != null && strategyPanelNode.getNodes().size() > 0)
        {
            for (StrategyPanelNode childNode : strategyPanelNode.getNodes())
            {
                populateParameterName(childNode, keyValueMap);
            }
        }
    }

    // Parses the text after the last "#", so "Aggression#7000" gives 7000. A name without "#" is
    // parsed whole: "7000" gives 7000, and "Aggression" gives null after a debug log. A trailing
    // "#" gives null.
    private static Integer extractTag(String parameterName)
    {
        Integer tagNumber = null;
        int lastIndex = parameterName.lastIndexOf("#");
        String tag = parameterName.substring(lastIndex + 1);
        if (StringUtils.isNotEmpty(tag))
        {
            try
            {
                tagNumber = Integer.parseInt(tag);
            }
            catch (NumberFormatException e)
            {
                Log.debug(CLASS_NAME, "setupStrategyPanelNode", "NumberFormatException in parsing tag of Node= " + parameterName + " tag= " + tagNumber);
                tagNumber = null;
            }
        }
        return tagNumber;
    }

    // Makes a renamed strategy from a template: name and UI text both take newStrategyName, and
    // the wire value is replaced. The parameter and strategy-edit lists hold the template's own
    // element objects, so changing a parameter in one strategy changes it in the other. Only the
    // properties set below are carried over.
    public static StrategyT copyStrategyT(final StrategyT strategyTTemplate, final String newStrategyName, final String newStrategyWireValue)
    {
        final StrategyT newStrategyT = new StrategyT();

        newStrategyT.setName(newStrategyName);
        newStrategyT.setUiRep(newStrategyName);
        newStrategyT.setWireValue(newStrategyWireValue);
        
        //copy ParameterT Object list
        newStrategyT.getParameter().addAll(strategyTTemplate.getParameter());
        newStrategyT.setStrategyLayout(strategyTTemplate.getStrategyLayout());
        newStrategyT.getStrategyEdit().addAll(strategyTTemplate.getStrategyEdit());
        newStrategyT.setAlgoType(strategyTTemplate.getAlgoType());
        newStrategyT.setDescription(strategyTTemplate.getDescription());
        newStrategyT.setFixMsgType(strategyTTemplate.getFixMsgType());
        newStrategyT.setImageLocation(strategyTTemplate.getImageLocation());
        newStrategyT.setLinkIDTag(strategyTTemplate.getLinkIDTag());
        newStrategyT.setListIDTag(strategyTTemplate.getListIDTag());
        newStrategyT.setListSeqNoTag(strategyTTemplate.getListSeqNoTag());
        newStrategyT.setNonReplaceableStrategies(strategyTTemplate.getNonReplaceableStrategies());
        newStrategyT.setSendLinkIDTag(strategyTTemplate.isSendLinkIDTag());
        newStrategyT.setSentOrderLink(strategyTTemplate.getSentOrderLink());
        newStrategyT.setSupportsReplace(strategyTTemplate.isSupportsReplace());
        newStrategyT.setTolNoOrdersTag(strategyTTemplate.getTolNoOrdersTag());
        newStrategyT.setTotalLegs(strategyTTemplate.getTotalLegs());
        newStrategyT.setTotalOrders(strategyTTemplate.getTotalOrders());
        newStrategyT.setUnSupportedOrderTypes(strategyTTemplate.getUnSupportedOrderTypes());
        return newStrategyT;
    }

    /**
     * Generate ATDL Parameter Event
     * @param xmlFileName
     * @param parameterName
     * @param oldValue
     * @param newValue
     * @param payLoad
     * @param bssCollection
     * @param runRandomization
     * @throws Exception
     */
    public static void generateAtdlParameterEvent(final String xmlFileName, final String parameterName, final String oldValue, final String newValue, final Object payLoad, final Set<BasketSymbolStatus> bssCollection, final boolean runRandomization) throws Exception
    {
        // Publishes an "ATDL.PARAMETER" event only when the broker config for the XML lists this
        // parameter as event-generating. A null file name or a missing config does nothing.
        if (xmlFileName != null)
        {
            FixAtdlConfig atdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
            if (atdlConfig != null)
            {
                List<String> parameterList = atdlConfig.getAtdlParametersGeneratingEvent();
                if (parameterList != null && parameterList.contains(parameterName))
                {
                    // Event is created with an empty parameter id; the parameter name comes from the config
                    AtdlParameterEvent atdlParameterEvent = new AtdlParameterEvent(parameterName, "", oldValue, newValue, payLoad, "FIXATDL_PARAMETER", bssCollection, runRandomization);
                    AtdlParameterEventManager.getInstance().getAtdlParameterEventHandler().notifyEvent("ATDL.PARAMETER", atdlParameterEvent);
                }
            }
        }
    }

    // Indexes widgets by parameter name and by FIX tag. Each non-widget child is indexed
    // recursively and its maps merged in, with later entries replacing earlier ones under the same
    // key. Widgets are not searched inside. A null panel yields a store with empty maps.
    public static IFIXATDLComponentStore getIFIXATDLComponentStore(final Container panel)
    {
        Map<String, IFIXatdl> nameMap = new HashMap<String, IFIXatdl>();
        Map<Integer, IFIXatdl> tagMap = new HashMap<Integer, IFIXatdl>();
        IFIXATDLComponentStore store = null;
        if (panel != null)
        {
            Component[] componentArray = panel.getComponents();
            if (componentArray != null)
            {
                for (Component innerComponent : componentArray)
                {
                    if (innerComponent instanceof IFIXatdl) // if node is container type parameter
                    {
                        IFIXatdl ifixatdl = (IFIXatdl) innerComponent;
                        ParameterT param = ifixatdl.getSpb().getParameterT();
                        if (param != null)
                        {
                            String paramName = param.getName();
                            nameMap.put(paramName, ifixatdl);
                            if (param.getFixTag() != null)
                            {
                                Integer paramFixTag = param.getFixTag().intValue();
                                tagMap.put(paramFixTag, ifixatdl);
                            }
                        }
                    }
                    else if (innerComponent instanceof Container) // Recursive call for nested parameter
                    {
                        store = getIFIXATDLComponentStore((Container) innerComponent);
                        nameMap.putAll(store.getNameToComponentMap());
                        tagMap.putAll(store.getTagToComponentMap());
                    }
                }
            }
        }
        return new IFIXATDLComponentStore(nameMap, tagMap);
    }

    // Security details for each BSS, keyed by its own basket ID and symbol.
    public static Map<BSSKey, SecurityDetails> getInformationFromSMF(Set<BasketSymbolStatus> bssCollection)
    {
        Map<BSSKey, SecurityDetails> securityDetailsMap = new HashMap<BSSKey, SecurityDetails>();
        if (bssCollection != null)
        {
            for (BasketSymbolStatus bss : bssCollection)
            {
                String symbol = bss.getSymbol();
                getValueFromWOConfigManager(securityDetailsMap, symbol, bss.getBasketID());
            }
        }
        return securityDetailsMap;
    }

    /**
     * populate data from SMF
     * @param symbolCollection
     * @return
     */
    public static Map<BSSKey, SecurityDetails> populateDataFromSMF(Set<String> symbolCollection)
    {
        // Security details per symbol, keyed by a made-up basket ID built from the symbol and the
        // current time, since no basket is given.
        Map<BSSKey, SecurityDetails> securityDetailsMap = new HashMap<BSSKey, SecurityDetails>();
        if (symbolCollection != null)
        {
            for (String symbol : symbolCollection)
            {
                getValueFromWOConfigManager(securityDetailsMap, symbol, null);
            }
        }
        return securityDetailsMap;
    }

	



    /**
     * This API reads asset type, Region and Country of a symbol (using the column names from the Wave Optimizer Configuration Manager) and puts them into the 'securityDetailsMap' object for the symbol/basketID pair.
     */
    private static void getValueFromWOConfigManager(Map<BSSKey, SecurityDetails> securityDetailsMap, String symbol, String basketID) {
		// Region and country are read using the column names in the Wave Optimizer config, and a
		// blank value becomes "ALL". A null symbol adds nothing.
		if (symbol != null) {
			Security security = SecurityMaster.getInstance().getSecurity(symbol);
			int assetType = security.getSecurityType();
			
			WaveOptimizerConfigManager waveOptimizerConfigManager = WaveOptimizerConfigManager.getInstance();
			String region = security.getValue(waveOptimizerConfigManager.getSmfRegionColumnName());
			String country = security.getValue(waveOptimizerConfigManager.getSmfCountryCoulumnName());
			if (region == null || "".equals(region)) {
				region = "ALL";
			}
			if (country == null || "".equals(country)) {
				country = "ALL";
			}
			if (basketID == null) {
				// The time suffix makes the key differ between calls for the same symbol.
				basketID = "DUMMYATDLBASKET" + symbol + System.currentTimeMillis();
			}
			securityDetailsMap.put(BSSKey.create(basketID, symbol), new SecurityDetails(symbol, assetType, region, country));
		}
	}

	/**
	 * Returns the BSSCollection for the given orderMap
	 */
	public static Set<BasketSymbolStatus> getBssCollection(List<Map<String, String>> orderMap) {
		// Resolves each order map's symbol and basket ID (-269) to a BasketSymbolStatus from the
		// basket store; maps missing either are skipped. The set removes repeats as far as
		// BasketSymbolStatus equality allows.
		Set<BasketSymbolStatus> bssCollection = new HashSet<>();
		if(orderMap != null && orderMap.size() > 0) {
			for(Map<String, String> currentOrderMap : orderMap){
				String symbol = currentOrderMap.get(Integer.toString(OrderDataTag.SYMBOL.intValue()));
				String basketID = currentOrderMap.get(Integer.toString(-269));

				if (symbol != null && basketID != null) {
					BasketSymbolStatus bss = ZConnection.getBasketStore()
							.get(basketID).getSymbol(symbol);
					bssCollection.add(bss);
				}
			}
		}
		
		return bssCollection;
	}
	
	public static Set<BasketSymbolStatus> getBssCollection(OrderDataInfo orderDataInfo) {
		Set<BasketSymbolStatus> bssCollection = new HashSet<>();
		Map<BSSKey, Map<Integer, Object>> bssKeyValue = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
		if(bssKeyValue != null){
			bssCollection.addAll(BSSKeyUtils.getBSSCollection(bssKeyValue.keySet()));
		}
		return bssCollection;
	}
	
	/**
	 * This API returns the map of Security Types to their values.
	 */
	public static Map<Integer, String> loadSecurityTypesToValues() {
		// Returns the same shared read-only map on every call; callers cannot change it.
		return securityTypeToValueMap_unmodifiable;
	}

	

    /**
     * @return the sideToValueMap_unmodifiable
     */
    public static Map<String, String> getSideToValues() {
        return sideToValueMap_unmodifiable;
    }
    /**
     * This API returns ATDL file name(xml file) from configuration for given broker name.
     * @param brokerName : broker name
     * @return - ATDL file name(xml name) associated with given broker.
     * @throws Exception - If broker configuration is not defined.
     */
	public static String getBrokerXmlFileName(String brokerName) throws Exception{
		// A broker without config makes this throw; it never returns null.
		FixAtdlConfig fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerName);
		if (fixAtdlConfig != null) {
			String xmlFileName = fixAtdlConfig.getXmlFileName();
			return xmlFileName;
		}
		// Configuration is not defined
		throw new Exception("Configuration Not Defined for Broker " + brokerName + " . Unable to find xml file name");
	}
	
	/**
	 * This API returns the first ATDLPanel object among the direct children of the container passed as parameter.
	 * @param container : container from which the ATDLPanel object needs to be extracted.
	 * @return - ATDLPanel Object which exists in container, or null if there is none.
	 */
	public static ATDLPanel getAtdlPanel(Container container) {

		// Only direct children are checked; a nested ATDLPanel is not found.
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component component = container.getComponent(i);

			if (container.getComponent(i) instanceof ATDLPanel) {
				return (ATDLPanel) component;
			}
		}

		return null;
	}
	
	public static void updateFixMessageWithAtdlGuiPanelData(AtdlGuiPanel atdlGuiPanel, Map<Integer, String> tagValueMap, 
	        GlobalProfileDetails globalProfileDetails, IFIXATDLComponentStore fixatdlComponentStore) throws Exception{
	    
	    AldavioATDLUtils.updateFixMessageWithAtdlGuiPanelData(atdlGuiPanel, tagValueMap, globalProfileDetails, fixatdlComponentStore, null, null);
	}
			
	// Writes the ATDL panel's values into tagValueMap for sending. Tag -355 gets the profile algo
	// when one is set, and -351 gets the user ID. For a specific destination, each non-empty value
	// goes under its own tag. Otherwise each value goes through the TagMapper to the broker tag
	// and broker wire value where a mapping exists, and is pushed back into the profile parameters
	// with that tag. The method returns without changes when the card holds no ATDLPanel.
	public static void updateFixMessageWithAtdlGuiPanelData(AtdlGuiPanel atdlGuiPanel, Map<Integer, String> tagValueMap, 
	        GlobalProfileDetails globalProfileDetails, IFIXATDLComponentStore fixatdlComponentStore, List<Integer> woAtdlGuiPanelDerivedStrategyParameterTags, List<Integer> brokerStrategyParametersFromMapping) throws Exception{
	    
	    ATDLPanel atdlPanel = getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
		if(atdlPanel == null) return;
		
		if(globalProfileDetails.getAlgo() != null)
		    tagValueMap.put(-355, globalProfileDetails.getAlgo());
		
		tagValueMap.put(-351, ZConnection.getInstance().getUserProfile().getUserId());
		
		for (AtomicPanel atomicPanel : atdlPanel.getAtomicPanelList()) {
		    // Every atomic panel here must have a FIX tag.
		    int aldavioTag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
		    if(globalProfileDetails.isSpecificDestinationType()){
		        String wireValue = atomicPanel.getIFixatdl().getFixValue();
		        if(StringUtils.isNotEmpty(wireValue)){
                    tagValueMap.put(aldavioTag, wireValue);
                }
		    }else{
		        BrokerParametersManager.TagMapper tagMapper = BrokerParametersManager.getInstance().getTagMapper(globalProfileDetails.getAlgo(),
		                globalProfileDetails.getRegion(), globalProfileDetails.getAssetType(), globalProfileDetails.getStrategy(), aldavioTag);
                int brokerTag = 0;
                
                String wireValue = atomicPanel.getIFixatdl().getFixValue();
                
                // Collect the broker tags mapped from the panel parameters, and those that carry a value
                if (woAtdlGuiPanelDerivedStrategyParameterTags != null && brokerStrategyParametersFromMapping != null) {
                    // Filled only when both lists are passed. The derived list takes only tags
                    // from 1 to 500 that have a non-blank value.
                    if(tagMapper != null) {
                        brokerStrategyParametersFromMapping.add(tagMapper.getBrokerTag());
                        if (StringUtils.isNotBlank(wireValue) && (tagMapper.getBrokerTag() > 0 && tagMapper.getBrokerTag() <= 500)) {
                            woAtdlGuiPanelDerivedStrategyParameterTags.add(tagMapper.getBrokerTag());
                        }
                    }
                }
                
                // Null values are skipped, but an empty string is still written here, unlike in
                // the specific-destination branch.
                if(wireValue != null){
                    if(tagMapper != null){
                        brokerTag = tagMapper.getBrokerTag();
                        if(tagMapper.getBrokerWireValue(wireValue) != null){
                            wireValue = tagMapper.getBrokerWireValue(wireValue);
                        }
                    }
                    // A broker tag of 0 means no mapping, so the parameter's own tag is kept. A
                    // value "1" mapped to broker tag 7001 with wire value "AGG" is written as 7001
                    // → "AGG".
                    if(brokerTag != 0)
                        tagValueMap.put(brokerTag, wireValue);
                    else
                        tagValueMap.put(aldavioTag, wireValue);
                    
                    setParameterFixValue(globalProfileDetails.getParameters(), brokerTag != 0 ? brokerTag : aldavioTag, wireValue, fixatdlComponentStore);
                }
		    }
		}
		
        
	}
	
	/**
	 * This API sets the Fix value of the parameters whose fix tag equals brokerTag to wireValue.
	 * @param parameterList - parameters list for given broker
	 * @param brokerTag - tag
	 * @param wireValue - value needs to set for given broker tag.
	 * @param fixatdlComponentStore - IFixAtdlComponentStore
	 */
    public static void setParameterFixValue(List<ParameterT> parameterList, int brokerTag, String wireValue, IFIXATDLComponentStore fixatdlComponentStore) {
    
        // Sets wireValue on every profile parameter with that tag that has a widget in the store,
        // looked up by name. A failure is logged and the loop continues.
        IFIXatdl ifixatdl;
        for (ParameterT parameterT : parameterList) {
            if (parameterT.getFixTag() != null && parameterT.getFixTag().intValue() == brokerTag) {
                ifixatdl = (IFIXatdl) fixatdlComponentStore.getNameToComponentMap().get(parameterT.getName());
                if (ifixatdl != null) {
                    try {
                        ifixatdl.setFixValue(wireValue);
                    } catch (Exception e) {
                        Log.error(CLASS_NAME, "setParameterFixValue", "Error while setting value for " + parameterT.getName(), e);
                    }
                }
            }
        }

    }
    
	
	// Returns the cached StrategyBean for the broker algo name, creating it from the XML and
	// caching it on first use. A creation failure is logged, and the null result is still put into
	// the cache under the name.
	public static StrategyBean getStrategyBean(String brokerAlgoName, String xmlFileName){
	    
	    StrategyBean strategyBean = null;
	    
        Map<String, StrategyBean> brokerStrategyBeanMap = BrokerAlgoProfileUtils.getBrokerStrategyBeanMap(); 
        if(brokerStrategyBeanMap.containsKey(brokerAlgoName))
            strategyBean = brokerStrategyBeanMap.get(brokerAlgoName);
        else{
            Log.debug(CLASS_NAME, "getProfileDestination", "About to create StrategyBean for Broker " + brokerAlgoName + ", XML-" + xmlFileName);        
            try {
                strategyBean = FixAtdlRepository.getInstance().createStrategyBean(xmlFileName, true);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "getStragegyBean", "Exception occurred while creating StragegyBean for Broker " + brokerAlgoName + ", XML-" + xmlFileName, e);
            }
            Log.debug(CLASS_NAME, "getProfileDestination", "Created StrategyBean for Broker " + brokerAlgoName + ", XML-" + xmlFileName);
            brokerStrategyBeanMap.put(brokerAlgoName, strategyBean);
        }
	    
        return strategyBean;
	}
	
    // Sets up the broker choice on every ATDLPanel in the tree. With runRandomization, the broker
    // list, optimised broker and default broker come from the broker selection evaluation. Without
    // it, the brokers come from the strategy group config and there is no optimised or default
    // broker. The -353 combo gets the broker list and a selection, and -352 gets the optimised
    // broker or "".
    public static void runRandomization(Container container, String newStrategyValue, Set<BasketSymbolStatus> bssCollection, Set<String> symbolCollection, 
	        boolean runRandomization, AtdlGuiPanel atdlGuiPanel) {
 
		if(container instanceof ATDLPanel ){
            ATDLPanel atdlPanel = (ATDLPanel) container;
            List<AtomicPanel> atomicPanelList = atdlPanel.getAtomicPanelList();
            Collection<String> brokers = null;
            Map<String, BrokerAvailabilityDetail> brokerAvailabilityDetails = null;
            String optimizedBroker = null;
            String defaultBroker = null;
            if(runRandomization)
            {
                // brokers is still null at this call.
                BrokerSelectionManager.BrokerSelectionResult brokerSelectionResult = BrokerAlgoUtils.evaluateBrokerSelection(newStrategyValue, bssCollection, symbolCollection,
                        atdlGuiPanel,brokers);
                if(brokerSelectionResult != null){
                    
                    brokerAvailabilityDetails = brokerSelectionResult.getBrokerAvailabilityMap();
                    brokers = brokerAvailabilityDetails.keySet();
                    optimizedBroker = brokerSelectionResult.getOptimalBroker();
                    defaultBroker = brokerSelectionResult.getDefaultBroker();
                }
            } else
	            brokers = WaveOptimizerConfigManager.getInstance().getBrokersInStrategyGroup(newStrategyValue);
            
            for (AtomicPanel atomicPanel : atomicPanelList) {
			    IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
		        StratParamBean spbBean = ifixatdl.getSpb();
			    ParameterT parameter = spbBean.getParameterT();
			    
			    if(parameter.getFixTag() == null)
			        continue;
			    
				// Only the -353 widget, and only when it is an SPB_FieldsComboBox, receives the
				// broker list.
				if (parameter.getFixTag().intValue() == -353){
					if(ifixatdl instanceof SPB_FieldsComboBox){
						SPB_FieldsComboBox brokerAlgoComboBox = (SPB_FieldsComboBox) ifixatdl;
						// Without a broker list the combo is left untouched.
						if(brokers != null) {
						    Map<String, String> values = new HashMap<String, String>();
						    for (String broker : brokers) {
                                values.put(broker, broker);
                            }
						    if(brokerAlgoComboBox != null){
						        // The combo listens to itself; detach it while its values are replaced
						        brokerAlgoComboBox.removeActionListener(brokerAlgoComboBox);
						        
						        if(runRandomization){
	                                if(optimizedBroker != null){
	                                    // The optimised broker keeps its key but its label gains "
	                                    // (Optimized)", so key "BRK1" shows "BRK1 (Optimized)".
	                                    // The availability map gets the labelled name as well, so
	                                    // the renderer can look it up by display text.
	                                    values.put(optimizedBroker, optimizedBroker + " (Optimized)");
	                                    if(brokerAvailabilityDetails != null)
	                                        brokerAvailabilityDetails.put(optimizedBroker + " (Optimized)", brokerAvailabilityDetails.get(optimizedBroker));
	                                    brokerAlgoComboBox.setElementValues(values);
	                                    brokerAlgoComboBox.setSelectedItem(optimizedBroker + " (Optimized)");
	                                }
	                                else{
	                                    brokerAlgoComboBox.setElementValues(values);
	                                    // Without an optimised broker, the default broker is
	                                    // selected, or, when that is blank, the current item is
	                                    // selected again.
	                                    if(StringUtils.isNotBlank(defaultBroker))
	                                        brokerAlgoComboBox.setSelectedItem(defaultBroker);
	                                    else
	                                        brokerAlgoComboBox.setSelectedItem(brokerAlgoComboBox.getSelectedItem());
	                                }    
	                            }
	                            else{
	                                brokerAlgoComboBox.setElementValues(values);
	                                if(StringUtils.isNotBlank(defaultBroker))
	                                    brokerAlgoComboBox.setSelectedItem(defaultBroker);
	                                else
	                                    brokerAlgoComboBox.setSelectedItem(brokerAlgoComboBox.getSelectedItem());
	                            }
						    
						        // The selected broker drives processParameters, which shows, hides
						        // and fills the broker-specific parameters.
						        if(atdlGuiPanel != null){
						            atdlGuiPanel.setOptimizedBroker(optimizedBroker);
						            processParameters(atdlGuiPanel, brokerAlgoComboBox.getSelectedValue(), optimizedBroker);
						        }
						        
						        // The listener comes back only after processParameters has run for
						        // the new selection.
						        brokerAlgoComboBox.addActionListener(brokerAlgoComboBox);
						        
						        if(brokerAvailabilityDetails != null){
						            // Availability colours are shown only when the Wave Optimizer
						            // plugin is listed as eligible.
						            if(BrokerAvailabilityUtil.getPluginsElligibleForColors().contains("Wave Optimizer")){
    									DestinationComboRenderer renderer =new DestinationComboRenderer(brokerAvailabilityDetails);
    									brokerAlgoComboBox.setRenderer(renderer);
						            }
								}
						    }
						}
					}
			    }
			    else if (parameter.getFixTag().intValue() == -352){
					try {
						// -352 gets the optimised broker only during randomisation; otherwise it
						// is cleared.
						if(runRandomization && optimizedBroker != null)
							atomicPanel.getIFixatdl().setFixValue(optimizedBroker );
						else
							atomicPanel.getIFixatdl().setFixValue(""); 
					} catch (Exception e1) {
						Log.error(CLASS_NAME, "runRandomization", "Error while setting value for " + atomicPanel.getIFixatdl().getSpb().getParameterT().getName(), e1);
					}
				}
			}
		}
		else if(container != null) {
			if(container.getComponents().length > 0) {
				Component[] componentArray = container.getComponents();
				for(Component innerComponent : componentArray) {
					if(innerComponent instanceof Container)
                        runRandomization((Container) innerComponent, newStrategyValue, bssCollection, symbolCollection, runRandomization, atdlGuiPanel);
				}
			}
		}

	}
	
    // Builds the global profile details for the chosen broker. For each security, the broker
    // selection config for strategy group, broker, asset type, region and country decides:
    // BROKER_ALGO with a profile name loads that profile, and SPECIFIC builds details from the
    // selection. The list is stored on the panel. The common parameters are then shown, hidden or
    // filled and the state rules rerun; a failure in either stage is only logged.
    public static void processParameters(AtdlGuiPanel atdlGuiPanel, String selectedBrokerValue, String optimizedBroker) {
    
        try {
            String strategyGroup = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedValue();
            
            Map<BSSKey, SecurityDetails> securityDetails = atdlGuiPanel.getSecurityDetails();
            String globalProfileName = null;
            String brokerAlgo = null;
            
            List<GlobalProfileDetails> globalProfileDetailsCollection = new ArrayList<GlobalProfileDetails>();
                
            if(securityDetails != null){
                for (Map.Entry<BSSKey, SecurityDetails> mapEntry : securityDetails.entrySet()) {
                    WaveOptimizerConfigManager.BrokerSelectionConfig brokerSelectionConfig = WaveOptimizerConfigManager.getInstance().getBrokerSelectionConfig(strategyGroup, selectedBrokerValue,
                            mapEntry.getValue().getAssetType(), mapEntry.getValue().getRegion(), mapEntry.getValue().getCountry());
                    GlobalProfileDetails globalProfileDetails = null;
                    if (brokerSelectionConfig != null) {
                        if (brokerSelectionConfig.getType() == WaveOptimizerConfigDescriptor.ROUTING_TYPE.BROKER_ALGO) {
                            // brokerAlgo keeps the selection of the last BROKER_ALGO config seen,
                            // and processCommonParameters uses that one value for every profile.
                            globalProfileName = brokerSelectionConfig.getProfileName();
                            brokerAlgo = brokerSelectionConfig.getSelection();
                            
                            if(globalProfileName != null) {
                                globalProfileDetails = BrokerAlgoProfileUtils.getProfileDetails(brokerAlgo, globalProfileName, mapEntry.getKey());
                                Log.info(CLASS_NAME, "processParameters", "Global Profile : " + globalProfileName + " Broker : " + selectedBrokerValue);
                            }
                        }
                        else if(brokerSelectionConfig.getType() == WaveOptimizerConfigDescriptor.ROUTING_TYPE.SPECIFIC) {
                            globalProfileDetails = new GlobalProfileDetails(brokerSelectionConfig.getSelection(), mapEntry.getKey());
                        }
                        
                        if(globalProfileDetails != null)
                            globalProfileDetailsCollection.add(globalProfileDetails);
                    }
                }
                // Details are stored only when security details exist. Otherwise the panel keeps
                // its earlier list while the common parameters are processed with an empty one.
                atdlGuiPanel.setGlobalProfileDetails(globalProfileDetailsCollection);
            }
        
            JPanel selectedCardPanel = atdlGuiPanel.getSelectedCardPanel();
            try {
                AldavioATDLUtils.processCommonParameters(selectedCardPanel, selectedBrokerValue, optimizedBroker, globalProfileDetailsCollection, brokerAlgo, atdlGuiPanel);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "processParameters", "Error while enabling/disabling common parameters for broker " + selectedBrokerValue + e);
            }
    
            try {
                if(atdlGuiPanel.getController().getCurrentOrderMapList() != null)
                    atdlGuiPanel.validateComponentState(null, atdlGuiPanel.getController().getCurrentOrderMapList());
                else
                    atdlGuiPanel.validateComponentState(null);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "processParameters", "Error while running flow state rules for broker " + selectedBrokerValue + e);
            }
        } catch (Exception e2) {
            Log.error(CLASS_NAME, "processParameters", "Error while enabling/disabling common parameters for broker " + selectedBrokerValue + e2);
        }
    }

/*
 * <p>
 * Utilities used by the aldavio-specific ATDL GUI code
 * <p>
 *
 */
   /**
    * process common parameters for Strategy show/hide
    * @throws Exception
    */
   private static void processCommonParameters(Container container, String broker, String optimizedBroker, List<GlobalProfileDetails> globalProfileDetailsCollection, String brokerAlgo, AtdlGuiPanel atdlGuiPanel) throws Exception
   {
      // Walks to each ATDLPanel and handles each atomic panel in two steps. First the three broker
      // tags: in replace or translate mode, -353, -354 and -352 are restored from the first order
      // map; otherwise -354 is made required or optional. Then every other tag is shown or hidden
      // according to the global profiles and, in replace or translate mode, refilled from the
      // order map.
      if (container instanceof ATDLPanel) {
         ATDLPanel atdlPanel = (ATDLPanel) container;
         List<AtomicPanel> atomicPanelList = new ArrayList<AtomicPanel> (atdlPanel.getAtomicPanelList());
         boolean isReplace = atdlGuiPanel.getContext().isReplace();
         boolean translateBrokerTags = atdlGuiPanel.isTranslateBrokerTags();
         for (AtomicPanel atomicPanel : atomicPanelList) {
            // Every atomic panel here must have a FIX tag.
            int tag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
            if (isReplace || translateBrokerTags) {
               List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
               if (currentOrderMapList != null && currentOrderMapList.size() > 0) {
                  Map<String,String> currentOrderMap= currentOrderMapList.get(0);
                  // The order's -358 strategy is compared with the current combo item further
                  // down.
                  String strategy = currentOrderMap.get(Integer.toString(-358));
                  String selectedStrategy = (String) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedItem();

                  IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
                  if (tag == -353) {
                     if (ifixatdl instanceof SPB_FieldsComboBox) {
                        SPB_FieldsComboBox brokerAlgoComboBox = (SPB_FieldsComboBox) ifixatdl;
                        if (broker != null) {
                           Map<String, String> values = new HashMap<String, String>();
                           values.put(broker, broker);
                           if (brokerAlgoComboBox != null) {
                              brokerAlgoComboBox.removeActionListener(brokerAlgoComboBox);
                              // On a replace the combo holds only the chosen broker. In translate
                              // mode, broker selection is run again for the selected strategy.
                              if (isReplace) {
                                 brokerAlgoComboBox.setElementValues(values);
                              }
                              else if (translateBrokerTags){
                                 Collection<String> brokers = null; 
                                 // fetch broker based on the strategy from the current action/ticket
                                 Map<String,BrokerAvailabilityDetail> brokerAvailabilityDetails = null;
                                 // When the order's -358 strategy differs from the combo's
                                 // selection it is replaced by that selection, so the evaluation
                                 // always uses the selected strategy.
                                 if(! strategy.equals(selectedStrategy)){
                                    strategy = selectedStrategy;
                                 }
                                 BrokerSelectionManager.BrokerSelectionResult brokerSelectionResult = BrokerAlgoUtils.evaluateBrokerSelection(strategy,
                                       atdlGuiPanel.getBssCollection(),
                                       atdlGuiPanel.getSymbolCollection(),
                                       atdlGuiPanel,
                                       brokers);
                                 if(brokerSelectionResult != null){
                                    brokerAvailabilityDetails = brokerSelectionResult.getBrokerAvailabilityMap();
                                    brokers = brokerAvailabilityDetails.keySet();
                                 }
                                 if (brokers != null) {
                                    Map<String, String> brokerMap = new HashMap<String, String>();
                                    for (String brokerValue: brokers) {
                                       brokerMap.put(brokerValue, brokerValue);
                                    }
                                    brokerAlgoComboBox.setElementValues(brokerMap);
                                    
                                    if(brokerAvailabilityDetails != null && BrokerAvailabilityUtil.getPluginsElligibleForColors().contains("Wave Optimizer")) {
                                       DestinationComboRenderer renderer = new DestinationComboRenderer(brokerAvailabilityDetails);  
                                       brokerAlgoComboBox.setRenderer(renderer);
                                    }
                                 }
                              }
                              if (StringUtils.isNotBlank(broker)){ 
                                 brokerAlgoComboBox.setSelectedItem(broker);
                              }
                              else{
                                 brokerAlgoComboBox.setSelectedItem(brokerAlgoComboBox.getSelectedItem());
                              }
                              brokerAlgoComboBox.addActionListener(brokerAlgoComboBox);

                           }
                        }
                     }
                  }else if (tag == -354) { 
                     //get the Reason Code Value for this Broker Override 
                     String value = currentOrderMap.get(Integer.toString(-354));
                     // The saved override reason is restored only while the selected strategy
                     // equals the order's -358 strategy. In replace or translate mode the field is
                     // always made optional with a plain black label.
                     if (strategy.equals(selectedStrategy) && value != null) {
                        ifixatdl.setFixValue(value);
                     }
                     JLabel label = atomicPanel.getLabel();
                     label.setFont(new Font("Tahoma", Font.PLAIN, 11));
                     label.setForeground(Color.BLACK);
                     ifixatdl.getSpb().getParameterT().setUse(UseT.OPTIONAL);
                  }else if (tag == -352){
                     String value = currentOrderMap.get(Integer.toString(tag));
                     if (value != null) {
                        ifixatdl.setFixValue(value);
                     }
                  }//End of else if(tag == -352)
               }//End of if (currentOrderMapList != null && currentOrderMapList.size() > 0 )
            }else{   
               if (atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue() == -354) {

                  // The field becomes required when override reasons are enabled, an optimised
                  // broker exists and the chosen broker differs from it. With "BRK1" optimised and
                  // "BRK2" chosen, the label turns bold red.
                  boolean isOverrideMandatory = WaveOptimizerConfigManager.getInstance().isOverrideReasonEnabled() && optimizedBroker!= null && !broker.equals(optimizedBroker);
                  if (isOverrideMandatory) {
                     JLabel label = atomicPanel.getLabel();
                     label.setFont(new Font("Tahoma", Font.BOLD, 11));
                     label.setForeground(Color.RED);
                     atomicPanel.getIFixatdl().getSpb().getParameterT().setUse(UseT.REQUIRED);
                  }
                  else {
                     JLabel label = atomicPanel.getLabel();
                     label.setFont(new Font("Tahoma", Font.PLAIN, 11));
                     label.setForeground(Color.BLACK);
                     atomicPanel.getIFixatdl().getSpb().getParameterT().setUse(UseT.OPTIONAL);
                  }                  
                  atomicPanel.setComponentsEnabled(true);
               }
            }
            int aldavioTag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
            // The three broker tags are handled above and are never hidden here.
            if (aldavioTag != -354 && aldavioTag != -353 && aldavioTag != -352){
               // With no broker chosen, every other parameter is hidden and disabled.
               if (StringUtils.isBlank(broker)) {
                  atomicPanel.setComponentsVisible(false);
                  atomicPanel.setComponentsEnabled(false);     
                  continue;
               }
               boolean visible = true;
               String value = null;
               boolean setParameterValueInReplace = false;
               // A parameter stays visible only if every global profile lists its broker or
               // aldavio tag and none is a specific destination type; with no profiles it stays
               // visible. In replace or translate mode the value is overwritten on each pass, so
               // the last profile decides it, while the strategy-match flag stays set once any
               // pass sets it.
               for (GlobalProfileDetails globalProfileDetails : globalProfileDetailsCollection) {
                  if (globalProfileDetails.isSpecificDestinationType()) {
                     visible = false;
                     continue;
                  }
                  Set<Integer> brokerTagsCollection = getBrokerParametersTag(globalProfileDetails.getParameters());

                  BrokerParametersManager.TagMapper tagMapper = BrokerParametersManager.getInstance().getTagMapper(brokerAlgo,
                        globalProfileDetails.getRegion(), globalProfileDetails.getAssetType(),
                        globalProfileDetails.getStrategy(), aldavioTag);
                  // Zero means there is no broker mapping, and the order map is then read by the
                  // aldavio tag.
                  int brokerTag = 0;
                  if (tagMapper != null) {
                     brokerTag = tagMapper.getBrokerTag();
                  }
                  boolean showParameter = (brokerTagsCollection.contains(brokerTag) || brokerTagsCollection.contains(aldavioTag)); // Check if the Global parameters contain the broker or aldavio tag

                  if (!showParameter) { // Any parameters included in any other global section should not be visible in this section
                     visible = false;
                  }
                  List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
                  if ((isReplace || translateBrokerTags) && currentOrderMapList != null && currentOrderMapList.size() > 0) {
                     Map<String,String> currentOrderMap = currentOrderMapList.get(0);
                     if (brokerTag != 0) {
                        value = currentOrderMap.get(Integer.toString(brokerTag)); // Get the value from the tag in currentOrderMap by using broker tag
                     }
                     else {
                        value = currentOrderMap.get(Integer.toString(aldavioTag)); // Get the value from the tag in currentOrderMap by using aldavio Tag
                     }
                     // Broker wire values are translated back to aldavio values only when the
                     // mapper knows them; otherwise the raw value is kept.
                     if (value != null && tagMapper != null && tagMapper.getAldavioWireValue(value) != null) {
                        value = tagMapper.getAldavioWireValue(value); // This aldavio value could be null
                        Log.info(CLASS_NAME, "processCommonParameters", "Aldavio wire value " + value);
                     }
                     String strategy = currentOrderMap.get(Integer.toString(-358));
                     String selectedStrategy = (String) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedItem();
                     if (strategy.equals(selectedStrategy)) {
                        setParameterValueInReplace = true;
                     }
                     Log.info(CLASS_NAME, "processCommonParameters", "Replace Value for Tag " + (brokerTag != 0? brokerTag: aldavioTag) + " is " + value);
                  }
               }
               // Visibility and enable state always change together.
               if (visible) {
                  atomicPanel.setComponentsVisible(true);
                  atomicPanel.setComponentsEnabled(true);
               }
               else {
                  atomicPanel.setComponentsVisible(false);
                  atomicPanel.setComponentsEnabled(false);
               }
               // Values are written back only in replace or translate mode, after a strategy
               // match, and when a value was found. With no global profiles nothing is written.
               if (!isReplace && !translateBrokerTags) continue;
               if (!setParameterValueInReplace) continue;
               if (value == null) continue;
               atomicPanel.getIFixatdl().setFixValue(value);
            }
         }
      }
      else if (container.getComponents().length>0){
         Component[] componentArray = container.getComponents();
         for(Component innerComponent : componentArray){
            if (innerComponent instanceof Container){
               processCommonParameters((Container) innerComponent, broker, optimizedBroker, globalProfileDetailsCollection, brokerAlgo, atdlGuiPanel);
            }
         }
      }
   }

   // FIX tags of the profile's parameters; parameters without a tag are left out.
   private static Set<Integer> getBrokerParametersTag(List<ParameterT> parameters) {
      Set<Integer> brokerParameterTags = new HashSet<Integer>();
      for (ParameterT parameter : parameters) {
         if (parameter.getFixTag() != null) {
            brokerParameterTags.add(parameter.getFixTag().intValue());            
         }
      }
      return brokerParameterTags;
   }
   
   // Picks one strategy list by layout, in this order: the first broker; the first region (its
   // first asset type's list when it has asset types, else its own list); the first top-level
   // asset type; else the top-level list. The list object is returned as the model gives it, not
   // copied.
   public static List<StrategyT> getStrategyListFromStrategies(Strategies strategies) {

      List<StrategyT> strategyList = new ArrayList<StrategyT>();

      // search for any broker restricted strategies. The first object within the SPB will be a broker object
      if (strategies.getBroker().size() > 0) {
         return strategies.getBroker().get(0).getStrategy();
      }
      else if (strategies.getRegion().size() > 0) { // search for any region restricted strategies. The first object within the SPB will be region
         for (RegionT regionT : strategies.getRegion()) {
            if (regionT.getAssetType().size() > 0) {
               return regionT.getAssetType().get(0).getStrategy();
            }
            else {
               return regionT.getStrategy();
            }
         }
         return strategyList;
      }
      else if (strategies.getAssetType().size() > 0) {
         return strategies.getAssetType().get(0).getStrategy();
      }
      return strategies.getStrategy();
   }

   // Puts strategyList into every broker, every region or region asset type, every top-level asset
   // type, or the top-level list, following the same precedence as getStrategyListFromStrategies.
   // All of them end up holding the same StrategyT objects. If strategyList is the same object a
   // getStrategy() call returns here, clear() empties it before addAll.
   public static void setStrategyListInStrategies(Strategies strategies, List<StrategyT> strategyList) {

      // search for any broker restricted strategies. The first object within the SPB will be a broker object
      if (strategies.getBroker().size() > 0) {
         for (BrokerT brokerT : strategies.getBroker()) {
            brokerT.getStrategy().clear();
            brokerT.getStrategy().addAll(strategyList);
         }
      }
      else if (strategies.getRegion().size() > 0) { // search for any region restricted strategies. The first object within the SPB will be region
         for (RegionT regionT : strategies.getRegion()) {
            if (regionT.getAssetType().size() > 0) {
               for (AssetTypeT assetType : regionT.getAssetType()) {
                  assetType.getStrategy().clear();
                  assetType.getStrategy().addAll(strategyList);
               }
            }
            else {
               regionT.getStrategy().clear();
               regionT.getStrategy().addAll(strategyList);
            }
         }
      }
      else if (strategies.getAssetType().size() > 0) {
         for (AssetTypeT assetType : strategies.getAssetType()) {
            assetType.getStrategy().clear();
            assetType.getStrategy().addAll(strategyList);
         }
      }
      else {
         strategies.getStrategy().clear();
         strategies.getStrategy().addAll(strategyList);
      }
   }

   // An empty strategy combo fails validation; a missing combo passes.
   public static void validateStrategyCombo(AtdlGuiPanel atdlGuiPanel) throws ValidationException {
      FieldsComboBox strategyCombo = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
      if (strategyCombo != null && strategyCombo.getItemCount() == 0) {
         throw new ValidationException("There are no strategies present.");
      }

   }
   
   // Strips a "/Users/...!" or "/Groups/...!" prefix and returns what follows. The .* is greedy,
   // so the cut falls after the last "!": "x/Users/u1!BRK" and "x/Users/u1!a!BRK" both give "BRK".
   // The Users pattern is tried before Groups. With no match the input comes back unchanged, and
   // blank input gives "".
   public static String getBrokerIDFromMultiInstanceKey(String multiInstanceBrokerString) {   	
  	if(StringUtils.isBlank(multiInstanceBrokerString)){
  		return "";
  	}
  	
   String brokerToUserPatternStr = "/Users/.*!";    
   Pattern userPattern = Pattern.compile(brokerToUserPatternStr);
   Matcher matcher = userPattern.matcher(multiInstanceBrokerString);
   if(matcher.find()){      	
         return multiInstanceBrokerString.substring(matcher.end(),multiInstanceBrokerString.length());    
     }   


     String brokerToGroupPatternStr = "/Groups/.*!";    
     Pattern groupPattern = Pattern.compile(brokerToGroupPatternStr);
     Matcher groupMatcher = groupPattern.matcher(multiInstanceBrokerString);
     if(groupMatcher.find()){      	
           return multiInstanceBrokerString.substring(groupMatcher.end(),multiInstanceBrokerString.length());    
       }    
     
     return multiInstanceBrokerString;
   }
   
   // Finds the order's strategy from its XML file (-265), region (-202), asset type (-204),
   // strategy identifier tag and broker (-205), then checks each time parameter's ticket value. A
   // value earlier than the current time gets a replacement in the returned map, keyed by FIX tag;
   // other values and non-time parameters add nothing. An empty XML file name returns an empty
   // map.
   public static Map<Integer, String> checkIfTimeComponentHasExpired(Map<Integer, String> orderMapFromTicket, Ticket ticket) throws Exception  {
      Map<Integer, String> timeTagValueMap = new HashMap<Integer, String>();
      ZOrder zorder = ticket.getOrder();
      String xmlFileName = zorder.getUserDefinedField(-265); // XML file path tag
      //Check if the XML file path tag contains a non empty String
      if (! ("").equals(xmlFileName)) {         
         String brokerID = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName).getBrokerID();    
         Map<String, StrategyBean> brokerStrategyBeanMap = BrokerAlgoProfileUtils.getBrokerStrategyBeanMap();
         StrategyBean strategyBean = null;
         // The strategy bean comes from the shared broker cache when present; otherwise it is
         // loaded from the XML.
         if(brokerStrategyBeanMap.containsKey(brokerID)) {
            strategyBean = brokerStrategyBeanMap.get(brokerID);
         }
         else {
            strategyBean = LookupUtil.loadStrategyBean(xmlFileName, true);
         }
         String region = zorder.getUserDefinedField(-202);  //Get Region from ZOrder
         String assetType = zorder.getUserDefinedField(-204); //Get Asset Type from ZOrder
         int strategyTag = strategyBean.getStrategyIdentifierTag();
         String strategy = zorder.getUserDefinedField(strategyTag); // Get Strategy from ZOrder
         String broker = zorder.getUserDefinedField(-205); // Get broker from ZOrder
         StrategyT strategyT = FixAtdlRepository.getInstance().getStrategyT(strategyBean, region, assetType, strategy, broker); // Get strategyT from the repository for the given region,assetType,strategy,broker
         List<ParameterT> parameterList = strategyT.getParameter();   // Get parameter list from Strategy T

         for (ParameterT  parameterT: parameterList ) {
            // Every parameter of the strategy must have a FIX tag here.
            String fixValue = orderMapFromTicket.get(parameterT.getFixTag().intValue());
            String uiTimeFormat = "";
            String fixValueFormat = "";
            if (parameterT instanceof UTCTimeStampT) {
               UTCTimeStampT utcTimeStampT = (UTCTimeStampT) parameterT; 
               uiTimeFormat = utcTimeStampT.getUiTimeFormat();
               fixValueFormat = utcTimeStampT.getFormat();
               Date initialTime = null;
               if (utcTimeStampT.getInitValue() != null) {
                  Calendar initial =  utcTimeStampT.getInitValue().toGregorianCalendar();     
                  initialTime = initial.getTime();
               }
               setTimeComponentValueToDefault(fixValue,fixValueFormat,uiTimeFormat,initialTime, parameterT, timeTagValueMap);
            }
            else if (parameterT instanceof UTCTimeOnlyT) {
               UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) parameterT;
               uiTimeFormat = utcTimeOnlyT.getUiTimeFormat();
               fixValueFormat = utcTimeOnlyT.getFormat();
               Date initialTime = null;
               if (utcTimeOnlyT.getInitValue() != null) {
                  Calendar initial = utcTimeOnlyT.getInitValue().toGregorianCalendar();
                  initialTime = initial.getTime();
               }
               setTimeComponentValueToDefault(fixValue, fixValueFormat, uiTimeFormat, initialTime, parameterT, timeTagValueMap);
            }
            else if (parameterT instanceof LocalMktTimeT) {
               LocalMktTimeT localMktTimeT = (LocalMktTimeT) parameterT;
               uiTimeFormat = localMktTimeT.getUiTimeFormat();
               fixValueFormat = localMktTimeT.getFormat();
               Date initialTime = null;
               if (localMktTimeT.getInitValue() != null) {
                  Calendar initial = localMktTimeT.getInitValue().toGregorianCalendar();
                  initialTime = initial.getTime();
               }
               setTimeComponentValueToDefault(fixValue, fixValueFormat, uiTimeFormat, initialTime, parameterT, timeTagValueMap);
            }  
         }
      }
      return timeTagValueMap;
   }
   
   // Chooses a parser for a stored time: "yyyyMMdd-HH:mm:ss" when the value parses with it, else
   // the parameter's own format, else "HH:mm:ss". The fallback is returned without being tried on
   // the value. A null or empty value returns null.
   public static SimpleDateFormat getFormatter(String value, String fixValueFormat, ParameterT  parameterT) throws Exception{
      SimpleDateFormat formatter = null;
      try {
         if (value != null && !("").equals(value)) {
            formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
            formatter.parse(value);
         }  
         else {
            //If the value is null or empty just return null
            return null;
         }
      }
      catch (Exception e) {
         if(StringUtils.isNotBlank(fixValueFormat))
            formatter = new SimpleDateFormat(fixValueFormat);
         else 
            formatter = new SimpleDateFormat("HH:mm:ss");
      }
      return formatter;
   }
   
   // Parses value with formatter. For the "HH:mm:ss" pattern the time is moved onto today's date,
   // with seconds kept only when uiTimeFormat contains "ss"; other patterns return the parsed date
   // as it is. A parse failure is logged and gives null, as do a null formatter and a blank value.
   public static Date getDateAfterParse(String value, SimpleDateFormat formatter, ParameterT  parameterT, String uiTimeFormat) throws Exception{
      if (formatter != null && value != null && !("").equals(value))  { 
         try {
            Date date = formatter.parse(value);
            if (formatter.toPattern().equals("HH:mm:ss")) {
               Date today = new Date();
               today.setHours(date.getHours());
               today.setMinutes(date.getMinutes());
               if (uiTimeFormat.contains("ss")) {
                  today.setSeconds(date.getSeconds());
               }
               else {
                  today.setSeconds(0);
               }
               return today;
            }
            else {
               return date;
            }
         }
         catch (Exception e) {
            Log.error(CLASS_NAME, "getDateAfterParse", e);
            return null;
         }
      }
      else {
         return null;
      }
   }

   // Formats the current time with the chosen pattern, in GMT except for LocalMktTimeT, and parses
   // it back with the original formatter for the comparison. If the stored value is earlier, the
   // map gets the current GMT string, or the initial time of day converted to GMT when that is
   // later. Only the comparison date loses its seconds when the UI format has none; the string
   // written keeps them.
   private static void setTimeComponentValueToDefault(String timeValue, String fixValueFormat, String uiTimeFormat, Date initialTime, ParameterT  parameterT, Map<Integer, String> orderMapFromTicket ) throws Exception{
      SimpleDateFormat formatter = getFormatter(timeValue, fixValueFormat, parameterT);
      if (formatter != null) {
         // A second formatter with the same pattern does the GMT formatting, so the original stays
         // in the default zone for parsing.
         SimpleDateFormat gmtformatter = new SimpleDateFormat(formatter.toPattern());
         if (! (parameterT instanceof LocalMktTimeT)) {
            gmtformatter.setTimeZone(TimeZone.getTimeZone("GMT")); //For time component other than LocalMktTime we need to use GMT time to display  
         }
         Date fixValueDate = getDateAfterParse(timeValue, formatter, parameterT, uiTimeFormat);
         String currentGMT = gmtformatter.format(new Date());
         Date currentGMTDate = formatter.parse(currentGMT);
         if (StringUtils.isNotBlank(uiTimeFormat) && ! uiTimeFormat.contains("ss")) { // Chk if seconds do not exist set it to zero
            currentGMTDate.setSeconds(0);
         }
         if (fixValueDate != null && fixValueDate.before(currentGMTDate)) { //if the value is earlier than the current time, replace it
            // Only the initial time's hours, minutes and seconds are used; they replace those of
            // the current time as read back through the pattern.
            if (initialTime != null) {
               String initTimeValue = formatter.format(new Date());
               Date initTime = formatter.parse(initTimeValue);
               initTime.setHours(initialTime.getHours());
               initTime.setMinutes(initialTime.getMinutes());
               initTime.setSeconds(initialTime.getSeconds());
               String initValueGmt = gmtformatter.format(initTime);
               Date initValueGmtDate = formatter.parse(initValueGmt);
               if (initValueGmtDate.after(currentGMTDate)) {
                  currentGMT = initValueGmt;
               }
            }
            orderMapFromTicket.put(parameterT.getFixTag().intValue(), currentGMT);
         }
      }
   }

    /**
     * Copies the ticket specific fields configured in the algorithm options into the
     * common data tag value map of the order data info.
     *
     * @param orderDataInfo    Order data info to populate
     * @param algo             Algorithm holding the options
     * @param ticketID         Ticket ID used as key in the algorithm configurations
     */
    public static void populateOrderDataInfoFromAlgorithmOptions(OrderDataInfo orderDataInfo, AbstractAlgorithm algo,
            String ticketID) {
        // Reads the algorithm options path "Algorithm Configurations" → ticketID → field map and
        // copies each entry into the common tag map. Keys must be numeric strings, since a
        // non-numeric key throws NumberFormatException. With no options, or no entry for the
        // ticket, nothing is copied.
        Map<String, Object> ticketFieldsMap = new HashMap<String, Object>();
        if (algo.getAlgorithmOptions() != null && algo.getAlgorithmOptions().containsKey("Algorithm Configurations")) {
            Map<String, Object> algoConfigurationMap = (Map) algo.getAlgorithmOptions().get("Algorithm Configurations");
            if (algoConfigurationMap.containsKey(ticketID))
                ticketFieldsMap = (Map) algoConfigurationMap.get(ticketID);
        }
        if (!ticketFieldsMap.isEmpty()) {
            for (Map.Entry<String, Object> mapEntry : ticketFieldsMap.entrySet()) {
                orderDataInfo.getCommonDataTagValueMap().put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
            }
        }
    }

    /**
     * Creates and returns a ReplaceData instance, based on a replace Ticket instance.
     *
     * @param ticket           Ticket containing data
     * @param bss               Symbol
     * @param orderQuantity    Order quantity
     * @return                 ReplaceData to hold the replace
     */
    public static ReplaceData createReplaceData(Ticket ticket, BasketSymbolStatus bss, double orderQuantity)
            throws Exception {

        // Construct the replace data
        String orderType = ticket.getOrdType();

        // Starts from the ticket's order type and copies quantity, side, discretion, minimum and
        // display quantity, keeping the current destination.
        ReplaceData replaceData = new ReplaceData(orderType);
        replaceData.setOrderQuantity(orderQuantity);
        replaceData.setSide(ticket.getSide());
        replaceData.setDestinationOption(ReplaceData.DEST_OPTION_CURRENT);
        replaceData.setDiscretionDistance(ticket.getDiscretionOffset());
        replaceData.setMinQuantity(ticket.getMinQuantity());
        replaceData.setDisplayQuantity(ticket.getDisplayQuantity());

        // For order types that need a price, the price is sent as price type 24 with the ticket's
        // order price as the delta.
        if (ZOrder.requiresPrice(replaceData.getOrderType())) {
            replaceData.setPriceType(24);
            replaceData.setPriceDelta(ticket.getOrderPrice());
        }

        // Pegged order processing
        if (replaceData.getOrderType().equals("P")) {
            // A peg type of -1 from the ticket is sent as 3.
            int pegType = ticket.getPegType();
            if (pegType == -1)
                pegType = 3;

            replaceData.setPegType(pegType);
            replaceData.setPegDifference(ticket.getPegDifference());
        }

        // Stop price
        if (ZOrder.isStop(orderType))
            replaceData.setStopPrice(ticket.getStopPx());

        replaceData.setExecInst(ticket.getExecInst());
        replaceData.setTimeInForce(ticket.getTimeInForce());
        // Expire time and date are copied only for time in force "6".
        if("6".equals(ticket.getTimeInForce())){
            replaceData.setExpireTime(ticket.getExpireTime());
            replaceData.setExpireDate(ticket.getExpireDate());
        }
        // Copy the latest tags, except order quantity and tag 11
        for(Map.Entry<String,String> mapEntry : OrderUtil.getLatestTagsMap(ticket).entrySet()){
            // Keys must be numeric strings; Integer.parseInt throws on any other key.
            int key = Integer.parseInt(mapEntry.getKey());
            if(OrderDataTag.ORDER_QTY.intValue() != key && 11 != key){
                replaceData.setUserDefinedField(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue());
            }
        }

        return replaceData;
    }

    /**
     * Sends a replace for the order specified by the replace data. If the replace data doesn't
     * appear correct, an exception is thrown. The elements of the replace data are verified based
     * on the ticket, as well as checking for things like order quantity exceeding the filled
     * amount, and so on.
     *
     * @param replaceData      Replace data to send
     * @param ticket           Ticket (in case we need original data for inspection)
     */
    public static void sendReplace(ReplaceData replaceData, Ticket ticket) throws Exception {
        // Passes a null confirmation option, so the confirmation dialog is shown.
        sendReplace(replaceData, ticket, null);
    }

    public static void sendReplace(ReplaceData replaceData, Ticket ticket, ConfirmValidation.ConfirmationOption confirmOption) throws Exception {
        // Create error list
        ArrayList<String> errorList = new ArrayList<String>();

        // Every check runs before anything is thrown, so the message lists all problems together,
        // for example "[Price is invalid.]". A positive replace quantity at or below the executed
        // quantity fails: 100 with 100 executed fails, 150 passes, and 0 skips the check.
        if(!replaceData.isValid())
            errorList.add(replaceData.getErrorMessage());

        // Check order quantities
        if (Quant.greater(replaceData.getOrderQuantity(), 0)  &&
                Quant.lessEquals(replaceData.getOrderQuantity(), ticket.getCumQuantity()))
            errorList.add("Executed quantity may not equal or exceed replace quantity.");

        // A limit price of zero or less fails unless the property file allows it.
        String orderType = replaceData.getOrderType();

        // Check the limit price
        if(!PropertyFile.getInstance().allowZeroNegativePrice() && ZOrder.isLimit(orderType) && replaceData.getPriceDelta() <= 0)
            errorList.add("Price is invalid.");

        // Throw exception if any replace errors
        if (errorList.size() > 0)
            throw new Exception(errorList.toString());

        // Invoke replace validator
        invokeReplaceValidator(replaceData, ticket, confirmOption);
        
    }

    /**
     * Invokes an order validator to confirm the specified replace.
     *
     * @param replaceData      Replace data to send
     * @param ticket           Ticket (in case we need original data for inspection)
     */
    private static void invokeReplaceValidator(final ReplaceData replaceData, final Ticket ticket, final ConfirmValidation.ConfirmationOption confirmOption) throws Exception {
        // Get confirmation validator
        final ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();

        // Make validator on event queue thread
        EventQueue.invokeAndWait(new Runnable() {
            // Runs on the event thread while the caller waits in invokeAndWait. Calling
            // sendReplace from the event thread itself makes invokeAndWait throw an Error.
            public void run() {
                ValidatorListener listener = new ValidatorListener(replaceData, ticket);

                // The confirmation dialog is shown unless the option hides it; a hidden
                // confirmation sends the replace at once.
                if (confirmOption != ConfirmValidation.ConfirmationOption.HIDE_CONFIRMATION)
                    cv.confirmReplace(AlgorithmManager.getMainFrame(), replaceData, listener, new Ticket[] {ticket});
                else
                    listener.confirmationSuccessful();

            }
        });
    }

    // Collects trimmed, non-blank values of every ATDLPanel parameter with a FIX tag, keyed by tag
    // string. A failure on one parameter is logged at info level and skipped.
    public static void populateGuiValues(Map<String, String> fixTagValueMap, Container container) {
        if (container instanceof ATDLPanel) {
            List<AtomicPanel> atomicPanelList = ((ATDLPanel)container).getAtomicPanelList();
            for (int i = 0; i < atomicPanelList.size(); i++) {
                IFIXatdl ifixatdl = atomicPanelList.get(i).getIFixatdl();            	
                if(ifixatdl.getSpb().getParameterT().getFixTag()!=null) {
                    int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                	try{
                		if (null != ifixatdl.getFixValue() && !"".equals(ifixatdl.getFixValue().trim())) 
                			fixTagValueMap.put(Integer.toString(tag), ifixatdl.getFixValue().trim());
                	} catch (Exception e) { Log.info(CLASS_NAME, "populateGuiValues", ifixatdl.getSpb().getParameterT().getName() + e.toString()); }
                }        
            }
        } else if (container != null && container.getComponents().length > 0 ) {
            Component[] componentArray = container.getComponents();
            for(Component innerComponent : componentArray) {
                if(innerComponent instanceof Container)
                   populateGuiValues(fixTagValueMap, (Container)innerComponent);
            }
        }      
    }


    // When amend confirmation is enabled, snapshots the selected card's tag values and hands them
    // to the strategy combo, which must be an AlgoSelector.
    public static void setStrategyAmendConfirmationMap(AtdlGuiPanel atdlGuiPanel) {
    	if (FixAtdlSettingsConfigManager.getInstance().isStrategyAmendConfirmation()) {
	        Map<String, String> strategyAmendConfirmationTagValueMap = new HashMap<String, String>();
	        populateGuiValues(strategyAmendConfirmationTagValueMap, atdlGuiPanel.getSelectedCardPanel());
	        
	        Log.info(CLASS_NAME, "setStrategyAmendConfirmationMap", "StrategyAmendConfirmationTagValueMap " + strategyAmendConfirmationTagValueMap);
	                
	        ((AlgoSelector)atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo()).setStrategyAmendConfirmation(strategyAmendConfirmationTagValueMap);
    	}
    }
    
    // Reloads the strategy data of the region strategy panel, which resets the screen to the
    // current strategy.
    public static void resetAtdlGuiToCurrentStrategy(AtdlGuiPanel atdlGuiPanel) throws Exception {
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        // Call the set data method to populate the correct data for the strategies and reset the screen.
        regionStrategyPanel.setStrategyData();
    }
    
    // Converts string keys to Integer and drops blank values. Non-numeric keys all map to a null
    // key, and since the HashMap holds a single null key, the last such entry iterated wins:
    // {"38":"100", "x":"A", "y":""} gives {38:"100", null:"A"}.
    public static Map<Integer, Object> getIntegerTagValueMap(Map<String, String> stringMap) {
    	Map<Integer, Object> intObjectMap = new HashMap<Integer, Object>();
    	
    	if (stringMap != null) {
    		Iterator<Map.Entry<String, String>> it = stringMap.entrySet().iterator();
    		
    		while (it.hasNext()) {
    			Map.Entry<String, String> map = (Map.Entry<String, String>)it.next();
    			
    			if (StringUtils.isNotBlank(map.getValue())) {
    				// Keys that are not numeric tags map to a null key
    				Integer key;
    				try {
    					key = Integer.valueOf(map.getKey());
    				} catch (NumberFormatException e) {
    					key = null;
    				}
    				intObjectMap.put(key, map.getValue());
    			}
    		}
    	}
    	
    	return intObjectMap;
    }
    
    /**
     *  This method fetches the WO XML file from config in order to show the WO strategies
     *  replace GUI.
     *  If the setting to show the broker replace GUI for orders sent from WO is true, null is returned.
     *  Otherwise:
     *   1. If the -351 and -353 tags are present in the previous order, the name of the Wave Optimizer
     *      broker routing node is fetched, and the XML file name is taken from the config of that node.
     *   2. If they are not present, a warning is logged and null is returned.
     *  @param ticket
     *  @return WO XML file name
     */
    public static String getWOXmlFile(Ticket ticket) {
    	String WO_XmlFileName = null;
        boolean showBrokerReplaceGUIForOrderSentFromWO = FixAtdlSettingsConfigManager.getInstance().isShowBrokerReplaceGUIForOrderSentFromWO();
        String WO_user       = OrderUtil.getTag(ticket, -351);
		String WO_Broker     = OrderUtil.getTag(ticket, -353);
		Log.info(CLASS_NAME, "getWOXmlFile", "ShowBrokerReplaceGUIForOrderSentFromWO " + showBrokerReplaceGUIForOrderSentFromWO + " WO_User "+ WO_user  + " WO_Broker "+ WO_Broker);
        // With the broker replace GUI setting on, null is returned right after the log line.
        if(!showBrokerReplaceGUIForOrderSentFromWO){
            if(StringUtils.isNotBlank(WO_user) && StringUtils.isNotBlank(WO_Broker)){
                String WO_BrokerNodeName = BrokerAlgoUtils.getWaveOptimizerBrokerNodeName();
                // A blank node name also returns null; a non-blank node name is expected to have a
                // config entry.
                if(StringUtils.isNotBlank(WO_BrokerNodeName)) {
                	WO_XmlFileName = FixAtdlConfigManager.getInstance().getConfigForBrokerID(WO_BrokerNodeName).getXmlFileName();
                	Log.info(CLASS_NAME, "getWOXmlFile", "WO Xml File Name from WO broker config node " + WO_XmlFileName);
                }
            }
            else{
                Log.warning(CLASS_NAME, "getWOXmlFile", "The configuration is set to show WO replace but since previous order does not contain tag -351(WO_ORDER_ROUTED_BY_USER) and -353(WO_USED_BROKER) so not showing WO GUI.");
            }
    	}
    	return WO_XmlFileName;
    }

    /**
     * Accepts collection of objects i.e Basket/BSS/Wave and checks if multiple Symbol+Side is present.
     * @param objects
     * @return true if more than one Symbol+Side combination is present
     */
    @SuppressWarnings("synthetic-access")
    public static boolean checkForMultipleSymbolsBasedOnSymbolAndSide(Collection<?> objects){
        // Counts distinct symbol and side pairs from Waves (each status symbol), BSSKeys (side
        // taken from their basket) and BasketSymbolStatus objects; other types add nothing. A buy
        // and a sell of the same symbol make two pairs, so the result is true. Pairs merge only as
        // far as SymbolInfo's equals and hashCode treat them as equal.
        if(objects == null || objects.size() == 0){
            return false;
        }

        Set<SymbolInfo> symbolInfoMap = new HashSet<SymbolInfo>();
        if(objects != null && objects.size() > 0){
            Iterator<?> iterator = objects.iterator();
            while(iterator.hasNext()){
                Object object = iterator.next();
                if(object instanceof Wave){
                    Wave wave = (Wave) object;
                    Vector<WaveSymbolStatus> symbols = wave.getStatusSymbols();
                    for (WaveSymbolStatus wss : symbols) {
                        SymbolInfo symbolInfo = new SymbolInfo(wss.getSymbol(), wss.getSide());
                        symbolInfoMap.add(symbolInfo);
                    }
                }
                else if(object instanceof BSSKey){
                    String  side = null;
                    String  symbol = null;
                    BSSKey  bssKey = (BSSKey) object;
                    Basket basket =  ZConnection.getBasketStore().get(bssKey.getBasketId());
                    side          = basket.getSide();
                    symbol        = bssKey.getSymbol();
                    SymbolInfo symbolInfo = new SymbolInfo(symbol, side);
                    symbolInfoMap.add(symbolInfo);
                }
                else if(object instanceof BasketSymbolStatus){
                    BasketSymbolStatus bss = (BasketSymbolStatus) object;
                    String side = bss.getSide();
                    String symbol = bss.getSymbol();
                    SymbolInfo symbolInfo = new SymbolInfo(symbol, side);
                    symbolInfoMap.add(symbolInfo);
                }
            }
        }
        boolean isMultipleBasedOnSymbolAndSide =  symbolInfoMap.size() > 1 ? true : false;
        return isMultipleBasedOnSymbolAndSide;
    }

    /*
     * This method is used to verify if the orderMap is empty or not. If it is empty then no need to proceed further for multiple orders replace
     */
    public static boolean isOrderMapEmtpy(List<Map<String, String>> orderMapList){
        //This check is to make sure the list is not null.
        if(orderMapList == null){
            return true;
        }
        //This check is to make sure the list is not empty.
        if(orderMapList.isEmpty()){
            return true;
        }
        // Only the first map is checked; later maps may still be empty.
        Map<String, String> orderMap = (Map<String, String>) orderMapList.get(0);
        //This is to make sure order map is not empty
        if(orderMap.isEmpty()){
            return true;
        }
        return false;
    }

	// Returns true when the values differ. Blank values count as 0.0, so "" and "0" are equal
	// (false), as are "10" and "10.0". The comparison uses Quant.equals rather than ==.
	public static boolean compareDoubleValueTags(Object atdlValueTemp, Object ticketValueTemp) {
		String ticketValue = (String) ticketValueTemp;
		String atdlValue = (String) atdlValueTemp;
		if (StringUtils.isBlank(ticketValue))
			ticketValue = "0.0";
		if (StringUtils.isBlank(atdlValue))
			atdlValue = "0.0";
		double ticketMapDoubleValue = Double.parseDouble(ticketValue);
		double atdlMapDoubleValue = Double.parseDouble(atdlValue);
		if (!(Quant.equals(ticketMapDoubleValue, atdlMapDoubleValue)))
			return true;
		return false;
	}

	// Returns true when the GUI value differs from the ticket. A value set in the GUI but missing
	// on the ticket is a change. Nulls become "", and a blank key means no change. The ticket's
	// do-not-send default counts as empty. Then long and double types compare numerically, and all
	// others as exact strings. Example: a double tag with default "-1", ticket "-1" and GUI ""
	// compare as 0.0 and 0.0, so there is no change.
	public static boolean compareTicketWithAtdlValue(String atdlKeyTemp, Object atdlValueTemp, Object ticketValueTemp) {
		if (StringUtils.isBlank((String) ticketValueTemp) && StringUtils.isNotBlank((String) atdlValueTemp)) {
			// Value is set in the GUI but missing from the ticket
			return true;
		}
		String ticketValue;
		if (ticketValueTemp == null)
			ticketValue = "";
		else
			ticketValue = (String) ticketValueTemp;

		String atdlValue;
		if (atdlValueTemp == null)
			atdlValue = "";
		else
			atdlValue = (String) atdlValueTemp;

		if(StringUtils.isBlank(atdlKeyTemp))
			return false;

		// The key must be a numeric tag string; Integer.parseInt throws otherwise.
		String dataType = AldavioFIXFields.getAldavioFixFieldDataType(Integer.parseInt(atdlKeyTemp));
		String defaultValSentInTag = ValidatorUtil.getDoNotSendValue(Integer.valueOf(atdlKeyTemp));

		// For numeric types the do-not-send default is matched as a number, so default "-1" also
		// clears a ticket value of "-1.0".
		if ("long".equals(dataType) || "double".equals(dataType)) {
			if (StringUtils.isNotBlank(defaultValSentInTag) &&
					(Double.parseDouble(defaultValSentInTag) == Double.parseDouble(ticketValue))) {
				ticketValue = "";
			}
		} else {
			if (StringUtils.isNotBlank(defaultValSentInTag) && defaultValSentInTag.equals(ticketValue)) {
				ticketValue = "";
			}
		}

		if (StringUtils.isNotBlank(dataType)) {
			if ("long".equals(dataType) || "double".equals(dataType)) {
				return compareDoubleValueTags(atdlValue, ticketValue);
			} else {
				// compare other types as ticketvalue and corresponding atdl value
				if (!atdlValue.equals(ticketValue))
					return true;
			}
		} else {
			if (!atdlValue.equals(ticketValue)) {
				return true;
			}
		}

		return false;
	}



	// Returns true at the first difference. Region (-202), strategy (-201, skipped for Wave
	// Optimizer), asset tab (-204) and broker tab (-205) are compared with the buy map. For Wave
	// Optimizer, the mapped tags of the first global profile are compared next. Otherwise type 1
	// parameters are compared with the buy map and buy BSS, type 2 with the sell map and sell BSS,
	// and type 3 or untyped parameters with the buy map.
	public static boolean parametersChangedInReplace(AtdlGuiPanel atdlGuiPanel, List<AtomicPanel> atomicPanelList, Map<String, String> ticketParametersMapBuy,
													 Map<String, String> ticketParametersMapSell, BasketSymbolStatus buyBss, BasketSymbolStatus sellBss, boolean isWaveOptimizer) throws Exception {
		// Check region
		RegionStrategyPanel regionStrategyPanel;
		regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
		if (null != regionStrategyPanel) {
			// Compare region combo values
			if (null != regionStrategyPanel.getRegionCombo()) {
				String tag = Integer.toString(-202); // special value for region
				String valueAtdl = regionStrategyPanel.getRegionCombo().getSelectedValue();
				String valueTicket = ticketParametersMapBuy.get(tag);
				if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
					return true;
				}
			}
			// Check strategy if present (special case for Wave Optimizer)
			if(!isWaveOptimizer && null != regionStrategyPanel.getStrategyCombo()) {
				String tag = Integer.toString(-201); // special value for strategy id
				String valueTicket = ticketParametersMapBuy.get(tag);
				String valueAtdl = regionStrategyPanel.getStrategyCombo().getSelectedValue();
				if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
					return true;
				}
			}

			// Check algo type
			if(null != regionStrategyPanel.getTabbedPane()) {
				String tag = Integer.toString(-204);  // special value for algo type in the tab

				// The asset value is the title of the selected tab.
				String valueAtdl = regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex());
				String valueTicket = ticketParametersMapBuy.get(tag);

				if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
					return true;
				}
			}

			// Check broker combo  if present
			if (null != regionStrategyPanel.getBrokerTabbedPane()) {
				String tag = Integer.toString(-205);  // special value for broker destination in the tab
				String valueAtdl = regionStrategyPanel.getBrokerTabbedPane().getTitleAt(regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex());
				String valueTicket = ticketParametersMapBuy.get(tag);
				if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
					return true;
				}
			}

		}
		if(isWaveOptimizer) {
			// Only the first global profile is used, and at least one must exist.
			GlobalProfileDetails globalProfileDetails = (GlobalProfileDetails) atdlGuiPanel.getGlobalProfileDetails().iterator().next();
			if(changedValuesInMappedTagsWO(regionStrategyPanel, atomicPanelList, ticketParametersMapBuy, globalProfileDetails)){
				return true;
			}
		}
		else {

			for (AtomicPanel atomicPanel : atomicPanelList) {
				IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
				// Check to see if parameter is bound
				if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
					// Check to see if SPB
					if (null != ifixatdl.getSpb().getParameterT().getParameterType()) {
						int parameterType = ifixatdl.getSpb().getParameterT().getParameterType();
						if (parameterType == 1) {
							String tag = ifixatdl.getSpb().getParameterT().getFixTag().toString();
							if(compareParameterWithBssValue(ifixatdl, buyBss, ticketParametersMapBuy, tag))
								return true;
						}
						else if (parameterType == 2) {
							// A negative sell-leg tag is looked up by its positive form.
							if (ifixatdl.getSpb().getParameterT().getFixTag().signum() == -1) {
								String tag = ifixatdl.getSpb().getParameterT().getFixTag().negate().toString();
								if(compareParameterWithBssValue(ifixatdl, sellBss, ticketParametersMapSell, tag))
									return true;
							}
							else {
								String tag = ifixatdl.getSpb().getParameterT().getFixTag().toString();
								if(compareParameterWithBssValue(ifixatdl, sellBss, ticketParametersMapSell, tag))
									return true;
							}
						}
						else if (parameterType == 3) {
							if(compareParameter(ifixatdl, ticketParametersMapBuy))
								return true;
						}
					}
					// Data parameter
					else {
						if(compareParameter(ifixatdl, ticketParametersMapBuy))
							return true;
					}
				}
			}
		}
		return false;
	}

	// True only when the ticket has a price and it differs exactly, with no tolerance, from the
	// GUI price. A ticket value that is not numeric throws.
	public static boolean hasPriceChanged(double priceValueAtdl, Map<String, String> ticketParametersMap){
		if (ticketParametersMap.containsKey(OrderDataTag.PRICE.toString())) {
			double priceValueTicket = Double.parseDouble(ticketParametersMap.get(OrderDataTag.PRICE.toString()).toString());
			if (priceValueTicket != priceValueAtdl){
				return true;
			}
		}
		return false;
	}

    /**
     * Returns true if there have been any changes in a order's parameters or the
     * atomic panels do not match the collection of IFixatdl values for this ticket.
     * This is used to determine whether invoking a modify will cause a parameter change.
     *
     * @param atdlGuiPanel                  ATDLGUIPanel
     * @param atomicPanelList               The list of atomic panels
     * @param ticketParametersMap               Map of parameter keys/values
     * @param bss                               The BasketSymbolStatus object
     * @return                                  True if there have been changes.
     */
    public static boolean parametersChangedInReplace(AtdlGuiPanel atdlGuiPanel, List<AtomicPanel> atomicPanelList, Map<String, String> ticketParametersMap,
                                                     BasketSymbolStatus bss, boolean isWaveOptimizer)
            throws Exception {

        // Single-leg form: no sell map and no sell BSS are passed.
        return parametersChangedInReplace(atdlGuiPanel, atomicPanelList, ticketParametersMap, null, bss, null, isWaveOptimizer);
    }

	// Compares the widget's trimmed value with the ticket entry under its tag.
	private static boolean compareParameter(IFIXatdl ifixatdl, Map<String, String> ticketParamsMap) throws Exception{
		// Get the value
		String tag = ifixatdl.getSpb().getParameterT().getFixTag().toString();
		String valueAtdl = ifixatdl.getFixValue().trim();
		String valueTicket = ticketParamsMap.get(tag);
		if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket))
			return true;
		return false;
	}

	// Reference prices are computed for the given BSS before the comparison; other widgets use
	// their own trimmed value.
	private static boolean compareParameterWithBssValue(IFIXatdl ifixatdl, BasketSymbolStatus bss, Map<String, String> ticketParamsMap, String tag) throws Exception {
		String valueAtdl;
		String valueTicket;
		if (ifixatdl instanceof SPB_ReferencePrice) {
			SPB_ReferencePrice referencePrice = (SPB_ReferencePrice) ifixatdl;
			valueAtdl = referencePrice.getFixValue(bss).trim();
			valueTicket = ticketParamsMap.get(tag);
			if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket))
				return true;
		} else {
			valueAtdl = ifixatdl.getFixValue().trim();
			valueTicket = ticketParamsMap.get(tag);
			if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket))
				return true;
		}
		return false;
	}

    /**
     * It compares current values of Strategy & Prarameter fields with the values stored in Ticket corresponding to their tags.
     * @param regionStrategyPanel
     * @param atomicPanelList(List of all the atomicPanels except RegionAssetScreen)
     * @param ticketParametersMap
     * @param globalProfileDetails
     * @return true as soon as compareTicketWithAtdlValue returns true for the strategy or a parameter, false otherwise (always false for a specific destination type)
     */
    public static boolean changedValuesInMappedTagsWO(final RegionStrategyPanel regionStrategyPanel, final List<AtomicPanel> atomicPanelList, final Map<String, String> ticketParametersMap, GlobalProfileDetails globalProfileDetails) throws ValidationException {
        // Specific destination types never report a change here.
        if (globalProfileDetails.isSpecificDestinationType()) {
            return false;
        }
        boolean showBrokerReplaceGUIForOrderSentFromWO = FixAtdlSettingsConfigManager.getInstance().isShowBrokerReplaceGUIForOrderSentFromWO();
        if (regionStrategyPanel.getStrategyCombo() != null) {
            String tag = Integer.toString(-201);
            String valueTicket;
            // Unless the broker replace GUI is shown, the ticket strategy is read from -358, but
            // -201 is still the key passed on for the data-type lookup.
            if (!showBrokerReplaceGUIForOrderSentFromWO) {
                valueTicket = ticketParametersMap.get("-358");
            } else {
                valueTicket = ticketParametersMap.get(tag);
            }
            final String valueAtdl = regionStrategyPanel.getStrategyCombo().getSelectedValue();
            if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
                return true;
            }
        }
        for(AtomicPanel atomicPanel : atomicPanelList) {
            int aldavioTag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
            BrokerParametersManager.TagMapper tagMapper = BrokerParametersManager.getInstance().getTagMapper(globalProfileDetails.getAlgo(), globalProfileDetails.getRegion(), globalProfileDetails.getAssetType(), globalProfileDetails.getStrategy(), aldavioTag);
            int brokerTag = 0;
            String wireValue = atomicPanel.getIFixatdl().getFixValue();
            if(wireValue != null) {
                // A mapping swaps in the broker tag and the broker wire value only where it
                // defines them. A broker tag of 0, or no broker wire value, keeps the Aldavio tag
                // or value.
                if (tagMapper != null) {
                    brokerTag = tagMapper.getBrokerTag();
                    if (tagMapper.getBrokerWireValue(wireValue) != null) {
                        wireValue = tagMapper.getBrokerWireValue(wireValue);
                    }
                }
                int tag;
                if (brokerTag != 0) {
                    tag = brokerTag;
                } else {
                    tag = aldavioTag;
                }
                if(compareTicketWithAtdlValue(tag + "", wireValue, ticketParametersMap.get(tag + ""))) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * This method returns false if tag is not present inside any parameter. Else, true
     * @param strategyPanelNode
     * @return
     */

    public static boolean isTagExists(StrategyPanelNode strategyPanelNode) {
        // Fast path: when there is more than one entry, the first name is checked for "#".
        // Otherwise the full recursive scan below decides.
        if(strategyPanelNode.getParameterDetailsList() != null && strategyPanelNode.getParameterDetailsList().size() > 1) {
            String parameterName = strategyPanelNode.getParameterDetailsList().get(0).getParameterName();
            if(parameterName!=null) {
                boolean tagExists = parameterName.contains("#");
                if(tagExists) {
                    return true;
                }
            }
        }
        return isTagExistsAcrossParamaters(strategyPanelNode);
    }

    // Depth-first search of the node and its children, stopping at the first name that contains
    // "#".
    private static boolean isTagExistsAcrossParamaters(StrategyPanelNode strategyPanelNode) {
        if(strategyPanelNode.getParameterDetailsList() != null) {
            List<ParameterDetails> parameterDetailsList = strategyPanelNode.getParameterDetailsList();
            for(ParameterDetails parameterDetails : parameterDetailsList) {
                String parameterName = parameterDetails.getParameterName();
                if(parameterName!=null) {
                    boolean containsDelimiter = parameterName.contains("#");
                    if(containsDelimiter) {
                        return true;
                    }
                }
            }
        }

        if(strategyPanelNode.getNodes() != null && strategyPanelNode.getNodes().size() > 0) {
            for(StrategyPanelNode childNode : strategyPanelNode.getNodes()) {
                if(isTagExistsAcrossParamaters(childNode)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * This method returns all the atomicPanel object except regionAsset(unless asked to include) combined of list of both basic and broker info.
     * @param atdlGuiPanel AtdlGuiPanel object
     * @param includeBasicParameters - if true, send atomic panels of RegionStrategyPanel also, else only Broker Info panels
     * @param isPairs - if false, the order quantity panel is left out for a multiple order context
     * @return
     */
    public static List<AtomicPanel> getAtomicPanelList(final AtdlGuiPanel atdlGuiPanel, final boolean includeBasicParameters, boolean isPairs) {
        // Returns the basic parameter panels first (when asked), then the selected card's
        // ATDLPanel panels. Outside pairs and in a multiple context, the first order quantity
        // panel is left out of the basic list. The returned list is new, and the source lists are
        // not changed.
        ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
        List<AtomicPanel> atomicPanelsList = new ArrayList<>();
        List<AtomicPanel> brokerDetailsParametersList = atdlPanel.getAtomicPanelList();
        if(includeBasicParameters) {
            List<AtomicPanel> basicParametersList = atdlGuiPanel.getAtomicPanelList();
            if(basicParametersList != null) {
                atomicPanelsList.addAll(basicParametersList);
                for(final AtomicPanel atomicPanel : basicParametersList) {
                    if(!isPairs) {
                    	if(atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue() == OrderDataTag.ORDER_QTY.intValue()
                    			&& atdlGuiPanel.getContext().isMultiple()) {
                    		atomicPanelsList.remove(atomicPanel);
                    		// Only one quantity panel is removed; the loop stops at the first.
                    		break;
                    	}
                    }
                }
            }
        }
        if(brokerDetailsParametersList != null) {
            atomicPanelsList.addAll(brokerDetailsParametersList);
        }
        return atomicPanelsList;
    }

    /**
     * checks if the ticket satisfies all the conditions to replace the order, displayed error popup if showError = true
     *
     * @param ticket - the ticket which is being checked.
     * @param showError - if true, error popup is displayed
     * @return true if it's OK to replace order
     */
    public static boolean checkCanReplace(Ticket ticket, boolean showError)
    {
        // Tickets whose target is "PAPER" skip all checks.
        if ("PAPER".equalsIgnoreCase(ticket.getTargetCompID())) {
            return true;
        }
        String msg = null;
        boolean checkOK = false;
        // The checks run in this order, and the first failure supplies the message: not open,
        // unacknowledged, replace pending, cancel pending.
        if (!ticket.isOpenOrder()) {
            msg = "Ticket " + ticket.getID() + " cannot be replaced as it is not an open order";

        } else if (ticket.isPendingAck()) {
            msg = "Ticket " + ticket.getID() + " cannot be replaced as order is Unacknowledged";

        } else if (ticket.isReplaceRequested()) {
            msg = "Ticket " + ticket.getID() + " cannot be replaced as OrderReplace request is pending";

        } else if (ticket.isCancelRequested()) {
            msg = "Ticket " + ticket.getID() + " cannot be replaced as OrderCancel request is pending";
        }else {
            checkOK = true;
        }

        // The popup and error log appear only when showError is true; the result is the same
        // either way.
        if(!checkOK &&  showError) {
            Log.error(CLASS_NAME, "checkCanReplace", msg);
            AlgorithmManager.displayPopUp(msg, "Order Replace : " + ticket.getID(), JOptionPane.ERROR_MESSAGE);
        }

        return checkOK;

    }
    
    // False when there are no maps, the first map is empty, or there is only one map. When the
    // first map has a -262 flag, "Y" in any case means true and any other non-empty value false.
    // Otherwise each map's order type is compared with the first map's, ignoring maps without one;
    // a first map without an order type gives false.
    public static boolean isMultiOrderType(List<Map<String, String>> currentOrderMapList) {
    	if (isOrderMapEmtpy(currentOrderMapList) || currentOrderMapList.size() == 1)
    		return false;
    	else {
    		if (currentOrderMapList != null && currentOrderMapList.get(0) != null) {
    			String multiOrderTypeFlag = currentOrderMapList.get(0).get("-262");
    			if (StringUtils.isNotEmpty(multiOrderTypeFlag)) {
    				if (multiOrderTypeFlag.equalsIgnoreCase("Y"))
    					return true;
    				else
    					return false;
    			}
    			String ot = currentOrderMapList.get(0).get(OrderDataTag.ORDER_TYPE + "");
    			if (ot != null) {
    				for (Map<String, String> orderMap : currentOrderMapList) {
    					String otherOrderType = orderMap.get(OrderDataTag.ORDER_TYPE + "");
    					if (otherOrderType != null && !otherOrderType.equals(ot))
    						return true;
    				}
    			}
    		}
    	}
    	return false;
    }
    
    // False for null, or when there is exactly one symbol entry. With a common map, a -262 flag
    // decides as in the list version. Otherwise the baseline order type is the common one, or that
    // of the first symbol entry that has one, and any other order type means true. A null common
    // map gives false.
    public static boolean isMultiOrderType(OrderDataInfo orderDataInfo) {
    	if (orderDataInfo == null)    		
    		return false;

    	Map<BSSKey,Map<Integer,Object>> symbolSpecific = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
    	Map<Integer,Object> commonDataMap = orderDataInfo.getCommonDataTagValueMap();
    	if (symbolSpecific != null && symbolSpecific.size() == 1)
    		return false;
    	else {
    		if (commonDataMap != null) {
    			String multiOrderTypeFlag = (String) commonDataMap.get(-262);
    			if (StringUtils.isNotEmpty(multiOrderTypeFlag)) {
    				if (multiOrderTypeFlag.equalsIgnoreCase("Y"))
    					return true;
    				else
    					return false;
    			}
    			Object ot = commonDataMap.get(OrderDataTag.ORDER_TYPE);
    			for (Map.Entry<BSSKey,Map<Integer,Object>> entry: symbolSpecific.entrySet()) {
    				Map<Integer,Object> value = entry.getValue();
    				Object otherOrderType = value.get(OrderDataTag.ORDER_TYPE);
    				if (ot == null) {
    					ot = otherOrderType;
    					continue;
    				}
    				if (otherOrderType != null && !otherOrderType.equals(ot))
    					return true;
                }
    		}
    	}
    	return false;
    }
    
    // False when there are no maps or only one. True when any map's side differs from the first
    // map's, ignoring maps without a side. A first map without a side gives false.
    public static boolean isMultiSideOrder(List<Map<String, String>> currentOrderMapList) {
    	if (isOrderMapEmtpy(currentOrderMapList) || currentOrderMapList.size() == 1)
    		return false;
    	else {
    		if (currentOrderMapList.size() >0)  {
    			String side = currentOrderMapList.get(0).get(OrderDataTag.SIDE + "");
    			if (side != null) {
    				for (Map<String, String> orderMap : currentOrderMapList) {
    					String otherSide = orderMap.get(OrderDataTag.SIDE + "");
    					if (otherSide!= null && !otherSide.equals(side))
    						return true;
    				}
    			}
    		}
    	}
    	return false;
    }
    
    // Shallow copy: each non-null map is copied into a new HashMap, and null maps are dropped.
    // Keys and values are the same String objects.
    public static List<Map<String,String>> copyOrderMapList(List<Map<String,String>> src){
    	List<Map<String,String>> copy = new ArrayList<>();
    	for (Map<String,String> map: src) {
    		if (map != null) {
    			Map<String,String> copyMap = new HashMap<>();
    			copyMap.putAll(map);
    			copy.add(copyMap);
    		}
    	}
    	return copy;
    }
    
    /**
     * gets the other link ticket of the passed ticket for pairs case
     * @param ticket
     * @return Ticket, null if not found
     */
    public static Ticket getPairOtherLegTicket(Ticket ticket)
    {

        //-271 - other leg ticket id@ZOrder#userDefinedTag
        String otherLegTicketId = ticket.getOrder().getUserDefinedField(-271);
        // A -271 value is looked up directly, and the result, even null, is returned without
        // trying the link search.
        if (!StringUtils.isBlank(otherLegTicketId)) {
            return ZConnection.getTicketStore().get(otherLegTicketId);
        }

        //try searching by -267 - Link ID
        try {
            // -267 holds a tag number, not the link itself. With -267 = "9001", the ticket's tag
            // 9001 value, say "L1", is matched against other tickets whose -267 is also "9001" and
            // whose tag 9001 is "L1".
            String linkID = ticket.getOrder().getUserDefinedField(-267);
            if (StringUtils.isNotBlank(linkID)) {
                String linkIdValue = GetMessageField.get(ticket.getOrder(), Integer.parseInt(linkID));
                Log.debug(CLASS_NAME, "getOtherLegTicket", "-271 of ZOrder is not found with otherleg ticket id. Trying to derive other leg ticket by linkId : " + linkID + " = " + linkIdValue + ". going over ticket ending and finding the link." );
                TicketCollection ticketCollection = ZConnection.getTicketStore();
                // The ticket store stays locked while its keys are iterated.
                synchronized (ticketCollection) {
                    for (Iterator iterator = ticketCollection.keySet().iterator(); iterator.hasNext(); ) {
                        String tempTicketId = (String) iterator.next();
                        Ticket tempTicket = ticketCollection.get(tempTicketId);
                        if (ticket != tempTicket) {
                            String pairsLinkID = tempTicket.getOrder().getUserDefinedField(-267);
                            if (StringUtils.isNotBlank(pairsLinkID) && pairsLinkID.equals(linkID)) {
                                String otherLinkIdValue = GetMessageField.get(tempTicket.getOrder(), Integer.parseInt(pairsLinkID));
                                if (linkIdValue.equals(otherLinkIdValue)) {
                                    return tempTicket;
                                }
                            }
                        }
                    }
                }
            }else {
                Log.error(CLASS_NAME, "getPairOtherLegTicket", "LinkId found to be empty for ticket " + ticket.getID());
            }
        }catch(NumberFormatException e) {
            Log.error(CLASS_NAME, "getPairOtherLegTicket", "Unable to get the other link ticket by linkId " + ticket.getID(), e);
        }
        return null;
    }

    
    // Splits an update into leg maps. Every common entry goes to the buy map only; then each
    // symbol's entries go to the buy or sell map by the side of its BSS, overwriting common
    // entries under the same tag. Null values are skipped, and symbols whose side is null add
    // nothing.
    public static void setBuyAndSellMap(Map<String, String> pairsBuyMap, Map<String, String> pairsSellMap, OrderDataUpdate update) {

        Map<BSSKey, Map<Integer, Object>> bssDataMap = update.getSymbolSpecificDataBSSKeyToTagValueMap();

        Map<Integer, Object> commonMap = update.getCommonDataTagValueMap();

        for (Map.Entry<Integer, Object> entry : commonMap.entrySet()) {
            Integer key = entry.getKey();
            Object value = entry.getValue();
            if (value != null){
                pairsBuyMap.put(key.toString(), value.toString());
            }
        }

        for (Map.Entry<BSSKey, Map<Integer, Object>> entry : bssDataMap.entrySet()) {
            Map<Integer, Object> map = entry.getValue();
            // The basket for each key must exist, since getBSS returns null for a missing basket.
            String side = getBSS(entry.getKey()).getSide();

            if(side != null) {
                Map<String, String> targetMap = null;
                if(Fields.isBuySide(side)) {
                    targetMap = pairsBuyMap;
                } else {
                    targetMap = pairsSellMap;
                }
                for (Map.Entry<Integer, Object> bssSpecificEntry : map.entrySet()) {

                    Integer bssEntryKey = bssSpecificEntry.getKey();
                    Object bssEntryValue = bssSpecificEntry.getValue();
                    if (bssEntryValue != null){
                        targetMap.put(bssEntryKey.toString(), bssEntryValue.toString());
                    }

                }

            }

        }

    }

    /**
     * 
     * @return BSS found from the BSSKey
     * 
     */
    public static BasketSymbolStatus getBSS(BSSKey bssKey){
        // Null when the basket is not in the store; for a missing symbol the result is whatever
        // Basket.getSymbol returns.
        Basket basket = ZConnection.getBasketStore().get(bssKey.getBasketId());
        if (basket != null) {
            return basket.getSymbol(bssKey.getSymbol());
        }else{
            return null;
        }
    }

    // True when any of -202, -204 or -201 is present as a key, whatever its value.
    public static boolean isContainingRegionAssetStrategyTags(Map<String, String> map){
    	if(map != null &&(map.containsKey(Integer.toString(-202)) || map.containsKey(Integer.toString(-204)) ||map.containsKey(Integer.toString(-201)))) 
    		return true;
    	return false;
    }

    public static boolean isContainingRegionAssetStrategyTags(IFixMessage fixMessage) {
        if(fixMessage != null &&(fixMessage.containsTag(-202) || fixMessage.containsTag(-204) ||fixMessage.containsTag(-201))) {
            return true;
        }
        return false;
    }

    // Checks the strategy identifier tag, then -201, -202, -204 and -205. Each is looked for in
    // common data first, then under the BSS key the set's iterator returns first; any non-null
    // value means true.
    public static boolean isContainingRegionAssetStrategyTags(BrokerMessageWrapper brokerMessageWrapper, AtdlGuiPanel atdlGuiPanel) {
        BSSKey bssKey = null;
        Set<BSSKey> bssSet = brokerMessageWrapper.getBSSKeys();
        if(CollectionUtils.isNotEmpty(bssSet)) {
            bssKey = bssSet.iterator().next();
        }
        int strategyIdentifierTag = atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag();
        if(getTagValueFromWrapper(brokerMessageWrapper, strategyIdentifierTag, bssKey) != null) {
            return true;
        } else if(getTagValueFromWrapper(brokerMessageWrapper, -201, bssKey) != null) {
            return true;
        } else if(getTagValueFromWrapper(brokerMessageWrapper, -202, bssKey) != null) {
            return true;
        } else if(getTagValueFromWrapper(brokerMessageWrapper,  -204, bssKey) != null) {
            return true;
        }else if(getTagValueFromWrapper(brokerMessageWrapper,  -205, bssKey) != null) {
            return true;
        }
        return false;
    }

    /**
     * returns the region, asset, strategy from the RegionStrategyPanel based on the order map, if not found returns from the selected tabbedPane
     * @param atdlGuiPanel
     * @param wrapper
     * @return
     */
    public static Map<String, String> geTagsFromRegionStrategyPanel(AtdlGuiPanel atdlGuiPanel, BrokerMessageWrapper wrapper) {
        // Builds -201, -202, -204 and -205 from the message where present, else from the current
        // GUI selection. The strategy is read from the strategy identifier tag, then -201, then
        // the combo, and is always stored under -201. Empty results are left out of the map.
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        Map<String, String> result = new HashMap<>();
        int strategyIdentifierTag = atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag();
        BSSKey bssKey = null;
        Set<BSSKey> bssSet = wrapper.getBSSKeys();
        if(CollectionUtils.isNotEmpty(bssSet)) {
            bssKey = bssSet.iterator().next();
        }
        String regionValue = getTagValueFromWrapper(wrapper, -202, bssKey);
        if(StringUtils.isEmpty(regionValue) && regionStrategyPanel.getRegionCombo() != null) {
            regionValue = regionStrategyPanel.getRegionCombo().getSelectedValue();
        }
        String assetValue = getTagValueFromWrapper(wrapper, -204, bssKey);
        if(StringUtils.isEmpty(assetValue) && regionStrategyPanel.getTabbedPane() != null) {
            assetValue = regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex());
        }
        String strategyValue = getTagValueFromWrapper(wrapper, strategyIdentifierTag, bssKey);
        if(StringUtils.isEmpty(strategyValue)) {
            strategyValue = getTagValueFromWrapper(wrapper, -201, bssKey);
        }
        if(StringUtils.isEmpty(strategyValue) && regionStrategyPanel.getStrategyCombo() != null) {
            strategyValue = regionStrategyPanel.getStrategyCombo().getSelectedValue();
        }
        String brokerValue = getTagValueFromWrapper(wrapper, -205, bssKey);
        if(StringUtils.isEmpty(brokerValue) && regionStrategyPanel.getBrokerTabbedPane() != null) {
            brokerValue = regionStrategyPanel.getBrokerTabbedPane().getTitleAt(regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex());
        }
        if(StringUtils.isNotEmpty(strategyValue)) {
            result.put(String.valueOf(-201), strategyValue);
        }
        if(StringUtils.isNotEmpty(regionValue)) {
            result.put(String.valueOf(-202), regionValue);
        }
        if(StringUtils.isNotEmpty(assetValue)) {
            result.put(String.valueOf(-204), assetValue);
        }
        if(StringUtils.isNotEmpty(brokerValue)) {
            result.put(String.valueOf(-205), brokerValue);
        }
        return result;
    }

	private static String getTagValueFromWrapper(BrokerMessageWrapper brokerMessageWrapper,
			int tag, BSSKey bssKey) {
		// Common data wins; symbol-specific data is read only when the common value is null and a
		// BSS key exists.
		String value = brokerMessageWrapper.getCommonDataValue(tag);
		if (value != null) {
			return value;
		} else {
			if (bssKey != null) {
				return brokerMessageWrapper.getBSSKeyValue(bssKey, tag);
			}
		}
		return null;
	}

    /** Copies the symbol specific and common maps of src into new maps (entries are shared).
     * @param src
     * @return
     */
    public static OrderDataInfo copyOrderDataInfo(OrderDataInfo src) {
         OrderDataInfo copy = new OrderDataInfo(new HashMap<BSSKey,Map<Integer,Object>>(), new HashMap<Integer, Object>());
         copy.getSymbolSpecificDataBSSKeyToTagValueMap().putAll(src.getSymbolSpecificDataBSSKeyToTagValueMap());
         copy.getCommonDataTagValueMap().putAll(src.getCommonDataTagValueMap());
         return copy;
    }

    /**
     * Does nothing; the passed maps are left unchanged.
     */
     public static void segregareOrderMapList(List<Map<String, String>> orderMapList, Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap, Map<Integer, Object> commonMap) {
    }

    public static BSSKey getBSSKey(Map<String, String> orderMap) {
        // Needs both the basket ID (-269) and the symbol; otherwise the result is null.
        if(orderMap.containsKey(String.valueOf(-269)) && orderMap.containsKey(String.valueOf(OrderDataTag.SYMBOL))) {
            return BSSKey.create(orderMap.get(String.valueOf(-269)),orderMap.get(String.valueOf(OrderDataTag.SYMBOL)));
        }
        return null;
    }

    // Parses each key as an Integer. A non-numeric key is logged and skipped, and blank values are
    // kept, unlike in getIntegerTagValueMap.
    public static Map<Integer, Object> convertOrderMap(Map<String, String> orderMap) {
    	 Map<Integer, Object> convertedMap = new HashMap<>();
         for (Map.Entry<String, String> entry : orderMap.entrySet()) {
             String keyString = entry.getKey();
             String valueString = entry.getValue();
             try {
                 // Convert key from String to Integer
                 Integer intKey = Integer.parseInt(keyString);
                 convertedMap.put(intKey, valueString);
             } catch (Exception e) {
                 LogUtil.logErr(e);
             }
         }
         return convertedMap;
	}
}
