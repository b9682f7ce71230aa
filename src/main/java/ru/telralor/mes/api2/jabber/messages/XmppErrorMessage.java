/*
 * Reads the "condition" string from an error message's details and maps it to an enum value. Any
 * string not in the map, including a missing field, gives null rather than UNKNOWN, so callers of
 * getCondition must handle null.
 */
package ru.telralor.mes.api2.jabber.messages;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class XmppErrorMessage extends CommonMessage {

    private final Condition condition;

    public XmppErrorMessage(CommonMessage message) {
        super(message);
        condition = Condition.fromString(message.getDetails().optString("condition"));
    }

    public Condition getCondition() {
        return condition;
    }

    public enum Condition {
        DISCONNECTED,
        UNKNOWN;

        // соответствие строковых значений из API элементам перечисления
        private static final Map<String, Condition> apiMap;

        static {
            final Map<String, Condition> aMap = new HashMap<>();
            aMap.put("disconnected", DISCONNECTED);
            aMap.put("unknown", UNKNOWN);
            apiMap = Collections.unmodifiableMap(aMap);
        }

        /**
         * The lookup is an exact, case-sensitive match against the lowercase API strings.
         */
        static Condition fromString(String id) {
            return apiMap.get(id);
        }
    }
}
