/*
 * Top-level helper that wraps any value in an Optional.
 */
package app.optional

fun<T> of(value: T): Optional<T> {
    return Optional(value)
}
