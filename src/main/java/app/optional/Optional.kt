/*
 * Immutable holder for one value of covariant type T, or for null when there is none, so that an
 * absent value can travel down an Rx stream.
 */
package app.optional

data class Optional <out T>(val value: T?)
