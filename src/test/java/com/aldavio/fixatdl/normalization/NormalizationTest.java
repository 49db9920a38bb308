/*
 * Runs one normalization scenario end to end, from config to a sent order. It uploads an ATDL
 * file, configures and generates broker algo BRKM, and turns on normalization. It saves a two-row
 * mapping table built from nested Config trees by row, table and mapping. It then fills a wave's
 * basket symbol with user-defined fields and an inbound ticket, runs the algorithm and presses
 * Send. Finally it checks the tags on the sent order. The finally block deletes both configs, so
 * later tests run without normalization.
 */
package com.aldavio.fixatdl.normalization;

import static host.TestHost.button;
import static host.TestHost.click;
import static host.TestHost.orderDialog;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import host.TestHost;
import host.WavesPanel;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Tag normalization in (BSS user-defined fields, inbound ticket tags, order data) and out. */
class NormalizationTest {

    /**
     * Used both as the child name on a row and as the name of the table it holds.
     */
    private static final String MAPPINGS = "Aldavio <-> Broker Value Mappings";

    /**
     * Reads the arguments two at a time as key then value, so row("A", "1", "B", "2") gives
     * children A=1 and B=2. An odd count throws at keyValues[i + 1].
     */
    private static Config row(String... keyValues) {
        Config row = new Config("0");
        for (int i = 0; i < keyValues.length; i += 2) {
            row.addChild(new Config(keyValues[i], keyValues[i + 1]));
        }
        return row;
    }

    /**
     * Keeps the rows in the order given, so a table lists its rows as passed.
     */
    private static Config table(String key, Config... rows) {
        Config table = new Config(key);
        for (Config row : rows) {
            table.addChild(row);
        }
        return table;
    }

    /**
     * Only the first from/to pair is read, so mapping(..., "HIGH", "3") gives one wire row mapping
     * HIGH to 3. With no pairs, the nested table is left empty.
     */
    private static Config mapping(String direction, String aldavioTag, String brokerTag, String... fromTo) {
        Config row = row("Direction & Source", direction, "Aldavio Tag (or) BSS UDF", aldavioTag, "Broker Tag", brokerTag);
        row.addChild(new Config("Wire Value Mappings", table("Wire Value Mappings", fromTo.length == 0 ? new Config[0]
                : new Config[] {row("From Value", fromTo[0], "To Value", fromTo[1])})));
        return row;
    }

    @Test
    void theMostSpecificRowFillsTheParametersFromInboundValuesAndMapsTheOutboundTags() throws Exception {
        TestHost.start();
        TestHost.upload("/atdl/Normalized.xml", "Normalized.xml");
        TestHost.configureBroker("BRKM", "Normalized.xml", "Destination", "BRKA");
        TestHost.generate(Type.DESTINATION_ALGO, "BRKM");
        // The Allow Normalization flag is set and saved before the mapping table is written.
        IConfigManager manager = ConfigManagerFactory.getInstance().getConfigManager();
        Config settings = manager.createConfig("/BrokerAlgos/FixAtdlSettings", null);
        settings.getChild("Allow Normalization").setValue(true);
        manager.saveConfig(settings);
        // Catch-all row for BRKM. Its URG mapping has no wire values, so it would pass HIGH
        // through unchanged. Tag 7624 ending as "3" therefore shows that the Vwap row below was
        // chosen.
        Config all = row("Broker Algo", "BRKM", "Region", "ALL", "Asset", "ALL", "Strategy", "ALL");
        // A mistyped broker tag in the first row leaves the later rows loaded.
        all.addChild(new Config(MAPPINGS, table(MAPPINGS, mapping("BSS to Atdl", "URG", "7624"), mapping("BSS to Atdl", "END", "76x25"))));
        Config vwap = row("Broker Algo", "BRKM", "Region", "ALL", "Asset", "ALL", "Strategy", "Vwap");
        // Sources traced by the asserts: the URG field HIGH becomes 3 on 7624, and inbound tag
        // 9500 is copied to 7626. Reserved tag 38, the quantity 20, fills 7621. The outbound row
        // then turns 7621's value 20 into FULL on tag 9001.
        vwap.addChild(new Config(MAPPINGS, table(MAPPINGS, mapping("BSS to Atdl", "URG", "7624", "HIGH", "3"),
                mapping("Inbound to Atdl", "9500", "7626"), mapping("Reserved Parameter to Atdl", "38", "7621"),
                mapping("BSS to Atdl", "END", "7625"), mapping("Atdl to Outbound", "9001", "7621", "FULL", "20"))));
        Config normalization = manager.createConfig("/BrokerAlgos/Algo Tag Normalization", null);
        normalization.getChild("Algo Tag Normalization").setValue(table("Algo Tag Normalization", all, vwap));
        // END is read with this pattern in New York time. 2030/01/02 10:30 is winter time at
        // GMT-5, so it becomes 15:30, which is what the assert on 7625 checks for.
        normalization.getChild("Expected Inbound Date Format").setValue("yyyy/MM/dd HH:mm");
        normalization.getChild("Expected Inbound Timezone").setValue("( GMT -5:00 ) Eastern Standard Time - America/New_York");
        // The save must report no errors even with the first row's bad tag.
        assertEquals(List.of(), manager.saveConfig(normalization));
        try {
            Wave wave = WavesPanel.makeWave("1", 20, "2", 10.5, "IBM");
            BasketSymbolStatus bss = wave.getBasket().getSymbol("IBM");
            // Basket symbol user-defined fields are the "BSS to Atdl" sources.
            bss.setUDF("URG", "HIGH");
            bss.setUDF("END", "2030/01/02 10:30");
            ZOrder inbound = ZOrder.createOrder("IBM", "1", 20, "2", 10.5, "1", 1, "CLIENT");
            inbound.setUserDefinedField(9500, "from client");
            // The inbound ticket supplies tag 9500 for the "Inbound to Atdl" row.
            bss.getInboundTickets().add(new Ticket(inbound, wave.getBasket(), wave));
            // Each run needs a fresh instance of the class generated for BRKM.
            AbstractAlgorithm algorithm = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm("BRKM", 1, 0).getDeclaredConstructor().newInstance();
            algorithm.setWaves(List.of(wave));
            AlgorithmManager.runAlgorithm(algorithm, 1, 0);
            click(button(orderDialog(), "Send"));
            // Waits for both the ticket and the algorithm's end, so the order read below is the
            // final one sent.
            waitFor("the order", () -> wave.getTickets().size() == 1);
            waitFor("the algorithm to end", () -> AlgorithmManager.getRunningAlgorithms(1, 0, algorithm.getAlgorithmClassName()).isEmpty());
            ZOrder sent = wave.getTickets().get(0).getOrder();
            assertEquals("3", sent.getUserDefinedField(7624));
            assertEquals("from client", sent.getUserDefinedField(7626));
            assertEquals("20", sent.getUserDefinedField(7621));
            assertTrue(sent.getUserDefinedField(7625).endsWith("-15:30:00"), sent.getUserDefinedField(7625));
            assertEquals("FULL", sent.getUserDefinedField(9001));
        } finally {
            // Runs even when an assert fails, so normalization stays off for other tests.
            manager.deleteConfig(new ConfigPath("/BrokerAlgos/Algo Tag Normalization", ""));
            manager.deleteConfig(new ConfigPath("/BrokerAlgos/FixAtdlSettings", ""));
        }
    }
}
