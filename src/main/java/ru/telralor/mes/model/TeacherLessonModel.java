/*
 * Holds the teacher-side state of a lesson being conducted: the ordered stages and the current
 * stage, the group's pupils wrapped as Child models, which pupils are present in the lesson's chat
 * room, and the lesson end time. prepareForLesson must run first. It subscribes to app
 * notifications and MUC commands, builds the Child models, and then either restores the saved
 * state through a LessonSavedStateStore2 or creates an empty one. It also wires every stage's
 * events to the registered DorreTroListener observers. Pupils' test answers arrive through
 * messageListenerAdapter and update per-child statistics; testing-system answers instead have
 * their status fetched over HTTP. unregisterAllObservers, run on logout or when the conduction's
 * lifecycle finishes, detaches all of this and drops the model from the static per-lesson
 * registry.
 */
package ru.telralor.mes.model;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di5.PresenterComponent;
import app.error.report.ErrorReporter;
import app.melsano.EmptyMelsaNoListener;
import app.lesson.listener.CompositeLessonListener;
import app.lesson.listener.DorreTroEventDispatcher;
import app.lesson.listener.DorreTroListener;
import app.logging.AppLogger;
import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.notification.NotificationObserver;
import app.content3.ProfileManager;
import melsano.MelsaNoSource;
import app.database.cursor.LessonSavedStateStore2;
import kotlin.Triple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import ru.telralor.mes.R;
import ru.telralor.mes.api.model.lesson.CalendarLesson;
import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.api2.core.instantiators.Http;
import ru.telralor.mes.api2.jabber.JabberRoomUsersObserver;
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.api2.jabber.muc.listeners.MessageListenerAdapter;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.api2.model.Union;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.MelsaNo;
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState;
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel;
import ru.telralor.mes.model.lesson_new_format.used_materials.BookVersion;
import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial;
import ru.telralor.mes.model.muc.commands.ChangeStage;
import ru.telralor.mes.model.muc.commands.ControlFromBoard;
import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;
import ru.telralor.mes.model.muc.commands.TimerControlCommand;
import ru.telralor.mes.utils.CollectionUtils;
import ru.telralor.mes.utils.UiUtils;

/**
 * Suppresses the lint hint to use SparseArray for the Integer-keyed maps this class keeps, such as
 * modelMap and children.
 */
@SuppressLint("UseSparseArrays")
public class TeacherLessonModel implements NotificationObserver, DorreTro.CurrentStageAware, JabberRoomUsersObserver, MelsaNoSource {

    /**
     * Possible values of managedToLoadStudents, set by getGroupStudents. This one means every
     * student profile id of the group matched a contact.
     */
    public static final int GOT_MODEL_FOR_EVERY_GROUP_STUDENT = 1;
    /**
     * No student profile id of the group matched a contact, so the student list is empty.
     */
    public static final int GOT_MODEL_FOR_NO_GROUP_STUDENT = 2;
    /**
     * Some but not all of the group's profile ids matched a contact, so the student list is
     * partial.
     */
    private static final int GOT_MODEL_FOR_SEVERAL_GROUP_STUDENTS = 3;

    /**
     * Static registry of models keyed by lesson id. It is filled through setInstanceForLessonId,
     * and unregisterAllObservers removes the entry keyed by the template id.
     */
    private static final Map<Integer, TeacherLessonModel> modelMap = new HashMap<>();
    /**
     * For an ordinary test, a pupil's answer is accepted only while the stage is in DOING_TEST; in
     * any other state onTestAnswer drops it.
     */
    private static final List<DorreTro.State> VALID_TEST_STATES_DATF_TEST =
            Collections.unmodifiableList(Collections.singletonList(DorreTro.State.DOING_TEST));
    /**
     * A testing-system test also accepts answers during blitz analysis and after the stage has
     * finished, because the answer's status is then loaded from the server.
     */
    private static final List<DorreTro.State> VALID_TEST_STATES_TESTING_SYSTEM =
            Collections.unmodifiableList(Arrays.asList(
                    DorreTro.State.DOING_TEST,
                    DorreTro.State.ANALYZING_BLITZ,
                    DorreTro.State.FINISHED
            ));

    private static final String TAG = TeacherLessonModel.class.getSimpleName();

    /**
     * Changed by board-control and timer commands from other devices; each device type has its own
     * flags for showing the lesson and stage timers.
     */
    public EvraLinModel evraLinModel = new EvraLinModel();
    /**
     * These two flags mirror the teacher tablet's timer visibility and change only on timer
     * commands sent for the TEACHER_TABLET device type.
     */
    public boolean showingLessonTimer = true;
    public boolean showingStageTimer = true;

    /** Отсортированный список учащихся */
    @NonNull
    private final List<Child> childList = new ArrayList<>();
    /**
     * TreeSets, so Contact's ordering decides both the iteration order and what counts as a
     * duplicate. A contact sits in at most one of the two sets, because the setStudentAs* methods
     * remove it from the other set first.
     */
    @NonNull
    private final Set<Contact> presentStudents = new TreeSet<>();
    @NonNull
    private final Set<Contact> absentStudents = new TreeSet<>();
    /**
     * Keeps the order in which observers registered and ignores a second registration of the same
     * one. The same set backs observerForLowLevelModel, so stage events reach exactly these
     * listeners.
     */
    @NonNull
    private final Set<DorreTroListener> observers = new LinkedHashSet<>();
    /**
     * Maps stage id to the DorreTro object; saved state and commands name stages by id, while
     * currentStageIndex is a position in stages.
     */
    @NonNull
    private final SparseArray<DorreTro> stagesByIds;
    /** Список этапов урока */
    @NonNull
    private final List<DorreTro> stages;
    @NonNull
    private final LessonTemplate lessonTemplate;

    /**
     * Calendar lesson id used only to look up the CalendarLesson lazily in getCalendarLesson.
     */
    private final int clId;

    /** Текущий этап, начиная с 0 */
    private int currentStageIndex;
    /**
     * Cache for getCalendarLesson; it stays null until a lookup returns a lesson.
     */
    private CalendarLesson cl;
    //Признак того, что время окончания урока синхронизировано с остальными устройствами учителя
    private boolean isTimeSynchronized;
    /**
     * Store that receives end-time and timer-flag changes; it is assigned only outside preview, so
     * in preview the setters change memory only.
     */
    private LessonSavedStateStore2 source;

    /**
     * Built lazily on the first getGroupStudents call and reused after that; it stays empty in
     * preview.
     */
    @Nullable
    private List<Contact> groupStudents;
    /** Ключ - userId */
    @Nullable
    private Map<Integer, Child> children;

    /**
     * Supplies the room name, group id, preview flag and other chat users, and receives timer
     * visibility changes.
     */
    final GalriVia conduction;
    /**
     * Created in prepareForLesson only outside preview. It persists stage changes and test answers
     * and is registered as an ordinary observer.
     */
    @Nullable
    private DorreTroEventDispatcher stateSavingObserver;
    private final boolean isPreview;

    /**
     * Starts at 45 minutes after construction; a saved end time or setLessonEndTime replaces it.
     */
    private final Calendar lessonEndTime;

    /** Result of matching the group's student profile ids with contacts: one of the GOT_MODEL_FOR_* values. */
    private int managedToLoadStudents = GOT_MODEL_FOR_EVERY_GROUP_STUDENT;
    /**
     * Handles chat commands only between prepareForLesson, which registers it with the MUC
     * handler, and unregisterAllObservers, which removes it.
     */
    private final MessageListenerAdapter messageListenerAdapter = new MessageListenerAdapter() {

        @Override
        public void onChangeStageCommand(ChangeStage changeStage) {
            super.onChangeStageCommand(changeStage);
            // The superclass handles the stage change itself; here only the new stage id is handed
            // to the saving dispatcher, which does not exist in preview.
            if (stateSavingObserver != null) {
                stateSavingObserver.notifyStageId(changeStage.getStageId());
            }
        }

        @Override
        public void onControlFromBoard(ControlFromBoard controlFromBoard, DorreTroBookItem.DeviceType deviceType) {
            // The board-control value from the command replaces the current setting.
            if (evraLinModel != null)
                evraLinModel.setBoardControl(controlFromBoard.getData());
        }

        @Override
        public void onTestAnswer(TestAnswer testAnswer) {
            final int userId = testAnswer.getUserId();
            log("Получили новый ответ из MUCCommandHandler (userId = " + userId + ")");

            // An answer is always matched against whichever stage is current when it arrives.
            final DorreTro currentStage = getCurrentStage();
            if (currentStage == null) {
                AppLogger.error("Текущий этап == null", new Throwable(), "IN_LESSON");
                return;
            }

            if (!currentStage.isTest()) {
                log("получили ответ на вопрос теста, находясь не в тесте");
                return;
            }

            // Example: a testing-system stage in ANALYZING_BLITZ passes this check, while an
            // ordinary test stage in the same state logs and drops the answer.
            boolean testingSystemTest = currentStage.isTestingSystemTest();
            List<DorreTro.State> validTestStates = testingSystemTest ?
                    VALID_TEST_STATES_TESTING_SYSTEM :
                    VALID_TEST_STATES_DATF_TEST;
            if (!validTestStates.contains(currentStage.getState())) {
                log("Невовремя получили ответ на вопрос теста! Статус этапа = " + currentStage.getState() + ", testingSystemTest = " + testingSystemTest);
                return;
            }

            // Uses the baseId.objectId form in which the stage keeps its question paths; base "12"
            // and object "7" give "12.7".
            final String answerPath = testAnswer.getBaseId() + "." + testAnswer.getObjectId();

            // A pupil who was never allocated to a variant of this stage has no ChildInfo, so the
            // answer is ignored.
            ChildInfo childInfo = currentStage.getAllocation().getChildInfoByUserId(userId);
            if (childInfo == null) {
                AppLogger.warn("получили ответ на вопрос теста, но в распределении нет ученика с таким ид(" + userId + "), никак не обрабатываем", "IN_LESSON");
                return;
            }

            // For testing-system tests the message only signals that an answer exists. Its status
            // is requested from the server, and QuestionStatusLoadingListener applies the result
            // or retries.
            if (testingSystemTest) {
                NotificationCenter.postNotification(NotificationEvent.TESTING_SYSTEM_ANSWER_RECEIVED_FROM_PUPIL, userId);

                // Example: question index 0 is requested as number 1, and the listener subtracts 1
                // again when it stores the status.
                int questionNumber = testAnswer.getQuestionIndex() + 1; //HTTP запрос требует номера, а не индекса

                QuestionStatusLoadingListener loadingListener = new QuestionStatusLoadingListener(currentStage, testAnswer.getVariantId(), questionNumber, userId);
                Http.get().testingSystem().getPupilAnswer(testAnswer.getVariantId(), questionNumber, userId, loadingListener);
            } else {
                // Maps question index to path for the pupil's own variant; an answer whose path
                // belongs to another variant is rejected.
                Map<Integer, String> questionPaths = currentStage.getQuestionPaths(childInfo.getVariant());
                if (!questionPaths.containsValue(answerPath)) {
                    AppLogger.warn("получили ответ на вопрос теста, но в варианте ученика в распределении нет вопроса с таким путем, какой получили в уведомлении", "IN_LESSON");
                    return;
                }

                // The answer is decoded only after the path check, so rejected answers are never
                // decoded.
                testAnswer.decodeTestInformation();

                // The child's statistics are updated, then the answer is persisted, and only then
                // are the stage's listeners notified, so they read the updated numbers.
                int questionIndex = currentStage.getQuestionIndexByPath(childInfo.getVariant(), answerPath);
                Child child = childInfo.getChild();
                child.updateTestRespondentStatistics(currentStageIndex, questionIndex, testAnswer);
                stateSavingObserver.dispatchTestAnswer(currentStage.getId(), testAnswer);
                currentStage.notifyQuestionAnswersChanged(childInfo.getVariant(), childInfo.getPupilIndex(), questionIndex, conduction);

                log("Пересчитали статистики, уведомили наблюдателей");
            }
        }

        @Override
        public void onTimerControlCommand(TimerControlCommand timerControlCommand, DorreTroBookItem.DeviceType deviceType) {
            if (evraLinModel != null) {
                // A command changes only the display settings of the device type it was sent for.
                switch (deviceType) {
                    case INFORMATION_BOARD:
                        evraLinModel.getLessonDisplaySettings().setAllowBoard(timerControlCommand.getShowingLessonTimer());
                        evraLinModel.getStageDisplaySettings().setAllowBoard(timerControlCommand.getShowingStageTimer());
                        break;
                    case TEACHER_TABLET:
                        evraLinModel.getLessonDisplaySettings().setAllowTeacher(timerControlCommand.getShowingLessonTimer());
                        evraLinModel.getStageDisplaySettings().setAllowTeacher(timerControlCommand.getShowingStageTimer());
                        break;
                    case PUPIL_TABLET:
                        evraLinModel.getLessonDisplaySettings().setAllowPupil(timerControlCommand.getShowingLessonTimer());
                        evraLinModel.getStageDisplaySettings().setAllowPupil(timerControlCommand.getShowingStageTimer());
                        break;
                }
            }
            // Only teacher-tablet commands change this model's own flags, but the conduction takes
            // the values from a command for any device type.
            if (deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) {
                showingLessonTimer = timerControlCommand.getShowingLessonTimer();
                showingStageTimer = timerControlCommand.getShowingStageTimer();
            }
            conduction.setShowLessonTime(timerControlCommand.getShowingLessonTimer());
            conduction.setShowStageTime(timerControlCommand.getShowingStageTimer());
        }
    };
    /** Перенаправляет события этапов урока наблюдателям модели */
    @NonNull
    private final CompositeLessonListener observerForLowLevelModel = new CompositeLessonListener(observers);

    /**
     * Indexes the stages and hooks into the conduction's lifecycle. Students and saved state are
     * not loaded until prepareForLesson.
     */
    public TeacherLessonModel(@NonNull LessonTemplate lessonTemplate, int clId, boolean isPreview, @NonNull GalriVia conduction) {
        this.lessonTemplate = lessonTemplate;
        this.clId = clId;
        this.conduction = conduction;
        // When the conduction's lifecycle finishes, the model unsubscribes itself in the same way
        // as on logout.
        conduction.registerConductionListener(new EmptyMelsaNoListener() {
            @Override
            public void onLifecycleFinished(@NonNull GalriVia conduction, @NonNull MelsaNo lifecycleState, @NonNull LifecycleFinishedState finishedState) {
                super.onLifecycleFinished(conduction, lifecycleState, finishedState);
                unregisterAllObservers();
            }
        });
        this.isPreview = isPreview;
        // Default end time: a model built at 10:00 ends at 10:45 unless saved state or
        // setLessonEndTime changes it.
        lessonEndTime = Calendar.getInstance();
        lessonEndTime.add(Calendar.MINUTE, 45);

        // The stages come from the template's stage list. If two stages share an id,
        // SparseArray.put keeps the later one in stagesByIds.
        stages = lessonTemplate.getBrateRo().getStages();
        stagesByIds = new SparseArray<>();
        for (DorreTro ls: stages) {
            stagesByIds.put(ls.getId(), ls);
        }
    }

    /** Применяет сохраненное состояние урока к модели. */
    private void applySavedState(@Nullable TeacherLessonSavedState lessonSavedState) {
        // Called from prepareForLesson after the Child models exist, because stage restoration and
        // the answer replay below look pupils up in children.
        AppLogger.debug("Применяем сохраненное состояние урока к модели", "IN_LESSON");
        // Null means nothing was saved or there is no store, so the model keeps its defaults and
        // no test statuses are loaded.
        if (lessonSavedState == null) {
            return;
        }

        // The saved stage id is turned into a position through getSelfIndex. An id that no longer
        // exists in the template leaves currentStageIndex unchanged.
        DorreTro activeStage = stagesByIds.get(lessonSavedState.getStageId());
        if (activeStage != null) {
            currentStageIndex = activeStage.getSelfIndex();
        }

        long savedLessonEnd = lessonSavedState.getEndTime();
        // A saved end time of 0 means none was recorded, so the 45-minute default stays.
        if (savedLessonEnd != 0) {
            this.lessonEndTime.setTimeInMillis(savedLessonEnd);
        }

        boolean isTimeSynchronized = lessonSavedState.isTimeSynchronized();
        AppLogger.debug("Восстанавливаем время урока: " + lessonEndTime.getTime() + ", isTimeSynchronized = " + isTimeSynchronized, "IN_LESSON", "MUC_PINGS");
        this.isTimeSynchronized = isTimeSynchronized;

        // Per-stage saved data is applied only to stages still present in the template; entries
        // for unknown ids are skipped.
        for (Map.Entry<Integer, TeacherLessonSavedState.SavedDorreTro> e : lessonSavedState.getSavedBrateRo().entrySet()) {
            DorreTro lesson = stagesByIds.get(e.getKey());
            TeacherLessonSavedState.SavedDorreTro ls = e.getValue();
            if (lesson != null) {
                lesson.applySavedState(ls, children);
            }
        }
        // Outer key is the pupil's userId. The inner key is looked up as a stage id in stagesByIds
        // and then turned into a stage position with getSelfIndex, because Child statistics are
        // indexed by position.
        for (Map.Entry<Integer, Map<Integer, List<TestAnswer>>> studentTestAnswers : lessonSavedState.getTestAnswers().entrySet()) {
            Child child = children.get(studentTestAnswers.getKey());
            if (child == null) {
                continue;
            }
            for (Map.Entry<Integer, List<TestAnswer>> e : studentTestAnswers.getValue().entrySet()) {
                int stageIndex = e.getKey();
                DorreTro stage = stagesByIds.get(stageIndex);
                if (stage == null) {
                    continue;
                }
                boolean ts = stage.isTestingSystemTest();
                ChildInfo childInfo = stage.getAllocation().getChildInfoByUserId(studentTestAnswers.getKey());
                // A pupil missing from the stage's allocation falls back to variant 0 when the
                // question path is resolved.
                int variantIndex = (childInfo == null) ? 0 : childInfo.getVariant();
                int actualStageIndex = stage.getSelfIndex();
                for (TestAnswer testAnswer : e.getValue()) {
                    // Testing-system answers carry their own question index; other answers are
                    // mapped to an index by their baseId.objectId path within the pupil's variant.
                    int questionIndex = ts ? testAnswer.getQuestionIndex() :
                            stage.getQuestionIndexByPath(variantIndex, testAnswer.getBaseId() + "." + testAnswer.getObjectId());
                    child.updateTestRespondentStatistics(actualStageIndex, questionIndex, testAnswer);
                }
            }
        }

        // Runs after all saved answers have been replayed, so in a finished test only questions
        // still lacking an answer are turned into missed ones.
        for (DorreTro stage : stages) {
            if (stage.isTest() && stage.isFinished()) {
                stage.replaceUnknownAnswersWithMissed(stateSavingObserver, false, conduction);
            }
        }

        // For every running or finished test, summary statistics are recalculated per variant and
        // per-question statistics for each question. For example, 2 variants of 5 questions each
        // give 2 summary and 10 question recalculations.
        for (DorreTro stage : stages) {
            if (!stage.isTest()) {
                continue;
            }

            if (stage.isDoingTestOrFinished()) {
                Map<Integer, TreeMap<Integer, String>> testPaths = stage.getQuestionPaths();
                for (Map.Entry<Integer, TreeMap<Integer, String>> testPathsOfVariantEntry : testPaths.entrySet()) {
                    Integer variantIndex = testPathsOfVariantEntry.getKey();
                    stage.recalculateAndSaveSummaryStatistics(variantIndex);
                    Set<Integer> questionIndexes = testPathsOfVariantEntry.getValue().keySet();
                    for (Integer questionIndex : questionIndexes) {
                        stage.recalculateAndSaveTestQuestionStatistics(variantIndex, questionIndex);
                    }
                }
            }
        }

        // Restored local data is now in place; testing-system stages then get their answer
        // statuses from the server.
        launchPupilsQuestionStatusesLoad();
    }

    /**
     * Sends one request per testing-system stage that is running, finished or in blitz analysis,
     * covering all of its generated variants at once; other stages are skipped.
     */
    private void launchPupilsQuestionStatusesLoad() {
        for (DorreTro stage : stages) {
            if (!stage.isTestingSystemTest()) {
                continue;
            }

            if (!CollectionUtils.containsEnum(stage.getState(),
                    DorreTro.State.DOING_TEST,
                    DorreTro.State.FINISHED,
                    DorreTro.State.ANALYZING_BLITZ
            )) {
                continue;
            }

            // The loaded map is keyed by a trio of variant id, task id and user id, with the
            // answer status as value.
            Http.get().testingSystem().getPupilsAnswers(stage.getGeneratedVariantsId(), new ListLoader.SingleEntityLoadingListener<Map<Triple<Integer, Integer, Integer>, QuestionStatus>>() {

                @Override
                public void onItemLoaded(Map<Triple<Integer, Integer, Integer>, QuestionStatus> statusesMap) {
                    // The results are applied on the main thread, where the stage and Child models
                    // are changed and listeners are notified.
                    final Runnable mainThreadCode = () -> {
                        Set<Map.Entry<Triple<Integer, Integer, Integer>, QuestionStatus>> statusEntries =
                                statusesMap.entrySet();
                        for (Map.Entry<Triple<Integer, Integer, Integer>, QuestionStatus> statusEntry : statusEntries) {
                            Triple<Integer, Integer, Integer> key = statusEntry.getKey();
                            int variantId = key.getFirst();
                            int taskId = key.getSecond();
                            int userId = key.getThird();

                            Child child = stage.getAllocation().getChildBy(userId);
                            Integer questionIndex = stage.getQuestionIndexBy(variantId, taskId);

                            // An entry whose question or child cannot be resolved is logged and
                            // skipped; the remaining entries are still applied.
                            if (questionIndex == null) {
                                ErrorReporter.logError("Не удалось получить индекс вопроса для variantId, taskId " + variantId + ", " + taskId, "TESTING_SYSTEM");
                                continue;
                            } else if (child == null) {
                                ErrorReporter.logError("Не удалось получить ребенка по userId " + userId + " из распределения учеников по вариантам, которое хранится в модели этапа урока", "IN_LESSON");
                                continue;
                            }

                            // The status is stored on the child's answer, addressed by the stage's
                            // position and the question index.
                            child.getTestAnswer(stage.getSelfIndex(), questionIndex).setStatus(statusEntry.getValue());
                        }

                        // Aggregated answers are recomputed once per allocated child after all
                        // statuses are set, not once per entry.
                        for (AllocationVariant variant : stage.getAllocation().values()) {
                            for (Child child : variant) {
                                child.recalculateAggregatedAnswers(stage.getSelfIndex());
                            }
                        }

                        // Summary statistics are rebuilt for each variant index from 0 to
                        // getVariantsCount() - 1, and then listeners learn that restoration is
                        // complete.
                        for (int variantIndex = 0; variantIndex < stage.getVariantsCount(); variantIndex++) {
                            stage.recalculateAndSaveSummaryStatistics(variantIndex);
                        }

                        stage.notifySummaryStatisticsRestoredForTestingSystem();
                    };
                    App.getInstance().postToMainThread(mainThreadCode);
                }

                @Override
                public void onError(Exception e) {
                    // A failed bulk load only shows an error; unlike
                    // QuestionStatusLoadingListener, there is no retry here.
                    UiUtils.showErrorRes(R.string.failed_to_load_pupil_answers);
                }
            });
        }
    }

    /** Removes the TeacherLessonModel instance from {@link #modelMap} */
    private void removeLessonModel(int lessonId) {
        // Logs the removed model, which is null when no model was registered for that id.
        AppLogger.info("Удалили модель урока " + modelMap.remove(lessonId) + " для lessonId: " + lessonId, "LESSON_LIFECYCLE");
    }
    /**
     * Delegates to the two-argument overload with true.
     */
    private void setStudentAsAbsent(Contact student) {
        setStudentAsAbsent(student, true);
    }
    /**
     * Delegates to the two-argument overload with true.
     */
    private void setStudentAsPresent(Contact student) {
        setStudentAsPresent(student, true);
    }
    /**
     * Detaches the composite listener from every stage, so stage events stop reaching this model's
     * observers.
     */
    private void unregisterObserverFromLowLevelModel() {
        for (DorreTro stage : stages) {
            stage.unregisterObserver(observerForLowLevelModel);
        }
    }
    /**
     * Adds a pupil to a variant of the current stage. This works only while that stage is a test
     * in DOING_TEST, and it needs the children map from prepareForLesson.
     */
    public void addPupilToAllocation(int userId, int variantIndex) {
        DorreTro currentStage = getCurrentStage();
        if (currentStage == null) {
            AppLogger.error("Текущий этап == null", new Throwable(), "IN_LESSON");
            return;
        }

        if (!currentStage.isTest()) {
            AppLogger.error("Невозможно распределить учеников не на этапе тестирования. Этап[" + currentStage + "]", new Throwable(), "IN_LESSON");
            return;
        }

        if (currentStage.getState() != DorreTro.State.DOING_TEST) {
            AppLogger.error("Тест закончен, распределить учеников невозможно. Статус урока[" + currentStage.getState().toString() + "]", new Throwable(""), "IN_LESSON");
            return;
        }

        // A userId without a Child model, because its profile was not loaded, is only logged. A
        // pupil already in the allocation is left as is, so repeated calls do not add them twice.
        Child child = children.get(userId);
        if (child == null) {
            AppLogger.error("Не добавляем в распределение ученика, т.к. у нас, похоже, нет его профиля (бывало, что на сервер передаешь 8 profileid, а он возвращает 5 профилей).", new Throwable(), "IN_LESSON");
        } else if (currentStage.getAllocation().contains(userId)) {
            AppLogger.debug("Не добавляем в распределение ученика " + child.contact + ", т.к. он уже там есть.", "IN_LESSON");
        } else {
            AppLogger.debug("Добавляем в распределение ученика " + child.contact, "IN_LESSON");
            currentStage.addPupilToAllocation(child, variantIndex, conduction);
        }
    }
    /**
     * Returns true as soon as any stage is a test, and false for an empty stage list.
     */
    public boolean containsAtLeastOneTest() {
        List<DorreTro> stages = getStages();
        if (stages == null) {
            return false;
        }

        for (DorreTro stage : stages) {
            if (stage.isTest()) {
                return true;
            }
        }

        return false;
    }
    /**
     * The first inner list becomes variant 0, the second variant 1, and so on; each contact is
     * replaced by its Child model, looked up by userId.
     */
    public Allocation createAllocation(List<List<Contact>> distribution) {
        Allocation result = new Allocation();
        int variant = 0;
        for (List<Contact> variantDistribution : distribution) {
            AllocationVariant variantAllocation = new AllocationVariant();
            result.put(variant, variantAllocation);
            for (Contact contact : variantDistribution) {
                variantAllocation.add(children.get(contact.getUserId()));
            }
            variant++;
        }
        return result;
    }
    /**
     * Returns a version only when the material registered under baseId is a BookVersion. A missing
     * map, a missing entry or another material type gives null.
     */
    public String getBaseVersionBy(@NonNull String baseId) {
        Map<String, UsedMaterial> map = lessonTemplate.getUsedMaterialsMap();
        if (map == null) {
            ErrorReporter.logError("Used materials map is null", "IN_LESSON");
            return null;
        }
        UsedMaterial usedMaterial = map.get(baseId);
        if (usedMaterial == null) {
            AppLogger.warn("Поиск по " + baseId + " в " + map + " не дал результатов", new Throwable(), "IN_LESSON");
            return null;
        }
        return (usedMaterial instanceof BookVersion) ? ((BookVersion) usedMaterial).getVersion() : null;
    }

    public CalendarLesson getCalendarLesson() {
        // Looked up in the current profile on first use; a null result is not cached, so the next
        // call looks it up again.
        if (cl == null) {
            cl = ProfileManager.getCurrentProfile().getCalendarLessonByCalendarLessonId(clId);
        }
        return cl;
    }

    @Override
    @Nullable
    public DorreTro getCurrentStage() {
        // Returns null instead of throwing for an out-of-range index, so callers must handle a
        // missing current stage.
        if (stages == null || currentStageIndex < 0 || currentStageIndex >= stages.size()) {
            return null;
        }
        return stages.get(currentStageIndex);
    }

    /**
     * Finds the group by the conduction's group id and maps each student profile id to a contact.
     * Ids without a contact are skipped and recorded in managedToLoadStudents. For example, 8 ids
     * with 5 contacts found give GOT_MODEL_FOR_SEVERAL_GROUP_STUDENTS.
     */
    public List<Contact> getGroupStudents() {
        if (groupStudents == null) {
            groupStudents = new ArrayList<>();
            if (!conduction.isPreview()) {
                int groupId = conduction.getGroupId();
                UserProfile currentProfile = ProfileManager.getCurrentProfile();
                Union group = currentProfile.getGroupById(groupId);
                // groupStudents has already been set to an empty list, so when the group is not
                // found, later calls return that cached empty list without searching again.
                if (group == null) {
                    AppLogger.error("Не найдено группы с id " + groupId, new Throwable(), "IN_LESSON");
                    return new ArrayList<>();
                }
                SparseArray<Contact> allContacts = currentProfile.getAllContactsMap();
                boolean allStudentsFromTheGroupAreFound = true;
                boolean someFound = false;
                for (int id : group.student_profile_ids) {
                    Contact contact = allContacts.get(id);
                    if (contact == null) {
                        allStudentsFromTheGroupAreFound = false;
                        AppLogger.error("There is no contact for profileId: " + id, new Throwable(), "IN_LESSON");
                    } else {
                        groupStudents.add(contact);
                        someFound = true;
                    }
                }
                if (allStudentsFromTheGroupAreFound) {
                    managedToLoadStudents = GOT_MODEL_FOR_EVERY_GROUP_STUDENT;
                } else {
                    managedToLoadStudents = someFound ? GOT_MODEL_FOR_SEVERAL_GROUP_STUDENTS : GOT_MODEL_FOR_NO_GROUP_STUDENT;
                }
            }
        }
        return groupStudents;
    }

    /** Уведомляет наблюдателей о текущем (первом) этапе урока. */
    public void notifyFirstStageJustSet() {
        // Observers are told only when a current stage exists; on an empty stage list nothing is
        // sent.
        DorreTro firstStage = getCurrentStage();
        if (firstStage == null) {
            return;
        }
        for (DorreTroListener cb: observers) {
            cb.onFirstStageSet(firstStage);
        }
    }
    @Override
    public void onNotification(@NonNull final NotificationEvent event, final Object... args) {
        switch (event) {
            case LOGOUT:
                unregisterAllObservers();
                break;
            case JABBER_USER_ENTERED_ROOM:
                onUserEnteredRoom((String) args[1], (Integer) args[0]);
                break;
            case JABBER_USER_LEFT_ROOM:
                onUserLeftRoom((String) args[1], (Integer) args[0]);
                break;
            default:
                break;
        }
    }
    @Override
    public void onUserEnteredRoom(@NonNull String roomName, int userId) {
        // Only events for this lesson's room count, compared without regard to case. User ids that
        // match no group student do not change presence.
        if (conduction.getRoom().equalsIgnoreCase(roomName)) {
            Contact contact = Contact.getByUserId(getGroupStudents(), userId);
            if (contact == null) {
                Log.w("ROSTERS", userId + " вошел в комнату, но в классе нет ученика с таким userId");
            } else {
                Log.d("ROSTERS", userId + " вошел в комнату (" + contact.getFormattedName() + ")");
            }
            if (contact != null) {
                setStudentAsPresent(contact);
            }
        }
    }
    @Override
    public void onUserLeftRoom(@NonNull String roomName, int userId) {
        // Same room and student matching as on entry; a matching student is moved to the absent
        // set.
        if (conduction.getRoom().equalsIgnoreCase(roomName)) {
            Contact contact = Contact.getByUserId(getGroupStudents(), userId);
            if (contact != null) {
                setStudentAsAbsent(contact);
            }
        }
    }

    /**
     * Регистрирует слушателей, создает модели учеников группы и восстанавливает
     * сохраненное состояние урока.
     * @param restoreState загружать ли сохраненное состояние урока
     */
    public void prepareForLesson(LessonSavedStateStore2 melsaNoSource, boolean restoreState) {
        // Subscribes to room and logout notifications first. The MUC listener is registered only
        // if a command handler exists at this moment.
        NotificationCenter.addObservers(this, getSubscriptionEvents());
        MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
        if (muc != null) {
            muc.registerListener(messageListenerAdapter);
        }
        // The saving dispatcher is created before the state is restored, because restoring
        // finished tests passes it to replaceUnknownAnswersWithMissed.
        if (!isPreview()) {
            stateSavingObserver = new DorreTroEventDispatcher(melsaNoSource, this);
        }
        List<Contact> groupStudents = getGroupStudents();

        // Child models are rebuilt on every call, and childList is sorted by Child's own ordering.
        children = new HashMap<>();
        childList.clear();
        for (Contact contact : groupStudents) {
            Child child = new Child(stages, contact);
            children.put(contact.getUserId(), child);
            childList.add(child);
        }
        Collections.sort(childList);

        if (!isPreview()) {
            source = melsaNoSource;

            // When this device started the lesson, its end time counts as synchronized with the
            // teacher's other devices.
            if (isInitiatedLessonStart()) {
                setTimeSynchronized(true);
            }

            //Восстанавливаем состояние урока

            TeacherLessonSavedState melsaNo = null;
            // Saved state is read only when a restore is requested; otherwise it is treated as
            // absent and an empty state is saved.
            if (restoreState && melsaNoSource != null) {
                melsaNo = melsaNoSource.loadMelsaNo();
            }

            // With no saved state but a store present, broadcast info is initialised and an empty
            // state is saved asynchronously with the current end time and sync flag. Without a
            // store, the else branch calls applySavedState with null, which returns at once.
            if (melsaNo == null && melsaNoSource != null) {
                Log.d("LESSON_SAVED_STATE", "Сохраненного состояния нет, создаем пустые этапы в базе.");
                lessonTemplate.getBrateRo().initBroadcastInfo();
                melsaNoSource.saveEmptyStateAsync(lessonEndTime.getTimeInMillis(), isTimeSynchronized());
            } else {
                Log.d("LESSON_SAVED_STATE", "Загрузили сохраненное состояние, применяем его к модели.");
                applySavedState(melsaNo);
            }
        }

        //Подписываемся на события этапов урока
        for (DorreTro stage : stages) {
            // Registered after the restore, so stage events raised while restoring do not pass
            // through observerForLowLevelModel.
            stage.registerObserver(observerForLowLevelModel);
        }

        if (!isPreview()) {
            // Each group student starts in the present or absent set, depending on whether their
            // userId is among the other chat users right now.
            Set<Integer> userIds = conduction.getOtherMUCUserIds();
            for (Contact contact : getGroupStudents()) {
                if (userIds.contains(contact.getUserId())) {
                    setStudentAsPresent(contact, false);
                } else {
                    setStudentAsAbsent(contact, false);
                }
            }
            // The saving dispatcher is added last, after the presence sets are built.
            registerObserver(stateSavingObserver);
        }
    }
    /**
     * @param index Индекс этапа
     * @return Флаг изменения этапа урока
     */
    public boolean setCurrentStageIndex(int index, boolean doNotifyObservers) {
        boolean changed = false;
        // An out-of-range index is ignored and returns false. The same index changes nothing and
        // sends no notification.
        if (stages != null && index < stages.size() && index >= 0) {
            changed = currentStageIndex != index;
            // The old stage is read before the index is overwritten, so listeners receive both the
            // previous and the new stage.
            DorreTro oldStage = stages.get(currentStageIndex);
            DorreTro newStage = stages.get(index);
            currentStageIndex = index;
            if (changed) {
                for (DorreTroListener listener : observers) {
                    listener.onCurrentStageChanged(index, oldStage, newStage, doNotifyObservers);
                }
            }
        }
        return changed;
    }
    public void setLessonEndTime(long lessonEndTime) {
        // Updates the in-memory Calendar and, outside preview, also persists the new end time.
        AppLogger.debug("Устанавливаем и сохраняем время конца урока: " + new Date(lessonEndTime), "IN_LESSON", "MUC_PINGS");
        this.lessonEndTime.setTimeInMillis(lessonEndTime);
        if (source != null) {
            source.setLessonTime(lessonEndTime);
        }
    }

    public void setTimeSynchronized(boolean isTimeSynchronized) {
        AppLogger.debug("Помечаем, что время конца урока" + (isTimeSynchronized ? "" : " не") + " синхронизировано с остальными девайсами учителя", "MUC_PINGS", "IN_LESSON");

        // The flag is written to the store only when it actually changes, and only when a store
        // exists.
        boolean changed = this.isTimeSynchronized != isTimeSynchronized;
        this.isTimeSynchronized = isTimeSynchronized;
        if (changed && source != null) {
            source.setTimerFlag(isTimeSynchronized);
        }
    }
    public void unregisterAllObservers() {
        // Unsubscribes from the same event set that was added, removes the MUC listener, drops
        // this model's registry entry and detaches from the stages. It can run both on logout and
        // when the lifecycle finishes.
        NotificationCenter.removeObservers(this, getSubscriptionEvents());
        MUCCommandHandler muc = MUCCommandHandler.tryGetMUCCommandHandler();
        if (muc != null) {
            muc.unregisterListener(messageListenerAdapter);
        }
        removeLessonModel(lessonTemplate.getId());
        unregisterObserverFromLowLevelModel();
    }
    private void setStudentAsAbsent(Contact nonParticipant, boolean doNotifyObservers) {
        // A null contact is logged and ignored.
        if (nonParticipant == null) {
            AppLogger.error("cannot add null to absent students", new Throwable(), TAG, "IN_LESSON");
            return;
        }
        AppLogger.debug("Adding absent student: " + nonParticipant.getFormattedName(), TAG, "IN_LESSON");
        presentStudents.remove(nonParticipant);
        // Observers are told only when the contact was not already absent, so repeated leave
        // events notify once.
        if (absentStudents.add(nonParticipant) && doNotifyObservers) {
            for (DorreTroListener cb: observers) {
                cb.onStudentPresenceChanged(nonParticipant, false);
            }
        }
    }
    private void setStudentAsPresent(Contact participant, boolean doNotifyObservers) {
        // A null contact is logged and ignored.
        if (participant == null) {
            AppLogger.error("cannot add null to present students", new Throwable(), TAG, "IN_LESSON");
            return;
        }
        AppLogger.debug("Adding present student: " + participant.getFormattedName(), TAG, "IN_LESSON");
        absentStudents.remove(participant);
        // Observers are told only when the contact was not already present, so repeated enter
        // events notify once.
        if (presentStudents.add(participant) && doNotifyObservers) {
            for (DorreTroListener cb: observers) {
                cb.onStudentPresenceChanged(participant, true);
            }
        }
    }
    /** Ищет версию книги, в путях которой есть объект baseId.objectId. */
    public String getBaseVersionBy(@NonNull String baseId, @NonNull String objectId) {
        // Returns null when there is no materials map.
        Map<String, UsedMaterial> map = lessonTemplate.getUsedMaterialsMap();
        if (map == null) {
            ErrorReporter.logError("Used materials map is null", "IN_LESSON");
            return null;
        }
        // Returns the version of the first book-version or EPUB material that has a path whose
        // full path equals "baseId.objectId", for example "3.15". With no match it returns null.
        String textObjectPath = baseId + "." + objectId;
        for (UsedMaterial um : map.values()) {
            // EPUB materials are cast to BookVersion in the same way as book versions.
            boolean mayReference = (
                    (um.getType() == UsedMaterial.MaterialType.BOOK_VERSION) ||
                    (um.getType() == UsedMaterial.MaterialType.EPUB)
            );
            if (mayReference && ((BookVersion) um).getPaths() != null) {
                for (BookVersion.Path path : ((BookVersion) um).getPaths()) {
                    String fullPath = path.getFullPath();
                    if (fullPath != null && fullPath.equals(textObjectPath)) {
                        return (((BookVersion) um).getVersion());
                    }
                }
            }
        }
        return null;
    }
    public static TeacherLessonModel getInstanceForLessonId(int lessonId) {
        // Returns null when no model is registered for the lesson id.
        return modelMap.get(lessonId);
    }
    private Set<NotificationEvent> getSubscriptionEvents() {
        // The same set is used for subscribing and unsubscribing, so both always cover these three
        // events.
        return CollectionUtils.toSet(
                NotificationEvent.JABBER_USER_ENTERED_ROOM,
                NotificationEvent.JABBER_USER_LEFT_ROOM,
                NotificationEvent.LOGOUT
        );
    }
    public static void log(String msg) {
        AppLogger.debug(msg, "IN_LESSON");
    }
    public static void setInstanceForLessonId(int lessonId, TeacherLessonModel lessonModel) {
        // Replaces any model already registered for the same lesson id.
        modelMap.put(lessonId, lessonModel);
    }

    //===== Getters and Setters =====
    @NonNull
    public Set<Contact> getAbsentStudents() {
        // Returns a new HashSet, so changes by the caller do not reach the model, but Contact's
        // ordering is not kept.
        return new HashSet<>(absentStudents);
    }
    /** Отсортированный список учащихся */
    @NonNull
    public List<Child> getChildList() {
        // Returns the model's own sorted list, which prepareForLesson rebuilds.
        return childList;
    }
    @NonNull
    public GalriVia getConduction() {
        return conduction;
    }
    public int getCurrentStageIndex() {
        return currentStageIndex;
    }
    public Calendar getLessonEndTime() {
        // Returns the model's own Calendar; changing it changes the model's end time without
        // persisting it.
        return lessonEndTime;
    }
    public LessonTemplate getLessonTemplate() {
        return lessonTemplate;
    }
    public int getManagedToLoadStudents() {
        return managedToLoadStudents;
    }
    public DorreTro getStageById(int index) {
        // The argument is looked up as a stage id, not a position; an unknown id gives null.
        return stagesByIds.get(index);
    }
    /** Список этапов урока */
    public List<DorreTro> getStages() {
        return stages;
    }
    public DorreTroEventDispatcher getStateSavingObserver() {
        return stateSavingObserver;
    }
    @Override
    public TestQuestionStatistics getTestQuestionStatistics() {
        return null;
    }
    public void setTestQuestionStatistics(TestQuestionStatistics testQuestionStatistics) {
    }
    @Nullable
    public Integer getUserIdByProfileId(int childProfileId) {
        // Searches only the group's students; returns null when no student has that profile id.
        return Contact.getUserIdByProfileId(getGroupStudents(), childProfileId);
    }
    public boolean isInitiatedLessonStart() {
        return conduction.isInitiatedLessonStart();
    }
    public boolean isPreview() {
        return isPreview;
    }
    public boolean isTimeSynchronized() {
        return isTimeSynchronized;
    }
    public void registerObserver(DorreTroListener observer) {
        // The set ignores an observer that is already registered.
        observers.add(observer);
    }
    @Override
    public String toString() {
        return "TeacherLessonModel{" +
                "conduction=" + conduction +
                ", isPreview=" + isPreview +
                '}';
    }
    public void unregisterObserver(DorreTroListener observer) {
        observers.remove(observer);
    }

    /**
     * Loads the status of one pupil's answer. It retries up to five times at 5-second intervals,
     * but only while the same conduction is still active.
     */
    private static class QuestionStatusLoadingListener implements ListLoader.SingleEntityLoadingListener<QuestionStatus> {
        /**
         * Number of retries, so a failing request is sent at most six times.
         */
        private static final int RETRY_COUNT = 5;

        private final DorreTro stage;
        private final int variantId;
        /**
         * One-based question number as sent in the request; it is turned back into an index by
         * subtracting 1 when stored.
         */
        private final Integer questionNumber;
        private final int userId;

        private int retriesLeft = RETRY_COUNT;

        QuestionStatusLoadingListener(DorreTro stage, int variantId, Integer questionNumber, int userId) {
            this.stage = stage;
            this.variantId = variantId;
            this.questionNumber = questionNumber;
            this.userId = userId;
        }

        /** Возвращает активное проведение урока или null, если находимся вне session scope. */
        @Nullable
        private GalriVia tryGetActiveConduction() {
            // A missing presenter component means no session is active, so there is no conduction.
            PresenterComponent presenterComponent = App.getAppComponent().getSessionCache().getSessionComponent();
            if (presenterComponent == null) {
                AppLogger.warn("При запросе статуса ответа ученика находились за пределами session scope", "LESSON_LIFECYCLE", "TEST_QUESTION_STATISTICS", "TESTING_SYSTEM");
                return null;
            }
            return presenterComponent.getGalriViaManager().getActiveConductionOrNull();
        }

        @Override
        public void onError(Exception e) {
            GalriVia conduction = tryGetActiveConduction();
            // Outside a session both retries and error messages are skipped.
            if (conduction == null) {
                return;
            }
            // Post-decrement: retries happen while the counter reads 5, 4, 3, 2 and 1. The sixth
            // failure reaches the else branch and shows an error.
            if (retriesLeft-- > 0) {
                App.getInstance().postDelayedOnMain(() -> {
                    // повторяем запрос, только если урок еще проводится
                    if (conduction == tryGetActiveConduction()) {
                        Http.get().testingSystem().getPupilAnswer(variantId, this.questionNumber, userId, QuestionStatusLoadingListener.this);
                    } else {
                        AppLogger.warn("Не отправляем повторный запрос на получение ответа ученика " + userId + " на вопрос " + this.questionNumber, new Throwable(), "TESTING_SYSTEM", "IN_LESSON");
                    }
                }, 5_000);
            } else {
                // After the retries are used up, an error names the pupil and the one-based
                // question number.
                String childName = stage.getAllocation().getChildBy(userId).contact.getFormattedName();
                UiUtils.showError(App.getAppResources().getString(
                        R.string.failed_to_get_pupil_answer_status_for_question,
                        childName,
                        questionNumber
                ));
            }
        }

        @Override
        public void onItemLoaded(QuestionStatus item) {
            GalriVia conduction = tryGetActiveConduction();
            // A response that arrives outside a session is dropped.
            if (conduction == null) {
                return;
            }
            ChildInfo childInfo = stage.getAllocation().getChildInfoByUserId(userId);
            Child child = childInfo.getChild();
            // Stores the status at the zero-based question index, recomputes the child's
            // aggregates, then notifies the stage's listeners with the pupil's variant and
            // position.
            child.getTestAnswer(stage.getSelfIndex(), questionNumber - 1).setStatus(item);
            child.recalculateAggregatedAnswers(stage.getSelfIndex());
            stage.notifyQuestionAnswersChanged(childInfo.getVariant(), childInfo.getPupilIndex(), questionNumber - 1, conduction);
        }
    }
}
