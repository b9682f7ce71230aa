/*
 * Applies SpacingDecoration's offsets to every folder-list row except separators, which get no
 * offsets at all.
 */
package material.folders

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ui.list.itemtype.ListItemType

class SeparatorSpacingDecoration(
    private val foldersAdapter: FoldersAdapter,
    spacingPx: Int
) : SpacingDecoration(0, spacingPx, spacingPx, spacingPx) {

    override fun getItemOffsets(
        position: Int,
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // если это разделитель, то без отступов
        if (
            position < foldersAdapter.itemCount &&
            ListItemType.fromValue(foldersAdapter.getItemViewType(position)) == ListItemType.SEPARATOR
        ) {
            outRect.set(0, 0, 0, 0)
            return
        }

        super.getItemOffsets(position, outRect, view, parent, state)
    }

}
