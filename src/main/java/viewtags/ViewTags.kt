/*
 * Stores a ViewTreeOwner in a view tag and finds it by walking from a view up through its parents.
 */
package viewtags

import android.view.View

/** Ищет владельца, сохранённого в теге, у этого вью или у ближайшего из его родителей. */
fun View.findTag(): ViewTreeOwner? = generateSequence(this) { it.parent as? View }
    .mapNotNull { it.getTag(ViewTagIds.viewTag) as? ViewTreeOwner }
    .firstOrNull()

fun View.setViewTag(value: ViewTreeOwner?) = setTag(ViewTagIds.viewTag, value)
