/*
 * A property: a callable whose call returns its value of type V, with an accessor object.
 */
package hc

interface i_2<out V> : a_2<V> {

    /**
     * Returns the accessor object of this property.
     */
    fun d(): d_2
}
