/* Stand-in for the host platform's FixDataFactoryProducer (com.indigo.message): hands out the FIX
   spec the host works with, here the common order fields of FIX 4.2. */
package com.indigo.message;

import com.aldavio.message.spec.AbstractFixDataFactory;
import com.aldavio.message.spec.Field;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FixDataFactoryProducer {

    private static final String[] SPEC = {
        "1 Account String", "11 ClOrdID String", "15 Currency String", "18 ExecInst String", "21 HandlInst char",
        "38 OrderQty double", "40 OrdType char", "41 OrigClOrdID String", "44 Price double", "47 Rule80A char",
        "49 SenderCompID String", "50 SenderSubID String", "52 SendingTime String", "54 Side char", "55 Symbol String",
        "56 TargetCompID String", "57 TargetSubID String", "58 Text String", "59 TimeInForce char",
        "60 TransactTime String", "63 SettlmntTyp char", "65 SymbolSfx String", "77 OpenClose char", "99 StopPx double",
        "100 ExDestination String", "110 MinQty double", "111 MaxFloor double", "113 ReportToExch boolean",
        "120 SettlCurrency String", "126 ExpireTime String", "167 SecurityType String", "168 EffectiveTime String",
        "200 MaturityMonthYear String", "201 PutOrCall int", "202 StrikePrice double", "203 CoveredOrUncovered int",
        "204 CustomerOrFirm int", "205 MaturityDay String", "207 SecurityExchange String", "210 MaxShow double",
        "211 PegDifference double", "389 DiscretionOffset double", "432 ExpireDate String" };

    private static final AbstractFixDataFactory FACTORY = new AbstractFixDataFactory() {
        private final Map<String, Field> fields = createFields();

        @Override
        public Map<String, Field> getAllFields() {
            return fields;
        }
    };

    private static Map<String, Field> createFields() {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (String line : SPEC) {
            String[] parts = line.split(" ");
            fields.put(parts[1], new Field(Integer.parseInt(parts[0]), parts[1], parts[2]));
        }
        return Collections.unmodifiableMap(fields);
    }

    public static AbstractFixDataFactory getFixDataFactory() {
        return FACTORY;
    }
}
