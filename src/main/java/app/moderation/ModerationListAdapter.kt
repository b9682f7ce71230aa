/*
 * Shows a fixed list of moderation history entries. Each row is inflated into a holder, and the
 * entry at that position is handed to the holder to fill in.
 */
package app.moderation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MaterialRenveNiaBinding
import app.viewmodel.detail.MaterialRenveNiaItemViewModel

class ModerationListAdapter(private val items: List<MaterialRenveNiaItemViewModel>) : RecyclerView.Adapter<ModerationViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ModerationViewHolder {
        return ModerationViewHolder(MaterialRenveNiaBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ModerationViewHolder, i: Int) {
        // A position of -1 is skipped, so items is never indexed with it.
        if (i != -1) {
            holder.bind(items[i])
        }
    }
}
