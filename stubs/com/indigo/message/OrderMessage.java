/* Stand-in for the host platform's OrderMessage (com.indigo.message): an order or a replace, its FIX
   fields (public, named as in the FIX spec) and its user-defined fields. A user-defined field with a
   standard tag (38, 40, 44, 54, 59, 99, ...) is kept in the order's own field too. */
package com.indigo.message;

import com.aldavio.message.spec.Field;
import com.aldavio.utils.validators.ValidatorUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class OrderMessage extends Message {

    public String Account = "";
    public String Currency = "";
    public String ExecInst = "";
    public String HandlInst = "";
    public double OrderQty;
    public String OrdType = "";
    public String OrigClOrdID = "";
    public double Price;
    public String SenderCompID = "";
    public String SenderSubID = "";
    public String SendingTime = "";
    public String Side = "";
    public String Symbol = "";
    public String TargetCompID = "";
    public String TargetSubID = "";
    public String Text = "";
    public String TimeInForce = "";
    public String TransactTime = "";
    public double StopPx;
    public String ExDestination = "";
    public double MinQty = -1;
    public double MaxFloor = -1;
    public double MaxShow = -1;
    public String SettlCurrency = "";
    public String ExpireTime = "";
    public String ExpireDate = "";
    public double PegDifference = -1000;
    public double DiscretionOffset = Double.NaN;
    public int PegSelectionIndex = -1;

    protected String symbolWithSuffix = "";

    public String getUserDefinedField(int tag) {
        String value = getUserDefinedFields().getField(tag);
        return value == null ? "" : value;
    }

    public String getUserDefinedField(Number tag) {
        return getUserDefinedField(tag.intValue());
    }

    @Override
    public void setUserDefinedField(int tag, String value) {
        super.setUserDefinedField(tag, value);
        // The IDs are the order server's; every other standard tag goes into its field as well.
        if (tag != 11 && tag != 41) {
            setTagValue(tag, value);
        }
    }

    /* The value of the order field for a standard tag; "" for other tags, unset fields and fields
       holding the tag's do-not-send value. */
    public String getTagValue(int tag) {
        java.lang.reflect.Field field = field(tag);
        if (field == null) {
            return "";
        }
        try {
            Object value = field.get(this);
            if (value instanceof Double) {
                double d = (Double) value;
                String doNotSend = ValidatorUtil.getDoNotSendValue(tag);
                if (Double.isNaN(d) || (!doNotSend.isEmpty() && Double.compare(Double.parseDouble(doNotSend), d) == 0)) {
                    return "";
                }
                return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
            }
            return value == null ? "" : value.toString();
        } catch (IllegalAccessException e) {
            return "";
        }
    }

    /* Sets the order field of a standard tag from its text; a blank number becomes the tag's
       do-not-send value (0 when it has none). Other tags are ignored. */
    protected void setTagValue(int tag, String value) {
        java.lang.reflect.Field field = field(tag);
        if (field == null) {
            return;
        }
        try {
            if (field.getType() == double.class) {
                String text = value == null || value.trim().isEmpty() ? ValidatorUtil.getDoNotSendValue(tag) : value.trim();
                field.setDouble(this, text.isEmpty() ? 0 : Double.parseDouble(text));
            } else {
                field.set(this, value == null ? "" : value);
            }
        } catch (NumberFormatException e) {
            // text that is no number leaves the field as it was; the user-defined field keeps it
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private java.lang.reflect.Field field(int tag) {
        Field specField = FixDataFactoryProducer.getFixDataFactory().getField(tag);
        if (specField == null) {
            return null;
        }
        try {
            return getClass().getField(specField.getName());
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /* Every tag that goes out with this message: the user-defined fields, then the order's own
       fields over them; blank and do-not-send values left out. */
    public Map<Integer, String> getTags() {
        Map<Integer, String> tags = new TreeMap<Integer, String>();
        for (Map.Entry<Integer, String> e : getUserDefinedFields().toMap().entrySet()) {
            String value = e.getValue();
            if (value != null && !value.trim().isEmpty() && !value.equals(ValidatorUtil.getDoNotSendValue(e.getKey()))) {
                tags.put(e.getKey(), value);
            }
        }
        for (Field specField : FixDataFactoryProducer.getFixDataFactory().getAllFields().values()) {
            String value = getTagValue(specField.getTag());
            if (!value.isEmpty()) {
                tags.put(specField.getTag(), value);
            }
        }
        return tags;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Integer, String> e : getTags().entrySet()) {
            text.append(text.length() == 0 ? "" : " ").append(e.getKey()).append('=').append(e.getValue());
        }
        return text.toString();
    }

    /* The current time as a FIX UTC timestamp. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public String getSymbolWithSuffix() {
        return symbolWithSuffix;
    }

    public void setSymbolWithSuffix(String symbolWithSuffix) {
        this.symbolWithSuffix = symbolWithSuffix;
        if (Symbol.isEmpty()) {
            Symbol = symbolWithSuffix;
        }
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getSide() {
        return Side;
    }

    public String getOrdType() {
        return OrdType;
    }

    public double getOrderQuantity() {
        return OrderQty;
    }

    public double getMinQuantity() {
        return MinQty;
    }

    public double getDisplayQuantity() {
        return MaxFloor;
    }

    public String getSendingTime() {
        return SendingTime;
    }

    public String getTargetSubID() {
        return TargetSubID;
    }
}
