/* Stand-in for the host platform's Execution (com.indigo.message): an execution report on a ticket. */
package com.indigo.message;

import java.util.Map;

public class Execution extends Message {

    public String ExecType;
    public String OrdStatus;

    public Execution(String clOrdID, String execType, String ordStatus, Map<Integer, String> udfs) {
        ClOrdID = clOrdID;
        ExecType = execType;
        OrdStatus = ordStatus;
        getUserDefinedFields().setFromMap(udfs);
    }

    public String getExecType() {
        return ExecType;
    }

    public String getOrdStatus() {
        return OrdStatus;
    }
}
