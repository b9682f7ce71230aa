/*
 * Pairs a value with a mutable selection flag. Equality and hashing use both fields.
 */
package app.ui.selector

class SelectorItem<T>(val item: T, var isSelected: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SelectorItem<*>) return false

        if (item != other.item) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = item?.hashCode() ?: 0
        // A null item counts as 0. For example, item hash 7 and selected gives 31 * 7 + 1 = 218.
        result = 31 * result + if (isSelected) 1 else 0
        return result
    }

    override fun toString(): String {
        return "SelectorItem(item=$item, isSelected=$isSelected)"
    }


}
