/*
 * Calls the parameter range check and the order quantity and portfolio tag checks directly, and
 * compares each refusal message word for word. Range checks run with float bounds and with long
 * bounds. With long bounds a decimal value is refused as not an integer, and a per-parameter flag
 * adds a multiple-of-hundred rule. The order checks use a wave made through the test host.
 */
package com.aldavio.fixatdl.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.indigo.base.Wave;
import host.TestHost;
import host.WavesPanel;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The parameter and order checks that stop a send, with the messages the user sees. */
class SendValidationTest {

    /**
     * Runs the check, requires it to throw some Exception, and returns that exception's message
     * for the comparison.
     */
    private static String refusal(Executable check) {
        return assertThrows(Exception.class, check).getMessage();
    }

    @Test
    void rangesNameTheBoundsThatAreSetAndMultiplesOfHundredAreEnforced() throws Exception {
        IntT qty = new IntT();
        qty.setName("Qty");
        // Passed as an unset bound: as the upper bound the message names only the lower one, and
        // negated as the lower bound the message names only the upper one.
        float none = 9223372e15f;
        assertEquals("Qty value should be in the range 1.0 - 5.0", refusal(() -> ParameterValidator.validateRange(qty, "9", 1f, 5f)));
        assertEquals("Qty value should be greater than or equal to 1.0", refusal(() -> ParameterValidator.validateRange(qty, "0", 1f, none)));
        assertEquals("Qty value should be less than or equal to 5.0", refusal(() -> ParameterValidator.validateRange(qty, "6", -none, 5f)));
        // A value that does not parse as a number gets the generic "is not valid" message instead
        // of a range message.
        assertEquals("Qty is not valid.", refusal(() -> ParameterValidator.validateRange(qty, "x", 1f, 5f)));
        assertEquals("Qty should be an integer.", refusal(() -> ParameterValidator.validateRange(qty, "1.5", 1L, 5L)));
        assertEquals("Qty value should be greater than or equal to 2", refusal(() -> ParameterValidator.validateRange(qty, "1", 2L, Long.MAX_VALUE)));
        ParameterValidator.validateRange(qty, "250", 1L, 500L);
        // 250 passes within 1 to 500 until this flag is set and is refused afterwards, while 300
        // still passes, so the flag adds the hundreds rule on top of the range.
        qty.setAllowMultpleOfHundredValidation(true);
        assertEquals("Qty must be multiple of 100", refusal(() -> ParameterValidator.validateRange(qty, "250", 1L, 500L)));
        ParameterValidator.validateRange(qty, "300", 1f, 500f);
    }

    @Test
    void aSingleOrderQuantityMustBeGivenPositiveAndWithinWhatTheWaveHasLeft() throws Exception {
        TestHost.start();
        // A wave for IBM whose quantity limit, as the checks below show, is 100: with tag 38 at
        // 101 the order is refused, and at 100 it passes.
        Wave wave = WavesPanel.makeWave("1", 100, "1", 0, "IBM");
        assertEquals("Symbol: IBM OrderQty cannot be Blank/Empty", refusal(() -> OrderValidator.validateOrderQuantity(wave, false, Map.of())));
        assertEquals("Symbol: IBM OrderQty cannot be greater than Quantity entered in wave dialog.",
                refusal(() -> OrderValidator.validateOrderQuantity(wave, false, Map.of("38", "101"))));
        assertEquals("Symbol: IBM OrderQty is zero.", refusal(() -> OrderValidator.validateOrderQuantity(wave, false, Map.of("38", "0"))));
        OrderValidator.validateOrderQuantity(wave, false, Map.of("38", "100"));
        // With the second argument true, 101 is accepted, so the cap against the wave's quantity
        // is skipped in that mode.
        OrderValidator.validateOrderQuantity(wave, true, Map.of("38", "101"));
        // The link ID tag is demanded only when the second flag is true; with that flag false the
        // same call passes.
        assertEquals("Please enter the linkIDTag in strategy tag.", refusal(() -> OrderValidator.validatePortfolioStrategyTags(true, true, 0)));
        OrderValidator.validatePortfolioStrategyTags(true, false, 0);
    }
}
