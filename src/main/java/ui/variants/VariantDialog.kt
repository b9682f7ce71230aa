/*
 * Shows an AlertDialog listing numbered variant labels, reports the tapped one through
 * onVariantSelected, then closes itself.
 */
package ui.variants

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import ru.telralor.mes.R

internal class VariantDialog internal constructor(
        context: Context,
        variantCount: Int,
        onVariantSelected: ((Int) -> Unit)?
) : AlertDialog(context) {

    private val variantFormat: String = context.getString(R.string.variant)
    private val onVariantSelected: ((Int) -> Unit)? = onVariantSelected
    /**
     * Labels run from 1 to variantCount, so a count of 3 gives three labels and a count of 0 or
     * less gives none.
     */
    private val variants: List<String> = (1..variantCount).map {
        variantFormat.format(it)
    }

    init {

        val v = View.inflate(context, R.layout.dialog_variants_list, null)
        val listView = v.findViewById<ListView>(R.id.lvVars).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, variants)
            // The callback gets the zero-based position, so tapping the first label passes 0.
            onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                onVariantSelected?.invoke(position)
                dismiss()
            }
        }

        setView(v)
    }
}
