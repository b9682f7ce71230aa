/*
 * Stand-in for androidx.compose.ui:ui-tooling's CompositionDataRecord (ui-tooling is not on the
 * class path; the releases matching Compose 1.0.0's tooling are not served): the set of
 * compositions a tooling host records, which the project's WeakCompositionStore keeps weakly.
 */
package androidx.compose.ui.tooling

import androidx.compose.runtime.tooling.CompositionData

interface CompositionDataRecord {
    val store: Set<CompositionData>
}
