/*
 * Runs the teacher's lesson-conduction screen. It reacts to stage callbacks by opening the current
 * stage's book item or its test panels, and keeps the step list, navigation buttons, timers and
 * the variant-distribution side panel in step with the lesson model. Fragments are looked up by
 * tag before they are created, so an instance restored after recreation is reused instead of being
 * duplicated. Showing the distribution panel or a test preview installs a back handler, and
 * installing or clearing any handler recomputes the panel layout. Distribution state survives
 * hiding and recreation through a Bundle saved under the distribution fragment's state key.
 */
package ru.telralor.mes.ui.lesson

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import ui.folders.StepsCallbacks
import api.MesApiService
import androidx.viewbinding.ViewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lessonview.LessonStageCallbacks
import app.tip.TabletTipPresenter
import app.tip.TipView
import app.logging.AppLogger
import app.preview.LessonPreviewState
import ru.telralor.mes.R
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.content_fragment_data.BookItemContentFragmentData
import ru.telralor.mes.model.testing_system.Specification
import ru.telralor.mes.ui.lesson.teacher.lesson.VariantDistributionViewState
import ru.telralor.mes.utils.LessonContentTypes.DorreTroType
import ru.telralor.mes.utils.UiUtils
import settings.EvraLinDialog
import app.lesson.steps.LessonEvents
import app.lesson.steps.LessonStepsFragment
import lesson.teststages.TestPreviewFragment
import lesson.teststages.TestStagesFragment2
import lesson.teststages.TestStagesFragment
import lesson.launch.LessonTimer
import app.zaltedor.DistributionTipDialog
import ui.variants.VariantDistributionFragment
import app.ui.setVisible

/**
 * Subclasses supply the stage header views and buttons through the abstract getters. Any of
 * them may be null, so every use here goes through a null-safe call.
 */
abstract class TeacherLessonActivity<VB : ViewBinding> : BaseTeacherLessonActivity<VB>(), LessonStageCallbacks,
    TipView {

    /**
     * Attached to this activity as its TipView in onCreate, and receives both tip requests and tip
     * dialog results; it must be assigned before onCreate reaches attachView.
     */
    lateinit var presenter: TabletTipPresenter

    /**
     * Used only to fetch the binding specification for stages that isTestingSystemPlayable
     * accepts.
     */
    lateinit var api: MesApiService

    /**
     * True from showVariantDistribution until hideVariantDistribution. It is written to the saved
     * state and also keeps the left panel visible in refreshPanels.
     */
    private var isShowingVariantDistribution = false
    /**
     * Assigned in ensureStepListFragment, which initStageButtons calls; onStageChanging reads it,
     * so initStageButtons must run before any stage change.
     */
    private lateinit var lessonStepListFragment: LessonStepsFragment
    /**
     * Handle of the specification request for the current stage; it is disposed before a new
     * request starts, so only the latest stage can set the specification id.
     */
    private var stageSubscription: Disposable? = null
    /**
     * Both test fragments stay null until the first TEST stage reaches updateUrlPathState; after
     * that they are only refreshed, and only on a forced update.
     */
    private var testStagesPreviewFragment: TestStagesFragment? = null
    private var testStagesDistributionFragment: TestStagesFragment2? = null
    /**
     * Bundle captured from the distribution fragment when it is hidden, and restored through
     * onSaveInstanceState and onRestoreInstanceState; showVariantDistribution reuses it only for
     * the same stage id.
     */
    private var savedVariantDistributionState: Bundle? = null

    /**
     * Bound in setContentView; each stays null when the layout has no view with that id.
     */
    private var timerView: TextView? = null
    private var leftPanelView: View? = null
    private var lessonStepsLayout: LinearLayout? = null
    private var studentListLayout: LinearLayout? = null
    private var rightPanelView: View? = null
    private var testStagesPreviewContainer: FrameLayout? = null
    private var testStagesDistributionContainer: FrameLayout? = null
    /**
     * Views and buttons provided by the concrete layout; null ones are skipped by every caller.
     */
    abstract fun getStageTimerView(): TextView?
    abstract fun getStageNameView(): TextView?
    abstract fun getStageNumberView(): TextView?
    abstract fun getVariantDistributionView(): View?
    abstract fun getPrevStageButton(): View?
    abstract fun getNextStageButton(): View?
    abstract fun getLessonControlButton(): View?

    private val hideDistributionAction = StepsCallbacks.BackHandler {
        // Returning true tells onBackPressed the press was consumed, so the lesson is not finished
        // after the panel closes.
        hideVariantDistribution()
        true
    }
    private val hidePreviewAction = StepsCallbacks.BackHandler {
        // Same contract for the test preview: the press only removes the preview.
        hideVariantPreview()
        true
    }

    /**
     * The tag check keeps repeated menu taps from stacking dialogs; onBackPressed uses the same
     * tag to find and dismiss it.
     */
    private fun showEvraLinDialog() {
        if (supportFragmentManager.findFragmentByTag("LessonProcessSettingsDialog") == null) {
            EvraLinDialog
                .newInstance(provideLessonModel()?.evraLinModel)
                .show(
                    supportFragmentManager, "LessonProcessSettingsDialog"
                )
        }
    }

    private fun showTestPreview(position: Int, item: DorreTroBookItem) {
        // The preview fragment gets the content entry built from the stage book item, plus the
        // model's preview flag, which defaults to false when there is no model.
        val contentEntry: ContentEntry = BookItemContentFragmentData(item).contentEntry

        val m = getLessonModel()
        val isPreview = m?.isPreview ?: false
        val f = TestPreviewFragment.newInstance(position, contentEntry, isPreview)
        // Any earlier preview is removed first, so testStagesPreviewLayout holds at most one
        // fragment tagged VARIANT_PREVIEW_TAG; the two commits run in the order they are made.
        val old = supportFragmentManager.findFragmentByTag("VARIANT_PREVIEW_TAG")
        if (old != null) {
            supportFragmentManager.beginTransaction().remove(old).commit()
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.testStagesPreviewLayout, f, "VARIANT_PREVIEW_TAG")
            .commit()

        // Installing the handler also hides the left panel through refreshPanels, unless variant
        // distribution is showing.
        setBackHandler(hidePreviewAction)
    }

    /**
     * Called once from onCreate; all three subscriptions are handed to getDisposables() together.
     * Preview selections open a test preview, visibility changes rebuild the options menu, and
     * step clicks are forwarded to onStageClicked.
     */
    private fun subscribeToEvents() {
        getDisposables().addAll(
            LessonPreviewState.observeVariantPreview()
                .subscribe { event ->
                    showTestPreview(event.variant, event.stageItem)
                },
            LessonPreviewState.observeVisible()
                .subscribe {
                    invalidateOptionsMenu()
                },
            LessonEvents.subscribeStepClick { pos ->
                onStageClicked(pos)
            }
        )
    }

    override fun updateUrlPathState(force: Boolean) {
        super.updateUrlPathState(force)

        // The preview container is hidden first and reshown only for a TEST stage, so leaving a
        // test stage or having no current stage always hides it.
        testStagesPreviewContainer?.visibility = View.GONE
        val m = getLessonModel()
        val currentStage = m?.currentStage
        if (currentStage == null) {
            AppLogger.debug("Отстутствует этап урока при переключении между устройствами", "LESSON_LIFECYCLE")
            return
        }
        // selectedPosition indexes the items inside the current stage, not the stage list.
        val currentStageIndex = currentStage.selectedPosition
        // Nothing is opened until the conduction fragment exists.
        if (conductionFragment != null) {
                val items = currentStage.dorreTroBookItems

                when (currentStage.type) {
                    DorreTroType.TEST -> {
                        // The preview panel follows isPreviewPanelVisible on every update,
                        // including the forced ones.
                        testStagesPreviewContainer?.visibility = if (isPreviewPanelVisible(currentStage)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // The first TEST stage creates, or re-adopts by tag, both test fragments.
                        // Later updates refresh them only when force is true, and the refreshes
                        // are posted to uiHandler so they run after this pass finishes.
                        if (testStagesPreviewFragment == null) {
                            ensurePreviewFragment()
                            ensureDistributionFragment()
                        } else if (force) {
                            uiHandler.post { refreshPreviewFragment() }
                            uiHandler.post { refreshDistributionFragment() }
                        }
                        when {
                            // An index inside the item list opens that item, but only when the
                            // stage is available. An index past the end shows statistics for
                            // statistics stages and does nothing otherwise; for example, index 3
                            // with three items falls to the isStatistics check.
                            currentStageIndex < items.size -> {
                                if (isStageAvailable(currentStage)) {
                                    openStageItem(currentStageIndex, items)
                                }
                            }
                            currentStage.isStatistics -> {
                                conductionFragment?.showTestResults()
                            }
                        }
                    }
                    // Homework stages open no item here; they only close any open distribution
                    // panel.
                    DorreTroType.HOMEWORK -> {
                        hideVariantDistribution()
                    }
                    // Content stages open the selected item, then close distribution, since that
                    // panel belongs to test stages.
                    DorreTroType.CONTENT -> {
                        openStageItem(currentStageIndex, items)
                        hideVariantDistribution()
                    }
                    else -> {
                        // Any other stage type is reported and logged, and the conduction moves to
                        // LifecycleFinishedState with UNSUPPORTED_LESSON_STAGE_TYPE, which ends
                        // the lesson flow.
                        UiUtils.reportUnexpected("unsupported lesson stage type")

                        AppLogger.error("Неподдерживаемый тип этапа: " + currentStage.type, Throwable(), "IN_LESSON")

                        getLessonModel()?.conduction?.setState(
                            LifecycleFinishedState(
                                LifecycleFinishedState.FinishReason.UNSUPPORTED_LESSON_STAGE_TYPE
                            ),
                            "Неподдерживаемый тип этапа: " + currentStage.type
                        )
                    }
                }

        }
    }

    /**
     * Stubbed items go to onStubbedItemSelected instead of the conduction fragment. An
     * out-of-range position is caught: in preview mode with at least one item, the first item is
     * opened instead, and otherwise showNoStage is called. For example, position 5 in a two-item
     * preview list opens items[0].
     */
    private fun openStageItem(position: Int, items: List<DorreTroBookItem>) {
        try {
            val item = items[position]
            if (item.isStubbed) {
                onStubbedItemSelected()
            } else {
                conductionFragment?.let {
                    it.showBookItem(
                        item
                    )
                }
            }
        } catch (error: IndexOutOfBoundsException) {
            AppLogger.debug("Попытка переключения на несуществующий этап с position = $position", "IN_LESSON")
            val m = getLessonModel()
            if (m != null && m.isPreview && items.isNotEmpty()) {
                val item = items[0]
                if (item.isStubbed) {
                    onStubbedItemSelected()
                } else {
                    conductionFragment?.let { it.showBookItem(item)
                    }
                }
            } else {
                conductionFragment?.showContentOnUi()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Redirecting or finishing activities return before subscribing, so the presenter is never
        // attached to them.
        if (isRedirecting) return
        if (isFinishedEarly || isFinishRequested) return
        subscribeToEvents()
        presenter.setState(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val model = getLessonModel()
        // No menu is inflated in preview mode or before a model exists; super is still called in
        // every case.
        if (model != null && getLessonModel()?.isPreview != true) {
            var menuRes: Int = R.menu.lesson_playback
            val galriVia = getLessonModel()?.conduction
            // Mono conductions get their own menu resource.
            if (galriVia != null && galriVia.isMono) {
                menuRes = R.menu.lesson_playback_mono
            }
            menuInflater.inflate(menuRes, menu)
            // The refresh item exists in both menus but is shown only while the URL path is
            // active.
            if (!isUrlPathActive) {
                menu.findItem(R.id.btn_refresh).isVisible = false
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun updateTimerDisplay(timeInSeconds: Long) {
        // The stage timer shows only for a positive time while the model's showingStageTimer is
        // true; for example, 0 seconds hides it. The text is still updated while hidden.
        getStageTimerView()?.visibility = if (timeInSeconds > 0 && getLessonModel()?.showingStageTimer == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        getStageTimerView()?.text = LessonTimer.format(
            timeInSeconds, true
        )
    }

    /**
     * Every handler change re-derives the flags and the panels, because refreshPanels decides
     * visibility by whether currentBackHandler() is null.
     */
    override fun setBackHandler(action: StepsCallbacks.BackHandler?) {
        super.setBackHandler(action)
        refreshUiFlags()
        refreshUi()
    }

    override fun clearBackHandler(action: StepsCallbacks.BackHandler?): Boolean {
        // The refresh runs whatever super returns, and super's result is passed back unchanged.
        return super.clearBackHandler(action).also {
            refreshUiFlags()
            refreshUi()
        }
    }

    override fun updateWebViewVisibility(stage: DorreTro) {
        super.updateWebViewVisibility(stage)

        // Only stages accepted by isTestingSystemPlayable fetch a specification. The previous
        // request is disposed even when there is no current stage, in which case the method
        // returns with no request pending.
        if (isTestingSystemPlayable(stage)) {
            stageSubscription?.dispose()
            stageSubscription = null
            val currentStage = getLessonModel()?.currentStage ?: return
            // On success, the specification's id goes to setBindingSpecificationId; a failed
            // request sets nothing.
            val subscription = api.getBindingSpecification(currentStage.bindingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { specification: Specification ->
                        setBindingSpecificationId(specification.id)
                    }, {

                    }
                )
            // The handle is kept for the next disposal and is also given to getDisposables().
            stageSubscription = subscription
            getDisposables().add(subscription)
        }
    }

    /**
     * Swaps the step list for the student list and shows the distribution container, then installs
     * the back handler and rebuilds the menu.
     */
    override fun showVariantDistribution() {
        isShowingVariantDistribution = true
        lessonStepsLayout?.visibility = View.GONE
        studentListLayout?.visibility = View.VISIBLE
        testStagesDistributionContainer?.visibility = View.VISIBLE
        // The tag check keeps repeated calls, and the call made during restoration, from adding a
        // second fragment. With no current stage, the layouts are still swapped but no fragment is
        // added.
        if (supportFragmentManager.findFragmentByTag("VARIANT_DISTRIBUTION_FRAGMENT") == null) {
            getLessonModel()?.currentStage?.let { stage ->
                val states =
                    savedVariantDistributionState
                        ?.getParcelable<VariantDistributionViewState>(
                            "ru.telralor.mes.ui.lessons.variant_distribution.VariantDistributionFragment.STATE"
                        )
                        ?.takeIf {
                            // Saved items are reused only for the stage they were captured on; any
                            // other stage starts from an empty list.
                            it.dorreTroId == stage.id
                        }
                        ?.childInfoList
                        ?: ArrayList()
                val variantDistributionFragment = VariantDistributionFragment.create(
                    lessonId,
                    stage,
                    states
                )
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.studentListContainer,
                        variantDistributionFragment,
                        "VARIANT_DISTRIBUTION_FRAGMENT"
                    )
                    .commit()
            }
        }
        setBackHandler(hideDistributionAction)
        invalidateOptionsMenu()
    }

    /**
     * Reverses showVariantDistribution. The flag is cleared before clearBackHandler, so the panel
     * refresh it triggers already sees distribution as closed.
     */
    private fun hideVariantDistribution() {
        isShowingVariantDistribution = false
        lessonStepsLayout?.visibility = View.VISIBLE
        studentListLayout?.visibility = View.GONE
        testStagesDistributionContainer?.visibility = View.GONE
        clearBackHandler(hideDistributionAction)
        val fragment =
            supportFragmentManager.findFragmentByTag("VARIANT_DISTRIBUTION_FRAGMENT")
        if (fragment != null) {
            // The fragment writes its state into a fresh Bundle before removal, so the next show
            // on the same stage restores its items.
            val outState = Bundle()
            fragment.onSaveInstanceState(outState)
            savedVariantDistributionState = outState
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        invalidateOptionsMenu()
    }

    private fun hideVariantPreview() {
        val fragment = supportFragmentManager.findFragmentByTag("VARIANT_PREVIEW_TAG")
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        clearBackHandler(hidePreviewAction)
        // The shared preview state is reset after removal.
        LessonPreviewState.resetVariantPreview()
    }

    /**
     * After recreation the tagged instance is adopted; otherwise a new fragment replaces whatever
     * flStepsContainer holds.
     */
    private fun ensureStepListFragment() {
        val existing = supportFragmentManager.findFragmentByTag("STEP_LIST_FRAGMENT")
        val f = (existing as? LessonStepsFragment)
        if (f != null) {
            lessonStepListFragment = f
            return
        }
        lessonStepListFragment = LessonStepsFragment.newInstance(lessonId)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.flStepsContainer, lessonStepListFragment, "STEP_LIST_FRAGMENT")
            commit()
        }
    }

    /**
     * Same adopt-or-create pattern as the step list, and the reference is stored in both paths.
     */
    private fun ensureDistributionFragment() {
        val existing = supportFragmentManager.findFragmentByTag("TEST_STAGES_DISTRIBUTION_TABLET_FRAGMENT")
        val f = existing as? TestStagesFragment2
        if (f != null) {
            testStagesDistributionFragment = f
            return
        }
        val n = TestStagesFragment2.newInstance(lessonId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.testStagesDistributionLayout, n, "TEST_STAGES_DISTRIBUTION_TABLET_FRAGMENT")
            .commit()
        testStagesDistributionFragment = n
    }

    /**
     * Same pattern for the preview fragment in testStagesPreviewLayout.
     */
    private fun ensurePreviewFragment() {
        val existing = supportFragmentManager.findFragmentByTag("TEST_STAGES_PREVIEW_FRAGMENT")
        val f = existing as? TestStagesFragment
        if (f != null) {
            testStagesPreviewFragment = f
            return
        }
        val n = TestStagesFragment.newInstance(lessonId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.testStagesPreviewLayout, n, "TEST_STAGES_PREVIEW_FRAGMENT")
            .commit()
        testStagesPreviewFragment = n
    }

    /**
     * The passed text is shown only when a model exists and showingLessonTimer is true; otherwise
     * the lesson_in_progress string is shown.
     */
    override fun showLessonTime(timeText: String) {
        timerView?.text = getLessonModel()
            ?.takeIf { it.showingLessonTimer }
            ?.let { timeText }
            ?: getString(R.string.lesson_in_progress)
    }

    /**
     * With 5 stages, index 0 hides Previous and index 4 hides Next; with no model the index counts
     * as 0. INVISIBLE keeps each button's space, so the header does not shift.
     */
    private fun updateStageNavigationButtons() {
        val m = getLessonModel()
        val selected = m?.currentStageIndex ?: 0
        val total = getStageCount()
        getPrevStageButton()?.visibility = if (selected <= 0) View.INVISIBLE else View.VISIBLE
        getNextStageButton()?.visibility = if (selected < total - 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only the View overload is overridden, so these views are bound only when content is set from
     * a View instance.
     */
    override fun setContentView(view: View?) {
        super.setContentView(view)
        timerView = view?.findViewById(R.id.lessonTimeView)
        leftPanelView = view?.findViewById(R.id.leftPanelLayout)
        lessonStepsLayout = view?.findViewById(R.id.lessonStepsLayout)
        studentListLayout = view?.findViewById(R.id.studentListLayout)
        rightPanelView = view?.findViewById(R.id.rightPanelLayout)
        testStagesPreviewContainer = view?.findViewById(R.id.testStagesPreviewLayout)
        testStagesDistributionContainer = view?.findViewById(R.id.testStagesDistributionLayout)
    }

    private fun updateVariantButtonVisibility(stage: DorreTro) {
        val isBlocked = isStageBlocked(stage)
        val m = getLessonModel()
        val isMono = m?.conduction?.isMono == true
        val isTestingSystemTest = stage.isTestingSystemTest
        val view = getVariantDistributionView()
        if (view != null) {
            // Visible by default; a mono conduction on a testing-system test also stays visible. A
            // test stage that is not blocked, outside a mono conduction and outside preview hides
            // the button.
            var isVisible = true
            // Hidden only for an active test stage outside preview mode
            if (stage.isTest && !isBlocked && (!isMono || !isTestingSystemTest) && stage.isTest) {
                if (getLessonModel()?.isPreview != true) {
                    isVisible = false
                }
            }
            view.setVisible(isVisible)
        }
    }

    override fun initStageButtons() {
        // The step list fragment is ensured first because onStageChanging depends on it.
        ensureStepListFragment()
        provideLessonModel()?.currentStage?.let {
            updateVariantButtonVisibility(it)
        }

        // The sliding pane is optional; without it the shadow and fade settings are skipped.
        val sliderLayout: SlidingPaneLayout? = findViewById(R.id.slidePanel)
        sliderLayout?.setShadowResourceLeft(R.drawable.shadow_right_edge)
        sliderLayout?.setSliderFadeColor(Color.TRANSPARENT)

        getPrevStageButton()?.setOnClickListener { onPrevClick() }

        getNextStageButton()?.setOnClickListener { onNextClick() }

        getLessonControlButton()?.setOnClickListener { onLessonControlClick() }
    }

    /**
     * A back press is consumed by the first match, in this order: zoomed content, the settings
     * dialog, the installed back handler, the conduction fragment. Only when none of them handles
     * it is the lesson finished.
     */
    override fun onBackPressed() {
        val stageContentAdapter = getStageContentAdapter()
        if (stageContentAdapter != null && stageContentAdapter.isZoomed) {
            getStageContentAdapter()?.hideAnimated()
            return
        }
        if (supportFragmentManager.findFragmentByTag("LessonProcessSettingsDialog") != null) {
            dismissSettingsDialog()
            return
        }

        currentBackHandler()?.let {
            if (it.handle()) {
                return
            }
        }

        if (conductionFragment?.isContentFinished() == true) return
        finishLessonById(R.id.finish_lesson_id)
    }

    private fun dismissSettingsDialog() {
        val fragment =
            supportFragmentManager.findFragmentByTag("LessonProcessSettingsDialog") as? EvraLinDialog
        fragment?.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The settings item opens the dialog, and the result still comes from super.
            R.id.action_settings -> {
                showEvraLinDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A switch refreshes the flags, the navigation buttons and the variant button for the new
     * stage.
     */
    override fun onStageSwitched(newStage: DorreTro) {
        refreshUiFlags()
        updateStageNavigationButtons()
        updateVariantButtonVisibility(newStage)
    }

    override fun onStageLoaded(stage: DorreTro) {
        val newIndex = stage.selfIndex
        // The loaded stage's own index becomes the published step position.
        LessonEvents.setPosition(newIndex)

        refreshUiFlags()
        updateStageNavigationButtons()
    }

    override fun onStageChanging(newStage: DorreTro, newIndex: Int) {
        // Scrolling is requested only when isPositionVisible reports true for the new index; the
        // position is published and a change is notified either way.
        if (lessonStepListFragment.isPositionVisible(newIndex)) {
            LessonEvents.scrollTo(newIndex)
        }

        LessonEvents.also {
            it.setPosition(newIndex)
            it.notifyChanged()
        }

        // Four-per-em spaces (U+2005) in the stage name are shown as ordinary spaces.
        getStageNameView()?.text = newStage.name.replace("\u2005", " ")
        // The displayed number is 1-based: index 0 is shown as stage 1.
        getStageNumberView()?.text = getString(R.string.stage_num, newIndex + 1)

        refreshUi()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val rightPanel = rightPanelView
        if (rightPanel != null) {
            val lp = rightPanel?.layoutParams
            if (lp is MarginLayoutParams) {
                lp.leftMargin = resources.getDimensionPixelSize(R.dimen.lesson_right_panel_left_margin)
            }
        }
    }

    private fun refreshUi() {
        // Through runOnUiThread, so the refresh is immediate on the main thread and queued from
        // any other thread.
        runOnUiThread { refreshPanels() }
    }

    private fun refreshPanels() {
        // The left panel stays visible while variants are distributed or no back action is pending
        val isPanelVisible = isShowingVariantDistribution || currentBackHandler() == null
        // The same flag drives both the side panels and the conduction grid.
        updatePanels(isPanelVisible)
        setConductionGridVisible(isPanelVisible)
    }

    private fun updatePanels(isPanelVisible: Boolean) {
        val mp = rightPanelView?.layoutParams as MarginLayoutParams
        leftPanelView?.visibility = if (isPanelVisible) View.VISIBLE else View.GONE
        // The right panel keeps its dimension-based left margin beside the left panel, and gets 0
        // when the left panel is gone, so it fills the width.
        mp.leftMargin = if (isPanelVisible) {
            App.getAppResources().getDimension(R.dimen.lesson_right_panel_left_margin).toInt()
        } else {
            0
        }
        // requestLayout applies the changed margin.
        rightPanelView?.requestLayout()
    }

    private fun setConductionGridVisible(isVisible: Boolean) {
        conductionFragment?.setStatTabsVisible(isVisible)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the flag and the captured fragment state; if distribution was open, it is shown
        // again through runOnUiThread.
        isShowingVariantDistribution = savedInstanceState.getBoolean("IS_SHOWING_VARIANT_DISTRIBUTION")
        savedVariantDistributionState = savedInstanceState.getParcelable(
            "ru.telralor.mes.ui.lessons.variant_distribution.VariantDistributionFragment.STATE"
        )
        if (isShowingVariantDistribution) {
            runOnUiThread { showVariantDistribution() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag and the last captured distribution state go under the same keys that
        // onRestoreInstanceState reads.
        outState.putBoolean("IS_SHOWING_VARIANT_DISTRIBUTION", isShowingVariantDistribution)
        outState.putParcelable(
            "ru.telralor.mes.ui.lessons.variant_distribution.VariantDistributionFragment.STATE",
            savedVariantDistributionState
        )
    }

    override fun setLessonControlButtonVisible(enabled: Boolean) {
        getLessonControlButton()?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * TipRouter: the test stage panel's distribute button (TestStagesFragment) opens the variant
     * distribution, which Back closes again.
     */
    override fun goBack() {
        showVariantDistribution()
    }

    /** A test that starts gives the stage area to its results, as the phone's screen does. */
    override fun onTestStarted() {
        closeVariantDistribution()
    }

    override fun closeVariantDistribution() {
        // Distribution is closed the same way Back closes it, so its state is captured first.
        hideVariantDistribution()
    }

    override fun showVariantDistributionTip() {
        // The tag check prevents duplicate tip dialogs; the dialog's result goes straight to the
        // presenter.
        if (supportFragmentManager.findFragmentByTag("VariantDistributionTipDialog") == null) {
            val dialog = DistributionTipDialog()
            dialog.setListener { checked ->
                presenter.setDoNotShowAgain(checked)
            }
            dialog.show(
                supportFragmentManager, "VariantDistributionTipDialog"
            )
        }
    }

    override fun onTipRequested() {
        // The tip request is decided by the presenter.
        presenter.showDistributionTip()
    }

    override fun onLessonStarted() {

    }

    override fun onLessonStopped() {
    }

    private fun refreshPreviewFragment() {
        // Posted from updateUrlPathState on forced updates; it is skipped while the fragment
        // reference is null.
        testStagesPreviewFragment?.onPreviewRefresh()
    }

    private fun refreshDistributionFragment() {
        testStagesDistributionFragment?.onDistributionRefresh()
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Tablets get the orientation requested; any other device is always forced to landscape.
        super.setRequestedOrientation(if (UiUtils.isTablet()) requestedOrientation else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    companion object {
        private val TAG: String = TeacherLessonActivity::class.java.simpleName

        fun start(
            context: Context,
            variantId: Int,
            lessonId: Int,
            isReconnecting: Boolean,
            isPreview: Boolean,
            settingsModel: EvraLinModel
        ) {
            // The intent always targets TeacherLessonActivityTablet. The variant id is stored
            // under the LessonTemplate class name as its key.
            val intent = Intent(context, TeacherLessonActivityTablet::class.java)
            intent.putExtra(LessonTemplate::class.java.name, variantId)
            intent.putExtra("KEY_RECONNECTING", isReconnecting)
            intent.putExtra("KEY_SETTINGS_PARAM", settingsModel)
            intent.putExtra("calendar_lesson_id", lessonId)
            intent.putExtra("KEY_PREVIEW", isPreview)
            // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
