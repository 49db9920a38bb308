/*
 * Parses ATDL strategy XML into Strategies objects with JAXB, validated against four schema files
 * loaded from the classpath. A static initializer builds one shared Unmarshaller when the class
 * loads, and both public methods use it; since both are static synchronized, they never use it at
 * the same time. createStrategiesInstance unmarshals bytes with whatever event handler is current.
 * validateXMLFile temporarily installs a handler tied to an algorithm, parses the data, and
 * restores the previous handler in finally. All input is parsed through a SAX reader with external
 * entities and external DTD loading turned off.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.rule.AldavioATDLValidationEventHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The AldavioATDL utility class for reading FixAtdl XML files.
 *
 * The calling classes need to handle the exceptions thrown while reading.
 */
public class FileUnmarshaller {

    private static final String CLASS_NAME = FileUnmarshaller.class.getName();

    /**
     * FixATDL Schema files packaged alongwith the jar
     */
    private static final String CORE_SCHEMA = "com/aldavio/fixatdl/schemaFiles/AldavioATDL-core-v2.5.0.xsd";

    private static final String VALIDATION_SCHEMA = "com/aldavio/fixatdl/schemaFiles/AldavioATDL-valid-v2.5.0.xsd";

    private static final String LAYOUT_SCHEMA = "com/aldavio/fixatdl/schemaFiles/AldavioATDL-layout-v2.5.0.xsd";

    private static final String FLOW_SCHEMA = "com/aldavio/fixatdl/schemaFiles/AldavioATDL-flow-v2.5.0.xsd";

    /**
     * Shared by both public methods; it stays null if setup in the static initializer failed, and
     * its event handler is swapped during validateXMLFile.
     */
    private static Unmarshaller unmarshaller = null;

    static {
        Log.debug(CLASS_NAME, "logVersion", "2013-09-05");
        // Runs once when the class loads; a failure is only logged, so later calls find a null
        // unmarshaller.
        createUnmarshaller();
    }

    /**
     * Creates the {@link Unmarshaller} for unmarshalling {@link Strategies}
     * instances from AldavioATDL XML files.
     */
    private static void createUnmarshaller() {
        Log.debug(CLASS_NAME, "createUnmarshaller", "Start");

        try {

            URL coreSchemaFile;
            URL validSchemaFile;
            URL layoutSchemaFile;
            URL flowSchemaFile;

            final ClassLoader CLASS_LOADER = FileUnmarshaller.class.getClassLoader();

            // getResource returns null for a missing file, and the following toString then throws
            // into the catch below, leaving the unmarshaller unset.
            coreSchemaFile = CLASS_LOADER.getResource(CORE_SCHEMA);
            validSchemaFile = CLASS_LOADER.getResource(VALIDATION_SCHEMA);
            layoutSchemaFile = FileUnmarshaller.class.getClassLoader().getResource(LAYOUT_SCHEMA);
            flowSchemaFile = CLASS_LOADER.getResource(FLOW_SCHEMA);

            final StreamSource coreSS = new StreamSource(coreSchemaFile.toString());
            final StreamSource validSS = new StreamSource(validSchemaFile.toString());
            final StreamSource layoutSS = new StreamSource(layoutSchemaFile.toString());
            final StreamSource flowSS = new StreamSource(flowSchemaFile.toString());

            final Source[] sources = {coreSS, validSS, layoutSS, flowSS};

            // The four sources are compiled into one Schema, so declarations in one file can be
            // referenced from the others during validation.
            final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            final Schema schema = schemaFactory.newSchema(sources);

            // The JAXB context resolves the generated package's classes through this class's
            // loader rather than the thread context loader.
            final JAXBContext jaxbCtx = JAXBContext.newInstance("com.aldavio.fixatdl.aldavioSchema", CLASS_LOADER);
            unmarshaller = jaxbCtx.createUnmarshaller();
            // With a schema set, every unmarshal validates, and validation events go to the
            // unmarshaller's current event handler.
            unmarshaller.setSchema(schema);
        } catch (Exception e) {
            Log.error(CLASS_NAME, "createUnmarshaller", "Exception occurred while creating Unmarshaller", e);
        }

        Log.debug(CLASS_NAME, "createUnmarshaller", "End");
    }

    /**
     * Wraps the stream in a source whose parser does not resolve external
     * entities or load external DTDs.
     */
    private static Source createSecureSource(final InputStream stream) throws Exception {
        final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        // JAXB binding and schema validation rely on namespace-aware parsing.
        parserFactory.setNamespaceAware(true);
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        final XMLReader reader = parserFactory.newSAXParser().getXMLReader();
        return new SAXSource(reader, new InputSource(stream));
    }

    /**
     * Creates and returns a {@code Strategies} instance from the specified
     * AldavioATDL XML data.
     *
     * @param data the AldavioATDL-formatted XML content that will be read and
     * converted to a {@code Strategies} instance
     * @return a {@code Strategies} instance containing the data from the
     * specified AldavioATDL XML content
     */
    public static synchronized Strategies createStrategiesInstance(final byte[] data) throws Exception {
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(data);
            // Validation problems go to the current event handler, and those it does not accept
            // surface as an exception; the stream is still closed in finally.
            return (Strategies) unmarshaller.unmarshal(createSecureSource(stream));
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Validates the XML content against the schema, reporting problems to the
     * given algorithm.
     *
     * @param algoInstance
     * @param xmlFileName
     * @param filedata
     * @throws FixAtdlXMLValidationException
     */
    public static synchronized void validateXMLFile(final AbstractAlgorithm algoInstance, final String xmlFileName,
                                                    final byte[] filedata) throws FixAtdlXMLValidationException {

        // The current handler is captured before the algorithm-specific one replaces it, and
        // restored in finally so later createStrategiesInstance calls use it again.
        final ValidationEventHandler handler = getEventHandler();
        InputStream stream = null;
        try {

            Unmarshaller unmarshaller;
            // Returns the shared instance after pointing its events at an
            // AldavioATDLValidationEventHandler for the algorithm; if setup failed it returns
            // null, and the unmarshal call below then throws into the catch.
            unmarshaller = createUnmarshaller(algoInstance);

            stream = new ByteArrayInputStream(filedata);
            unmarshaller.unmarshal(createSecureSource(stream));
            unmarshaller.getSchema().toString();

        } catch (Exception e) {
            Log.error(CLASS_NAME, "validateXMLFile", "Exception occurred while validating the XML " + xmlFileName
                    + ": " + e.getMessage());
            // Every failure, including a null unmarshaller or a schema violation, is logged and
            // rethrown as FixAtdlXMLValidationException with the cause kept.
            throw new FixAtdlXMLValidationException(e);
        } finally {
            setEventHandler(handler);
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                Log.error(CLASS_NAME, "validateXMLFile", e);
            }
        }

    }

    private static Unmarshaller createUnmarshaller(final AbstractAlgorithm algo) throws Exception {
        if (unmarshaller != null) {
            unmarshaller.setEventHandler(new AldavioATDLValidationEventHandler(algo, false));
        }

        return unmarshaller;
    }

    /**
     * Returns null when there is no unmarshaller or the handler cannot be read; restoring null
     * makes JAXB fall back to its default handler.
     */
    private static ValidationEventHandler getEventHandler() {
        if (unmarshaller == null) {
            return null;
        }
        try {
            return unmarshaller.getEventHandler();
        } catch (JAXBException e) {
            Log.error(CLASS_NAME, "getEventHandler", "Exception occurred while getting the EventHandler", e);
        }
        return null;
    }

    private static void setEventHandler(final ValidationEventHandler handler) {
        try {
            if (unmarshaller != null) {
                unmarshaller.setEventHandler(handler);
            }
        } catch (JAXBException e) {
            Log.error(CLASS_NAME, "setEventHandler", "Exception occurred while setting the EventHandler " + handler, e);
        }
    }

}
