/*
 * Shows one loading row that exists only while loading is true, so getItemCount switches between
 * one and zero. The row carries no data, so binding does nothing and its stable id is always 0.
 */
package material.folders

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MyMaterialLoadingBinding

class ProgressAdapter : RecyclerView.Adapter<ProgressAdapter.ProgressHolder>() {

    private var loading = false

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressHolder {
        return ProgressHolder(
            MyMaterialLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * The row is added or removed because getItemCount changes and this full notify follows.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ProgressHolder, position: Int) {

    }

    inner class ProgressHolder(
        override val binding: MyMaterialLoadingBinding
    ) : BaseViewHolder<MyMaterialLoadingBinding>(binding)

    override fun getItemCount() = if (loading) 1 else 0

    override fun getItemId(position: Int) = 0L

}
