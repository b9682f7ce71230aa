/*
 * Array helpers for callers that hand primitive arrays to list-based code.
 */
package ru.telralor.mes.utils;

import java.util.ArrayList;
import java.util.List;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Boxes each value, keeping the order; a null array gives an empty list.
     */
    public static List<Integer> toList(int[] values) {
        List<Integer> list = new ArrayList<>();
        if (values != null) {
            for (int value : values) {
                list.add(value);
            }
        }
        return list;
    }
}
