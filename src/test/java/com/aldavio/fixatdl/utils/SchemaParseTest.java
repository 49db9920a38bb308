package com.aldavio.fixatdl.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.fixatdl.aldavioSchema.BorderT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.QtyT;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UseT;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import org.junit.jupiter.api.Test;

/** Parses ATDL XML with the package's JAXB context and the four shipped schemas. */
class SchemaParseTest {

    private static Unmarshaller unmarshaller() throws Exception {
        ClassLoader loader = SchemaParseTest.class.getClassLoader();
        String[] names = {"core", "valid", "layout", "flow"};
        Source[] sources = new Source[names.length];
        for (int i = 0; i < names.length; i++) {
            String path = "com/aldavio/fixatdl/schemaFiles/AldavioATDL-" + names[i] + "-v2.5.0.xsd";
            sources[i] = new StreamSource(loader.getResource(path).toString());
        }
        Unmarshaller u = JAXBContext.newInstance("com.aldavio.fixatdl.aldavioSchema", loader).createUnmarshaller();
        u.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(sources));
        return u;
    }

    private static byte[] sample() throws Exception {
        return SchemaParseTest.class.getResourceAsStream("/atdl/TwoStrategies.xml").readAllBytes();
    }

    @Test
    void parsesStrategiesWithParametersLayoutRulesAndEdits() throws Exception {
        Strategies strategies = (Strategies) unmarshaller().unmarshal(new ByteArrayInputStream(sample()));
        StrategyT vwap = strategies.getBroker().get(0).getStrategy().get(0);
        assertEquals(2, strategies.getBroker().get(0).getStrategy().size());
        assertTrue(vwap.getParameter().get(0) instanceof IntT);
        assertEquals(UseT.REQUIRED, vwap.getParameter().get(1).getUse());
        assertEquals(1, vwap.getParameter().get(1).getStateRule().size());
        StrategyPanel panel = vwap.getStrategyLayout().getStrategyPanel().get(0);
        assertEquals(BorderT.LINE, panel.getBorder());
        assertEquals("Max % must stay under 50", vwap.getStrategyEdit().get(0).getErrorMessage());
        assertTrue(strategies.getBroker().get(0).getStrategy().get(1).getParameter().get(0) instanceof QtyT);
    }

    @Test
    void refusesAnInvalidCopy() throws Exception {
        String broken = new String(sample(), StandardCharsets.UTF_8).replace("type=\"1\"", "type=\"one\"");
        UnmarshalException e = assertThrows(UnmarshalException.class,
                () -> unmarshaller().unmarshal(new ByteArrayInputStream(broken.getBytes(StandardCharsets.UTF_8))));
        assertTrue(String.valueOf(e.getLinkedException()).contains("cvc-datatype-valid"), String.valueOf(e.getLinkedException()));
    }
}
