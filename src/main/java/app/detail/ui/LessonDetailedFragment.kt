/*
 * Shows a lesson's detail screen and links it to lesson launch, the lesson stages dialog and
 * subject group navigation. The presenter drives the view through the BrateRoView callbacks,
 * and the play button calls onPlayClicked. A launch result arrives from the parent fragment
 * manager under lesson_launch_code and carries a group and settings, which go to launchLesson. The
 * result listener is registered in onCreate, so it is in place before the view exists.
 */
package app.detail.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.FragmentResultListener
import app.ui.binding.FragmentLessonDetailBinding
import app.di4.injectSingleton
import app.dialogbuilder.AlertDialogBuilder
import app.bratero.ui.BrateRoDialogFragment
import app.logging.AppLogger
import app.material.view.BrateRoView
import moxy.ktx.moxyPresenter
import navigation.AppRouter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.LessonDetailedPresenter
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.library.detail.core.view.model.DorreTroModel
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import snackbar.showSnackbar

class LessonDetailedFragment :
    MaterialDetailFragment<BrateRoView, LessonDetailedPresenter, FragmentLessonDetailBinding>(),
    BrateRoView, FragmentResultListener {

    /**
     * Resolved lazily through injectSingleton and read only when subject groups are opened.
     */
    private val lazySubjectService = injectSingleton { accountStore }
    private val subjectService: AppRouter get() = lazySubjectService.value

    override val presenter: LessonDetailedPresenter by moxyPresenter {
        App.getSessionComponent().lessonDetailedPresenter
    }

    override fun getCover(): LibraryCover? = binding?.materialCover

    override fun getRenveNiaView(): MaterialRenveNiaContainerView? =
        binding?.renveNia

    override val shareAction: () -> Unit get() = { presenter.onShareClicked() }

    /** The show action of the sharing row starts the lesson preview. */
    override val sharingDoneAction: (() -> Unit) get() = { presenter.startLessonFromLaunch() }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentLessonDetailBinding {
        return FragmentLessonDetailBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(id: Long): LessonDetailedFragment =
            MaterialDetailFragment.newInstance(
                id,
                factory = {
                    LessonDetailedFragment()
                }
            )

        private fun openBrateRoDialog(
            fragment: LessonDetailedFragment,
            brateRo: List<DorreTroModel>,
            view: View
        ) {
            // The tag lookup keeps a repeated tap from stacking a second stages dialog while one
            // is still in the child fragment manager.
            if (fragment.childFragmentManager.findFragmentByTag("BrateRoDialogFragment") == null) {
                BrateRoDialogFragment.newInstance(brateRo)
                    .show(fragment.childFragmentManager, "BrateRoDialogFragment")
            }
        }
    }

    override fun hideContent() {
        super.hideContent()
        // The stages button and its divider are hidden along with the base content, and within
        // this class only showBrateRo shows them again.
        withBinding {
            btnLessonsStages.isGone = true
            brateRoDivider.isGone = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this fragment as the lifecycle owner, results are delivered only while it is at
        // least started, and the listener is removed when it is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "lesson_launch_code",
            /* lifecycleOwner = */ this,
            /* listener = */ this
        )
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getCover()?.setPlayClickListener {
            presenter.onPlayClicked()
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "lesson_launch_code") {
            // If either parcelable is missing, handling stops silently. Both the group and the
            // settings are needed before the presenter starts the lesson with the group id.
            val model = result.getParcelable<GroupViewModel>("result_key")
                ?: return
            val setting = result.getParcelable<EvraLinModel>("lesson_param_key")
                ?: return
            presenter.groupModel = model
            presenter.launchLesson(model.id, setting)
        }
    }

    override fun hideLaunchButton() {
        getCover()?.hidePlayButton()
    }

    override fun showToast(resId: Int) {
        view?.showSnackbar(getString(resId))
    }

    override fun showMessage(message: String) {
        AlertDialogBuilder.showMessageText(activity, message)
    }

    override fun renderBrateRo(
        brateRoIsAvailable: Boolean,
        brateRo: List<DorreTroModel>
    ) {
        withBinding {
            btnLessonsStages.isGone = false
            // The button is always shown here, but the divider only when stages are available. The
            // click listener captures this call's stage list, so a later call replaces it.
            brateRoDivider.isGone = !brateRoIsAvailable
            btnLessonsStages.setOnClickListener {
                openBrateRoDialog(this@LessonDetailedFragment, brateRo, it)
            }
        }
    }

    override fun hideLessonStatus() {
        AppLogger.debug("Скрываем статус урока", "MATERIAL_LIBRARY")
    }

    override fun showLessonStatus(status: String) {
        AppLogger.debug("Статус урока: $status", "MATERIAL_LIBRARY")
    }

    // The preview is the show action of the sharing row: showing it makes the sharing fragment
    // recheck that action, hiding it clears the action. Both calls are skipped when
    // sharingFragment is null.
    override fun showPreviewButton() {
        sharingFragment?.refreshState()
    }

    override fun hidePreviewButton() {
        sharingFragment?.clearState()
    }

    /** Opens the lesson for the group: launches it there with default settings, or shows the running one. */
    override fun openGroup(groupId: Int) {
        presenter.launchLesson(groupId, EvraLinModel())
    }

    override fun showTitle(materialTitle: String) {
        activity?.title = materialTitle
    }

    override fun showLaunchButton() {
        getCover()?.showPlayButton()
    }

    override fun openLaunchLessonParam(
        subjectGroups: SubjectGroupViewModel,
        model: GroupViewModel?
    ) {
        // A null materialId is passed on as -1.
        subjectService.openSubjectGroups(materialId ?: -1L, subjectGroups)
    }
}
