/*
 * Static helpers for building sets, searching maps, testing list overlap, copying under a lock and
 * checking enum membership. None of them changes the collections passed in.
 */
package ru.telralor.mes.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {
    @SafeVarargs
    public static <T> Set<T> toSet(T... elements) {
        Set<T> set = new HashSet<>();
        // A null array gives an empty set, and duplicate elements collapse into one.
        if (elements == null)
            return set;
        Collections.addAll(set, elements);
        return set;
    }

    public static <T, E> T findKeyByValue(Map<T, E> map, E value) {
        if (!map.isEmpty()) {
            Set<Map.Entry<T, E>> entrySet = map.entrySet();
            for (Map.Entry<T, E> entry : entrySet) {
                // value must not be null because its equals is called. The first match in the
                // map's iteration order wins. A null result means no match, but it also means a
                // matching key that is itself null.
                if (value.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public static <T> boolean containsAny(List<T> list, Collection<T> elements) {
        // retainAll runs on a copy so that the caller's list is left unchanged.
        List<T> copy = new ArrayList<>(list);
        copy.retainAll(elements);
        return !copy.isEmpty();
    }

    public static <T> List<T> copySynchronized(Collection<T> original, Object lock) {
        // A null collection returns null without taking the lock. Otherwise the copy is made while
        // holding lock, so writers that synchronize on the same lock cannot change the collection
        // mid-copy.
        if (original == null) {
            return null;
        }
        synchronized (lock) {
            return new ArrayList<>(original);
        }
    }

    @SafeVarargs
    public static <E extends Enum<E>> boolean containsEnum(E target, E... items) {
        for (E item : items) {
            // Identity comparison is enough for enum constants. An empty items array returns
            // false.
            if (target == item) {
                return true;
            }
        }
        return false;
    }
}
