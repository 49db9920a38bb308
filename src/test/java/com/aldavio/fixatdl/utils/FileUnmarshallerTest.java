/*
 * Parses ATDL test resources into the schema's Strategies tree and checks the parameters, layout
 * panels, state rules and strategy edits that come out. It then validates a malformed file and
 * checks the error text the validator writes to standard error. Only the validation test starts
 * the test host. Standard error is swapped for a buffer and always put back.
 */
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
import host.TestHost;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

/** Reading ATDL XML through the plug-in's unmarshaller, its four shipped schemas and its error texts. */
class FileUnmarshallerTest {

    /**
     * Returns the bytes of a resource in the /atdl folder of the test classpath; a missing name
     * gives a null stream, so readAllBytes throws a NullPointerException.
     */
    private static byte[] read(String name) throws Exception {
        return FileUnmarshallerTest.class.getResourceAsStream("/atdl/" + name).readAllBytes();
    }

    @Test
    void readsStrategiesWithParametersLayoutRulesAndEdits() throws Exception {
        Strategies strategies = FileUnmarshaller.createStrategiesInstance(read("TwoStrategies.xml"));
        // This is the first broker's first strategy. The file holds two strategies under that
        // broker, and the second one's first parameter is a quantity.
        StrategyT vwap = strategies.getBroker().get(0).getStrategy().get(0);
        assertEquals(2, strategies.getBroker().get(0).getStrategy().size());
        assertTrue(vwap.getParameter().get(0) instanceof IntT);
        assertEquals(UseT.REQUIRED, vwap.getParameter().get(1).getUse());
        assertEquals(1, vwap.getParameter().get(1).getStateRule().size());
        StrategyPanel outer = vwap.getStrategyLayout().getStrategyPanel().get(0);
        assertEquals(BorderT.LINE, ((StrategyPanel) outer.getStrategyPanelOrControl().get(0)).getBorder());
        assertEquals("Max % must stay under 50", vwap.getStrategyEdit().get(0).getErrorMessage());
        assertTrue(strategies.getBroker().get(0).getStrategy().get(1).getParameter().get(0) instanceof QtyT);
    }

    @Test
    void refusesABrokenFileWithTheFriendlyTextOfItsError() throws Exception {
        TestHost.start();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Standard error is replaced with an auto-flushing buffer so the validator's printed error
        // can be read back, and the finally block restores it even if the assertion fails.
        System.setErr(new PrintStream(log, true));
        try {
            assertThrows(FixAtdlXMLValidationException.class, () -> FileUnmarshaller.validateXMLFile(null, "Broken.xml", read("Broken.xml")));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Error at line number : 7\nError : Value is not valid for its type: 'one'"), log.toString());
        FileUnmarshaller.validateXMLFile(null, "TwoStrategies.xml", read("TwoStrategies.xml"));
    }
}
