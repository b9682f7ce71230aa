/*
 * Keeps composition data in a set backed by a WeakHashMap, so entries drop out once nothing else
 * references them.
 */
package androidx.compose.ui.tooling

import androidx.compose.runtime.tooling.CompositionData
import java.util.Collections
import java.util.WeakHashMap

/**
 * Holds a weak set of compositions.
 */
internal class WeakCompositionStore : CompositionDataRecord {
    override val store: MutableSet<CompositionData> = Collections.newSetFromMap(WeakHashMap())
}
