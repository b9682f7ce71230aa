/*
 * Keeps a list of name/value pairs and renders them under a caller's message as a numbered context
 * block for exception text.
 */
package kd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.tuple.Pair;

public class a_2 implements b_2, Serializable {
    private final List<Pair<String, Object>> h = new ArrayList();

    /**
     * Example: message "boom" and one pair ("id", 7) give "boom\nException Context:\n\t[1:id=7]\n"
     * followed by the dashed line. A null message drops the first line and its newline, and an
     * empty list returns just the message, or an empty string.
     */
    @Override
    public String a(String message) {
        StringBuilder b = new StringBuilder(256);
        if (message != null) {
            b.append(message);
        }
        if (!this.h.isEmpty()) {
            if (b.length() > 0) {
                b.append('\n');
            }
            b.append("Exception Context:\n");
            int index = 0;
            for (Pair<String, Object> nameValuePair : this.h) {
                b.append("\t[");
                b.append(index + 1);
                b.append(':');
                b.append(nameValuePair.getKey());
                b.append("=");
                Object value = nameValuePair.getValue();
                if (value == null) {
                    b.append("null");
                } else {
                    String valueStr = null;
                    // A value whose toString throws does not abort the render; its slot shows the
                    // text built from ExceptionUtils.getStackTrace instead.
                    try {
                        valueStr = value.toString();
                    } catch (Exception e) {
                        valueStr = "Exception thrown on toString(): " + ExceptionUtils.getStackTrace(e);
                    }
                    b.append(valueStr);
                }
                b.append("]\n");
                index++;
            }
            b.append("---------------------------------");
        }
        return b.toString();
    }
}
