package com.aldavio.fixatdl.controlPanel;

import com.indigo.utils.Base64;
import com.indigo.utils.properties.ConfigUtilFactory;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.IFixAtdlGui;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.FileUnmarshaller;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Helpers of the ATDL control panel: the XML files in the repository store (held as Base64 text
 * under the repository's user and type, as LookupUtil reads them), local files, formatting and
 * the live preview of an XML.
 */
public class AtdlPreviewUtil {

    private static final String CONFIG_USERID = LookupUtil.getRepositoryConfigUserId();
    private static final String CONFIG_TYPE = LookupUtil.getRepositoryConfigType();

    /**
     * Names of the XML files in the repository, in a list the caller may sort.
     */
    public static List<String> retrieveXMLFilesNames() throws Exception {
        List<String> names = ConfigUtilFactory.getDefaultInstance().getNamesByType(CONFIG_USERID, CONFIG_TYPE);
        return names == null ? new ArrayList<String>() : new ArrayList<String>(names);
    }

    /**
     * The stored content of an XML file: Base64 text (or raw bytes), null when not stored.
     */
    public static Object getXMLFileDetails(String xmlFileName) throws Exception {
        return ConfigUtilFactory.getDefaultInstance().loadObject(CONFIG_USERID, CONFIG_TYPE, xmlFileName);
    }

    /**
     * Stores a local file in the repository under its file name.
     */
    public static void saveXMLFile(File xmlFile) throws Exception {
        ConfigUtilFactory.getDefaultInstance().saveObject(CONFIG_USERID, CONFIG_TYPE, xmlFile.getName(),
                readFileAsBase64(xmlFile));
    }

    /**
     * Stores XML text in the repository under the given name.
     */
    public static void saveXMLData(String xmlData, String xmlFileName) throws Exception {
        ConfigUtilFactory.getDefaultInstance().saveObject(CONFIG_USERID, CONFIG_TYPE, xmlFileName,
                Base64.encode(xmlData.getBytes("UTF-8")));
    }

    public static String readFileAsBase64(File file) throws IOException {
        return Base64.encode(FileUtils.readFileToByteArray(file));
    }

    public static void writeByteArrayToFile(byte[] data, String filePath) throws IOException {
        FileUtils.writeByteArrayToFile(new File(filePath), data);
    }

    public static boolean fileExistsInDir(String fileName, String directory) {
        return new File(directory, fileName).exists();
    }

    /**
     * Same rule as the repository upload: the name ends in "xml" or "XML".
     */
    public static boolean isFileXML(String fileName) {
        return fileName.endsWith("xml") || fileName.endsWith("XML");
    }

    /**
     * Title of the broker node configured with this XML (its broker ID when no title is set),
     * null when no broker uses it.
     */
    public static String getBrokerNodeTitle(String xmlFileName) {
        return AldavioATDLUtils.getTitle(xmlFileName);
    }

    /**
     * Re-indents XML text, four spaces a level. The blank text between elements is dropped first,
     * so formatting twice gives the same text.
     */
    public static String format(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        removeBlankText(document);

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        String formatted = writer.toString().trim();
        // The declaration is written by hand: the transformer would glue it to the root element.
        if (xml.trim().startsWith("<?xml")) {
            formatted = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + formatted;
        }
        return formatted;
    }

    private static void removeBlankText(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty()) {
                node.removeChild(child);
            }
            else {
                removeBlankText(child);
            }
            child = next;
        }
    }

    /**
     * Builds the live order panel of an XML file on disk.
     */
    public static AtdlGuiPanel getAtdlPanel(File xmlFile, boolean applyConfig) throws Exception {
        return getAtdlPanel(FileUtils.readFileToByteArray(xmlFile), xmlFile.getName(), applyConfig);
    }

    /**
     * Builds the live order panel of XML content; with applyConfig the broker config of that XML
     * name is applied to the parsed strategies first.
     */
    public static AtdlGuiPanel getAtdlPanel(byte[] xmlData, String xmlFileName, boolean applyConfig) throws Exception {
        Strategies strategies = FileUnmarshaller.createStrategiesInstance(xmlData);
        if (applyConfig) {
            FixAtdlConfigManager.getInstance().applyConfig(xmlFileName, strategies);
        }
        IFixAtdlGui gui = FixAtdlGUIFactory.createAtdlGuiForPreview(new StrategyBean(xmlFileName, strategies));
        if (gui == null) {
            throw new Exception("The preview of " + xmlFileName + " could not be created");
        }
        return (AtdlGuiPanel) gui;
    }
}
