/*
 * Dialog fragment that shows lesson component download progress and hands user actions to a Moxy
 * presenter. onCreate copies the bundle arguments (components data, invite flag, lesson settings)
 * into the presenter. onPause and onResume switch its loadingEnabled flag. The presenter answers
 * through the view methods below, which update the progress bar or open a secondary
 * AlertDialogBuilder prompt. The back key, touches reaching the dialog and the close button all go
 * to presenter.showRetryIfNeeded. The companion factories build the argument bundle and make the
 * fragment non-cancelable.
 */
package lesson.loading

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import app.ui.binding.LessonLoadingComponentsDialogBinding

import app.dialogbuilder.AlertDialogBuilder

import app.logging.AppLogger

import app.material.view.DialogView

import moxy.ktx.moxyPresenter

import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.model.loading_components_data.PupilLoadingComponentsData
import ru.telralor.mes.model.loading_components_data.TeacherLoadingComponentsData
import ru.telralor.mes.utils.UiUtils

import app.ui.showViewText

import ui.viewbinding.BaseViewBindingDialogFragment

/**
 * Диалоговое окно загрузки компонентов урока
 */
class LessonLoadingComponentsDialog : BaseViewBindingDialogFragment<LessonLoadingComponentsDialogBinding>(), DialogView {

    /**
     * Built lazily by moxyPresenter from the session component. Moxy keeps it across configuration
     * changes, so onCreate only feeds it arguments on first creation.
     */
    private val presenter by moxyPresenter(
        factory = { App.getSessionComponent().lessonLoadingComponentsPresenter }
    )

    /**
     * The one secondary prompt currently shown; showDialog and hideLoadingDialog keep at most one
     * open.
     */
    private var loadingDialog: AlertDialogBuilder? = null

    // задаём высоту диалогового окна в зависимости от типа устройства и ориентации экрана
    private fun updateDialogSize() {
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        // Example: a phone in portrait with heightPixels 2000 gets (2000 * .8).toInt() = 1600 px
        // of height, while width stays WRAP_CONTENT.
        val heightPercent = if (UiUtils.isTablet()) {
            if (UiUtils.isLandscape()) .82 else .65
        } else {
            if (UiUtils.isLandscape()) .92 else .8
        }

        val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        val height = (metrics.heightPixels * heightPercent).toInt()

        dialog?.window?.setLayout(width, height)
    }

    private fun showDialog(setupDialog: (AlertDialogBuilder) -> Unit) {
        // Any earlier prompt is dismissed first, so a new error replaces the old one instead of
        // stacking.
        hideLoadingDialog()
        loadingDialog = AlertDialogBuilder(requireContext()).also {
            // The caller configures the builder before it is shown.
            setupDialog(it)
            it.show()
        }
    }

    /**
     * The presenter's hide dialog command hides the secondary prompt.
     */
    override fun hideDialog() = hideLoadingDialog()

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        // Clearing the reference makes repeated calls do nothing.
        loadingDialog = null
    }

    override fun onDestroyView() {
        hideLoadingDialog()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before onCreateDialog, which reads theme to build the LoadingDialog.
        setStyle(STYLE_NO_TITLE, R.style.DownloadComponentsDialogStyle)

        // The safe cast also accepts the Pupil and Teacher subtypes. Missing or mismatched data
        // dismisses the dialog at once.
        arguments?.getSerializable(COMPONENTS)
            .let { it as? DefaultLoadingComponentsData }
            ?.run {
                // On recreation the retained presenter already holds these values, so they are not
                // written again.
                if (savedInstanceState == null) {
                    presenter.data = this
                    // The == true comparison turns a null arguments bundle into false.
                    presenter.setPreloadBlocked(arguments?.getBoolean(STARTED_BY_INVITE, false) == true)
                    val settings: EvraLinModel? = arguments?.getParcelable(LESSON_PARAMS)
                    presenter.setSettings(settings)
                }
            }
            ?: run {
                dismiss()
            }
    }

    override fun onPause() {
        super.onPause()
        // Loading is enabled only while the fragment is resumed; onResume turns it back on.
        presenter.setLoadingEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the height is recomputed after rotation.
        updateDialogSize()
        presenter.setLoadingEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? LoadingDialog)?.setBackPressListener {
            presenter.showRetryIfNeeded()
        }
        withBinding { vb ->
            vb.closeButton.visibility = if (presenter.canShowDialog()) View.VISIBLE else View.GONE
            vb.closeButton.setOnClickListener { presenter.showRetryIfNeeded() }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = LessonLoadingComponentsDialogBinding.inflate(inflater, container, false)

    /**
     * theme is the DownloadComponentsDialogStyle set in onCreate.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): LoadingDialog = LoadingDialog(requireContext(), theme)

    override fun showUnableToStartLesson() {
        // view?. makes this a no-op once the view is gone.
        view?.showViewText(getString(R.string.app_logic_error_unable_to_start_lesson))
    }

    override fun close() {
        dismiss()
    }

    /**
     * Confirming notifies the presenter, unlocks components and closes both the prompt and this
     * dialog. Back closes only the prompt.
     */
    override fun showConfirmDialog() {
        showDialog { dialog ->
            dialog
                .setNegativeButtonText(R.string.stop_lesson_loading_title)
                .setTitleRes(R.string.no_lesson_without_components)
                .setPositiveButtonListener(R.string.stop_lesson_loading) { _, _ ->
                    presenter.onDialogDismissed()
                    presenter.unlockComponents()
                    hideLoadingDialog()
                    dismiss()
                }
                .setNegativeButtonListener(R.string.back) { _, _ -> hideLoadingDialog() }
        }
    }

    /**
     * Not cancelable, so the prompt stays until its positive button closes it and asks the
     * presenter to start the lesson again.
     */
    override fun showRetryDialog() {
        showDialog { dialog ->
            dialog
                .setNegativeButtonText(R.string.download_error)
                .setTitleRes(R.string.network_connection_loss)
                .setPositiveListener { _, _ ->
                    hideLoadingDialog()
                    presenter.onLessonStartRequested()
                }
                .setCancelable(false)

        }
    }

    override fun showWrongRole() {
        view?.showViewText(getString(R.string.only_teacher_role_can_start_lesson))
    }

    /**
     * Example: a value of 100 sets the text to "100%" and then hides the label as INVISIBLE, so it
     * keeps its layout space.
     */
    override fun updateProgress(progress: Int) {
        withBinding { vb ->
            vb.pbLessonLoading?.run {
                setProgress(progress)
            }
            vb.tvLessonLoadingPercent?.run {
                text = "$progress%"
                if (progress >= 100) {
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Retry calls presenter.reloadAll(). Only when cancelable is a negative listener attached, and
     * it closes both dialogs after notifying the presenter.
     */
    override fun showLoadErrorDialog(cancelable: Boolean) {
        showDialog { dialog ->
            dialog
                .setNegativeButtonText(R.string.download_error)
                .setTitleRes(R.string.failed_to_load_lesson)
                .setPositiveButtonListener(R.string.retry) { _, _ ->
                    hideLoadingDialog()
                    presenter.reloadAll()
                }
                .setCancelable(cancelable)
            if (cancelable) {
                dialog.setNegativeListener { _, _ ->
                    presenter.onDialogDismissed()
                    hideLoadingDialog()
                    dismiss()
                }
            }
        }
    }

    /**
     * An inner class, so the listener it holds can call into the enclosing fragment's presenter.
     */
    inner class LoadingDialog(context: Context, theme: Int) : Dialog(context, theme) {
        private var backPressListener: (() -> Unit)? = null

        init {
            // With this flag the window also receives ACTION_OUTSIDE events for touches outside
            // its bounds.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )
        }

        /**
         * Only the back key's ACTION_DOWN is consumed and forwarded. Its ACTION_UP and every other
         * key return false without calling super.
         */
        override fun dispatchKeyEvent(event: KeyEvent): Boolean =
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                backPressListener?.invoke()
                true
            } else {
                false
            }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            return if (event.action == MotionEvent.ACTION_DOWN) {
                // Any ACTION_DOWN reaching the dialog itself, including taps outside the content,
                // is treated like a back press.
                backPressListener?.invoke()
                true
            } else {
                false
            }
        }

        /**
         * Set from onViewCreated. Until then, back presses and touches are consumed without
         * effect.
         */
        fun setBackPressListener(backPressListener: () -> Unit) {
            this.backPressListener = backPressListener
        }
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and onCreate.
         */
        private const val COMPONENTS = "COMPONENTS"
        private const val STARTED_BY_INVITE = "STARTED_BY_INVITE"
        private const val LESSON_PARAMS = "LESSON_PARAMS"

        private val TAG =
            LessonLoadingComponentsDialog::class.java.simpleName

        /**
         * Exposes the simple class name for use as the fragment tag.
         */
        val tag: String
            get() = TAG

        fun newInstance(
            components: DefaultLoadingComponentsData?,
            startedByInvite: Boolean = false,
            evraLin: EvraLinModel? = null
        ): LessonLoadingComponentsDialog {
            // The new Throwable records the caller's stack trace in the log without throwing.
            AppLogger.trace(
                message = "Открываем диалог загрузки компонентов: " + (components
                    ?: "нет данных, data == null"),
                throwable = Throwable(),
                tags = arrayOf("BASES_DOWNLOADING")
            )
            return LessonLoadingComponentsDialog()
                .apply {
                    arguments = Bundle().apply {
                        // Logs an error only when components is null. The null is still stored, so
                        // onCreate's cast fails and the dialog dismisses itself.
                        components
                            ?: AppLogger.error(
                                "data == null, такого быть не должно",
                                Throwable(),
                                "BASES_DOWNLOADING"
                            )
                        putSerializable(COMPONENTS, components)
                        putBoolean(STARTED_BY_INVITE, startedByInvite)
                        putParcelable(LESSON_PARAMS, evraLin)
                    }
                    // Not cancelable, so a back press or outside tap is left to LoadingDialog and
                    // the presenter.
                    isCancelable = false
                }
        }

        fun newInstanceForPupil(
            data: PupilLoadingComponentsData
        ): LessonLoadingComponentsDialog {
            AppLogger.debug(
                "newInstanceForPupil",
                "BASES_DOWNLOADING"
            )
            // Pupils always start by invite, so preloadBlocked becomes true; no lesson settings
            // are passed.
            return newInstance(data, true)
        }

        /**
         * The teacher's dialog for a lesson template: the components to load go with the template,
         * the preview flag and the group, and the lesson settings travel with them.
         */
        fun createBelroDex(
            lessonTemplateId: Int,
            components: DefaultLoadingComponentsData,
            isPreview: Boolean,
            groupId: Int,
            evraLin: EvraLinModel?
        ): LessonLoadingComponentsDialog {
            AppLogger.debug(
                "createBelroDex",
                "BASES_DOWNLOADING"
            )
            return newInstance(
                components = TeacherLoadingComponentsData(
                    components.componentsMap,
                    lessonTemplateId,
                    isPreview,
                    groupId
                ),
                evraLin = evraLin
            )
        }

        fun newInstanceForTeacher(
            maxSimultaneousDownloads: Int,
            unloadedComponents: DefaultLoadingComponentsData,
            enableHighLoadMode: Boolean,
            componentsRequestSize: Int,
            evraLin: EvraLinModel?
        ): LessonLoadingComponentsDialog {
            AppLogger.debug(
                "newInstanceForTeacher",
                "BASES_DOWNLOADING"
            )
            // The three numbers and the flag fill TeacherLoadingComponentsData's template id,
            // preview flag and group id in that order. startedByInvite keeps its default of false.
            return newInstance(
                components = TeacherLoadingComponentsData(
                    unloadedComponents.componentsMap,
                    maxSimultaneousDownloads,
                    enableHighLoadMode,
                    componentsRequestSize
                ),
                evraLin = evraLin
            )
        }
    }
}
