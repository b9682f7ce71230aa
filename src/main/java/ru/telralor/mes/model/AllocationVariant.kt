/*
 * Holds an id-tagged list of Child entries; clone copies the entries into a new list.
 */
package ru.telralor.mes.model

class AllocationVariant(
        val id: Int = 0,
        children: List<Child> = mutableListOf()
) : ArrayList<Child>(children) {

    override fun clone(): AllocationVariant {
        return AllocationVariant(id, this)
    }
}
