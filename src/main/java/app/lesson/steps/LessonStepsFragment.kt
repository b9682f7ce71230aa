/*
 * Shows a lesson's stages in a list for the lesson id passed in its arguments, reading the stages
 * and current stage from TeacherLessonModel. Row clicks are posted as LessonEvents.stepClick, and
 * callers elsewhere drive the list through LessonEvents: notify redraws it, setPosition moves the
 * selection and scroll moves the viewport. attached becomes true in onViewCreated, and the event
 * handlers act only when it is set.
 */
package app.lesson.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindview.bindView
import bindview.resetViews
import io.reactivex.disposables.CompositeDisposable
import ru.telralor.mes.R
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.TeacherLessonModel

internal class LessonStepsFragment : Fragment() {

    private lateinit var adapter: LessonStepAdapter

    private var lessonModel: TeacherLessonModel? = null
    /**
     * Filled from the model in onViewCreated and passed to the adapter by reference, so the
     * adapter shows this list.
     */
    private val stages = arrayListOf<DorreTro>()
    /**
     * Holds the LessonEvents subscriptions; cleared in onDestroyView so events stop reaching this
     * fragment.
     */
    private val disposables = CompositeDisposable()
    private var attached = false

    private val recyclerView: RecyclerView by bindView(R.id.rvSteps)

    companion object {
        private const val EXTRA_LESSON_ID =
            "ru.telralor.mes.ui.lessons.lessonsteps.LessonStepListFragment.LESSON_ID"

        fun createArguments(lessonId: Int): Bundle {
            return bundleOf(
                EXTRA_LESSON_ID to lessonId
            )
        }

        fun newInstance(lessonId: Int): LessonStepsFragment {
            // Builds the arguments bundle holding the lesson id that onViewCreated reads back.
            return newFragment(createArguments(lessonId))
        }

        private fun newFragment(bundle: Bundle): LessonStepsFragment {
            return LessonStepsFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_lesson_step_list, container, false
        )
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        attached = true

        arguments?.let {
            // getInt returns 0 when the key is absent, so a fragment made without createArguments
            // looks up lesson id 0.
            val lessonId = it.getInt(EXTRA_LESSON_ID)
            lessonModel = TeacherLessonModel.getInstanceForLessonId(lessonId)
            // A missing model leaves stages empty instead of failing.
            stages.clear()
            stages.addAll(lessonModel?.stages ?: arrayListOf())
        }
        setupAdapter()
        subscribeEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        resetViews()
    }

    private fun setupAdapter() {
        // -1 means no stage is selected, so every row is drawn enabled.
        val selectedPosition = lessonModel?.currentStage?.selfIndex ?: -1
        adapter = LessonStepAdapter(stages, selectedPosition).apply {
            // Clicks are not applied here; they are posted to LessonEvents, and the selection
            // changes only when a setPosition event arrives.
            onItemClick = { LessonEvents.stepClick(it) }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    private fun findFirstVisiblePosition(): Int {
        return if (attached) {
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        } else -1
    }

    private fun findLastVisiblePosition(): Int {
        return if (attached) {
            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        } else -1
    }

    private fun notifyAdapterChanged() {
        if (attached) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun scrollToPosition(position: Int) {
        if (attached) {
            recyclerView.scrollToPosition(position)
        }
    }

    private fun setAdapterPosition(position: Int) {
        if (attached) {
            adapter.selectedPosition = position
        }
    }

    private fun subscribeEvents() {
        disposables.addAll(
            LessonEvents.subscribeNotify { notifyAdapterChanged() },
            LessonEvents.subscribeSetPosition { setAdapterPosition(it) },
            LessonEvents.subscribeScroll { scrollToPosition(it) },
        )
    }

    // True when the position lies outside the currently visible range.
    fun isPositionVisible(position: Int): Boolean {
        val firstVisiblePosition = findFirstVisiblePosition()
        val lastVisiblePosition = findLastVisiblePosition()
        // Example: with rows 3 to 7 visible, position 5 gives false and 9 gives true; before
        // attachment both bounds are -1, so any non-negative position gives true.
        return !(position <= lastVisiblePosition && firstVisiblePosition <= position)
    }
}
