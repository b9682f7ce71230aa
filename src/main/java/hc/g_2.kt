/*
 * A property whose value can be changed as well as read.
 */
package hc

interface g_2<V> : i_2<V>
