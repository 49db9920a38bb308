/*
 * Configures broker BRKV with Aggression as its only event parameter and Recorder as its listener
 * class, then generates the algo. The order dialog is then opened twice. Each time, Aggression and
 * Urgency are changed and exactly one event must be recorded. EVENTS is shared between the test
 * and every Recorder the host builds, and it is cleared before each round.
 */
package com.aldavio.fixatdl.ui.event;

import static host.TestHost.button;
import static host.TestHost.click;
import static host.TestHost.find;
import static host.TestHost.onEdt;
import static host.TestHost.orderDialog;
import static host.TestHost.setParameter;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.aldavio.eventmanager.core.DefaultEventListener;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import host.TestHost;
import host.WavesPanel;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

/** The listener classes named in a broker config get an "ATDL.PARAMETER" event for each change of a configured parameter. */
class ParameterEventTest {

    /**
     * Static because the host builds each listener from its class name, so the test holds no
     * reference to an instance.
     */
    private static final List<Event> EVENTS = new ArrayList<Event>();

    /** A listener class as a broker config names it: built with the broker's XML file name. */
    public static class Recorder extends DefaultEventListener {
        /**
         * Must stay public with this one String parameter: the class is named in the config by
         * getName() and built from that name.
         */
        public Recorder(String xmlFileName) {
            super(xmlFileName);
        }

        public void onEvent(Event event) {
            EVENTS.add(event);
        }
    }

    @Test
    void eachChangeOfAConfiguredParameterReachesTheListenerOnceEveryTimeTheDialogOpens() throws Exception {
        TestHost.start();
        TestHost.upload("/atdl/TwoStrategies.xml", "Events.xml");
        TestHost.configureBroker("BRKV", "Events.xml", "Destination", "BRKA",
                "Parameters generating events", new ArrayList<String>(List.of("Aggression")),
                "Atdl Parameter Event Listener Classes", new ArrayList<String>(List.of(Recorder.class.getName())));
        TestHost.generate(Type.DESTINATION_ALGO, "BRKV");
        // The second round checks that reopening the dialog still yields one event per change, not
        // one per opening.
        for (int round = 0; round < 2; round++) {
            Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
            AbstractAlgorithm algorithm = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm("BRKV", 1, 0).getDeclaredConstructor().newInstance();
            algorithm.setWaves(List.of(wave));
            AlgorithmManager.runAlgorithm(algorithm, 1, 0);
            JDialog dialog = orderDialog();
            JComboBox<?> aggression = find(find(dialog, JPanel.class, p -> "Aggression".equals(p.getName())), JComboBox.class, c -> true);
            // Cleared after the dialog is built, so only the changes made below are counted.
            onEdt(EVENTS::clear);
            onEdt(() -> aggression.setSelectedItem("High"));
            // Urgency is not in the configured list, so changing it must add no event.
            setParameter(dialog, "Urgency", "3");
            assertEquals(1, EVENTS.size(), "round " + round);
            assertEquals("Aggression", EVENTS.get(0).getSender());
            // The event carries the wire value "H", not the shown item "High".
            assertEquals("H", EVENTS.get(0).getNewValue());
            click(button(dialog, "Send"));
            waitFor("the order", () -> wave.getTickets().size() == 1);
            // The algorithm must end before the next round starts a new one and opens a new
            // dialog.
            waitFor("the algorithm to end", () -> AlgorithmManager.getRunningAlgorithms(1, 0, algorithm.getAlgorithmClassName()).isEmpty());
        }
    }
}
