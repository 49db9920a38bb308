/*
 * Builds the list of broker algorithm entries for a control panel and generates, checks, loads and
 * un-caches the small Java launcher classes behind them. The constructor reads every broker
 * configuration, sorts it, and by the given Type fills algoBeans, the broker-ID-to-XML map and a
 * default output directory, then loads the XML names stored in the database. validateXMLs prunes a
 * selection against those names, writeToFile writes one launcher class per file using the broker
 * map, loadAlgorithms passes each file to PTSManager, and removeAtdlGuiInstance empties cached GUI
 * panels. Every method reads state set up in the constructor.
 */
package com.aldavio.fixatdl.controlPanel;

import com.indigo.main.PTSManager;
import com.indigo.utils.Log;
import com.indigo.utils.properties.ConfigUtilFactory;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.cache.core.CacheManager;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.controlPanel.beans.DestinationAlgoBean;
import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.aldavio.fixatdl.store.FixAtdlRepository;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class BrokerNodeManager {

    private static final String CONFIG_USERID = FixAtdlRepository.getRepositoryConfigUserId();

    private static final String CONFIG_TYPE = FixAtdlRepository.getRepositoryConfigType();

    /**
     * Names of XMLs held in the database, filled at the end of the constructor; if that query
     * throws SQLException it stays an empty list and validateXMLs then rejects every bean.
     */
    private List<String> validXMLS = new ArrayList<String>();

    private static final String ALGO_VERION = "V1.0-" + new SimpleDateFormat("yyyyMMdd_HH:mm").format(new Date(System.currentTimeMillis()));

    private static final String CLASS_NAME = BrokerNodeManager.class.getName();

    /**
     * Chosen in the constructor; it picks the package, GUI call and error text in
     * writeToFile(List) and the load arguments in loadAlgorithms.
     */
    private Type type;

    /**
     * Filled by the constructor and read directly by callers such as ClearAtdlCache to populate
     * the table.
     */
    public List<DestinationAlgoBean> algoBeans;

    /**
     * Broker ID to XML file name, filled only for DESTINATION_ALGO and PAIR_ALGO; writeToFile
     * looks it up by the generated class name, so a file must be named after its broker ID.
     */
    private Map<String, String> brokertoXMLMap = new HashMap<String, String>();

    /**
     * Default folder for generated files, set per type in the constructor; it stays null for
     * MANAGE_CACHE unless the setter is called.
     */
    private String directorySelected = null;

    public String getDirectorySelected() {
        return directorySelected;
    }

    public void setDirectorySelected(String directorySelected) {
        this.directorySelected = directorySelected;
    }

    /**
     * Throws NullPointerException for a null type and a plain Exception for a Type with no case
     * below; the database lookup of valid XML names runs only after the switch, so either throw
     * skips it.
     */
    public BrokerNodeManager(Type type) throws Exception{
        Log.notice(CLASS_NAME, "BrokerNodeManager", "instantiationg BrokerNodeManager: type recevied: " + type);
        if (type == null) {
            Log.error(CLASS_NAME, "BrokerNodeManager()", "Type is passed as null");
            throw new NullPointerException("Type is passed as null");
        }
        this.type = type;
        // Copies the config map's values into a new list, so the sort below reorders this list and
        // not the map.
        List<FixAtdlConfig> brokerDetails = new ArrayList<FixAtdlConfig>(FixAtdlConfigManager.getInstance().getBrokerIDConfigMap()
                .values());

        algoBeans = new ArrayList<DestinationAlgoBean>();

        // Orders by pool preparation priority, highest first, and on equal priority by broker ID
        // in reverse; for example priorities 5 and 3 put the 5 first, and two brokers at priority
        // 3 with IDs A and B give A.compareTo(B) negative, times -1 positive, so B comes before A.
        // A lower o1 priority keeps the default 1 and sorts o1 after o2.
        Collections.sort(brokerDetails, new Comparator<FixAtdlConfig>() {
            public int compare(FixAtdlConfig o1, FixAtdlConfig o2) {
                int result = 1;
                if (o1 == o2) {
                    result = 0;
                } else {
                    if (o2 == null) {
                        result = -1;
                    }
                    if (o1 == null) {
                        result = 1;
                    } else {
                        if (o1.getPoolPreparationPriority().intValue() > o2.getPoolPreparationPriority().intValue()) {
                            result = -1;
                        } else {
                            if (o1.getPoolPreparationPriority().intValue() == o2.getPoolPreparationPriority().intValue()) {
                                result =  o1.getBrokerID().compareTo(o2.getBrokerID()) * -1;
                            }
                        }
                    }
                }
                return result;
            }
        });

        algoBeans = new ArrayList<DestinationAlgoBean>();

        switch (type) {

        case DESTINATION_ALGO:
            for (FixAtdlConfig brokerDetail : brokerDetails) {
                // Only active, non-pairs configurations become destination algorithms.
                if (brokerDetail.isActive() && !brokerDetail.isPairsAlgo()) {
                    String brokerID = brokerDetail.getBrokerID();
                    String brokerXML = brokerDetail.getXmlFileName();
                    // If two configurations share a broker ID the map keeps the later XML while
                    // algoBeans receives both entries.
                    brokertoXMLMap.put(brokerID, brokerXML);
                    algoBeans.add(new DestinationAlgoBean(brokerID, brokerXML));
                }
            }
            // The folder name matches the package destination written by writeToFile.
            directorySelected = PropertyFile.getInstance().getAlgorithmsDir() + File.separator + "destination";
            Log.notice(CLASS_NAME, "BrokerNodeManager", "defaultDirectory : " + directorySelected);
            Log.notice(CLASS_NAME, "BrokerNodeManager", "No. of algos identified : " + algoBeans.size());
            break;

        case PAIR_ALGO: {
            for (FixAtdlConfig brokerDetail : brokerDetails) {
                // Only active pairs configurations are taken here, the complement of the
                // destination case.
                if (brokerDetail.isActive() && brokerDetail.isPairsAlgo()) {
                    String brokerID = brokerDetail.getBrokerID();
                    String brokerXML = brokerDetail.getXmlFileName();
                    brokertoXMLMap.put(brokerID, brokerXML);
                    algoBeans.add(new DestinationAlgoBean(brokerID, brokerXML));
                }
            }
            // The folder path menu/basketdetail matches the package menu.basketdetail written by
            // writeToFile.
            directorySelected = PropertyFile.getInstance().getAlgorithmsDir() + File.separator + "menu" +
            		File.separator + "basketdetail";
            Log.notice(CLASS_NAME, "BrokerNodeManager", "defaultDirectory : " + directorySelected);
            Log.notice(CLASS_NAME, "BrokerNodeManager", "No. of algos identified : " + algoBeans.size());
            break;
        }

        case MANAGE_CACHE: {
            Map<String, String> brokerConfigDetails = new HashMap<String, String>();
            for (FixAtdlConfig brokerDetail : brokerDetails) {
                if (brokerDetail.isActive()) {
                    // Keeps only active brokers whose XML has at least one panel instance in the
                    // cache, keyed by the panel manager's item key and an object key built from
                    // the XML name.
                    if (CacheManager.getInstance().getInstancesCacheCurrentSize(
                            FixAtdlGuiPanelInstanceManager.getInstance().getItemKey(),
                            FixAtdlGuiPanelInstanceManager.getInstance().getObjectKey(new Object[] { brokerDetail.getXmlFileName() })) > 0) {
                        brokerConfigDetails.put(brokerDetail.getBrokerID(), brokerDetail.getXmlFileName());
                    }
                }
            }
            Log.notice(CLASS_NAME, "init", "Number of algorithms in cache: " + brokerConfigDetails.size());
            // Iterates a HashMap, so the bean order follows the map and not the priority sort
            // above; the cache size is read again, so it may differ from the value just checked.
            for (Map.Entry<String, String> entry : brokerConfigDetails.entrySet()) {
                // This bean is built from the XML name alone and given its broker ID afterwards.
                DestinationAlgoBean bean = new DestinationAlgoBean(entry.getValue());
                bean.setNumOfInstances(CacheManager.getInstance().getInstancesCacheCurrentSize(
                        FixAtdlGuiPanelInstanceManager.getInstance().getItemKey(),
                        FixAtdlGuiPanelInstanceManager.getInstance().getObjectKey(new Object[] { entry.getValue() })));
                bean.setBrokerId(entry.getKey());
                algoBeans.add(bean);
            }
            break;
        }

        // Reached by any Type constant other than the three handled above.
        default:
            throw new Exception("Unknown type identified in parameter 'type'.");
        }

        try {
            validXMLS = ConfigUtilFactory.getDefaultInstance().getNamesByType(CONFIG_USERID, CONFIG_TYPE);
        }
        catch (SQLException e) {
            Log.error(CLASS_NAME, "BrokerNodeManager()", "Exception while loading the list of XMLs from the database", e);
        }
    }

    /**
     * Removes from the caller's list, in place, each bean whose XML is not in validXMLS, and
     * returns a message naming the removed and kept brokers, or null when nothing was removed,
     * including for an empty list. Example: beans B1 (a.xml, known) and B2 (b.xml, unknown) leave
     * the list holding only B1 and produce a message listing "B2 (b.xml)" as skipped and "B1" as
     * generated.
     */
    public String validateXMLs(List<DestinationAlgoBean> selectedAlgos) {

        List<String> invalidAlgos = new ArrayList<String>();
        Iterator<DestinationAlgoBean> iterator = selectedAlgos.iterator();
        List<String> validBrokers = new ArrayList<String>();
        while (iterator.hasNext()) {
            DestinationAlgoBean destinationAlgoBean = iterator.next();
            if (!validXMLS.contains(destinationAlgoBean.getXmlFile())) {
                // Removing through the iterator is needed here, since removing from the list
                // during the loop would break iteration.
                iterator.remove();
                StringBuffer buffer = new StringBuffer();
                buffer.append(destinationAlgoBean.getBrokerId()).append(" (").append(destinationAlgoBean.getXmlFile()).append(")");
                invalidAlgos.add(buffer.toString());
            }
            else {
                validBrokers.add(destinationAlgoBean.getBrokerId());
            }
        }
        if (invalidAlgos.size() > 0) {
            StringBuffer message = new StringBuffer();
            message.append("The Following Brokers does not have corresponding XMLs in the database:\n");
            message.append(StringUtils.join(invalidAlgos, "\n"));
            message.append("\nSo they will be skipped from Destination Algorithm generation.\n");
            message.append("-----------------------------------------------------------------------------------------\n");
            // The list has already been pruned, so its size counts only the valid brokers left.
            if (selectedAlgos.size() > 0) {
                message.append("The Destination Algorithms will be generated for the following Brokers:\n"
                        + StringUtils.join(validBrokers, ","));
            }
            else {
                message.append("The Destination Algorithms will not be generated as there are no valid Brokers.");
            }
            return message.toString();
        }
        return null;
    }

    /**
     * For each file, derives the class name by cutting the name before ".java", so BRK1.java gives
     * BRK1 (a name without ".java" is used whole), looks that name up in brokertoXMLMap and writes
     * a class extending AbstractAlgorithm whose processAlgorithm launches the broker's XML GUI. It
     * returns the file names written; an IOException is logged, that file is left out of the
     * result and the loop goes on.
     */
    public List<String> writeToFile(List<File> destinationAlgoFileNames) {
        List<String> algosgenerated = new ArrayList<String>();
        for (File destinationAlgoFileName : destinationAlgoFileNames) {
            BufferedWriter write = null;
            String destinationAlgoName = destinationAlgoFileName.getName();
            String className = StringUtils.substringBefore(destinationAlgoName, ".java");
            try {
                // FileWriter replaces any existing content of the file.
                write = new BufferedWriter(new FileWriter(destinationAlgoFileName));
                // A MANAGE_CACHE manager writes neither a package line nor a launch call, only the
                // shared template.
                if (type.equals(Type.DESTINATION_ALGO)) {
                    write.write("package destination;");
                }
                if (type.equals(Type.PAIR_ALGO)) {
                    write.write("package menu.basketdetail;");
                }
                write.newLine();
                write.newLine();
                write.write("import com.indigo.neuron.client.AbstractAlgorithm;");
                write.newLine();
                write.write("import com.indigo.utils.Log;");
                write.newLine();
                if (type.equals(Type.PAIR_ALGO)) {
                    write.write("import com.indigo.utils.properties.PropertyFile;");
                    write.newLine();
                }
                write.write("import com.aldavio.fixatdl.destinationUtils.gui.AtdlAlgoManager;");
                write.newLine();
                write.write("import com.indigo.neuron.client.Attribute;");
                write.newLine();
                write.newLine();
                write.write("@Attribute(version = \"" + ALGO_VERION + "\")");
                write.newLine();
                write.write("public class " + className + " extends AbstractAlgorithm {");
                write.newLine();
                write.newLine();
                write.write("\t");
                write.write("public void processAlgorithm() throws Exception {");
                write.newLine();
                write.write("\t\t");
                write.write("Log.info(getClass().getName(), \"processAlgorithm\",");
                write.newLine();
                write.write("\t\t");
                write.write("\"processAlgorithm() started\");");
                write.newLine();
                write.newLine();
                write.write("\t\t");
                write.write("try {");
                write.newLine();
                write.write("\t\t\t");
                if (type.equals(Type.DESTINATION_ALGO)) {
                    // If the class name matches no broker ID, get returns null and the text null
                    // is written into the launch call.
                    write.write("AtdlAlgoManager.getInstance().launch(\"" + brokertoXMLMap.get(className) + "\",");
                    write.write("this);");
                }
                if (type.equals(Type.PAIR_ALGO)) {
                    write.write("AtdlAlgoManager.getInstance().showPairsGui(this,\"" + brokertoXMLMap.get(className) + "\");");
                }
                write.newLine();
                write.write("\t\t");
                write.write("} catch (Exception e) {");
                write.newLine();
                write.write("\t\t\t");
                if (type.equals(Type.DESTINATION_ALGO)) {
                    write.write("Log.error(\"" + className + "\", \"Exception occurred while launching destination algo " + className
                            + "\", e);");
                }
                if (type.equals(Type.PAIR_ALGO)) {
                    write.write("Log.error(\"" + className + "\", \"Exception occurred while launching pairs algo " + className + "\", e);");
                }
                write.newLine();
                write.write("\t\t");
                write.write("}");
                write.newLine();
                write.write("\t");
                write.write("}");
                write.newLine();
                write.newLine();
                write.write("}");
                // Flushed before the name is recorded, so only fully written files count as
                // generated; closing happens in finally whether or not writing failed.
                write.flush();
                algosgenerated.add(destinationAlgoName);
            }
            catch (IOException e) {
                Log.error(CLASS_NAME, "generateDestinationAlgo", "Error occured while writing to destiantion algo name: "
                        + destinationAlgoName, e);
            }
            finally {
                if (write != null) {
                    try {
                        write.close();
                    }
                    catch (IOException e) {
                        Log.error(CLASS_NAME, "generateDestinationAlgo",
                                "Error occured while closing the character-stream writer for algo name: " + destinationAlgoName, e);
                    }
                }
            }
        }
        return algosgenerated;
    }

    /**
     * Writes the same template as writeToFile(List), but the package, GUI call and error text
     * follow the type passed in, while the XML lookup still uses the map built for the
     * constructor's type. It returns the File objects written rather than their names.
     */
    public List<File> writeToFile(List<File> algoFiles, Type type) {
        List<File> algosgenerated = new ArrayList<File>();
        for (File algoFile : algoFiles) {
            BufferedWriter write = null;
            String destinationAlgoName = algoFile.getName();
            String className = StringUtils.substringBefore(destinationAlgoName, ".java");
            try {
                write = new BufferedWriter(new FileWriter(algoFile));
                if (type.equals(Type.DESTINATION_ALGO)) {
                    write.write("package destination;");
                }
                if (type.equals(Type.PAIR_ALGO)) {
                    write.write("package menu.basketdetail;");
                }
                write.newLine();
                write.newLine();
                write.write("import com.indigo.neuron.client.AbstractAlgorithm;");
                write.newLine();
                write.write("import com.indigo.utils.Log;");
                write.newLine();
                if (type.equals(Type.PAIR_ALGO)) {
                    write.write("import com.indigo.utils.properties.PropertyFile;");
                    write.newLine();
                }
                write.write("import com.aldavio.fixatdl.destinationUtils.gui.AtdlAlgoManager;");
                write.newLine();
                write.write("import com.indigo.neuron.client.Attribute;");
                write.newLine();
                write.newLine();
                write.write("@Attribute(version = \"" + ALGO_VERION + "\")");
                write.newLine();
                write.write("public class " + className + " extends AbstractAlgorithm {");
                write.newLine();
                write.newLine();
                write.write("\t");
                write.write("public void processAlgorithm() throws Exception {");
                write.newLine();
                write.write("\t\t");
                write.write("Log.info(getClass().getName(), \"processAlgorithm\",");
                write.newLine();
                write.write("\t\t");
                write.write("\"processAlgorithm() started\");");
                write.newLine();
                write.newLine();
                write.write("\t\t");
                write.write("try {");
                write.newLine();
                write.write("\t\t\t");
                if (type.equals(Type.DESTINATION_ALGO)) {
                    write.write("AtdlAlgoManager.getInstance().launch(\"" + brokertoXMLMap.get(className) + "\",");
                    write.write("this);");
                }
                if (type.equals(Type.PAIR_ALGO)) {
                    write.write("AtdlAlgoManager.getInstance().showPairsGui(this,\"" + brokertoXMLMap.get(className) + "\");");
                }
                write.newLine();
                write.write("\t\t");
                write.write("} catch (Exception e) {");
                write.newLine();
                write.write("\t\t\t");
                if (type.equals(Type.DESTINATION_ALGO)) {
                    write.write("Log.error(\"" + className + "\", \"Exception occurred while launching destination algo " + className
                            + "\", e);");
                }
                if (type.equals(Type.PAIR_ALGO)) {
                    write.write("Log.error(\"" + className + "\", \"Exception occurred while launching pairs algo " + className + "\", e);");
                }
                write.newLine();
                write.write("\t\t");
                write.write("}");
                write.newLine();
                write.write("\t");
                write.write("}");
                write.newLine();
                write.newLine();
                write.write("}");
                write.flush();
                algosgenerated.add(algoFile);
            }
            catch (IOException e) {
                Log.error(CLASS_NAME, "writeToFile", "Error occured while writing to destiantion algo name: " + destinationAlgoName, e);
            }
            finally {
                if (write != null) {
                    try {
                        write.close();
                    }
                    catch (IOException e) {
                        Log.error(CLASS_NAME, "writeToFile",
                                "Error occured while closing the character-stream writer for algo name: " + destinationAlgoName, e);
                    }
                }
            }
        }
        return algosgenerated;
    }

    /**
     * Loads each file through PTSManager with fixed arguments that differ between the destination
     * and pairs types, and returns a map from file to null on success or to the caught Throwable
     * on failure, so callers must test the value, not key presence. Throwable is caught so one bad
     * file does not stop the rest; a MANAGE_CACHE manager loads nothing and returns an empty map.
     */
    public HashMap<File, Throwable> loadAlgorithms(List<File> algoFileNames) {
        HashMap<File, Throwable> loadStatus = new HashMap<File, Throwable>();
        for (File algoFileName : algoFileNames) {
            if (type.equals(Type.DESTINATION_ALGO)) {
                try {
                    PTSManager.loadAlgorithm(algoFileName.getAbsolutePath(), 1, 0);
                    loadStatus.put(algoFileName, null);
                    Log.notice(CLASS_NAME, "loadAlgorithms", "loading of algo " + algoFileName.getName() + " is successful");
                }
                catch (Throwable e) {
                    Log.notice(CLASS_NAME, "loadAlgorithms", "loading of algo " + algoFileName.getName() + " has failed with error :"
                            + ExceptionUtils.getStackTrace(e));
                    loadStatus.put(algoFileName, e);
                }
            }

            if (type.equals(Type.PAIR_ALGO)) {
                try {
                    PTSManager.loadAlgorithm(algoFileName.getAbsolutePath(), 2, 2);
                    loadStatus.put(algoFileName, null);
                    Log.notice(CLASS_NAME, "loadAlgorithms", "loading of algo " + algoFileName.getName() + " is successful");
                }
                catch (Throwable e) {
                    Log.notice(CLASS_NAME, "loadAlgorithms", "loading of algo " + algoFileName.getName() + " has failed with error :"
                            + ExceptionUtils.getStackTrace(e));
                    loadStatus.put(algoFileName, e);
                }
            }
        }
        return loadStatus;
    }

    /**
     * Empties the cached GUI panel pool for each selected bean's XML; the logged total is the
     * number of selected beans, not a count of panels actually removed.
     */
    public void removeAtdlGuiInstance(List<DestinationAlgoBean> selectedAlgos) {
        for (DestinationAlgoBean bean : selectedAlgos) {
            String key = bean.getXmlFile();
            FixAtdlGuiPanelInstanceManager.getInstance().removeAllFromThePool(new Object[] { key });
        }
        Log.notice(CLASS_NAME, "removeAtdlGuiInstance", "Total destination algorithms removed from FIXatdl cache: " + selectedAlgos.size());
    }

}
