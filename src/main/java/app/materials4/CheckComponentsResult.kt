/*
 * Holds two flags reporting what a components check changed.
 */
package app.materials4

data class CheckComponentsResult(
        val changedAnything: Boolean,
        val changedMainComponentStatus: Boolean
)
