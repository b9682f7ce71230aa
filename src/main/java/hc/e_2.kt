/*
 * Joins g_2 and i_2 under one value type V, adding no members.
 */
package hc

interface e_2<V> : g_2<V>, i_2<V>
