/*
 * Screen where the user picks a subject and a group before launching a lesson, with every decision
 * left to the Moxy presenter. The arguments carry the subject groups and lesson id, which seed the
 * presenter on first creation. Clicks ask the presenter to act, and it answers through the view
 * methods, which update labels, toggle the launch button or open selector dialogs on the parent
 * fragment manager. Choices come back as fragment results and go to the presenter. The final group
 * and settings are published as the lesson_launch_code result before the screen closes.
 */
package dorbelor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import app.ui.binding.FragmentDorbeLorBinding
import app.filters.view2.SubjectGroupView
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel
import ru.telralor.mes.library.detail.lesson_launch_param.core.DorbeLorPresenter
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.utils.UiUtils
import selector.ui.GroupSelectorDialog
import selector.ui.SubjectSelectorDialog
import ui.viewbinding.BaseViewBindingFragment

/**
 * Экран выбора предмета и группы для запуска урока
 */
class DorbeLorFragment : BaseViewBindingFragment<FragmentDorbeLorBinding>(),
    SubjectGroupView,
    FragmentResultListener {

    /**
     * Moxy keeps the presenter under this fixed tag and builds it from the session component only
     * when none exists yet.
     */
    private val presenter by MoxyKtxDelegate(
        mvpDelegate,
        DorbeLorPresenter::class.java.name + ".presenter"
    ) { App.getSessionComponent().dorbeLorPresenter }

    companion object {
        /**
         * The lesson id is stored as an Int, so onViewCreated reads it back with getInt. The
         * groups object is read back with getParcelable.
         */
        fun newInstance(lessonId: Long, subjectGroups: SubjectGroupViewModel): DorbeLorFragment{
            return DorbeLorFragment().apply {
                arguments = bundleOf(
                    "groups" to subjectGroups,
                    "lesson_id" to lessonId.toInt()
                )
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners sit on the parent manager because the selector dialogs are shown there.
        // Binding them to this fragment's lifecycle means results arrive only while it is started.
        parentFragmentManager.setFragmentResultListener("subject_selector_code", this, this)
        parentFragmentManager.setFragmentResultListener("group_selector_code", this, this)
        parentFragmentManager.setFragmentResultListener(
            "lesson_launch_settings_code",
            this,
            this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup runs only when there is no saved state, so recreation keeps the presenter's
        // current selection instead of resetting it.
        if (savedInstanceState == null) {
            val groups = arguments?.getParcelable<SubjectGroupViewModel>("groups")
            // Bundle.getInt gives 0 for a missing key, so -1 appears only when there are no
            // arguments at all.
            val lessonId = arguments?.getInt("lesson_id") ?: -1
            if (groups == null) {
                // Without groups there is nothing to choose from, so the screen closes and no
                // click listeners are bound.
                presenter.goBack()
                return
            }
            presenter.init(groups, lessonId)
        }
        withBinding {
            headerBar.onBackClickListener = { presenter.goBack() }

            btnLaunchLesson.setOnClickListener { presenter.showSettings() }

            btnEvraLin.setOnClickListener { presenter.launchLesson() }

            chooseSubjectContainer.setOnClickListener { presenter.showSubjects() }

            chooseGroupContainer.setOnClickListener { presenter.filterGroups() }
        }
    }

    /**
     * The attachToRoot flag is not used. The binding is always inflated detached, so the fragment
     * manager attaches the view.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): FragmentDorbeLorBinding = FragmentDorbeLorBinding.inflate(
        inflater,
        container, false
    )

    override fun showSubject(subject: SubjectViewModel) {
        getBinding()?.tvCurrentSubject?.text = subject.name
    }

    override fun showGroup(group: GroupViewModel) {
        getBinding()?.tvCurrentGroup?.text =  group.name
    }

    override fun showSubjectDialog(subjects: List<SubjectViewModel>, index : Int) {
        val FRAGMENT_NAME = "SubjectSelector"
        // The tag lookup stops repeated clicks from stacking a second subject dialog.
        if (parentFragmentManager.findFragmentByTag(FRAGMENT_NAME) == null) {
            SubjectSelectorDialog.newInstance(subjects, index).show(parentFragmentManager,
                FRAGMENT_NAME
            )
        }
    }

    override fun enableLaunchButton() {
        getBinding()?.btnLaunchLesson?.isEnabled = true
    }

    override fun disableLaunchButton() {
        getBinding()?.btnLaunchLesson?.isEnabled = false
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    override fun closeWithResult(filteredGroup: GroupViewModel?, lessonParams: EvraLinModel) {
        val bundle = bundleOf(
            "result_key" to filteredGroup,
            "lesson_param_key" to lessonParams
        )
        // Sends the chosen group and settings to whoever listens for lesson_launch_code on the
        // parent manager, then closes this screen.
        parentFragmentManager.setFragmentResult("lesson_launch_code", bundle)
        presenter.goBack()
    }

    /**
     * The subject and group dialogs both answer under RESULT_KEY, so only the request key tells
     * them apart. A missing payload is ignored.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "subject_selector_code") {
            result.getParcelable<SubjectViewModel>("RESULT_KEY")?.let { presenter.selectSubject(it) }
        }

        if(requestKey == "lesson_launch_settings_code"){
            result.getParcelable<EvraLinModel>("settings_key")?.let { presenter.setSettings(it)}
        }

        if(requestKey == "group_selector_code"){
            result.getParcelable<GroupViewModel>("RESULT_KEY")?.let { presenter.selectGroup(it) }
        }
    }

    override fun showGroupDialog(showedGroups: List<GroupViewModel>, defaultIndex: Int) {
        val FRAGMENT_NAME = "GroupSelector"
        // This uses the same duplicate guard as the subject selector, with its own tag.
        if (parentFragmentManager.findFragmentByTag(FRAGMENT_NAME) == null) {
            GroupSelectorDialog.newInstance(showedGroups, defaultIndex).show(parentFragmentManager,
                FRAGMENT_NAME
            )
        }
    }

    /**
     * This screen shows no loading state, so the callback stays empty.
     */
    override fun hideLoading() {
        //do nothing
    }
}
