/*
 * Shows a lesson header (name and an optional description) for a lesson looked up by id, and hosts
 * a child LessonStepsFragment in flContainer. newInstance builds the arguments with
 * LessonStepsFragment.createArguments. onViewCreated reads the id back under a fixed key, fills the
 * header, then either adds the child on a first start or finds it by tag after a restore.
 * isStepDone delegates to the child once it is known.
 */
package app.lesson.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FragmentLessonStepsPhoneBinding
import app.ui.setTextAndShow
import ru.telralor.mes.R
import ru.telralor.mes.model.TeacherLessonModel
import ui.viewbinding.BaseViewBindingFragment

/**
 * Хост шагов урока для телефонов: шапка урока и вложенный [LessonStepsFragment] со списком шагов.
 */
class LessonStepsHostFragment : BaseViewBindingFragment<FragmentLessonStepsPhoneBinding>() {

    private var stepsFragment: LessonStepsFragment? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentLessonStepsPhoneBinding {
        return FragmentLessonStepsPhoneBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the id is -1; Bundle.getInt also yields 0 when the bundle exists but
        // lacks this key.
        val lessonId = arguments?.getInt("ru.telralor.mes.ui.lessons.lessonsteps.LessonStepListFragment.LESSON_ID") ?: -1
        val lesson = TeacherLessonModel.getInstanceForLessonId(lessonId)
        // A blank description becomes the empty string, so the container below is hidden.
        val description = lesson?.lessonTemplate?.description?.takeIf { !it.isBlank() }.orEmpty()

        withBinding {
            tvTitle.text = lesson?.lessonTemplate?.name
            tvDescriptionContainer.visibility = if (!description.isBlank()) View.VISIBLE else View.GONE
            tvDescription.setTextAndShow(description, false)
        }

        if (stepsFragment == null) {
            // The child is added only on a fresh start. After recreation the child manager has
            // already restored it, so it is found by the same tag instead of being added a second
            // time.
            if (savedInstanceState == null) {
                if (arguments != null) {
                    stepsFragment = LessonStepsFragment.newInstance(lessonId)
                    childFragmentManager
                            .beginTransaction()
                            .add(R.id.flContainer, stepsFragment!!, "ru.telralor.mes.ui.lessons.lessonsteps.LessonStepsPhoneFragment")
                            .commit()
                }
            } else {
                stepsFragment = childFragmentManager.findFragmentByTag("ru.telralor.mes.ui.lessons.lessonsteps.LessonStepsPhoneFragment") as LessonStepsFragment
            }
        }
    }

    /**
     * Gives false while no child is known, because a null result does not equal true.
     */
    fun isStepDone(position: Int): Boolean = stepsFragment?.isPositionVisible(position) == true

    companion object {

        fun newInstance(lessonId: Int): LessonStepsHostFragment {
            val fragment = LessonStepsHostFragment()
            fragment.arguments = LessonStepsFragment.createArguments(lessonId)
            return fragment
        }
    }
}
