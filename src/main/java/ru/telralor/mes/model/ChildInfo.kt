/*
 * Pairs a Child with its chosen variant and pupil index, plus comparators for ordering.
 */
package ru.telralor.mes.model

import java.io.Serializable
import java.util.Comparator

data class ChildInfo(val child: Child, var variant: Int, val pupilIndex: Int) : Serializable {

    companion object {

        const val NOT_CHOSEN = 0
        const val ABSENT = 1000

        val nameComparator = Comparator<ChildInfo> { info1, info2 ->
            info1.child.compareTo(info2.child)
        }
        /**
         * Sorts by variant ascending, so NOT_CHOSEN (0) comes first and ABSENT (1000) comes after
         * ordinary variants; ties fall back to name order.
         */
        val variantsComparator = Comparator<ChildInfo> { info1, info2 ->
            val d = info1.variant - info2.variant
            if (d == 0) nameComparator.compare(info1, info2)
            else d
        }
    }

    val isAbsent: Boolean get() = variant == ABSENT

    /**
     * Also true for absent children, since ABSENT differs from NOT_CHOSEN.
     */
    val isSelected: Boolean get() = variant != NOT_CHOSEN
}
