/*
 * Maps a variant index to the AllocationVariant that holds that variant's children, and answers
 * lookups across all of them by contact user id. A child's position is reported as ChildInfo, with
 * the variant key and the child's index inside that variant. getObjectForSerialization reduces the
 * map to variant key → list of user ids. Methods that walk entrySet or values return results in
 * the map's iteration order.
 */
package ru.telralor.mes.model;

import androidx.annotation.Nullable;

import app.error.report.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Здесь хранится распределение детей по вариантам: по индексу варианта лежит
 * {@link AllocationVariant} со списком учеников.
 */
public class Allocation extends HashMap<Integer, AllocationVariant> {

    public Allocation() {
    }

    public Allocation(List<List<Child>> variantsWithChild, Map<Integer, Integer> mapOfVariantIds) {
        this();
        // If either argument is null, the allocation stays empty after the error is logged.
        if (variantsWithChild == null || mapOfVariantIds == null) {
            ErrorReporter.logError("Allocation and mapOfvariantIds should both be initialized", "TESTING_SYSTEM");
            return;
        }
        for (int i = 0; i < variantsWithChild.size(); i++) {
            // Keys are positions in variantsWithChild, not variant ids; the id comes from
            // mapOfVariantIds at the same position. A missing id skips that position and leaves a
            // gap: ids for only 0 and 2 give keys 0 and 2.
            Integer variantId = mapOfVariantIds.get(i);
            if (variantId == null) {
                ErrorReporter.logError("variantId should not be null", "TESTING_SYSTEM");
                continue;
            }
            List<Child> children = variantsWithChild.get(i);
            AllocationVariant allocationVariant = new AllocationVariant(variantId, children);
            put(i, allocationVariant);
        }
    }

    /**
     * Возвращает список {@link ChildInfo}, который содержит ссылки на {@link Child} и индексы его распределения
     */
    public List<ChildInfo> asChildInfoList() {
        List<ChildInfo> result = new ArrayList<>();
        for (Map.Entry<Integer, AllocationVariant> allocationVariantEntry : this.entrySet()) {
            int allocationIndex = allocationVariantEntry.getKey();
            AllocationVariant allocationVariant = allocationVariantEntry.getValue();
            // index restarts at 0 for each variant, so it is the child's position within its
            // variant.
            int index = 0;
            for (Child child : allocationVariant) {
                result.add(new ChildInfo(child, allocationIndex, index));
                index += 1;
            }
        }
        return result;
    }

   /**
    * В этом списке дети не пронумерованы по вариантам, так что его можно использовать только как список участников
    * @return список всех участников
    */
    public List<Child> asList() {
        List<Child> result = new ArrayList<>();
        for (AllocationVariant allocationVariant : this.values()) {
            result.addAll(allocationVariant);
        }
        return result;
    }

    public boolean contains(int contactId) {
        for (AllocationVariant children : values()) {
            for (Child child : children) {
                // A linear scan that stops at the first match, so a user placed in two variants is
                // found in whichever comes first in iteration order.
                if (child.contact.getUserId() == contactId)
                    return true;
            }
        }
        return false;
    }

    /**
     * Возвращает {@link Child} по его id контакта
     */
    Child getChildBy(int contactId) {
        for (AllocationVariant children : values()) {
            for (Child child : children) {
                if (child.contact.getUserId() == contactId)
                    return child;
            }
        }
        return null;
    }

    /**
     * Возвращает {@link ChildInfo} - информацию о распределении по id контакта
     */
    @Nullable
    ChildInfo getChildInfoByUserId(int userId) {
        // The same scan as getChildBy, but it also counts the position inside the variant so
        // ChildInfo can point back to the child.
        for (Map.Entry<Integer, AllocationVariant> integerArrayListEntry : this.entrySet()) {
            int allocationIndex = integerArrayListEntry.getKey();
            AllocationVariant children = integerArrayListEntry.getValue();
            int childIndex = 0;
            for (Child child : children) {
                if (child.contact.getUserId() == userId) {
                    return new ChildInfo(child, allocationIndex, childIndex);
                }
                childIndex++;
            }
        }
        return null;
    }

    /**
     * Возвращает первый вариант, в котором есть дети
     */
    int getFirstVariantWithPupils() {
        // Checks every key and keeps the lowest one whose variant has children. Returns -1
        // when every variant is empty.
        int result = -1;
        for (Map.Entry<Integer, AllocationVariant> entry : this.entrySet()) {
            if (entry.getValue().size() > 0 && (result == -1 || entry.getKey() < result)) {
                result = entry.getKey();
            }
        }
        return result;
    }

    public HashMap<Integer, ArrayList<Integer>> getObjectForSerialization() {
        HashMap<Integer, ArrayList<Integer>> allocationInt = new HashMap<>();
        // Keys are kept as they are, and each child is replaced by its contact user id in variant
        // order.
        for (Map.Entry<Integer, AllocationVariant> integerChildInfoArrayListEntry : this.entrySet()) {
            ArrayList<Integer> childIds = new ArrayList<>();
            AllocationVariant children = integerChildInfoArrayListEntry.getValue();
            for (Child child : children) {
                childIds.add(child.contact.getUserId());
            }
            allocationInt.put(integerChildInfoArrayListEntry.getKey(), childIds);
        }
        return allocationInt;
    }

    public int getTotalChildCount() {
        int size = 0;
        for (AllocationVariant children : this.values()) {
            // Sums variant sizes; a child listed in two variants is counted twice.
            size += children.size();
        }
        return size;
    }

    public Child getChild(int variantIndex, int childIndex) {
        // variantIndex must be a key present in the map, and childIndex must be within that
        // variant's size.
        AllocationVariant children = get(variantIndex);
        return children.get(childIndex);
    }
}
