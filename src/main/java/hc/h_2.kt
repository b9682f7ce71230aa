/*
 * Reads a V from a receiver T; d is narrowed to return the nested a_2 with the same T and V.
 */
package hc

/**
 * Property accessor that can compute a value of property for a receiver.
 */
interface h_2<in T, out V> : i_2<V>, (T) -> V {

    interface a_2<in T, out V> : d_2, (T) -> V

    fun get(receiver: T): V

    /**
     * Returns the accessor object of this property.
     */
    override fun d(): a_2<T, V>
}
