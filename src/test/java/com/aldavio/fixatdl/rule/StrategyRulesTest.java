/*
 * Loads ATDL resources into preview panels and drives ExpressionFactory's rules against them.
 * Values are typed into parameter text fields on the event thread. Edit rules are run through
 * executeStrategyValidationRules, which fills a list of messages. State rules are run through
 * executeFlowStateRules, which changes whether controls are enabled. A last case checks the values
 * that two widgets report.
 */
package com.aldavio.fixatdl.rule;

import static host.TestHost.find;
import static host.TestHost.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.controlPanel.AtdlPreviewUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.widget.SPB_JSlider;
import com.aldavio.fixatdl.ui.widget.SPB_ReferencePrice;
import host.TestHost;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** The edit and state rules that a send rests on, and the values they read, on a live order panel. */
class StrategyRulesTest {

    private static AtdlGuiPanel panel(String resource, String name) throws Exception {
        TestHost.start();
        return AtdlPreviewUtil.getAtdlPanel(TestHost.resource(resource, name), false);
    }

    /**
     * Finds the panel named after the parameter, then the first text field inside it.
     */
    private static void set(AtdlGuiPanel panel, String parameter, String value) throws Exception {
        JTextField field = find(find(panel, JPanel.class, p -> parameter.equals(p.getName())), JTextField.class, f -> true);
        onEdt(() -> field.setText(value));
    }

    /**
     * All three fields are set on every call, so no value from an earlier case is left behind. The
     * list returned holds the messages of the rules that failed.
     */
    private static List<String> broken(AtdlGuiPanel panel, String low, String high, String note) throws Exception {
        set(panel, "Low", low);
        set(panel, "High", high);
        set(panel, "Note", note);
        List<String> errors = new ArrayList<String>();
        ExpressionFactory.executeStrategyValidationRules(panel, new HashMap<String, String>(), errors);
        return errors;
    }

    @Test
    void editRulesCompareFieldsAndCombineWithOrNotAndXor() throws Exception {
        AtdlGuiPanel panel = panel("/atdl/Rules.xml", "Rules.xml");
        // An empty High leaves the compare rule silent, and 5 against 5 passes because only Low
        // above High fails.
        assertEquals(List.of(), broken(panel, "5", "", ""));
        assertEquals(List.of(), broken(panel, "5", "5", ""));
        assertEquals(List.of("Low must not exceed High"), broken(panel, "6", "5", ""));
        // Has to fail as well: 10 above 9 only holds if the values are compared as numbers, since
        // as text "10" sorts before "9".
        assertEquals(List.of("Low must not exceed High"), broken(panel, "10", "9", ""));
        assertEquals(List.of("A note is needed when Low is 0"), broken(panel, "0", "", ""));
        assertEquals(List.of("Either Low or Note, not both"), broken(panel, "1", "", "x"));
        // With both Low and Note empty, neither side holds, so the exclusive-or rule fails just as
        // it does with both filled.
        assertEquals(List.of("Either Low or Note, not both"), broken(panel, "", "", ""));
    }

    @Test
    void aStateRuleDisablesItsControlWhileItHoldsAndEnablesItAgain() throws Exception {
        AtdlGuiPanel panel = panel("/atdl/TwoStrategies.xml", "State.xml");
        JComboBox<?> aggression = find(find(panel, JPanel.class, p -> "Aggression".equals(p.getName())), JComboBox.class, c -> true);
        // The first parameter of the selected strategy is passed as the changed parameter.
        ParameterT maxPct = FixAtdlGUIFactory.getAtdlPanel(panel.getSelectedCardPanel()).getStrategy().getParameter().get(0);
        set(panel, "MaxPct", "45");
        // 45 makes the state rule hold and disables Aggression. After 30, running the rules again
        // enables it, so a rule that stops holding reverses its effect.
        ExpressionFactory.executeFlowStateRules(panel, maxPct);
        assertFalse(aggression.isEnabled());
        set(panel, "MaxPct", "30");
        ExpressionFactory.executeFlowStateRules(panel, maxPct);
        assertTrue(aggression.isEnabled());
    }

    @Test
    void aReferencePriceWithAnInitValueIsBuiltAndASliderBetweenItsLabelsGivesItsNumber() throws Exception {
        AtdlGuiPanel panel = panel("/atdl/Widgets.xml", "Widgets.xml");
        // The combo shows "18", the value the reference price starts from.
        assertEquals("18", find(panel, SPB_ReferencePrice.class, p -> true).getReferencePriceTypeComboValue());
        SPB_JSlider step = find(panel, SPB_JSlider.class, s -> true);
        JSlider slider = find(step, JSlider.class, s -> true);
        onEdt(() -> slider.setValue(2));
        // Position 2 carries the label "Two", so that text is reported. Position 3 has no label,
        // so its number is given as text.
        assertEquals("Two", step.getComponentValue());
        onEdt(() -> slider.setValue(3));
        assertEquals("3", step.getComponentValue());
    }
}
