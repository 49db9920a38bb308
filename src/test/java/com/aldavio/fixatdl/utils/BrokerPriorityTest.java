/*
 * Checks that brokers with more shortcuts get their panel pools prepared first. The shortcut
 * counts arrive once through a "BROKER_PRIORITY" event and once through the scratch pad, which is
 * read when the repository is initialized. Both brokers are configured on the shared test host.
 * Afterwards the scratch pad entry, the priority flag and both broker configs are reset so later
 * tests start from a clean state.
 */
package com.aldavio.fixatdl.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.eventmanager.core.EventManagerFactory;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.indigo.utils.ScratchPad;
import host.TestHost;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The brokers with more shortcuts get their panel pools prepared first, told by the "BROKER_PRIORITY" event or scratch pad. */
class BrokerPriorityTest {

    /**
     * Reads the pool preparation priority held in the broker's config after the scratch pad path
     * has run; the final assertion expects the broker with more shortcuts to have the larger
     * value.
     */
    private static int priority(String broker) {
        return FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker).getPoolPreparationPriority();
    }

    @Test
    void theBrokersWithMoreShortcutsComeFirstFromTheEventAndFromTheScratchPad() throws Exception {
        TestHost.start();
        TestHost.configureBroker("BRKQ1", "Q1.xml");
        TestHost.configureBroker("BRKQ2", "Q2.xml");
        BrokerPriorityManager priorities = BrokerPriorityManager.getInstance();
        try {
            EventManagerFactory.getInstance().getEventManager("BROKER_PRIORITY_EVENT_MANAGER").notifyEvent("BROKER_PRIORITY",
                    new Event("host", "", null, null, Map.of("BRKQ1", Map.of("Number of shortcuts", 1), "BRKQ2", Map.of("Number of shortcuts", 5)), "host"));
            assertTrue(priorities.isPrioritySet());
            // The list may hold more brokers from the shared host, so only its first two entries
            // are compared; 5 shortcuts put BRKQ2 ahead of BRKQ1, which has 1.
            assertEquals(List.of("BRKQ2", "BRKQ1"), new ArrayList<String>(priorities.getBrokerPriority()).subList(0, 2));
            assertEquals(List.of("Q2.xml", "Q1.xml"), new ArrayList<String>(priorities.getXmlFilePriority()).subList(0, 2));

            // Clearing the flag lets the next assertion show that initialize set it again, this
            // time from the scratch pad values (9 against 0).
            priorities.setPrioritySet(false);
            ScratchPad.put("BROKER_PRIORITY", Map.of("BRKQ1", Map.of("Number of shortcuts", 9), "BRKQ2", Map.of("Number of shortcuts", 0)));
            FixAtdlRepository.getInstance().initialize();
            assertTrue(priorities.isPrioritySet());
            assertTrue(priority("BRKQ1") > priority("BRKQ2"));
        } finally {
            // Cleanup runs even when an assertion fails, because the scratch pad, the priority
            // manager and the config store are shared by every test in the run.
            ScratchPad.remove("BROKER_PRIORITY");
            priorities.setPrioritySet(false);
            ConfigManagerFactory.getInstance().getConfigManager().deleteConfig(new ConfigPath("/BrokerAlgos/Config", "BRKQ1"));
            ConfigManagerFactory.getInstance().getConfigManager().deleteConfig(new ConfigPath("/BrokerAlgos/Config", "BRKQ2"));
        }
    }
}
