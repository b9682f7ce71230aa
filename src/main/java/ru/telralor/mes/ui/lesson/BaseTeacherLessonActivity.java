/*
 * Base of the teacher's lesson screens (tablet TeacherLessonActivity and phone
 * TeacherLessonPhoneActivity). It reads the lesson from the start intent, finds the running
 * conduction, builds the TeacherLessonModel for it (or reuses the one registered for the lesson)
 * and registers it for the fragments, which look it up by lesson id. It places the conduction
 * fragment and the lesson-management toolbar, runs the lesson and stage timers, receives the MUC
 * lesson commands through TeacherLessonCommandListener, and turns model events into the stage
 * hooks that the two screens override (onStageChanging, onStageSwitched, onStageLoaded,
 * updateUrlPathState...). Stage changes made here are sent to the other devices of the lesson,
 * with the content that the stage shares with them; changes that arrive as commands are not sent
 * back. A stage starts when it is first shown, and a testing-system test that ends here is
 * stopped in the testing system. Finishing the lesson asks for confirmation, tells the devices,
 * and finishes the conduction; the screen closes when the conduction's lifecycle has finished.
 */
package ru.telralor.mes.ui.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import java.util.List;
import java.util.Map;

import app.database.cursor.LessonSavedStateStore2;
import app.database.cursor.MucCommandDao;
import app.di5.ActivityComponent;
import app.dialog.AssignVariantDialog;
import app.lesson.listener.DorreTroListener;
import app.logging.AppLogger;
import app.melsano.EmptyMelsaNoListener;
import app.melsano.MelsaNoListener;
import app.tip.TestStarter;
import app.tip.TipRouter;
import app.ui.book.FullImageDialog;
import app.zaltedor.ZalteDorBottomSheet;
import io.reactivex.disposables.CompositeDisposable;
import lesson.conduction.GalriViaManager;
import lesson.launch.LessonTimer;
import ru.telralor.mes.R;
import ru.telralor.mes.api2.testing_system.TestingSystemStopTestSender;
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.fragments.LessonManagementFragment;
import ru.telralor.mes.fragments.TeacherGalriViaFragment;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState;
import ru.telralor.mes.lesson_conduction.states.MelsaNo;
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel;
import ru.telralor.mes.model.AllocationVariant;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.LessonTemplate;
import ru.telralor.mes.model.TeacherLessonModel;
import ru.telralor.mes.model.testing_system.GeneratedVariant;
import ru.telralor.mes.model.testing_system.Specification;
import ru.telralor.mes.model.muc.commands.TestControl;
import ru.telralor.mes.model.muc.commands.ShowContent;
import ru.telralor.mes.ui.lesson.model.ZalteDorModel;
import ru.telralor.mes.utils.VariantUrls;
import session.AppSettings;

public abstract class BaseTeacherLessonActivity<VB extends ViewBinding> extends BaseLessonActivity<VB>
        implements IGalriVia, TestStarter, TipRouter, ZalteDorBottomSheet.ZalteDorResultListener,
        AssignVariantDialog.VariantSelectionListener {

    private static final String CONDUCTION_FRAGMENT_TAG = "TEACHER_CONDUCTION_FRAGMENT";
    private static final String MANAGEMENT_FRAGMENT_TAG = "LESSON_MANAGEMENT_FRAGMENT";
    private static final String ZALTE_DOR_TAG = "ZalteDorBottomSheet";
    /** The tag under which the tablet screen shows its variant-distribution tip dialog. */
    private static final String VARIANT_DISTRIBUTION_TIP_TAG = "VariantDistributionTipDialog";

    /** Lesson template id: the key under which the lesson model is registered for the fragments. */
    private int lessonId;
    private int calendarLessonId;
    private boolean isReconnecting;
    private boolean isPreviewMode;
    @Nullable
    private EvraLinModel settingsModel;

    @Nullable
    private TeacherLessonModel lessonModel;
    /** Set when onCreate had to close the screen because the lesson could not be set up. */
    private boolean finishedEarly;
    /** Id of the testing-system specification of the current stage, 0 while none is known. */
    private int bindingSpecificationId;
    private boolean urlPathActive;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    private LessonTimer lessonTimer;
    @Nullable
    private TeacherLessonCommandListener commandListener;
    /** Nothing in the lesson screens opens a full image yet, so this stays null. */
    @Nullable
    private FullImageDialog fullImageDialog;

    private final LessonTimer.TimerListener timerListener = new LessonTimer.TimerListener() {
        @Override
        public void onElapsedTimeChanged(long elapsedMillis) {
            updateTimerDisplay(elapsedMillis);
        }

        @Override
        public void onTotalTimeChanged(long totalMillis) {
        }

        @Override
        public void onDurationChanged(long durationMillis) {
        }

        @Override
        public void onTimeUpdated(long timeMs, boolean isOverdue) {
            // An overdue lesson counts up from its end time and is shown with a minus sign.
            String text = LessonTimer.timeUtils.format(timeMs, true);
            showLessonTime(isOverdue ? "-" + text : text);
        }
    };

    /**
     * Registered on the model (stage switches) and on every stage (stage events); each event is
     * moved to the main thread before any view is touched.
     */
    private final DorreTroListener stageListener = new DorreTroListener() {
        @Override
        public void onCurrentStageChanged(int index, DorreTro oldStage, DorreTro newStage, boolean doNotifyObservers) {
            runOnUiThread(() -> applyStageChange(newStage, index));
        }

        @Override
        public void onFirstStageSet(DorreTro firstStage) {
            runOnUiThread(() -> onStageLoaded(firstStage));
        }

        @Override
        public void onStateChanged(DorreTro stage, DorreTro.State prevState, DorreTro.State nextState, boolean isFromMucCommand) {
            if (prevState == DorreTro.State.DOING_TEST && stage.isTestingSystemTest() && !isFromMucCommand) {
                stopTestingSystemTest(stage);
            }
            runOnUiThread(() -> {
                if (stage != currentStage()) {
                    return;
                }
                if (DorreTro.State.isTestStarted(prevState, nextState)) {
                    onTestStarted();
                }
                refreshUiFlags();
                updateUrlPathState(false);
            });
        }

        @Override
        public void onAllocationChanged() {
            runOnUiThread(() -> onAllocationDone());
        }

        @Override
        public void onSelectedPositionChanged(int selectedPosition) {
            runOnUiThread(() -> {
                refreshUiFlags();
                updateUrlPathState(false);
            });
        }

        @Override
        public void onBroadcastingContentChanged(DorreTroBookItem.DeviceType deviceType, int broadcastIndex, boolean fromExternal) {
            runOnUiThread(() -> refreshUiFlags());
        }
    };

    //region Lifecycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read first: the conduction lookup made during super.onCreate needs the
        // calendar lesson id.
        readExtras(getIntent());
        if (!isRedirecting()) {
            injectComponent(getAppComponent());
        }
        super.onCreate(savedInstanceState);
        if (isRedirecting() || isFinishRequested()) {
            return;
        }

        lessonModel = obtainLessonModel();
        if (lessonModel == null) {
            AppLogger.error("Не удалось подготовить модель урока " + lessonId, new Throwable(), "LESSON_LIFECYCLE");
            finishedEarly = true;
            finish();
            return;
        }

        lessonModel.registerObserver(stageListener);
        for (DorreTro stage : lessonModel.getStages()) {
            stage.registerObserver(stageListener);
        }

        lessonTimer = new LessonTimer(lessonModel, timerListener);
        lessonTimer.register();

        MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
        if (muc != null && !lessonModel.isPreview()) {
            commandListener = new TeacherLessonCommandListener(this, lessonModel, uiHandler);
            muc.registerListener(commandListener);
        }
        // The lesson screen is open: the conduction now takes the room's commands.
        lessonModel.getConduction().setListeningIfNotListeningYet();

        ensureLessonFragments();
        initStageButtons();
    }

    /**
     * Runs after onStart, when the fragments placed in onCreate have their views, so the current
     * stage can be shown in them.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (lessonModel == null || finishedEarly) {
            return;
        }
        DorreTro stage = lessonModel.getCurrentStage();
        if (stage != null) {
            boolean starting = stage.getState() == DorreTro.State.NEW;
            startStage(stage);
            onStageChanging(stage, lessonModel.getCurrentStageIndex());
            onStageLoaded(stage);
            onStageSwitched(stage);
            updateWebViewVisibility(stage);
            if (starting) {
                shareStage(stage);
            }
        }
        refreshUiFlags();
        updateUrlPathState(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lessonTimer != null) {
            lessonTimer.resumeTimers();
            onLessonStarted();
        }
    }

    @Override
    protected void onPause() {
        if (lessonTimer != null) {
            lessonTimer.stopTimers();
            onLessonStopped();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        uiHandler.removeCallbacksAndMessages(null);
        if (lessonTimer != null) {
            lessonTimer.unregister();
        }
        if (commandListener != null) {
            MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
            if (muc != null) {
                muc.unregisterListener(commandListener);
            }
        }
        if (lessonModel != null) {
            lessonModel.unregisterObserver(stageListener);
            for (DorreTro stage : lessonModel.getStages()) {
                stage.unregisterObserver(stageListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (handleMenuAction(item.getItemId())) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region Setup

    private void readExtras(Intent intent) {
        lessonId = intent.getIntExtra(LessonTemplate.class.getName(), 0);
        calendarLessonId = intent.getIntExtra("calendar_lesson_id", 0);
        isReconnecting = intent.getBooleanExtra("KEY_RECONNECTING", false);
        isPreviewMode = intent.getBooleanExtra("KEY_PREVIEW", false);
        settingsModel = intent.getParcelableExtra("KEY_SETTINGS_PARAM");
    }

    /**
     * The model registered for the lesson is reused while it belongs to the running conduction;
     * otherwise a new one is built from the conduction's template, prepared (restoring the saved
     * state when reconnecting) and registered.
     */
    @Nullable
    private TeacherLessonModel obtainLessonModel() {
        GalriVia conduction = currentConduction();
        TeacherLessonModel existing = TeacherLessonModel.getInstanceForLessonId(lessonId);
        if (existing != null && (conduction == null || existing.getConduction() == conduction)) {
            return existing;
        }
        if (conduction == null) {
            return null;
        }
        LessonTemplate template = conduction.getLessonTemplate(true);
        if (template == null || template.getBrateRo() == null) {
            return null;
        }
        TeacherLessonModel model = new TeacherLessonModel(template, calendarLessonId, isPreviewMode || conduction.isPreview(), conduction);
        if (settingsModel != null) {
            model.evraLinModel = settingsModel;
        }
        MucCommandDao dataSource = conduction.getDataSource();
        model.prepareForLesson(
                dataSource instanceof LessonSavedStateStore2 ? (LessonSavedStateStore2) dataSource : null,
                isReconnecting);
        TeacherLessonModel.setInstanceForLessonId(lessonId, model);
        return model;
    }

    /**
     * Fragments restored after recreation are found by tag; only missing ones are added.
     */
    private void ensureLessonFragments() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(CONDUCTION_FRAGMENT_TAG) == null && findViewById(R.id.content_frame) != null) {
            fm.beginTransaction()
                    .replace(R.id.content_frame, new TeacherGalriViaFragment(), CONDUCTION_FRAGMENT_TAG)
                    .commit();
        }
        if (fm.findFragmentByTag(MANAGEMENT_FRAGMENT_TAG) == null
                && findViewById(R.id.toolbar_content_display_fragment) != null) {
            fm.beginTransaction()
                    .replace(R.id.toolbar_content_display_fragment, new LessonManagementFragment(), MANAGEMENT_FRAGMENT_TAG)
                    .commit();
        }
    }

    //endregion

    //region Lesson and model access

    public int getLessonId() {
        return lessonId;
    }

    @Nullable
    @Override
    public TeacherLessonModel getLessonModel() {
        return lessonModel;
    }

    @Nullable
    @Override
    public TeacherLessonModel getTeacherLessonModel() {
        return lessonModel;
    }

    @Nullable
    @Override
    public TeacherLessonModel getDorreTroObservable() {
        return lessonModel;
    }

    @Nullable
    protected TeacherLessonModel provideLessonModel() {
        return lessonModel;
    }

    @Nullable
    protected TeacherLessonModel currentLessonModel() {
        return lessonModel;
    }

    @Nullable
    private DorreTro currentStage() {
        return lessonModel == null ? null : lessonModel.getCurrentStage();
    }

    @Nullable
    @Override
    protected GalriVia currentConduction() {
        GalriViaManager manager = GalriViaManager.getInstance2();
        if (manager == null) {
            return null;
        }
        GalriVia conduction = manager.findByCalendarLessonId(calendarLessonId, true);
        if (conduction == null) {
            // A preview may run without a calendar lesson; it is then found by its template.
            List<GalriVia> byTemplate = manager.findByLessonTemplateId(lessonId);
            if (!byTemplate.isEmpty()) {
                conduction = byTemplate.get(0);
            }
        }
        return conduction;
    }

    /**
     * Closes the screen once the conduction's lifecycle has finished, whoever finished it.
     */
    @Override
    protected MelsaNoListener createConductionListener() {
        return new EmptyMelsaNoListener() {
            @Override
            public void onLifecycleFinished(GalriVia galriVia, MelsaNo from, LifecycleFinishedState state) {
                super.onLifecycleFinished(galriVia, from, state);
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        finish();
                    }
                });
            }
        };
    }

    public int getStageCount() {
        return lessonModel == null ? 0 : lessonModel.getStages().size();
    }

    public boolean isFinishedEarly() {
        return finishedEarly;
    }

    @NonNull
    protected CompositeDisposable getDisposables() {
        return disposables;
    }

    @NonNull
    protected Handler getUiHandler() {
        return uiHandler;
    }

    @Nullable
    protected TeacherGalriViaFragment getConductionFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CONDUCTION_FRAGMENT_TAG);
        return fragment instanceof TeacherGalriViaFragment ? (TeacherGalriViaFragment) fragment : null;
    }

    @Nullable
    protected FullImageDialog getFullImageDialog() {
        return fullImageDialog;
    }

    @Nullable
    protected FullImageDialog getStageContentAdapter() {
        return getFullImageDialog();
    }

    //endregion

    //region Stage rules

    /**
     * A test that has not started yet (new or distributing variants) is blocked outside preview:
     * its content stays closed and the test-stage panel is shown instead.
     */
    protected boolean isStageBlocked(@NonNull DorreTro stage) {
        if (!stage.isTest() || (lessonModel != null && lessonModel.isPreview())) {
            return false;
        }
        DorreTro.State state = stage.getState();
        return state == DorreTro.State.NEW || state == DorreTro.State.ALLOCATING_STUDENTS;
    }

    protected boolean isStageAvailable(@NonNull DorreTro stage) {
        return !isStageBlocked(stage);
    }

    /** The test-stage preview panel accompanies a test for as long as it is blocked. */
    protected boolean isPreviewPanelVisible(@NonNull DorreTro stage) {
        return stage.isTest() && isStageBlocked(stage);
    }

    protected boolean isTestingSystemPlayable(@NonNull DorreTro stage) {
        return stage.isTestingSystemTest() && stage.getBindingId() > 0;
    }

    protected boolean isFirstItemStubbed(@NonNull DorreTro stage) {
        List<DorreTroBookItem> items = stage.getDorreTroBookItems();
        return items != null && !items.isEmpty() && items.get(0).isStubbed();
    }

    /** True while the current stage shows testing-system content loaded from its URL. */
    public boolean isUrlPathActive() {
        return urlPathActive;
    }

    protected boolean isRefreshAvailable() {
        return isUrlPathActive();
    }

    //endregion

    //region Stage navigation

    /**
     * Makes the stage at index current. With sendCommand the switch is also sent to the other
     * devices of the lesson; a switch that came in as a command passes false.
     */
    public void changeStage(int index, boolean notifyObservers, boolean sendCommand) {
        TeacherLessonModel model = lessonModel;
        if (model == null || index < 0 || index >= model.getStages().size()) {
            return;
        }
        boolean changed = model.setCurrentStageIndex(index, notifyObservers);
        if (changed && sendCommand && !model.isPreview()) {
            MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
            if (muc != null) {
                int stageId = model.getStages().get(index).getId();
                for (DorreTroBookItem.DeviceType deviceType : DorreTroBookItem.DeviceType.values()) {
                    muc.sendChangeStageCommand(stageId, deviceType);
                }
            }
            shareStage(model.getStages().get(index));
        }
    }

    private void applyStageChange(DorreTro newStage, int index) {
        startStage(newStage);
        onStageChanging(newStage, index);
        onStageSwitched(newStage);
        updateWebViewVisibility(newStage);
        refreshUiFlags();
        updateUrlPathState(true);
        onStageChanged();
    }

    /**
     * A stage shown for the first time starts: a test goes on to allocating its pupils to variants,
     * any other stage to showing its content, its time counted from now.
     */
    private void startStage(@NonNull DorreTro stage) {
        if (stage.getState() == DorreTro.State.NEW) {
            if (!stage.isTest()) {
                stage.setCurrentIterationBeginTime(System.currentTimeMillis());
            }
            stage.setState(DorreTro.State.NEW.getNextState(stage, false), false);
        }
    }

    /**
     * A stage that the teacher starts shares what its items are set to show: each device gets the
     * item meant for it, or stops what it showed when the stage has none for it (a test has none).
     */
    private void shareStage(@NonNull DorreTro stage) {
        MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
        if (muc == null || lessonModel == null || lessonModel.isPreview()) {
            return;
        }
        List<DorreTroBookItem> items = stage.getActualBookItems();
        for (DorreTroBookItem.DeviceType deviceType : DorreTroBookItem.DeviceType.apartFromTeacher()) {
            int index = stage.getBroadcastIndex(deviceType);
            sendContent(muc, stage, deviceType, items != null && index >= 0 && index < items.size() ? items.get(index) : null);
        }
    }

    /** A testing-system test that ends here is stopped in the testing system, variant by variant. */
    private void stopTestingSystemTest(@NonNull DorreTro stage) {
        List<GeneratedVariant> variants = stage.getGeneratedVariants();
        if (variants == null || lessonModel == null || lessonModel.isPreview()) {
            return;
        }
        TestingSystemStopTestSender sender = new TestingSystemStopTestSender(AppSettings.getInstance());
        for (GeneratedVariant variant : variants) {
            sender.stopTestAsync(lessonModel.getConduction().getGroupId(), variant.getId());
        }
    }

    protected void onStageClicked(int position) {
        changeStage(position, true, true);
    }

    protected void onLessonStepClick(int position) {
        changeStage(position, true, true);
    }

    protected void onPrevClick() {
        goToPreviousStage();
    }

    protected void onNextClick() {
        confirmStageCompletion();
    }

    protected void goToPreviousStage() {
        if (lessonModel != null) {
            changeStage(lessonModel.getCurrentStageIndex() - 1, true, true);
        }
    }

    /**
     * Leaving a test that pupils are still taking asks for confirmation first; any other stage is
     * left at once.
     */
    protected void confirmStageCompletion() {
        DorreTro stage = currentStage();
        if (stage == null || lessonModel == null) {
            return;
        }
        int next = lessonModel.getCurrentStageIndex() + 1;
        if (next >= getStageCount()) {
            return;
        }
        if (stage.isTest() && stage.getState() == DorreTro.State.DOING_TEST && !lessonModel.isPreview()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.lesson_stage_test_in_progress_confirm)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> changeStage(next, true, true))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            changeStage(next, true, true);
        }
    }

    //endregion

    //region Actions

    @Override
    public void onActionSelected(int actionId) {
        handleMenuAction(actionId);
    }

    protected void finishLessonById(int actionId) {
        handleMenuAction(actionId);
    }

    /**
     * Carries out the lesson actions shared by the menus and the fragments; returns whether the id
     * was one of them.
     */
    protected boolean handleMenuAction(int actionId) {
        if (actionId == R.id.finish_lesson_id) {
            confirmFinishLesson();
            return true;
        }
        if (actionId == R.id.btn_refresh) {
            WebView webView = findViewById(R.id.wvTestPreview);
            if (webView != null) {
                webView.reload();
            }
            return true;
        }
        return false;
    }

    private void confirmFinishLesson() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.lesson_finish_confirm)
                .setPositiveButton(R.string.lesson_finish, (dialog, which) -> finishLesson())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Tells the other devices (outside preview) and finishes the conduction; the conduction
     * listener then closes the screen. Without a conduction the screen just closes.
     */
    private void finishLesson() {
        GalriVia conduction = currentConduction();
        if (conduction == null) {
            finish();
            return;
        }
        if (!conduction.isPreview()) {
            MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
            if (muc != null) {
                for (DorreTroBookItem.DeviceType deviceType : DorreTroBookItem.DeviceType.values()) {
                    muc.sendFinishLessonCommand(conduction.getCalendarLessonId(), deviceType);
                }
            }
        }
        conduction.finish(LifecycleFinishedState.FinishReason.PERFORM_FINISH_LESSON, "Учитель завершил урок");
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    protected void onLessonControlClick() {
        showZalteDorDialog();
    }

    /**
     * Opens the sharing sheet for the current stage; nothing opens when it has nothing to share.
     */
    protected void showZalteDorDialog() {
        ZalteDorModel model = buildZalteDorModel();
        if (model == null || getSupportFragmentManager().findFragmentByTag(ZALTE_DOR_TAG) != null) {
            return;
        }
        ZalteDorBottomSheet.Companion.newInstance(model).show(getSupportFragmentManager(), ZALTE_DOR_TAG);
    }

    /**
     * What the current stage can share with the board and the pupils' tablets, and what it shares
     * now: statistics for a statistics stage, the selected item for content and homework. Null
     * in preview, for a running test and without a stage.
     */
    @Nullable
    private ZalteDorModel buildZalteDorModel() {
        DorreTro stage = currentStage();
        if (stage == null || lessonModel == null || lessonModel.isPreview()) {
            return null;
        }
        DorreTroBookItem.DeviceType board = DorreTroBookItem.DeviceType.INFORMATION_BOARD;
        DorreTroBookItem.DeviceType pupil = DorreTroBookItem.DeviceType.PUPIL_TABLET;
        if (stage.isTest()) {
            if (!stage.isStatistics()) {
                return null;
            }
            BroadcastInfo.StatType statType = stage.getStatType();
            return new ZalteDorModel(true, true,
                    stage.isBroadcasting(board, statType), stage.isBroadcasting(pupil, statType));
        }
        DorreTroBookItem item = stage.getSelectedBookItem();
        if (item == null) {
            return null;
        }
        int position = stage.getSelectedPosition();
        return new ZalteDorModel(
                item.getDeviceTypes().contains(board),
                item.getDeviceTypes().contains(pupil),
                stage.isBroadcasting(board, position),
                stage.isBroadcasting(pupil, position));
    }

    /**
     * Applies the sheet's choice to each device whose sharing changed, in the model and by command.
     */
    @Override
    public void onZalteDorResult(@Nullable ZalteDorModel result) {
        ZalteDorModel current = buildZalteDorModel();
        DorreTro stage = currentStage();
        if (result == null || current == null || stage == null) {
            return;
        }
        if (current.isSharingBoard() != result.isSharingBoard()) {
            applySharing(stage, DorreTroBookItem.DeviceType.INFORMATION_BOARD, result.isSharingBoard());
        }
        if (current.isSharingPupil() != result.isSharingPupil()) {
            applySharing(stage, DorreTroBookItem.DeviceType.PUPIL_TABLET, result.isSharingPupil());
        }
        refreshUiFlags();
    }

    private void applySharing(DorreTro stage, DorreTroBookItem.DeviceType deviceType, boolean share) {
        MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
        if (stage.isStatistics()) {
            BroadcastInfo.StatType statType = share ? stage.getStatType() : null;
            stage.setBroadcastStatType(deviceType, statType, false);
            if (muc != null) {
                muc.sendStatisticsCommand(deviceType, statType, stage);
            }
            return;
        }
        int position = share ? stage.getSelectedPosition() : DorreTro.BROADCASTING_NOWHERE;
        // External to the lesson toolbar, which draws its own changes and redraws the ones made elsewhere.
        stage.setBroadcastingContent(deviceType, position, true);
        if (muc != null) {
            sendContent(muc, stage, deviceType, share ? stage.getSelectedBookItem() : null);
        }
    }

    /** Shows the stage's item on the device, or stops what the device shows when there is no item. */
    private void sendContent(MUCCommandHandler muc, DorreTro stage, DorreTroBookItem.DeviceType deviceType,
            @Nullable DorreTroBookItem item) {
        if (item != null && lessonModel != null) {
            String baseVersion = lessonModel.getBaseVersionBy(item.usedMaterialKey);
            muc.sendShowContentCommand(deviceType,
                    new ShowContent(item, stage.getId(), baseVersion, stage.getName(), stage.getElapsedTime()));
        } else {
            muc.sendStopContentCommand(deviceType);
        }
    }

    /**
     * Another teacher device assigned a variant to a late pupil: the question asked here is
     * answered by that, so it closes and the pupil joins the allocation.
     */
    public void confirmDialog(int userId, int variantId) {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(AssignVariantDialog.buildTag(userId));
        if (dialog instanceof AssignVariantDialog) {
            ((AssignVariantDialog) dialog).dismiss();
        }
        if (lessonModel != null) {
            lessonModel.addPupilToAllocation(userId, variantId);
        }
    }

    /** The teacher picked a variant for a late pupil in AssignVariantDialog. */
    @Override
    public void onVariantSelected(int userId, int variant) {
        if (lessonModel != null) {
            lessonModel.addPupilToAllocation(userId, variant);
        }
    }

    /**
     * Adds time to the current stage's test and restarts its countdown.
     */
    public void addLessonTime(long time) {
        if (lessonTimer != null) {
            lessonTimer.addTime(time);
        }
    }

    /**
     * The test of the current stage starts with the given allocation (one list of pupils per
     * variant): each pupil's tablet starts its variant, and the teacher sees the test's statistics.
     */
    @Override
    public void onStartTest(@NonNull List<? extends List<? extends Contact>> allocation, boolean showResult) {
        DorreTro stage = currentStage();
        if (stage == null || lessonModel == null || !stage.isTest()) {
            return;
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<List<Contact>> distribution = (List<List<Contact>>) (List) allocation;
        stage.setAllocation(lessonModel.createAllocation(distribution));
        stage.setState(DorreTro.State.DOING_TEST, false);
        sendTestStart(stage);
        // The teacher follows the test on its statistics page.
        stage.setStatisticsPosition();
        onTestStarted();
        refreshUiFlags();
        updateUrlPathState(false);
    }

    /**
     * Each allocated pupil's tablet is told to start the test on its variant: the testing system's variant (its questions
     * come from the testing system) or the variant's material, with the stage's time counted from its start.
     */
    private void sendTestStart(@NonNull DorreTro stage) {
        MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
        if (muc == null || lessonModel.isPreview()) {
            return;
        }
        Specification specification = stage.getSpecification();
        List<DorreTroBookItem> items = stage.getActualBookItems();
        for (Map.Entry<Integer, AllocationVariant> variant : stage.getAllocation().entrySet()) {
            int index = variant.getKey();
            for (Child pupil : variant.getValue()) {
                TestControl start = new TestControl(TestControl.Action.start, stage.getDuration(),
                        lessonModel.evraLinModel.getStageDisplaySettings().getAllowPupil(), stage.getName());
                start.setUserId(pupil.contact.getUserId());
                start.setTestBeginTime(stage.getTestBeginTimeForMucCommand());
                start.setQuestionCount(stage.getQuestionCountFor(index));
                if (index < items.size()) {
                    start.setContentPath(items.get(index).getContentPath());
                }
                if (stage.isTestingSystemTest() && specification != null) {
                    start.setVariantId(stage.getVariantId(index));
                    start.setSpecId(specification.getId());
                    start.setSpecName(specification.getName());
                    start.setSpecUserId(specification.getUserId());
                    start.setSpecProfileId(specification.getProfileId());
                }
                muc.sendTestControlCommand(start, DorreTroBookItem.DeviceType.PUPIL_TABLET);
            }
        }
    }

    protected void setBindingSpecificationId(int specificationId) {
        bindingSpecificationId = specificationId;
        WebView webView = findViewById(R.id.wvTestPreview);
        if (webView != null && specificationId > 0) {
            webView.loadUrl(VariantUrls.getControlTestUrl(specificationId));
        }
        updateUrlPathState(false);
    }

    //endregion

    //region UI state

    /**
     * Recomputes what the header and menu show: sharing, the home icon and the menu items.
     */
    protected void refreshUiFlags() {
        ZalteDorModel share = buildZalteDorModel();
        setShareMenuEnabled(share != null && (share.getAllowShareBoard() || share.getAllowSharePupil()));
        updateActionBarIcon();
        invalidateOptionsMenu();
    }

    /** The home arrow is shown while a back handler is installed, and it runs that handler. */
    protected void updateActionBarIcon() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(currentBackHandler() != null);
        }
    }

    /**
     * The testing-system content of the current stage is active once its specification is known;
     * the refresh item follows it.
     */
    protected void updateUrlPathState(boolean force) {
        DorreTro stage = currentStage();
        urlPathActive = stage != null && isTestingSystemPlayable(stage) && bindingSpecificationId > 0;
        invalidateOptionsMenu();
    }

    /** The test preview web view is shown only for testing-system tests. */
    protected void updateWebViewVisibility(@NonNull DorreTro stage) {
        boolean playable = isTestingSystemPlayable(stage);
        if (!playable) {
            bindingSpecificationId = 0;
        }
        View webView = findViewById(R.id.wvTestPreview);
        if (webView != null) {
            webView.setVisibility(playable ? View.VISIBLE : View.GONE);
        }
    }

    protected void refreshConductionFragment() {
        TeacherGalriViaFragment fragment = getConductionFragment();
        if (fragment != null) {
            fragment.showContentOnUi();
            FrameLayout extraView = findViewById(R.id.extra_content_view);
            if (extraView != null) {
                fragment.attachExtraView(extraView);
            }
        }
    }

    protected void onStubbedItemSelected() {
        refreshConductionFragment();
    }

    protected void showLessonTime(@NonNull String timeText) {
        setToolbarTitle(timeText);
    }

    protected void setToolbarTitle(@NonNull String timeText) {
        setTitle(timeText);
    }

    protected void setShareMenuEnabled(boolean enabled) {
        setLessonControlButtonVisible(enabled);
    }

    protected void setLessonControlButtonVisible(boolean enabled) {
    }

    //endregion

    //region Hooks for the screens

    protected abstract void injectComponent(@NonNull ActivityComponent component);

    protected abstract void initStageButtons();

    protected abstract void updateTimerDisplay(long timeMillis);

    protected void onStageChanging(@NonNull DorreTro newStage, int newIndex) {
    }

    protected void onStageSwitched(@NonNull DorreTro newStage) {
    }

    protected void onStageLoaded(@NonNull DorreTro stage) {
    }

    protected void onStageChanged() {
    }

    protected void onAllocationDone() {
    }

    protected void onTestStarted() {
    }

    protected void onLessonStarted() {
    }

    protected void onLessonStopped() {
    }

    protected void showVariantDistribution() {
    }

    protected void closeVariantDistribution() {
    }

    protected void showVariantDistributionTip() {
    }

    /** Tip commands of TabletTipPresenter (TipView): the tip is the variant-distribution tip. */
    public void showTip() {
        showVariantDistributionTip();
    }

    public void hideTip() {
        Fragment tip = getSupportFragmentManager().findFragmentByTag(VARIANT_DISTRIBUTION_TIP_TAG);
        if (tip instanceof DialogFragment) {
            ((DialogFragment) tip).dismissAllowingStateLoss();
        }
    }

    //endregion
}
