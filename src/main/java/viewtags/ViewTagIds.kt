/*
 * The view tag keys of the viewtags package.
 */
package viewtags

import ru.telralor.mes.R

object ViewTagIds {
    val viewTag: Int get() = R.id.view_tree_owner_tag
}
