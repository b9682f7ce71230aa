/*
 * Drives the phone layout of a teacher's lesson screen. The base class reports stage loads,
 * switches and URL-state updates, and these overrides react by locking or freeing the screen
 * orientation, setting the previous and next buttons, attaching or detaching the content view's
 * app-bar scrolling, and routing the current stage to its content, test or homework display. The
 * steps panel and the settings panel slide in from the left, and each creates its fragment on
 * first opening. While the steps panel is open, a back handler is registered. Back presses close
 * things in a fixed order, and subclasses supply every view as a nullable property.
 */
package ru.telralor.mes.ui.lesson

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import evralin.EvraLinFragment
import app.lesson.steps.LessonEvents
import app.lesson.steps.LessonStepsHostFragment
import app.logging.AppLogger
import ui.folders.StepsCallbacks
import ru.telralor.mes.R
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.utils.LessonContentTypes.DorreTroType
import ru.telralor.mes.utils.UiUtils
import io.reactivex.rxkotlin.addTo
import lesson.teststages.TestStagesFragment3
import lesson.launch.LessonTimer
import app.ui.setVisible

/**
 * Every subclass-supplied view is used through safe calls, so a layout may leave any of them null
 * and the matching update is skipped.
 */
@Suppress("ktlint:standard:property-naming")
abstract class TeacherLessonPhoneActivity<VB : ViewBinding> : BaseTeacherLessonActivity<VB>() {
    //region Поля
    private lateinit var testStagesFragment: TestStagesFragment3
    /**
     * Created on the first opening of the steps panel; onStageChanging checks isInitialized so
     * stage changes before that send no step events.
     */
    private lateinit var lessonStepListFragment: LessonStepsHostFragment
    /**
     * Created on the first opening of the settings panel; later openings pass the current settings
     * to it through appendSettings instead of replacing it.
     */
    private lateinit var evraLinFragment: EvraLinFragment
    abstract fun getTimerView(): TextView?
    abstract fun getStageNameView(): TextView?
    abstract fun getStageNumberView(): TextView?
    abstract fun getPrevButton(): View?
    abstract fun getNextButton(): View?
    abstract fun getActionButton(): View?
    abstract fun getStepsButton(): View?
    abstract fun getStepsPanel(): View?
    abstract fun getSettingsPanel(): View?
    abstract fun getContentView(): View?
    abstract fun getTestActionView(): View?
    private val stepsCallback = StepsCallbacks.BackHandler { hideStepsPanel() }
    /**
     * Visible only while showStage finds the test stage blocked; content, homework, test start,
     * statistics and conduction refresh all set it to GONE.
     */
    abstract fun getBookContainer(): View?
    private var portrait: Boolean = true
    //endregion

    //region Жизненный цикл
    override fun onAllocationDone() {
        // Scrolling starts detached; updateUrlPathState and onStageChanging turn it back on
        // depending on the stage.
        setScrollBehavior(false)
    }

    override fun onStageLoaded(stage: DorreTro) {
        updateActionBarIcon()
        // Runs on every load and switch, so isPortraitRequired always reflects the latest stage
        // type.
        applyOrientation(stage)
        updateStageNavButtons()
    }
    //endregion

    //region Контракт разметки
    override fun isPortraitRequired(): Boolean = portrait

    override fun refreshConductionFragment() {
        super.refreshConductionFragment()
        // A refresh also drops any blocked-test container; openStepItem relies on this for stubbed
        // items.
        getBookContainer()?.visibility = View.GONE
    }

    override fun onStageSwitched(newStage: DorreTro) {
        // Menu rebuilt because onPrepareOptionsMenu shows the steps item only for test or blitz
        // stages.
        invalidateOptionsMenu()
        updateActionBarIcon()
        applyOrientation(newStage)
        updateTestVisibility(newStage)
        updateStageNavButtons()
    }

    override fun setToolbarTitle(timeText: String) {
        // The timer text becomes the title only when showingLessonTimer is true; a null model
        // falls back to the in-progress string.
        setTitle(if (lessonModel?.showingLessonTimer == true) timeText else getString(R.string.lesson_in_progress))
    }

    override fun setShareMenuEnabled(enabled: Boolean) {
        getActionButton()?.visibility = if (enabled) View.VISIBLE else View.GONE
    }
    //endregion

    //region Контракт отображения
    override fun updateUrlPathState(onStart: Boolean) {
        super.updateUrlPathState(onStart)

        // The super call has already run when these early returns skip the stage handling.
        val model = lessonModel ?: return
        val stage = model.currentStage ?: return

        val itemNum = stage.selectedPosition
        // Interim value that is false only for a stage that is both test and statistics; the last
        // line of the method sets the final value from isStatistics alone.
        setScrollBehavior(!stage.isTest || !stage.isStatistics)

        // Stage routing happens only once a conduction fragment exists; otherwise only the scroll
        // behaviour changes.
        if (conductionFragment != null) {
            when (stage.type) {
                DorreTroType.CONTENT -> showStepsOnly(stage.dorreTroBookItems, itemNum)
                DorreTroType.TEST -> showStage(stage, itemNum, onStart)
                DorreTroType.HOMEWORK -> getBookContainer()?.visibility = View.GONE

                else -> {
                    // Any other stage type shows an error, logs it and moves the conduction into
                    // the finished state with the unsupported-stage reason.
                    UiUtils.showError("unsupported lesson stage type")
                    AppLogger.error("Неподдерживаемый тип этапа: ${stage.type}", Throwable(), "IN_LESSON")
                    lessonModel?.conduction?.setState(
                        LifecycleFinishedState(LifecycleFinishedState.FinishReason.UNSUPPORTED_LESSON_STAGE_TYPE),
                        "Неподдерживаемый тип этапа: ${stage.type}",
                    )
                }
            }
        }

        setScrollBehavior(!stage.isStatistics)
    }

    override fun updateTimerDisplay(timeoutLeft: Long) {
        getTimerView()?.let {
            // Hidden when no time is left or the stage timer is switched off; for example, 0 ms
            // hides it, and 5000 ms with the timer on shows it.
            val visible = timeoutLeft > 0 && lessonModel?.showingStageTimer == true
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
        // The text is formatted even while the view is hidden.
        getTimerView()?.text = LessonTimer.timeUtils.format(timeoutLeft, true)
    }

    override fun initStageButtons() {
        getStepsButton()?.setOnClickListener(::onStepsButtonClick)
        getActionButton()?.setOnClickListener(::onActionButtonClick)
        getPrevButton()?.setOnClickListener(::onPrevButtonClick)
        getNextButton()?.setOnClickListener(::onNextButtonClick)

        // Applies the test action visibility at once for the stage already current when the
        // buttons are wired.
        currentLessonModel()?.currentStage?.let {
            updateTestVisibility(it)
        }
    }

    override fun onStageChanging(newStage: DorreTro, position: Int) {
        if (::lessonStepListFragment.isInitialized) {
            // Scrolls the step list only to steps already done, but always publishes the new
            // position.
            if (lessonStepListFragment.isStepDone(position)) {
                LessonEvents.scrollTo(position)
            }
            LessonEvents.setPosition(position)
        }

        // Replaces the four-per-em space character with an ordinary space before display.
        getStageNameView()?.text = newStage.name.replace("\u2005", " ")
        // Position is zero-based and shown one-based, so position 0 is displayed as stage 1.
        getStageNumberView()?.text = getString(R.string.stage_num, position + 1)
        // Scrolling is detached only while a real, non-preview test is in progress.
        if (lessonModel?.isPreview != true && newStage.state == DorreTro.State.DOING_TEST) {
            setScrollBehavior(false)
        } else {
            setScrollBehavior(true)
        }
    }

    override fun setBackHandler(backHandler: StepsCallbacks.BackHandler?) {
        super.setBackHandler(backHandler)
        // The action bar icon depends on the current back handler, so it is refreshed after every
        // change.
        updateActionBarIcon()
    }

    override fun clearBackHandler(backHandler: StepsCallbacks.BackHandler?): Boolean {
        val res = super.clearBackHandler(backHandler)
        updateActionBarIcon()
        return res
    }
    //endregion

    //region Действия
    override fun onStageChanged() {
        hideStepsPanel()
    }

    override fun onTestStarted() {
        getBookContainer()?.visibility = View.GONE
    }
    //endregion

    //region UI взаимодействие
    override fun onBackPressed() {
        // Back unwinds in order: zoomed image, settings panel, steps panel, then blocked test or
        // finished content, which swallow the press, and finally the finish-lesson action.
        if (fullImageDialog?.isZoomed == true) {
            fullImageDialog?.hideAnimated()
            return
        }

        // Any visibility other than INVISIBLE, GONE included, counts as open; hide animations set
        // INVISIBLE only when they end.
        if (getSettingsPanel()?.let { it.visibility != View.INVISIBLE } == true) {
            hideSettingsPanel()
        } else if (getStepsPanel()?.let { it.visibility != View.INVISIBLE } == true) {
            hideStepsPanel()
        } else if (getBookContainer()?.visibility == View.VISIBLE && testStagesFragment.isActive()) {
            return
        } else if (conductionFragment?.isContentFinished() == true) {
            return
        } else {
            handleMenuAction(R.id.finish_lesson_id)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without a model, no lesson menu is inflated.
        val model = lessonModel ?: return super.onCreateOptionsMenu(menu)
        // Preview, mono and regular lessons get separate menus; only the regular one can hide its
        // refresh button.
        if (model.isPreview) {
            menuInflater.inflate(R.menu.lesson_playback_phone_preview, menu)
        } else {
            if (model.conduction?.isMono == true) {
                menuInflater.inflate(R.menu.lesson_playback_phone_mono, menu)
            } else {
                menuInflater.inflate(R.menu.lesson_playback_phone, menu)

                if (!isRefreshAvailable()) {
                    menu.findItem(R.id.btn_refresh).setVisible(false)
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Panel actions are not consumed here; the item still goes to the super implementation.
        if (item.itemId == R.id.action_settings) {
            showSettingsPanel()
        }
        if (item.itemId == R.id.action_steps) {
            showStepsPanel()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val stepsMenuItem = menu.findItem(R.id.action_steps)
        // Shown only for test or blitz stages; a missing model or stage hides it.
        stepsMenuItem?.isVisible = currentLessonModel()?.currentStage?.let {
            it.isTest || it.isBlitz
        } ?: false

        return super.onPrepareOptionsMenu(menu)
    }

    override fun setTitle(title: CharSequence) {
        supportActionBar?.title = title
    }

    override fun setTitle(titleId: Int) {
        // Resolves the id and goes through the CharSequence overload, so both overloads end in the
        // support action bar.
        setTitle(getString(titleId))
    }
    //endregion

    //region Внутренняя логика
    private fun applyOrientation(stage: DorreTro) {
        // Content stages free the orientation and report that portrait is not required; all other
        // types lock portrait.
        if (stage.type == DorreTroType.CONTENT) {
            portrait = false
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            portrait = true
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun setScrollBehavior(enabled: Boolean) {
        // Runs the change through runOnUiThread so the layout params are altered on the main
        // thread; a null behaviour detaches the content from app-bar scrolling.
        runOnUiThread {
            val params = getContentView()?.layoutParams as? CoordinatorLayout.LayoutParams
            params?.behavior = if (enabled) AppBarLayout.ScrollingViewBehavior() else null
            getContentView()?.requestLayout()
        }
    }

    private fun showStepsOnly(itemList: List<DorreTroBookItem>, position: Int) {
        getBookContainer()?.visibility = View.GONE
        selectStepItem(itemList, position)
    }

    private fun showStage(stage: DorreTro, position: Int, initial: Boolean) {
        getBookContainer()?.visibility = if (isStageBlocked(stage)) View.VISIBLE else View.GONE

        // The first call creates the test fragment; later calls refresh it only on the start pass,
        // posted to uiHandler so it runs after the current work.
        if (!::testStagesFragment.isInitialized) {
            initTestStagesFragment()
        } else if (initial) {
            uiHandler.post(::refreshTestStages)
        }

        // A position past the last item means results. With 3 items, position 3 on a statistics
        // stage hides the container and shows the test results.
        if (position < stage.dorreTroBookItems.size) {
            // Items open only when the stage is available; otherwise only the container state
            // changes.
            if (isStageAvailable(stage)) {
                selectStepItem(stage.dorreTroBookItems, position)
            }
        } else if (stage.isStatistics) {
            getBookContainer()?.visibility = View.GONE
            conductionFragment?.showTestResults()
        }
    }

    private fun initTestStagesFragment() {
        // The fragment is bound to lessonId and placed into flTestStageContent.
        testStagesFragment = TestStagesFragment3.newInstance(lessonId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flTestStageContent, testStagesFragment)
            .commit()
    }

    private fun refreshTestStages() {
        testStagesFragment.showStage()
    }

    private fun updateStageNavButtons() {
        // A missing index counts as 0. With 5 stages, index 0 hides the previous button and index
        // 4 hides the next button; INVISIBLE keeps the layout space.
        val stage = lessonModel?.currentStageIndex ?: 0
        val lastStage = stageCount
        getPrevButton()?.visibility = if (stage <= 0) View.INVISIBLE else View.VISIBLE
        getNextButton()?.visibility = if (stage < (lastStage - 1)) View.VISIBLE else View.INVISIBLE
    }

    private fun updateTestVisibility(stage: DorreTro) {
        // Hidden only for a non-preview test whose first item is not stubbed, unless the lesson is
        // mono and the test is a testing-system test.
        val showStubs = isFirstItemStubbed(stage)
        val mono = lessonModel?.conduction?.isMono == true
        val showing = when {
            stage.isTest && !showStubs && (!mono || !stage.isTestingSystemTest) ->
                lessonModel?.isPreview == true

            else -> true
        }
        getTestActionView()?.setVisible(showing)
    }

    private fun selectStepItem(itemList: List<DorreTroBookItem>, position: Int) {
        // An out-of-range position falls back to item 0 only in preview. For example, preview with
        // 2 items and position 5 opens item 0; outside preview it only logs a warning.
        if ((position in itemList.indices) ||
            (lessonModel?.isPreview == true && itemList.isNotEmpty())
        ) {
            val i = if (position in itemList.indices) position else 0
            openStepItem(itemList, i)
        } else {
            AppLogger.warn("Выбранный индекс за пределами списка этапов", "IN_LESSON")
        }
    }

    private fun openStepItem(list: List<DorreTroBookItem>, index: Int) {
        val item = list[index]
        // Stubbed items are not shown; the conduction fragment is refreshed instead.
        if (item.isStubbed) {
            refreshConductionFragment()
        } else {
            conductionFragment?.showBookItem(item)
        }
    }

    private fun showSettingsPanel() {
        // Does nothing when the panel is absent or already visible, so repeated taps do not
        // restart the animation.
        val panel = getSettingsPanel() ?: return
        if (panel.visibility == View.VISIBLE) {
            return
        }
        panel.visibility = View.VISIBLE

        if (!::evraLinFragment.isInitialized) {
            // The settings model may be null here if no current lesson model exists.
            evraLinFragment = EvraLinFragment.newInstance(currentLessonModel()?.evraLinModel)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settingsLayout, evraLinFragment)
                .commitAllowingStateLoss()
        } else {
            currentLessonModel()?.evraLinModel?.let {
                evraLinFragment.appendSettings(it)
            }
        }
        invalidateOptionsMenu()

        // Slides in from one panel width to the left over 300 ms.
        ObjectAnimator.ofFloat(panel, "translationX", -1f * panel.width, 0f).apply {
            duration = 300
            start()
        }
    }

    private fun hideSettingsPanel() {
        val panel = getSettingsPanel() ?: return
        // Slides back out to minus the panel width. The panel stays non-INVISIBLE until the
        // animation ends, so back presses during the slide still treat it as open.
        val anim = ObjectAnimator.ofFloat(panel, "translationX", -1f * panel.width).apply {
            duration = 300
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                panel.visibility = View.INVISIBLE
                this@TeacherLessonPhoneActivity.invalidateOptionsMenu()
            }
        })
        anim.start()
    }

    private fun showStepsPanel() {
        val panel = getStepsPanel() ?: return
        if (panel.visibility == View.VISIBLE) {
            return
        }
        panel.visibility = View.VISIBLE

        if (!::lessonStepListFragment.isInitialized) {
            // The step-click subscription is made once, alongside fragment creation, and is
            // disposed with disposables.
            lessonStepListFragment = LessonStepsHostFragment.newInstance(lessonId)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.stepsLayout, lessonStepListFragment)
                .commitAllowingStateLoss()
            LessonEvents.subscribeStepClickIndex(::onLessonStepClick).addTo(disposables)
        }

        // Registers stepsCallback, whose invocation calls hideStepsPanel; the override also
        // updates the action bar icon.
        setBackHandler(stepsCallback)

        invalidateOptionsMenu()

        ObjectAnimator.ofFloat(panel, "translationX", -1f * panel.width, 0f).apply {
            duration = 300
            start()
        }
    }

    private fun hideStepsPanel(): Boolean {
        // The handler is cleared before the null check, so it is removed even when no panel view
        // exists; the method always returns true.
        clearBackHandler(stepsCallback)

        val panel = getStepsPanel() ?: return true

        val anim = ObjectAnimator.ofFloat(panel, "translationX", -1f * panel.width).apply {
            duration = 300
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                panel.visibility = View.INVISIBLE
                this@TeacherLessonPhoneActivity.invalidateOptionsMenu()
            }
        })
        anim.start()

        return true
    }

    //endregion

    //region Действия пользователя
    private fun onStepsButtonClick(view: View) {
        showStepsPanel()
    }

    private fun onActionButtonClick(view: View) {
        showZalteDorDialog()
    }

    private fun onPrevButtonClick(view: View) {
        goToPreviousStage()
    }

    private fun onNextButtonClick(view: View) {
        // Next goes through confirmStageCompletion rather than advancing directly.
        confirmStageCompletion()
    }
    //endregion

    companion object {
        fun start(
            context: Context,
            lessonId: Int,
            calendarLessonId: Int,
            reconnect: Boolean,
            isPreview: Boolean,
            evraLinModel: EvraLinModel,
        ) {
            // Always launches InnerTeacherLessonPhoneActivity. The lesson id is keyed by the
            // LessonTemplate class name, and the other values use fixed string keys.
            val intent = Intent(context, InnerTeacherLessonPhoneActivity::class.java)
                .putExtra(LessonTemplate::class.java.name, lessonId)
                .putExtra("KEY_RECONNECTING", reconnect)
                .putExtra("KEY_SETTINGS_PARAM", evraLinModel)
                .putExtra("calendar_lesson_id", calendarLessonId)
                .putExtra("KEY_PREVIEW", isPreview)
            // A non-activity context has no task to join, so the new-task flag is added.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
