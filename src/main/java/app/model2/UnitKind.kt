/*
 * Defines three unit kinds, one of them UNKNOWN.
 */
package app.model2

enum class UnitKind {
    CLASS_UNIT,
    GROUP,
    UNKNOWN
}
