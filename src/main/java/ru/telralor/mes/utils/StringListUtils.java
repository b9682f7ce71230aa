/*
 * Formats lists as bracketed text: quoted strings or plain integers.
 */
package ru.telralor.mes.utils;

import java.util.Arrays;
import java.util.List;

public class StringListUtils {

    /**
     * Quotes each token and joins with commas, no spaces: ["a","b"] gives "['a','b']" and an empty
     * list gives "[]". A length of 1 means only the bracket is written, so the first token gets no
     * comma.
     */
    public static String joinQuoted(List<String> tokens) {
        StringBuilder sb = new StringBuilder("[");
        for(String stringToken : tokens) {
            sb.append(sb.length() == 1 ? "" : ",");
            sb.append("'").append(stringToken).append("'");
        }
        sb.append("]");
        return sb.toString();
    }

    public static String formatIntList(List<Integer> tokens) {
        // List.toString adds spaces, for example "[1, 2]".
        return tokens.toString();
    }

    public static String formatStringArray(String[] json) {
        return joinQuoted(Arrays.asList(json));

    }
}
