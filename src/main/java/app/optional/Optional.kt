/*
 * Immutable holder for one value of covariant type T.
 */
package app.optional

data class Optional <out T>(val value: T)
