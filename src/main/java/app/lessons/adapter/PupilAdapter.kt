/*
 * Lists the pupils of the current lesson stage, one row each with a name, a 1-based variant number
 * and a pie chart of that pupil's known answers. Counts and rows are read live from the
 * CurrentStageAware holder, so with no current stage the list shows zero rows. Tapping a row
 * reports the name, variant and pupil index to the listener set through setOnItemClickListener.
 */
package app.lessons.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chart.PieChartPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.model.AggregatedAnswers
import ru.telralor.mes.model.ChildInfo
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.ui.lessons.views.PieChart

class PupilAdapter(private val context: Context, private val aware: DorreTro.CurrentStageAware)
    : RecyclerView.Adapter<PupilAdapter.PupilViewHolder>() {

    private var onItemClickListener: ((childName: String, variant: Int, pupilIndex: Int) -> Unit)? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Only one sector is set, sized by knownPercentage in the right-answer colour. The rest of the
     * circle stays in the chart's default not-seen colour.
     */
    private fun bindPieChart(presenter: PieChartPresenter, answers: AggregatedAnswers) {

        presenter.setSectors(listOf(

            PieChart.Sector(answers.knownPercentage, rightAnswerColor)

        ))

    }

    override fun onCreateViewHolder(root: ViewGroup, vt: Int): PupilViewHolder {
        return PupilViewHolder(inflater.inflate(R.layout.test_pupil_adapter_item, root, false))
    }

    override fun onBindViewHolder(viewHolder: PupilViewHolder, pos: Int) {

        // If there is no stage or the child list is empty, the row is left unbound.
        val item = getChildInfo(pos) ?: return

        viewHolder.container.setOnClickListener { onItemClicked(item, it) }

        viewHolder.apply {

            nameView.text = item.child.name ?: "???"
            // Variants are 0-based in the model, so variant 0 is shown as 1.
            variantView.text = String.format(context.getString(R.string.variant, (item.variant)+1))

                // Without a current stage the chart is not updated.
                val selfIndex = aware.currentStage?.selfIndex
            if (selfIndex!=null) {
                val answers = item.child.getAggregatedAnswers(selfIndex)
                bindPieChart(pieChart, answers)
            }
        }

    }

    private fun onItemClicked(info: ChildInfo, v: View) {
        onItemClickListener?.invoke(info.child.name, info.variant, info.pupilIndex)
    }


    /**
     * Rebuilds the child list from the stage's allocation on every call and indexes it by
     * position.
     */
    private fun getChildInfo(pos: Int): ChildInfo? {

        val allocation = aware.currentStage?.allocation
        val list =  allocation?.asChildInfoList()

        return if (list.isNullOrEmpty()) null else list[pos]

    }

    class PupilViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val container = itemView
        val nameView = itemView.findViewById<TextView>(R.id.tvName)
        val variantView = itemView.findViewById<TextView>(R.id.tvVariant)


        private val pieChartContainer = itemView.findViewById<FrameLayout>(R.id.flPieChartContainer)

        /**
         * Each holder builds its chart presenter once, without animation, with the not-seen colour
         * as default.
         */
        val pieChart = PieChartPresenter(pieChartContainer)
            .setBackgroundColor(notSeenColor)
            .setAnimated(false)



    }

    /**
     * The count comes from the allocation's totalChildCount, or 0 when the stage or allocation is
     * null.
     */
    override fun getItemCount(): Int {

        return aware.currentStage?.allocation?.totalChildCount ?: 0

    }

    fun setOnItemClickListener(onItemClickListener: ((childName: String, variant: Int, pupilIndex: Int) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    companion object {

        /**
         * The colours are read once from the app resources when the companion object loads.
         */
        val notSeenColor = App.getAppResources().getColor(R.color.lesson_not_seen_answer_color)
        private val rightAnswerColor = App.getAppResources().getColor(R.color.lesson_right_answer_color)

    }

}
