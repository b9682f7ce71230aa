/*
 * Holds one stage of a lesson: its book items, the broadcast selection per device, the stage's
 * lifecycle state and, for test stages, the pupil allocation with answer statistics. Callers check
 * the stage with prepareForLesson and then move it through State transitions. Before setAllocation
 * builds the statistics, ordinary tests need question paths from initQuestionPathsFromBookItems,
 * and testing-system tests need a Specification and generated variants. Answer changes start
 * RecalculateStatisticsTask, which recomputes under the stage's monitor in the background and
 * notifies listeners when it finishes. Setters that change something report to the registered
 * DorreTroListener set, and resetState returns the stage to NEW.
 */
package ru.telralor.mes.model;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import app.book.content.BookContentCache;

import app.error.report.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.database.cursor.LessonSavedStateStore2;

import app.logging.AppLogger;

import app.content3.ProfileManager;

import app.content3.QuestionInfoCache;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.api2.jabber.muc.StatisticsCalculator;
import ru.telralor.mes.api2.model.BookItem;
import ru.telralor.mes.api2.model.Entity;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.QuestionInfo;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindBookVersionDTO;
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO;
import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics;
import ru.telralor.mes.model.testing_system.GeneratedVariant;
import ru.telralor.mes.model.testing_system.Specification;
import ru.telralor.mes.utils.CollectionUtils;
import ru.telralor.mes.utils.LessonContentTypes;
import ru.telralor.mes.utils.VariantUrls;

import app.lesson.listener.DorreTroEventDispatcher;
import app.lesson.listener.DorreTroListener;

import app.network2.ServerTimeSync;

/**
 * UseSparseArrays is suppressed because integer-keyed HashMaps and TreeMaps hold question paths,
 * statistics and variant data throughout the class.
 */
@SuppressLint("UseSparseArrays")
public class DorreTro extends EntityIdName {
    //region Constants
    static public final int BROADCASTING_NOWHERE = -1;
    //endregion

    //region Fields
    private final Set<DorreTroListener> observers = new HashSet<>();
    /**
     * Loading flag per book item for the latest loadTestQuestion round. It is keyed by identity,
     * so two equal items are tracked separately. isLessonBookItemsLoading stays true while any
     * value is true.
     */
    private final Map<DorreTroBookItem, Boolean> dorreTroBookItemLoading = new IdentityHashMap<>();
    /**
     * Last load error per book item, or null on success or while still pending;
     * hasLessonBookItemsLoadingErrors scans these values.
     */
    private final Map<DorreTroBookItem, Exception> dorreTroBookItemLoadingError = new IdentityHashMap<>();
    /**
     * Maps a variant index to a map of question index to content path. TreeMaps keep question
     * indexes ascending, so updateQuestionStatistic walks questions from 0 upward.
     */
    private final TreeMap<Integer, TreeMap<Integer, String>> questionPaths = new TreeMap<>();
    /**
     * Ids of pupils who must be shown a dialog; every change is mirrored into
     * LessonSavedStateStore2 under this stage's id.
     */
    private final Set<Integer> showDialogsToPupils = new HashSet<>();
    /**
     * Holds the per-device broadcast index and statistics type plus the show-right-answer flag.
     * applySavedState replaces it wholesale and resetState clears it.
     */
    private BroadcastInfo broadcastInfo = new BroadcastInfo();
    private BroadcastInfo.StatType statType = BroadcastInfo.StatType.SUMMARY;
    /**
     * Lifecycle position; State defines which successor each value allows.
     */
    private State state = State.NEW;
    private boolean isSelfAllocationSent = false;
    private LessonContentTypes.DorreTroType type;
    // время в миллисекундах
    private final long duration;
    /**
     * The list object is changed in place by addVariant, createBookItemsForTestingSystem,
     * retainOnlyTestTasksIfTest and resetState rather than replaced, so getActualBookItems callers
     * see those edits.
     */
    private volatile List<DorreTroBookItem> dorreTroBookItems;
    // Счетчик для отслеживания состояния перерасчета статистики. Если он не равен нулю, значит,
    // происходит пересчет статистики, и не надо посылать уведомление об изменении статистики.
    // Когда счетчик становится равен нулю, посылаем уведомление об изменении.
    private int recalculatingTasksNumber = 0;
    /**
     * Set only at construction; true when variants come from a Specification and generated
     * variants instead of book content paths.
     */
    private boolean isTestingSystemTest;
    /**
     * Raw flag; isBlitz() also requires the stage to be a test.
     */
    private final boolean isBlitz;
    /**
     * setAllocation searches these values for the BindBookVersionDTO whose ebook id matches a
     * variant's base id, to learn the book version.
     */
    private final Map<String, UsedMaterialDTO> lessonUsedMaterials;
    private final Map<DorreTroBookItem.DeviceType, Boolean> restrictedSlides;
    /**
     * Assigned only for testing-system tests; for other stages it stays 0.
     */
    private int bindingId;
    //endregion


    //region Lesson State Fields
    // Аллокация
    private Allocation allocation;
    /**
     * Key 0 holds the aggregate for the whole class and key variant+1 holds each variant, the same
     * layout as summaryStatistics.summaries.
     */
    private Map<Integer, AggregatedAnswers> aggregatedSummary;

    /**
     * Maps variant index to question index to statistics; it is filled only for tests that are not
     * testing-system tests.
     */
    private Map<Integer, Map<Integer, TestQuestionStatistics>> questionStatisticsByVariants;
    /**
     * summaries slot 0 is the overall summary and slot variant+1 is each variant's summary.
     */
    private TestAnswerStatistics summaryStatistics;
    /**
     * Wall-clock milliseconds when the current test run began; getElapsedTime and
     * getTotalTimeInStage both count from it.
     */
    private long currentIterationBeginTime;
    /**
     * Milliseconds accumulated from earlier viewing periods through
     * incrementPassedTimeOnPreviousIterations.
     */
    private long passedOnPreviousViewIterations;
    /**
     * Extra milliseconds granted through addTime; getDuration and the remaining-time calculation
     * include them.
     */
    private long addedTime;
    // Текущее состояние
    private int selectedQuestionVariant;
    private int selectedQuestionIndex;

    /**
     * Index of the stage in the lesson. It also becomes the stage id and is the key under which
     * each Child stores its respondent statistics for this stage.
     */
    private int selfIndex;
    /**
     * Non-zero once an id for the generated variants is known; addVariant refuses to add variants
     * after that.
     */
    private int generatedVariantsId;
    private List<GeneratedVariant> generatedVariants;
    /**
     * Maps variant index to the base id of its book entry; initQuestionPathsFromBookItems fills
     * it. A non-null map doubles as the marker that initialisation already ran.
     */
    private Map<Integer, Long> entriesBaseIds;
    /**
     * Index of the teacher's selected item. For tests, a value equal to getStatisticsPosition
     * means the statistics page.
     */
    private int selectedPosition;
    private int selectedPupilVariant;
    private int selectedPupilIndex;
    private boolean isShowingPupilNames;
    private boolean isDistributionSent;
    private Specification specification;
    /**
     * Optional forwarder for loadTestQuestion results. It is read when each callback fires, so
     * setting it after loading starts still receives later results.
     */
    private ListLoader.LoadingListener<BookItem> bookItemLoadingCallback;
    //endregion


    //region Constructors
    public DorreTro(int id, String name, int durationMillis, LessonContentTypes.DorreTroType type, List<DorreTroBookItem> dorreTroBookItems, boolean isTestingSystemTest, int bindingId, boolean isBlitz, Map<String, UsedMaterialDTO> lessonUsedMaterials, Map<DorreTroBookItem.DeviceType, Boolean> restrictedSlides) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.duration = durationMillis;
        this.dorreTroBookItems = dorreTroBookItems;
        this.isTestingSystemTest = isTestingSystemTest;
        this.isBlitz = isBlitz;
        this.lessonUsedMaterials = lessonUsedMaterials;
        this.restrictedSlides = restrictedSlides;

        // bindingId is kept only for testing-system tests; for other stages the argument is
        // ignored.
        if (isTestingSystemTest()) {
            this.bindingId = bindingId;
        }
    }
    //endregion


    //region Query Methods
    private void createBookItemsForTestingSystem(int size) {
        // A missing specification is only reported; the placeholder items are still appended.
        if (specification == null) {
            ErrorReporter.logError("test specification cannot be null", "STUDENTS_ALLOCATION_FRAGMENT", "IN_LESSON");
        }
        // Appends size placeholder items to the live list. Each later gets its variant and content
        // path in setGeneratedVariants.
        for (int i = 0; i < size; i++) {
            DorreTroBookItem dorreTroBookItem = DorreTroBookItem.createInstanceForTestingSystem();
            dorreTroBookItems.add(dorreTroBookItem);
        }
    }

    /**
     * Position that stands for a test's statistics page. For ordinary tests it is one past the
     * last item: 4 items give 4. For testing-system tests it is the generated variant count, or 1
     * before variants exist.
     */
    private int getStatisticsPosition() {
        if (isTestingSystemTest()) {
            List<GeneratedVariant> generatedVariants = this.generatedVariants;
            return generatedVariants != null ? generatedVariants.size() : 1;
        }

        return getActualBookItems().size();
    }

    /**
     * Fires only when no RecalculateStatisticsTask is still pending, so a burst of recalculations
     * ends in one notification, with BROADCASTING_NOWHERE for both positions.
     */
    private void tryNotifyObserversAfterStatisticsRecalculated() {
        if (recalculatingTasksNumber == 0) {
            for (DorreTroListener observer : observers) {
                observer.onStatisticsChanged(this, BROADCASTING_NOWHERE, BROADCASTING_NOWHERE);
            }
        }
    }

    /**
     * Recomputes statistics for every question of every variant in questionPaths, synchronously on
     * the calling thread.
     */
    private void updateQuestionStatistic() {
        for (Map.Entry<Integer, TreeMap<Integer, String>> entry : getQuestionPaths().entrySet()) {
            int variant = entry.getKey();
            Map<Integer, String> map = entry.getValue();

            for (int questionIndex : map.keySet()) {
                recalculateAndSaveTestQuestionStatistics(variant, questionIndex);
            }
        }
    }
    //endregion


    //region Methods
    void addPupilToAllocation(final Child pupil, final int variant, final GalriVia galriVia) {
        // Decided before insertion, by comparing with the pupil page currently selected.
        boolean isNewPupilInSelectedVariant = variant == getSelectedPupilVariant();
        List<Child> newVariant = allocation.get(variant);
        int oldSelectedPupilIndex = getSelectedPupilIndex();
        Child selectedPupil = isNewPupilInSelectedVariant && oldSelectedPupilIndex >= 0 && oldSelectedPupilIndex < newVariant.size() ? newVariant.get(oldSelectedPupilIndex) : null;
        // Adds to the allocation's own list for this variant, so the variant must already exist in
        // the allocation.
        newVariant.add(pupil);

        // Sorting uses Child's natural ordering and keeps each variant list ordered for the
        // index-based access used by the statistics.
        Collections.sort(newVariant);
        final boolean isSelectedPupilDisplaced;
        if (isNewPupilInSelectedVariant && selectedPupil != null) {
            int selectedPupilIndex = getSelectedPupilIndex();
            int newPupilIndex = newVariant.indexOf(selectedPupil);
            this.selectedPupilIndex = newPupilIndex;

            isSelectedPupilDisplaced = selectedPupilIndex != newPupilIndex;
        } else {
            isSelectedPupilDisplaced = false;
        }
        // The index is taken after sorting: inserting B into [A, C] gives [A, B, C] and index 1.
        final int index = newVariant.indexOf(pupil);


        final boolean isTestingSystemTest = isTestingSystemTest();
        final int questionCount = getQuestionCountFor(variant);
        // Gives the pupil a respondent record sized to the variant's question count before any
        // statistics for it are computed.
        pupil.onAllocated(selfIndex, this, variant, questionCount);

        // Testing-system tests pass null because the task skips per-question recalculation for
        // them. Other tests recalculate every question of the variant, which requires
        // questionPaths to hold this variant.
        List<Integer> questionIndexes = isTestingSystemTest ? null : new ArrayList<>(questionPaths.get(variant).keySet());
        // Listeners hear onPupilAllocated only after the statistics include the pupil, and only if
        // the task ran while the lesson was not finishing.
        new RecalculateStatisticsTask(variant, index, questionIndexes, galriVia) {
            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    for (DorreTroListener observer : observers) {
                        observer.onPupilAllocated(pupil, variant);
                    }

                    if (isSelectedPupilDisplaced) {
                        for (DorreTroListener observer : observers) {
                            observer.onPupilSelected(variant, DorreTro.this.selectedPupilIndex);
                        }
                    }
                }

                // The base onPostExecute decrements the pending counter and may send the
                // aggregated statistics notification, so it runs after the per-pupil events.
                super.onPostExecute(success);
            }
        }.execute();
    }

    public void addPupilToShowDialog(int pupilId, LessonSavedStateStore2 lessonSavedStateStore) {
        AppLogger.debug("добавляем ученика, которому показывать диалог", new Throwable(), "IN_LESSON");
        // Writes to the store only when the id was not already present.
        if (showDialogsToPupils.add(pupilId)) {
            lessonSavedStateStore.setPupilsShowingDialogs(getId(), showDialogsToPupils);
        }
    }

    /**
     * Appends one placeholder item as a new testing-system variant. The stage must be a
     * testing-system test in ALLOCATING_STUDENTS, with no variants id yet, a loaded specification,
     * and fewer variants than the specification allows. Otherwise it reports the reason and
     * returns null.
     */
    public DorreTroBookItem addVariant() {
        if (!isTestingSystemTest()) {
            throwOrWrite("Добавление вариантов поддерживается только для тестов тестирующей системы");
            return null;
        }
        if (getState() != State.ALLOCATING_STUDENTS) {
            throwOrWrite("Добавлять вариант можно только при распределении студентов");
            return null;
        }
        if (generatedVariantsId != 0) {
            throwOrWrite("Нельзя добавить вариант в тест в момент, когда уже имеется ид сгенерированных вариантов (т.е. варианты уже сгенерированы)");
            return null;
        }

        if (getGeneratedVariants() != null) {
            throwOrWrite("Нельзя добавить вариант в тест в момент, когда варианты уже сгенерированы");
            return null;
        }

        Specification specification = getSpecification();
        if (specification == null) {
            throwOrWrite("Вариант можно добавить только в этап-тест, для которого уже имеется спецификация. Сначала загрузите спеку теста.");
            return null;
        }

        // The new variant's index equals the current count. With 2 variants and 3 possible, size 2
        // passes and becomes variant index 2; the next call, with size 3, is refused.
        int size = getVariantsCount();
        long possibleVariantsCount = specification.getPossibleVariantsCount();
        if (size >= possibleVariantsCount) {
            throwOrWrite("В тест нельзя добавить вариант с индексом " + size + ", т.к. максимально допустимое кол-во вариантов - " + possibleVariantsCount);
            return null;
        }

        DorreTroBookItem newDorreTroBookItem = DorreTroBookItem.createInstanceForTestingSystem();
        dorreTroBookItems.add(newDorreTroBookItem);

        // Listeners receive the new variant's index, the old count, together with the item.
        for (DorreTroListener observer : observers) {
            observer.onVariantAdded(size, newDorreTroBookItem);
        }

        return newDorreTroBookItem;
    }

    /**
     * Restores the stage from saved state. The specification and placeholder items must be in
     * place before setGeneratedVariants pairs items with variants. Both must exist before
     * setAllocation, which reads question counts and item counts.
     */
    void applySavedState(TeacherLessonSavedState.SavedDorreTro savedDorreTro, Map<Integer, Child> allChildren) {
        state = savedDorreTro.getState();
        statType = savedDorreTro.getSelectedStatType();
        selectedPosition = savedDorreTro.getSelectedPosition();
        broadcastInfo = savedDorreTro.getBroadcastInfo();

        selectedPupilVariant = savedDorreTro.getSelectedPupilVariant();
        selectedPupilIndex = savedDorreTro.getSelectedPupilIndex();
        selectedQuestionVariant = savedDorreTro.getSelectedQuestionVariant();
        selectedQuestionIndex = savedDorreTro.getSelectedQuestionIndex();

        isShowingPupilNames = savedDorreTro.isShowPupilNames();
        // Adds to the existing set rather than replacing it.
        showDialogsToPupils.addAll(savedDorreTro.getShowDialogsForPupils());

        if (isTestingSystemTest()) {
            List<GeneratedVariant> generatedVariants = savedDorreTro.getGeneratedVariants();
            specification = savedDorreTro.getSpecification();
            if (specification != null) {
                int difference;
                // With a specification but no generated variants, one placeholder item is added.
                // Otherwise items are added to match the saved variants: 3 saved variants and 1
                // item give a difference of 2.
                if (generatedVariants == null) {
                    difference = 1;
                } else {
                    difference = generatedVariants.size() - dorreTroBookItems.size();
                }


                if (difference > 0) {
                    createBookItemsForTestingSystem(difference);
                }
            }

            generatedVariantsId = savedDorreTro.getGeneratedVariantsId();


            if (generatedVariants != null) {
                // Restored without notifying listeners.
                setGeneratedVariants(generatedVariants, false);
            }
        }

        HashMap<Integer, ArrayList<Integer>> savedStateAllocation = savedDorreTro.getAllocation();
        if (savedStateAllocation != null) {
            Allocation allocation = new Allocation();
            for (Map.Entry<Integer, ArrayList<Integer>> savedStateVariant : savedStateAllocation.entrySet()) {
                int variantId = savedStateVariant.getKey();
                ArrayList<Integer> pupilIds = savedStateVariant.getValue();
                AllocationVariant classroomVariant = new AllocationVariant();

                for (int pupilId : pupilIds) {
                    Child pupil = allChildren.get(pupilId);
                    // A missing child is reported and left out of the restored variant.
                    if (pupil == null) {
                        ErrorReporter.logError("Child is not supposed to be null. No child for user id " + pupilId);
                        continue;
                    }
                    classroomVariant.add(pupil);
                }

                allocation.put(variantId, classroomVariant);
            }
            // setAllocation rebuilds the statistics from empty and notifies observers with
            // onAllocationChanged.
            setAllocation(allocation);
        }

        // Timing is restored last; it does not depend on the allocation.
        currentIterationBeginTime = savedDorreTro.getTestBeginTime();
        AppLogger.debug("(restore state) currentIterationBeginTime = " + currentIterationBeginTime, new Throwable(), "IN_LESSON");
        addedTime = savedDorreTro.getTestAddedTime();
    }

    public void clearPupilsToShowDialog(LessonSavedStateStore2 lessonSavedStateStore) {
        AppLogger.debug("Очищаем PupilsToShowDialog", new Throwable(), "IN_LESSON");
        // Skips the store write when there is nothing to clear.
        if (!showDialogsToPupils.isEmpty()) {
            showDialogsToPupils.clear();
            lessonSavedStateStore.setPupilsShowingDialogs(getId(), showDialogsToPupils);
        }
    }

    /**
     * Returns the index of the first item whose device types include the given device, or
     * BROADCASTING_NOWHERE when none does or the list is null. Items with {TEACHER_TABLET} and
     * then {PUPIL_TABLET, TEACHER_TABLET} give 1 for PUPIL_TABLET.
     */
    public int findFirstBroadcastIndex(DorreTroBookItem.DeviceType deviceType) {
        int result;
        List<DorreTroBookItem> actual = getActualBookItems();
        if (actual != null) {
            result = BROADCASTING_NOWHERE;

            for (int i = 0; i < actual.size(); i++) {
                DorreTroBookItem dorreTroBookItem = actual.get(i);
                List<DorreTroBookItem.DeviceType> deviceTypes = dorreTroBookItem.getDeviceTypes();
                if (deviceTypes.contains(deviceType)) {
                    result = i;
                    break;
                }
            }
        } else {
            result = BROADCASTING_NOWHERE;
        }

        return result;
    }

    /**
     * Lists the devices showing the teacher's current item: the teacher tablet always, then each
     * other device whose broadcast index equals selectedPosition.
     */
    public List<DorreTroBookItem.DeviceType> getContentBroadcasts() {
        List<DorreTroBookItem.DeviceType> list = new ArrayList<>();
        list.add(DorreTroBookItem.DeviceType.TEACHER_TABLET);

        for (DorreTroBookItem.DeviceType deviceType : DorreTroBookItem.DeviceType.apartFromTeacher()) {
            if (isBroadcasting(deviceType, selectedPosition)) {
                list.add(deviceType);
            }
        }

        return list;
    }

    /**
     * Maps the selected pupil page or question page to its generated variant id. Any other
     * statType is reported and yields 0. Generated variants must already be loaded.
     */
    public int getCurrentVariantId(BroadcastInfo.StatType statType) {
        switch (statType) {
            case PUPILS:
                return getVariantId(getSelectedPupilVariant());
            case QUESTIONS:
                return getVariantId(getSelectedQuestionVariant());
        }

        ErrorReporter.logError(statType + " is unsupported statType", "IN_LESSON");
        return 0;
    }

    /**
     * Returns the milliseconds still left: begin + duration + added − now, floored at 0. A run
     * begun at 1,000,000 with a 600,000 duration and 60,000 added gives 160,000 at time 1,500,000.
     * Tests outside DOING_TEST always return 0.
     */
    public long getElapsedTime() {
        if (isTest() && getState() != State.DOING_TEST) {
            return 0;
        }

        long result = currentIterationBeginTime + duration + addedTime - System.currentTimeMillis();
        return result >= 0 ? result : 0;
    }

    /**
     * Drops the first nine characters of the question path. A null path yields null, and a path
     * shorter than nine characters throws StringIndexOutOfBoundsException.
     */
    public String getObjectId(int variant, int questionIndex) {
        String path = getQuestionPath(variant, questionIndex);
        return path != null ? path.substring(9) : null;
    }

    /**
     * Testing-system tests take the fixed per-variant count from the specification, or 0 when it
     * is missing. Other tests count the paths stored for the variant, which gives 0 for an unknown
     * variant because getQuestionPaths substitutes an empty map.
     */
    public int getQuestionCountFor(int variant) {
        int questionCount;
        if (isTestingSystemTest()) {
            if (specification == null) {
                ErrorReporter.logError("Spec is null, cannot get question count", "IN_LESSON");
            }
            questionCount = specification == null ? 0 : specification.getQuestionsPerVariantCount();
        } else {
            questionCount = getQuestionPaths(variant).size();
        }
        return questionCount;
    }

    /**
     * Searches linearly for the task's position within the variant that has the given id. Returns
     * null when either the variant or the task is absent.
     */
    public Integer getQuestionIndexBy(int variantId, int taskId) {
        List<GeneratedVariant> generatedVariants = getGeneratedVariants();
        if (generatedVariants == null) {
            ErrorReporter.logError("Метод можно вызывать, лишь когда сгенерированные варианты проинициализированы", "TESTING_SYSTEM");
        }

        GeneratedVariant generatedVariant = Entity.getById(generatedVariants, variantId);
        if (generatedVariant == null) {
            return null;
        }

        List<GeneratedVariant.Task> tasks = generatedVariant.getTasks();
        for (int i = 0; i < tasks.size(); i++) {
            GeneratedVariant.Task task = tasks.get(i);
            if (task.getId() == taskId) {
                return i;
            }
        }

        return null;
    }

    /**
     * Reverse lookup from a content path to its question index within the variant. An unknown path
     * is reported and falls back to 0, so callers cannot tell it from the first question.
     */
    public int getQuestionIndexByPath(int variant, String pageContentPath) {
        Map<Integer, String> questionsPaths = questionPaths.get(variant);
        Integer key = CollectionUtils.findKeyByValue(questionsPaths, pageContentPath);
        if (key == null) {
            ErrorReporter.logError("key  cannot be null", "IN_LESSON");
            return 0;
        }

        return key;
    }

    /**
     * Returns the stored path, or null; a missing variant and a missing index are both reported.
     */
    public String getQuestionPath(int variant, int questionIndex) {
        String questionPath = null;
        TreeMap<Integer, String> questionPaths = this.questionPaths.get(variant);
        if (questionPaths != null) {
            questionPath = questionPaths.get(questionIndex);
            if(questionPath != null) {
                return questionPath;
            }
        }

        ErrorReporter.logError("Why path is null? variant = " + variant + ", questionIndex = " + questionIndex);
        return questionPath;
    }

    /**
     * Never returns null. An unknown variant is reported and gets a fresh empty map that is not
     * stored, so anything written into it is lost.
     */
    public Map<Integer, String> getQuestionPaths(int variant) {
        Map<Integer, String> result = questionPaths.get(variant);
        if(result == null) {
            ErrorReporter.logError("Return value must be non null (error is due to either illegal argument or corrupted question map)");
            result = new TreeMap<>();
        }

        return result;
    }

    /**
     * Returns null when selectedPosition lies outside the item list, as it does on a test's
     * statistics page, where the position equals the item count.
     */
    public DorreTroBookItem getSelectedBookItem() {
        List<DorreTroBookItem> actual = getActualBookItems();

        int selectedPosition = getSelectedPosition();
        DorreTroBookItem selectedBookItem;
        if (selectedPosition >= 0 && selectedPosition < actual.size()) {
            selectedBookItem = actual.get(getSelectedPosition());
        } else {
            AppLogger.info("No book item for position " + selectedPosition, "IN_LESSON");
            selectedBookItem = null;
        }

        return selectedBookItem;
    }

    /**
     * Subtracts the ServerTimeSync difference from the local begin time before the value goes into
     * a MUC command.
     */
    public long getTestBeginTimeForMucCommand() {
        if (!isTest()) {
            ErrorReporter.logError("Не предполагается вызывать этот метод для этапа, который не является тестом.", "IN_LESSON");
        }

        return getCurrentIterationBeginTime() - ServerTimeSync.Companion.getDifference();
    }

    /**
     * Both indexes address lists directly: the variant index selects from the generated variant
     * list and the question index from its task list, and out-of-range values throw.
     */
    public int getTestingSystemTaskId(int variant, int questionIndex) {
        GeneratedVariant generatedVariant = getGeneratedVariants().get(variant);
        GeneratedVariant.Task task = generatedVariant.getTasks().get(questionIndex);
        return task.getId();
    }

    /**
     * Indexes into generatedVariants; a null entry maps to 0, and a null list throws.
     */
    public int getVariantId(int variantIndex) {
        GeneratedVariant generatedVariant = generatedVariants.get(variantIndex);
        return generatedVariant != null ? generatedVariant.getId() : 0;
    }

    /**
     * For non-test stages, points each non-teacher device at the first item meant for it, or at
     * nowhere, without marking the change as external. Tests return at once, so broadcasting stays
     * off for them.
     */
    public void initBroadcastInfo() {
        if(isTest()) {
            return;
        }

        for (DorreTroBookItem.DeviceType deviceType : DorreTroBookItem.DeviceType.values()) {
            int broadcastIndex = findFirstBroadcastIndex(deviceType);
            if (deviceType != DorreTroBookItem.DeviceType.TEACHER_TABLET) {
                setBroadcastingContent(deviceType, broadcastIndex, false);
            }
        }
    }

    /**
     * Builds questionPaths and entriesBaseIds from the book items, one variant per item whose
     * provider opens. Completes at most once, because entriesBaseIds doubles as the done marker.
     */
    public void initQuestionPathsFromBookItems() {
        if(!isTest()) {
            ErrorReporter.logError("Это предполагается использовать только для тестов, чтобы проинициализировать мапу с путями к вопросам", "IN_LESSON");
        }

        if(entriesBaseIds != null) {
            return;
        }

        entriesBaseIds = new HashMap<>();
        try {
            int variant = 0;
            // variant advances only for items that are processed, so an item with no provider
            // leaves no gap in the variant numbering.
            for (DorreTroBookItem dorreTroBookItem : dorreTroBookItems) {

                String path = dorreTroBookItem.getContentPath();
                long baseId = ContentEntry.parseBaseId(path);
                BookContentProvider provider = BookContentCache.getProvider(App.getInstance(), baseId);
                if(provider == null) {
                    ErrorReporter.logError("HTMLBuilder.getBookContentProviderBy returned null", "IN_LESSON");
                    continue;
                }

                ContentEntry entry = provider.findEntry(path);
                entriesBaseIds.put(variant, Long.valueOf(entry.getBaseId()));
                // A whole test, or an entry that needs translation, is counted through its first
                // child path; a question entry is counted directly.
                if (entry.getContentType() == ContentType.test || provider.hasTranslation(entry)) {
                    String newPath = path + "." + 0;
                    entry = provider.findEntry(newPath);
                } else if (entry.getContentType() != ContentType.question) {
                    new IllegalStateException(
                            "ContentType может быть только test или question, вместо этого entry.getContentType() = " + entry.getContentType()
                    ).printStackTrace();
                }

                // Question paths are the item's path plus a child index: a path P with 3 children
                // yields P.0, P.1 and P.2 for indexes 0 to 2.
                TreeMap<Integer, String> questionPaths = new TreeMap<>();
                int questionsCount = provider.getWordCountForEntry(entry);
                Log.d("LESSON_SAVED_STATE", "Провайдер, путь " + path + ", кол-во детей " + questionsCount);
                for (int questionIndex = 0; questionIndex < questionsCount; questionIndex++) {
                    String questionPath = path + "." + questionIndex;
                    questionPaths.put(questionIndex, questionPath);
                }
                this.questionPaths.put(variant, questionPaths);

                variant++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            questionPaths.clear();
            entriesBaseIds = null;
        }
    }

    /**
     * Compares the device's broadcast index with the given one. The teacher tablet has no entry
     * here; its position comes from getSelectedPosition.
     */
    public boolean isBroadcasting(DorreTroBookItem.DeviceType deviceType, int broadcastingIndex) {
        if (deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) {
            ErrorReporter.logError("Для учителя используйте getSelectedPosition()", "IN_LESSON");
        }

        return broadcastInfo.getBroadcastIndex(deviceType) == broadcastingIndex;
    }

    /**
     * Starts child loading for every book item. All items are first marked as loading with no
     * error, so isLessonBookItemsLoading and hasLessonBookItemsLoadingErrors describe only this
     * round.
     */
    public void loadTestQuestion() {
        // Инициализируем loading статусы для всех элементов
        dorreTroBookItemLoading.clear();
        dorreTroBookItemLoadingError.clear();
        
        for(DorreTroBookItem task : dorreTroBookItems) {
            dorreTroBookItemLoading.put(task, true);
            dorreTroBookItemLoadingError.put(task, null);
            
            task.loadChildren(new ListLoader.LoadingListener<BookItem>() {
                @Override
                public void onComplete(List<BookItem> result, Object extra) {
                    Log.v("MY_TEXTBOOKS", String.format("Загрузка book items для %s успешна %s", task, Arrays.toString(result.toArray())));
                    // Each callback clears its own item's flag before forwarding, so the forwarder
                    // already sees the updated status.
                    dorreTroBookItemLoading.put(task, false);
                    if (bookItemLoadingCallback != null) {
                        bookItemLoadingCallback.onComplete(result, extra);
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.e("MY_TEXTBOOKS", String.format("Ошибка %s при загрузке book items для %s", e.getMessage(), task), e);
                    dorreTroBookItemLoading.put(task, false);
                    dorreTroBookItemLoadingError.put(task, e);
                    if (bookItemLoadingCallback != null) {
                        bookItemLoadingCallback.onError(e);
                    }
                }

                @Override
                public void onHttpError(int responseCode, String responseMessage) {
                    Log.e("MY_TEXTBOOKS", String.format("HTTP error %d при загрузке book items для %s", responseCode, task));
                    dorreTroBookItemLoading.put(task, false);
                    // HTTP failures are stored as an Exception whose message is the response code,
                    // such as "404".
                    dorreTroBookItemLoadingError.put(task, new Exception(String.valueOf(responseCode)));
                    if (bookItemLoadingCallback != null) {
                        bookItemLoadingCallback.onHttpError(responseCode, responseMessage);
                    }
                }
            });
        }
    }

    void notifyQuestionAnswersChanged(final int variant, final int toIndex, final int questionIndex, GalriVia galriVia) {
        AppLogger.debug("notifyQuestionAnswersChanged(" + variant + ", " + toIndex + ", " + questionIndex + ") - пересчитаем статистику", "IN_LESSON");
        // Each call starts its own background task for one pupil and one question.
        new RecalculateStatisticsTask(variant, toIndex, questionIndex, galriVia).execute();
    }

    public void notifySummaryStatisticsRestoredForTestingSystem() {
        if(!isTestingSystemTest()) {
            ErrorReporter.logError("This is only available in testing system test.", "TESTING_SYSTEM");
        }

        // Only notifies listeners; no statistics change here.
        for (DorreTroListener observer : observers) {
            observer.onSummaryStatisticsRestored(this);
        }
    }

    /**
     * synchronized on the stage, the same monitor RecalculateStatisticsTask holds while computing,
     * so a reset cannot interleave with a recalculation in progress.
     */
    public synchronized void onFinishLesson() {
        Log.d("START_TEST_IN_LESSON", "onFinishLesson");
        resetState();
    }

    /**
     * Checks whether the stage can run in a lesson and sets the initial selection. Returns true
     * when the stage should be dropped (unsupported type, empty content, bad material or
     * unreadable content) and false when it is usable. contentTypeMap is a shared path-to-type
     * cache that this method fills.
     */
    public boolean prepareForLesson(Map<String, ContentType> contentTypeMap, GalriVia galriVia) {
        LessonContentTypes.DorreTroType dorreTroType = getType();

        boolean supportedType = CollectionUtils.containsEnum(dorreTroType, new LessonContentTypes.DorreTroType[]{LessonContentTypes.DorreTroType.CONTENT, LessonContentTypes.DorreTroType.TEST});
        if (!supportedType) {
            AppLogger.warn("Unsupported dorreTroType: " + dorreTroType + ", stage " + this, "LESSON_LIFECYCLE");
            return true;
        }

        switch (dorreTroType) {
            case CONTENT:
                if(dorreTroBookItems.isEmpty()) {
                    AppLogger.warn("error in prepareForLesson, dorreTroBookItems is empty", "LESSON_LIFECYCLE");
                    return true;
                }
                break;
            case TEST:
                // Testing-system tests may start with no items; setSpecification adds their first
                // placeholder later.
                if (!isTestingSystemTest() && dorreTroBookItems.isEmpty()) {
                    AppLogger.warn("error in prepareForLesson, dorreTroTasks is empty", "LESSON_LIFECYCLE");
                    return true;
                }
                break;
            case LABORATORY:
                // Лабораторные не поддерживаются.
                AppLogger.warn("Лабораторные не поддерживаются, отсеиваем этап", "LESSON_LIFECYCLE");
                return true;
            // Всё, что ниже - уже "supportedType == false".
            default:
                AppLogger.warn("Unsupported dorreTroType: " + dorreTroType + ", stage " + this, "LESSON_LIFECYCLE");
                return true;
        }

        for (DorreTroBookItem bookItem : getActualBookItems()) {
            // Stubbed items skip all content checks.
            if (bookItem.isStubbed()) {
                continue;
            }

            // A URL item needs a material type, and also a non-zero material id unless its type is
            // SPECIFICATION.
            if(bookItem.getPathType() == DorreTroBookItem.PathType.URL) {
                if(bookItem.materialType == null ) {
                    Log.w("LESSON_LIFECYCLE", "Illegal material type, stage " + this);
                    return true;
                }

                if(bookItem.materialType != DorreTroBookItem.MaterialType.SPECIFICATION && bookItem.materialId == 0) {
                    AppLogger.warn("MaterialId == 0 is only allowed for " + DorreTroBookItem.MaterialType.SPECIFICATION + "stage " + this, "LESSON_LIFECYCLE");
                    return true;
                }
            } else {
                String path = bookItem.getContentPath();
                ContentType contentType;
                if (path == null) {
                    Log.w("LESSON_LIFECYCLE", "prepareForLesson, path == null, stage " + this);
                    return true;
                } else if ((contentType = contentTypeMap.get(path)) == null) {
                    long baseId = ContentEntry.parseBaseId(path);
                    BookContentProvider provider;

                    try {
                        provider = BookContentCache.getProvider(App.getInstance(), baseId);
                    } catch (Exception e) {
                        AppLogger.warn("Failed to open provider, stage " + this, e, "LESSON_LIFECYCLE");
                        return true;
                    }

                    if (provider == null) {
                        AppLogger.warn("prepareForLesson, provider is null (failed to open provider?), stage " + this, new Throwable(), "LESSON_LIFECYCLE");
                        return true;
                    }

                    if (!provider.isEntryPathAvailable(path)) {
                        Log.w("LESSON_LIFECYCLE", String.format("prepareForLesson, provider.isPathValid(%s) is false, stage %s", path, this), new Throwable());
                        return true;
                    }

                    try {
                        contentType = provider.getContentType(path);
                        // An Unknown type on an entry that needs translation is treated as a test.
                        if(contentType == ContentType.Unknown) {
                            ContentEntry entry = provider.findEntry(path);
                            if(provider.hasTranslation(entry)) {
                                contentType = ContentType.test;
                            }
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        Log.w("LESSON_LIFECYCLE", "ошибка при подготовке этапа к уроку, stage " + this, e);
                        return true;
                    }


                    if (contentType == null) {
                        Log.w("LESSON_LIFECYCLE", "ошибка при подготовке этапа к уроку: contentType не может быть null, stage " + this);
                        return true;
                    } else {
                        contentTypeMap.put(path, contentType);
                    }
                }
            }
        }

        // Without a current profile the stage is kept, but no position is selected.
        UserProfile profile = ProfileManager.getCurrentProfile();
        if (profile == null) {
            return false;
        }
        boolean pupilOrParent = profile.isPupilOrParent();

        DorreTroBookItem.DeviceType targetDeviceType;

        // Pupils and parents get stubs in place of teacher-tablet items and start at the first
        // pupil-tablet item; teachers start at the first teacher-tablet item.
        if (pupilOrParent) {
            // Айтемы для планшета учителя ученику заменяются заглушками
            List<DorreTroBookItem> bookItems = getActualBookItems();

            if (bookItems != null) {
                for (DorreTroBookItem bookItem : bookItems) {
                    if (bookItem.getDeviceTypes().contains(DorreTroBookItem.DeviceType.TEACHER_TABLET)) {
                        bookItem.setStubbed();
                    }
                }
            }

            targetDeviceType = DorreTroBookItem.DeviceType.PUPIL_TABLET;
        } else {
            targetDeviceType = DorreTroBookItem.DeviceType.TEACHER_TABLET;
        }


        // During a reconnect or a stage switch the current selection is left unchanged.
        boolean canSelect = !galriVia.isReconnectingOrWaitingReconnect() && !galriVia.isSwitchingTo();
        if (canSelect) {
            int selectedPosition = findFirstBroadcastIndex(targetDeviceType);
            // When no item targets the device, the position falls back to 0.
            if (selectedPosition < 0) {
                selectedPosition = 0;
            }
            setSelectedPosition(selectedPosition);
        }

        return false;
    }

    /**
     * Writes the recomputed whole-class and per-variant results into slot 0 and slot variant+1;
     * for variant 2 that is slots 0 and 3 in both summaryStatistics and aggregatedSummary.
     * setAllocation must have run first.
     */
    void recalculateAndSaveSummaryStatistics(int variant) {
        StatisticsCalculator.CalculatedSummary calculated = StatisticsCalculator.calculateSummaryStatistics(this, variant, aggregatedSummary);
        this.summaryStatistics.summaries.set(0, calculated.newWholeSummary);
        this.summaryStatistics.summaries.set(variant + 1, calculated.newVariantSummary);
        aggregatedSummary.put(0, calculated.newWholeAggregated);
        aggregatedSummary.put(variant + 1, calculated.newVariantAggregated);
    }

    /**
     * Replaces one question's statistics. The variant's map must already exist, and setAllocation
     * creates it only for tests that are not testing-system tests.
     */
    void recalculateAndSaveTestQuestionStatistics(int variant, int questionIndex) {
        TestQuestionStatistics testQuestionStatistics = StatisticsCalculator.calculateQuestionStatistics(this, variant, questionIndex);
        questionStatisticsByVariants.get(variant).put(questionIndex, testQuestionStatistics);
        AppLogger.debug("recalculateAndSaveTestQuestionStatistics(" + variant + ", " + questionIndex + ") after replace: " + questionStatisticsByVariants, new Throwable(), "TEST_QUESTION_STATISTICS");
    }

    public void removePupilToShowDialog(int pupilId, LessonSavedStateStore2 lessonSavedStateStore) {
        AppLogger.debug("Получили startLesson для ученика " + pupilId + ", удаляем из PupilsToShowDialog", new Throwable(), "IN_LESSON");
        // Only a removed id triggers a store update, and that update is posted through the store
        // rather than written directly.
        if(showDialogsToPupils.remove(pupilId)) {
            lessonSavedStateStore.execute(() -> lessonSavedStateStore.setPupilsShowingDialogs(getId(), showDialogsToPupils));
        }
    }

    /**
     * Marks every UNKNOWN answer of every allocated pupil as MISSED, updates the pupil's record
     * and dispatches the answer. Changes are collected first. Recalculation starts afterwards, one
     * task per changed answer, and only when doRecalc is set.
     */
    void replaceUnknownAnswersWithMissed(DorreTroEventDispatcher dorreTroEventDispatcher, boolean doRecalc, GalriVia galriVia) {
        if (!isTest()) {
            ErrorReporter.logError("Этот метод должен применяться только для этапа, который является тестом. Переданный этап - " + getType(), "IN_LESSON");
        }
        int statisticsUserIndex = getSelfIndex();

        List<ChangedRawQuestion> changedQuestions = new ArrayList<>();

        Allocation allocation = getAllocation();
        for (Map.Entry<Integer, AllocationVariant> entry : allocation.entrySet()) {
            int variant = entry.getKey();
            List<Child> pupils = entry.getValue();

            // pupilIndex and questionIndex count list positions, matching the indexes the
            // statistics use.
            int pupilIndex = 0;
            for (final Child pupil : pupils) {
                TestRespondentStatistics respondentStatistics = pupil.getTestRespondentStatistics(statisticsUserIndex);

                int questionIndex = 0;

                for (TestAnswer answer : respondentStatistics.getQuestions()) {
                    if (answer.getStatus() == QuestionStatus.UNKNOWN) {
                        answer.setStatus(QuestionStatus.MISSED);
                        pupil.updateTestRespondentStatistics(statisticsUserIndex, questionIndex, answer);
                        dorreTroEventDispatcher.dispatchTestAnswer(getId(), answer);
                        changedQuestions.add(new ChangedRawQuestion(variant, pupilIndex, questionIndex));
                    }

                    questionIndex++;
                }

                pupilIndex++;
            }
        }

        if (doRecalc) {
            for (ChangedRawQuestion changedQuestion : changedQuestions) {
                notifyQuestionAnswersChanged(changedQuestion.variant, changedQuestion.pupilIndex, changedQuestion.questionIndex, galriVia);
            }
        }
    }

    /**
     * Selects the first pupil and first question of the first variant that has pupils, without
     * notifying listeners.
     */
    public void resetSelectedPupilAndQuestion(Allocation allocation) {
        int firstVariantWithPupils = allocation.getFirstVariantWithPupils();
        selectedQuestionVariant = selectedPupilVariant = firstVariantWithPupils;
        this.selectedPupilIndex = this.selectedQuestionIndex = 0;
    }

    /**
     * Returns the stage to NEW and drops the allocation, statistics, timing, specification and
     * generated variants. Testing-system tests also lose their placeholder items, which
     * setSpecification and applySavedState recreate. Observers are not notified.
     */
    public void resetState() {
        selectedPosition = 0;
        statType = BroadcastInfo.StatType.SUMMARY;
        broadcastInfo.clear();

        selectedPupilVariant = 0;
        selectedPupilIndex = 0;
        selectedQuestionVariant = 0;
        selectedQuestionIndex = 0;
        allocation = null;
        summaryStatistics = null;
        aggregatedSummary = null;
        questionStatisticsByVariants = null;
        AppLogger.debug("Resetting state, resetting test question statistics (null)", "TEST_QUESTION_STATISTICS");

        isShowingPupilNames = false;

        state = State.NEW;

        addedTime = 0;
        currentIterationBeginTime = 0;
        AppLogger.debug("(reset state) currentIterationBeginTime = " + currentIterationBeginTime, new Throwable(), "IN_LESSON");
        passedOnPreviousViewIterations = 0;

        specification = null;
        generatedVariants = null;
        generatedVariantsId = 0;
        isDistributionSent = false;
        if(isTestingSystemTest()) {
           dorreTroBookItems.clear();
        }
        isSelfAllocationSent = false;
    }

    /**
     * Removes items whose cached content type is neither test nor question from ordinary test
     * stages, leaving stubbed items and testing-system tests alone. Iterator.remove keeps the live
     * list consistent during the loop.
     */
    public void retainOnlyTestTasksIfTest(Map<String, ContentType> contentTypeMap) {
        if (getType() != LessonContentTypes.DorreTroType.TEST) {
            return;
        }

        if(isTestingSystemTest()) {
            return;
        }

        for (Iterator<DorreTroBookItem> iterator = dorreTroBookItems.iterator(); iterator.hasNext(); ) {
            DorreTroBookItem bookItem = iterator.next();
            if (bookItem.isStubbed()) {
                continue;
            }

            ContentType contentType = contentTypeMap.get(bookItem.getContentPath());
            if(contentType == null) {
                ErrorReporter.logError("contentType cannot be null, bookItem.getContentPath() = " + bookItem.getContentPath() + ", contentTypeMap = " + LessonContentTypes.contentTypeCache, "IN_LESSON");
            }
            if (!CollectionUtils.containsEnum(contentType, new ContentType[]{ContentType.test, ContentType.question})) {
                AppLogger.warn("Удаляем BookItem " + bookItem + " из assignment для этапа " + this + " (тип контента не является тестом, а этап - тест)",
                        "LESSON_LIFECYCLE",
                        "IN_LESSON"
                );
                iterator.remove();
            }
        }
    }

    /**
     * Installs an allocation and rebuilds every statistic from empty: one summary slot per
     * allocation entry plus slot 0 for the whole class, aggregated answers per variant, and for
     * ordinary tests one statistics object per question. Pupils learn their variant and question
     * count first. Finishes with onAllocationChanged.
     */
    public void setAllocation(Allocation allocation) {
        Log.d("START_TEST_IN_LESSON", "setting allocation to " + allocation);
        this.allocation = allocation;
        // Для "общей статистики", которая будет первой в массиве.
        summaryStatistics = new TestAnswerStatistics(allocation.size() + 1);
        aggregatedSummary = new HashMap<>();
        questionStatisticsByVariants = new HashMap<>();

        for (Map.Entry<Integer, AllocationVariant> entry : allocation.entrySet()) {
            int variantNumber = entry.getKey();
            AllocationVariant pupils = entry.getValue();

            int questionCount = getQuestionCountFor(variantNumber);
            for (Child pupil : pupils) {
                pupil.onAllocated(selfIndex, this, variantNumber, questionCount);
            }
        }


        String generalStatistics = App.getAppResources().getString(R.string.general_statistic);
        summaryStatistics.summaries.set(0, TestAnswerStatistics.VariantSummary.createEmptyForTeacher(
                generalStatistics,
                true
        ));
        boolean isShowingRightAnswer = isShowingRightAnswer();
        int totalUsers = 0;
        int variant = 0;
        List<DorreTroBookItem> actualBookItems = getActualBookItems();
        // Variants are walked by book item index, not by allocation key, so every item gets a slot
        // even when no pupil was allocated to it.
        for (int i = 0; i < actualBookItems.size(); i++, variant++) {
            String variantName = String.format(App.getAppResources().getString(R.string.variant), variant + 1);
            List<Child> pupils = allocation.get(variant);

            boolean variantHasPupils = pupils != null && pupils.size() > 0;
            summaryStatistics.summaries.set(variant + 1, TestAnswerStatistics.VariantSummary.createEmptyForTeacher(
                    variantName,
                    variantHasPupils
            ));
            int pupilCount = pupils == null ? 0 : pupils.size();
            int questionsCount = getQuestionCountFor(variant);
            // Capacity is pupils times questions: 5 pupils and 8 questions give 40. totalUsers
            // sums these over all variants for the whole-class aggregate.
            int entityCount = pupilCount * questionsCount;
            totalUsers += entityCount;
            AggregatedAnswers aggregatedAnswers = AggregatedAnswers.createEmpty(entityCount, variantHasPupils);
            aggregatedAnswers.setTitle(variantName);
            aggregatedSummary.put(variant + 1, aggregatedAnswers);

            if (!isTestingSystemTest()) {
                // Вопросы начинаем от 0.
                Map<Integer, TestQuestionStatistics> testQuestionList = new HashMap<>();

                // Needs entriesBaseIds from initQuestionPathsFromBookItems for this variant.
                String baseIdString = ContentEntry.convertLongToStringBaseId(getQuestionBaseId(variant));
                String version = null;
                // The book version comes from the first BindBookVersionDTO whose ebook id equals
                // this variant's base id; it stays null when none matches.
                for (UsedMaterialDTO usedMaterialDTO : lessonUsedMaterials.values()) {
                    if (usedMaterialDTO instanceof BindBookVersionDTO) {
                        BindBookVersionDTO bindBookVersionDTO = (BindBookVersionDTO) usedMaterialDTO;
                        boolean isMainVersion = bindBookVersionDTO.getEbookId().equals(baseIdString);
                        if (isMainVersion) {
                            version = bindBookVersionDTO.getVersion();
                            break;
                        }
                    }
                }

                // Each question's statistics are sized by the variant's pupil count. This requires
                // the allocation to hold an entry for every item index.
                int size = allocation.get(variant).size();
                for (int questionIndex = 0; questionIndex < questionsCount; questionIndex++) {
                    String objectId = getObjectId(variant, questionIndex);

                    DorreTroBookItem.PathType pathType = DorreTroBookItem.PathType.PARAGRAPH;

                    String questionTitle = String.format(App.getAppResources().getString(R.string.question_number), questionIndex + 1);
                    List<TestQuestionStatistics.QuestionStatisticsAnswer> answers = TestQuestionStatistics.createAnswersFromRequiredData(this, variant, questionIndex);
                    int testingSystemVariantId;
                    int testingSystemTaskId;
                    if (isTestingSystemTest()) {
                        testingSystemVariantId = getVariantId(variant);
                        testingSystemTaskId = getTestingSystemTaskId(variant, questionIndex);
                    } else {
                        testingSystemVariantId = 0;
                        testingSystemTaskId = 0;
                    }

                    TestQuestionStatistics testQuestionStatistics = new TestQuestionStatistics(
                            baseIdString, version, objectId, pathType, questionTitle, isShowingRightAnswer, size,
                            answers, id, testingSystemVariantId, testingSystemTaskId
                    );
                    testQuestionList.put(questionIndex, testQuestionStatistics);
                }
                questionStatisticsByVariants.put(variant, testQuestionList);
            }
        }
        AppLogger.debug("Initial testQuestion statistics: " + questionStatisticsByVariants, "TEST_QUESTION_STATISTICS");

        // The whole-class aggregate is created last because its size needs the total over all
        // variants.
        AggregatedAnswers generalAggregated = AggregatedAnswers.createEmpty(totalUsers, true);
        generalAggregated.setTitle(generalStatistics);
        aggregatedSummary.put(0, generalAggregated);
        for (DorreTroListener observer : observers) {
            observer.onAllocationChanged();
        }
    }

    /**
     * Sets which statistics a device shows and returns whether the stored value changed. Listeners
     * hear only a real change to a non-null type.
     */
    public boolean setBroadcastStatType(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean fromExternal) {
        if (deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) {
            ErrorReporter.logError("Для учителя используйте setSelectedPosition()", "IN_LESSON");
        }

        AppLogger.debug(statType + " -> " + deviceType, "IN_LESSON");
        boolean changed = broadcastInfo.setBroadcasting(deviceType, statType);

        if (statType != null && changed) {
            for (DorreTroListener observer : observers) {
                observer.onBroadcastStatTypeChanged(deviceType, statType, fromExternal);
            }
        }

        return changed;
    }

    /**
     * Only content and homework stages move a device's broadcast index. Tests accept only
     * BROADCASTING_NOWHERE and always return false. The teacher tablet is rejected because its
     * position is selectedPosition.
     */
    public boolean setBroadcastingContent(DorreTroBookItem.DeviceType deviceType, int broadcastIndex, boolean fromExternal) {
        if (deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) {
            Log.e("MY_TEXTBOOKS", "Видимо пришло от старой версии или c iOS", new IllegalArgumentException("Для учителя используйте setSelectedPosition()"));
            return false;
        }

        AppLogger.debug(broadcastIndex + " -> " + deviceType, "IN_LESSON");

        switch (getType()) {
            case CONTENT:
            case HOMEWORK: {
                boolean isChanged = broadcastInfo.setBroadcasting(deviceType, broadcastIndex);

                if (isChanged) {
                    for (DorreTroListener observer : observers) {
                        observer.onBroadcastingContentChanged(deviceType, broadcastIndex, fromExternal);
                    }
                }

                return isChanged;
            }
            case TEST: {
                if (broadcastIndex != BROADCASTING_NOWHERE) {
                    Log.w("MY_TEXTBOOKS", "", new RuntimeException("This is not supported for tests. Use setBroadcastingTestStatistics instead."));
                } else {
                    if (broadcastInfo.setBroadcasting(deviceType, broadcastIndex)) {
                        ErrorReporter.logError("Почему, находясь в тесте, мы дали команду выключить бродкаст, и у нас при этом поменялось значение в модели? Оно всегда должно быть выключенным в тестах.", "IN_LESSON");
                    }
                }

                break;
            }
            case UNKNOWN:
                break;
            default:
                ErrorReporter.logError("Unsupported dorreTroType = " + getType(), "IN_LESSON");
        }

        return false;
    }

    public void setCurrentIterationBeginTime(long iterationBeginTime) {
        this.currentIterationBeginTime = iterationBeginTime;
        AppLogger.debug("(set) currentIterationBeginTime = " + currentIterationBeginTime, new Throwable(), "IN_LESSON");
    }

    public void setGeneratedVariants(List<GeneratedVariant> generatedVariants) {
        // The public overload notifies listeners whenever the list reference changes.
        setGeneratedVariants(generatedVariants, true);
    }

    public void setGeneratedVariantsId(int generatedVariantsId) {
        // Listeners are told only when the id differs from the stored one.
        boolean changed = this.generatedVariantsId != generatedVariantsId;
        this.generatedVariantsId = generatedVariantsId;
        if (changed) {
            for (DorreTroListener observer : observers) {
                observer.onGeneratedVariantsIdChanged(generatedVariantsId);
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Notifies only on a change, so setting the same position again is silent.
        boolean changed = this.selectedPosition != selectedPosition;
        this.selectedPosition = selectedPosition;
        if (changed) {
            AppLogger.debug("Stage " + getSelfIndex() + ", setSelectedPosition(" + selectedPosition + ")", "IN_LESSON");
            for (DorreTroListener observer : observers) {
                observer.onSelectedPositionChanged(selectedPosition);
            }
        }
    }

    public void setSelectedPupil(int classroomPage, int pupilIndex) {
        // The change check runs before the assignment because isPupilSelected reads the current
        // fields.
        boolean isPupilChanged = !isPupilSelected(classroomPage, pupilIndex);

        selectedPupilVariant = classroomPage;
        selectedPupilIndex = pupilIndex;

        if (isPupilChanged) {
            for (DorreTroListener observer : observers) {
                observer.onPupilSelected(classroomPage, pupilIndex);
            }
        }
    }

    public void setSelectedQuestion(int selectedQuestionVariant, int selectedQuestionIndex) {
        boolean isQuestionChanged = !isQuestionSelected(selectedQuestionVariant, selectedQuestionIndex);
        this.selectedQuestionVariant = selectedQuestionVariant;
        this.selectedQuestionIndex = selectedQuestionIndex;

        if (isQuestionChanged) {
            for (DorreTroListener observer : observers) {
                observer.onQuestionSelected(selectedQuestionVariant, selectedQuestionIndex);
            }
        }
    }

    public void setSelfIndex(int selfIndex) {
        this.selfIndex = selfIndex;
        // The self index also becomes the stage id returned by getId, which keys the saved dialog
        // state.
        setId(selfIndex);
    }

    /**
     * Stores the flag even when it is unchanged, and returns whether it changed. On a change
     * during or after a test, every question's statistics adopt the flag, drag-and-drop questions
     * rebuild their answer lists, all question statistics are recomputed and each pupil's
     * respondent statistics follow. Listeners are told in any state.
     */
    public boolean setShowingRightAnswer(boolean showingRightAnswer, boolean doBroadcast) {
        boolean old = isShowingRightAnswer();
        boolean changed = old != showingRightAnswer;
        broadcastInfo.setShowingRightAnswerInStat(showingRightAnswer);

        if (changed) {
            if (CollectionUtils.containsEnum(getState(), new State[]{State.DOING_TEST, State.FINISHED, State.ANALYZING_BLITZ})) {
                for (Map.Entry<Integer, Map<Integer, TestQuestionStatistics>> entry : questionStatisticsByVariants.entrySet()) {
                    int variant = entry.getKey();
                    for (Map.Entry<Integer, TestQuestionStatistics> questionIndexEntry : entry.getValue().entrySet()) {
                        int questionIndex = questionIndexEntry.getKey();
                        TestQuestionStatistics statistics = questionIndexEntry.getValue();
                        statistics.setShowCorrectAnswer(showingRightAnswer);

                        QuestionInfo questionInfo = getQuestionInfo(variant, questionIndex);
                        if (questionInfo != null && questionInfo.getScenario() == QuestionInfo.Scenario.DRAG_N_DROP) {
                            statistics.setAnswers(TestQuestionStatistics.createAnswersFromRequiredData(this, variant, questionIndex));
                        }
                    }
                }
                updateQuestionStatistic();

                for (AllocationVariant pupils : allocation.values()) {
                    for (Child pupil : pupils) {
                        pupil.getTestRespondentStatistics(selfIndex).setShowCorrectAnswer(showingRightAnswer);
                    }
                }
            }

            for (DorreTroListener observer : observers) {
                observer.onRightAnswerShowingChanged(showingRightAnswer, doBroadcast);
            }
        }

        return changed;
    }

    /**
     * On a stage with no items, the first specification creates a placeholder item so variant 0
     * exists before generation. A second call is reported but still applied.
     */
    public void setSpecification(Specification specification) {
        if (this.specification != null) {
            ErrorReporter.logError("Test specification is supposed to be set only once");
        }

        boolean specChanged = this.specification != specification;
        this.specification = specification;
        if (specChanged) {
            if (getActualBookItems().isEmpty()) {
                createBookItemsForTestingSystem(1);
            }

            for (DorreTroListener observer : observers) {
                observer.onSpecificationChanged(specification);
            }
        }
    }

    public void setStatType(BroadcastInfo.StatType statType) {
        // A null type is reported but still stored.
        if (statType == null) {
            ErrorReporter.logError("statType cannot be null", "IN_LESSON");
        }

        boolean isChanged = this.statType != statType;
        this.statType = statType;

        if (isChanged) {
            AppLogger.debug("Stage " + getSelfIndex() + ", selected statistics: " + statType, "IN_LESSON");
            for (DorreTroListener observer : observers) {
                observer.onStatTypeChanged(statType);
            }
        }
    }

    /**
     * The public path validates against the State successor rules and marks the change as local.
     * When doRecalc is true the call returns without changing the state.
     */
    public void setState(State state, boolean doRecalc) {
        setState(state, true, false, doRecalc);
    }

    /**
     * Moves a test's teacher to the statistics page; other stages are unaffected.
     */
    public void setStatisticsPosition() {
        if (isTest()) {
            setSelectedPosition(getStatisticsPosition());
        }
    }

    /**
     * A stop command acts only on a running test. It ends in ANALYZING_BLITZ for blitz tests and
     * FINISHED otherwise, with validation on and the change flagged as coming from a command.
     */
    public void setStopedTestStateOnMucCommand() {
        if (isTest() && getState() == State.DOING_TEST) {
            setState(isBlitz() ? State.ANALYZING_BLITZ : State.FINISHED, true, true, false);
        } else {
            Log.w("IN_LESSON", "Не стали обрабатывать стоп-тест, потому что либо тест не в активном фазе, либо этап вообще не тест.");
        }
    }
    //endregion


    //region Utility Methods

    private void setGeneratedVariants(List<GeneratedVariant> generatedVariants, boolean doBroadcast) {
        AppLogger.debug("setGeneratedVariants, size " + (generatedVariants == null ? null : generatedVariants.size()) + ", notifyObservers " + doBroadcast, new Throwable(), "STUDENTS_ALLOCATION_FRAGMENT");

        // A change means a different list reference, not different contents.
        boolean generatedVariantsChanged = this.generatedVariants != generatedVariants;
        this.generatedVariants = generatedVariants;

        if (generatedVariants != null) {
            List<DorreTroBookItem> actual = getActualBookItems();
            int actualSize = actual.size();
            // Items and variants are paired by position, so the counts must match. On a mismatch
            // the method returns before pairing and before notifying, although the new list is
            // already stored.
            if (actualSize != generatedVariants.size()) {
                ErrorReporter.logError("actual.size() = " + actual.size()
                        + ", generatedVariants.size() = " + generatedVariants.size()
                        + "\nactual = " + actual
                        + "generatedVariants = " + generatedVariants);
                return;
            }

            for (int i = 0; i < actualSize; i++) {
                DorreTroBookItem dorreTroBookItem = actual.get(i);
                GeneratedVariant generatedVariant = generatedVariants.get(i);
                dorreTroBookItem.testingSystemVariant = generatedVariant;
                // Each item's content path becomes the control-test URL for its variant id.
                dorreTroBookItem.setContentPath(VariantUrls.getControlTestUrl(generatedVariant.getId()));
            }
        }

        if (doBroadcast) {
            if (generatedVariantsChanged) {
                for (DorreTroListener observer : observers) {
                    observer.onGeneratedVariantsChanged(generatedVariants);
                }
            }
        }
    }

    private void setState(State nextState, boolean validate, boolean isFromMucCommand, boolean doRecalc) {

        // doRecalc short-circuits the whole transition.
        if (doRecalc) {
            return;
        }

        Log.d("IN_LESSON", "performing state transaction, " + this + ", " + state + " -> " + nextState, new Throwable());
        // Validation only reports an unexpected successor; the transition still happens.
        if(validate) {
            if (nextState != state.getNextState(this, false)) {
                ErrorReporter.logError("Почему мы пытаемся поменять состояние " + state + " -> " + nextState + "?", "IN_LESSON");
            }
        }


        // Listeners fire only on a real change. ANALYZING_BLITZ also triggers
        // onBlitzAnalysisStarted after the generic event.
        boolean stateChanged = state != nextState;

        State prevState = state;
        state = nextState;

        if (stateChanged) {
            for (DorreTroListener observer : observers) {
                observer.onStateChanged(this, prevState, nextState, isFromMucCommand);
            }

            if (nextState == State.ANALYZING_BLITZ) {
                for (DorreTroListener observer : observers) {
                    observer.onBlitzAnalysisStarted();
                }
            }
        }
    }
    //endregion


    //region Getter/setter overrides


    public TreeMap<Integer, TreeMap<Integer, String>> getQuestionPaths() {
        return questionPaths;
    }

    /**
     * Statistics counterpart of the index-based isBroadcasting: compares the device's statistics
     * type.
     */
    public boolean isBroadcasting(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType) {
        if (statType == null) {
            ErrorReporter.logError("null is not allowed", "IN_LESSON");
        }

        if (deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) {
            ErrorReporter.logError("Для учителя используйте getSelectedPosition()", "IN_LESSON");
        }

        return broadcastInfo.getBroadcastingTypeStat(deviceType) == statType;
    }
    //endregion


    //region Private Utility Methods & Classes
    private void throwOrWrite(String errorMessageSuffix) {
        // Only reports the message; callers return on their own after calling this.
        String errorMessage = errorMessageSuffix;

        ErrorReporter.logError(errorMessage, "IN_LESSON", "TESTING_SYSTEM");
    }
    //endregion


    //region Getter/setter
    public void addTime(long additionalTime) {
        addedTime += additionalTime;
    }

    /**
     * Returns the live list, unlike getDorreTroBookItems, which returns a copy.
     */
    public List<DorreTroBookItem> getActualBookItems() {
        return dorreTroBookItems;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public Map<Integer, AggregatedAnswers> getAggregatedSummary() {
        return aggregatedSummary;
    }

    public Allocation getAllocation() {
        return allocation;
    }

    public int getBindingId() {
        return bindingId;
    }

    public int getBroadcastIndex(DorreTroBookItem.DeviceType deviceType) {
        return broadcastInfo.getBroadcastIndex(deviceType);
    }

    public BroadcastInfo getBroadcastInfo() {
        return broadcastInfo;
    }

    public BroadcastInfo.StatType getBroadcastStatType(DorreTroBookItem.DeviceType deviceType) {
        return broadcastInfo.getBroadcastingTypeStat(deviceType);
    }

    /**
     * Whole minutes of the base duration, rounded down and excluding added time: 2,700,000 ms
     * gives 45 and 90,000 ms gives 1.
     */
    public long getClearDuration() {
        return duration / 1000 / 60;
    }

    public long getCurrentIterationBeginTime() {
        return currentIterationBeginTime;
    }

    /**
     * Total planned length in milliseconds, including added time.
     */
    public long getDuration() {
        return duration + addedTime;
    }

    public List<GeneratedVariant> getGeneratedVariants() {
        return generatedVariants;
    }

    public int getGeneratedVariantsId() {
        return generatedVariantsId;
    }

    public List<DorreTroBookItem> getDorreTroBookItems() {
        return new ArrayList<>(dorreTroBookItems);
    }

    public Map<String, UsedMaterialDTO> getLessonUsedMaterials() {
        return lessonUsedMaterials;
    }

    /**
     * Unboxes the stored id, so a variant that initQuestionPathsFromBookItems did not fill throws
     * NullPointerException.
     */
    public long getQuestionBaseId(int variant) {
        return entriesBaseIds.get(variant);
    }

    /**
     * Looks up cached question info by path; getQuestionPath reports a missing path.
     */
    public QuestionInfo getQuestionInfo(int variant, int questionIndex) {
        String questionPath = getQuestionPath(variant, questionIndex);
        return QuestionInfoCache.getQuestionInfo(questionPath);
    }

    public Map<DorreTroBookItem.DeviceType, Boolean> getRestrictedSlides() {
        return restrictedSlides;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getSelectedPupilIndex() {
        return selectedPupilIndex;
    }

    public int getSelectedPupilVariant() {
        return selectedPupilVariant;
    }

    public int getSelectedQuestionIndex() {
        return selectedQuestionIndex;
    }

    public int getSelectedQuestionVariant() {
        return selectedQuestionVariant;
    }

    public int getSelfIndex() {
        return selfIndex;
    }

    public Set<Integer> getShowDialogsToPupils() {
        return showDialogsToPupils;
    }

    public Specification getSpecification() {
        return specification;
    }

    public BroadcastInfo.StatType getStatType() {
        return statType;
    }

    public State getState() {
        return state;
    }

    public TestAnswerStatistics getSummaryStatistics() {
        return summaryStatistics;
    }

    /**
     * Requires statistics for that variant, which exist only for ordinary tests after
     * setAllocation.
     */
    public TestQuestionStatistics getTestQuestionStatistics(int variant, int questionIndex) {
        return questionStatisticsByVariants.get(variant).get(questionIndex);
    }

    /**
     * Each Child stores statistics per stage, keyed by selfIndex.
     */
    public TestRespondentStatistics getTestRespondentStatistics(int variant, int pupilIndex) {
        return allocation.getChild(variant, pupilIndex).getTestRespondentStatistics(selfIndex);
    }

    /**
     * Milliseconds since the current iteration began, plus time from earlier iterations.
     */
    public long getTotalTimeInStage() {
        return System.currentTimeMillis() - currentIterationBeginTime + passedOnPreviousViewIterations;
    }

    public LessonContentTypes.DorreTroType getType() {
        return type;
    }

    /**
     * Counts a copy of the items, so the result equals getActualBookItems().size().
     */
    public int getVariantsCount() {
        return getDorreTroBookItems().size();
    }

    public boolean hasLessonBookItemsLoadingErrors() {
        for (Exception error : dorreTroBookItemLoadingError.values()) {
            if (error != null) {
                return true;
            }
        }
        return false;
    }

    public void incrementPassedTimeOnPreviousIterations(long timePassed) {
        passedOnPreviousViewIterations += timePassed;
    }

    public boolean isAnalysingBlitz() {
        return getState() == State.ANALYZING_BLITZ;
    }

    /**
     * A blitz flag on a non-test stage is ignored.
     */
    public boolean isBlitz(){
        return isTest() && isBlitz;
    }

    public boolean isDistributionSent() {
        return isDistributionSent;
    }

    public boolean isDoingTestOrFinished() {
        return CollectionUtils.containsEnum(getState(), new State[]{State.DOING_TEST, State.FINISHED, State.ANALYZING_BLITZ});
    }

    public boolean isFinished() {
        return CollectionUtils.containsEnum(getState(), new State[]{State.FINISHED, State.ANALYZING_BLITZ});
    }

    public boolean isGeneratedVariantsLoaded() {
        return generatedVariants != null;
    }

    public boolean isLessonBookItemsLoading() {
        for (Boolean loading : dorreTroBookItemLoading.values()) {
            if (loading) {
                return true;
            }
        }
        return false;
    }

    public boolean isPupilSelected(int classroomPage, int pupilIndex) {
        return selectedPupilVariant == classroomPage && selectedPupilIndex == pupilIndex;
    }

    public boolean isQuestionSelected(int selectedQuestionVariant, int selectedQuestionIndex) {
        return this.selectedQuestionVariant == selectedQuestionVariant && this.selectedQuestionIndex == selectedQuestionIndex;
    }

    public boolean isSelfAllocationSent() {
        return isSelfAllocationSent;
    }

    public boolean isShowingPupilNames() {
        return isShowingPupilNames;
    }

    public boolean isShowingRightAnswer() {
        return broadcastInfo.isShowingRightAnswerInStat();
    }

    /**
     * True when a test's teacher is at the position one past the items.
     */
    public boolean isStatistics() {
        return isTest() && getSelectedPosition() == getStatisticsPosition();
    }

    public boolean isTest() {
        return getType() == LessonContentTypes.DorreTroType.TEST;
    }

    public boolean isTestingSystemTest() {
        return isTestingSystemTest;
    }

    public void registerObserver(DorreTroListener observer) {
        // Observers live in a HashSet, so registering the same listener twice has no effect and
        // notification order is unspecified.
        observers.add(observer);
    }

    public void setDistributionSent(boolean distributionSent) {
        isDistributionSent = distributionSent;
    }

    public void setSelfAllocationSent(boolean selfAllocationSent) {
        isSelfAllocationSent = selfAllocationSent;
    }

    public void setTestQuestionLoadingCallback(ListLoader.LoadingListener<BookItem> bookItemLoadingCallback) {
        this.bookItemLoadingCallback = bookItemLoadingCallback;
    }

    @Override
    public String toString() {
        return "DorreTro [selfIndex=" + selfIndex + ", id=" + id
                + ", name=" + name + "]";
    }

    public void unregisterObserver(DorreTroListener observer) {
        observers.remove(observer);
    }
    //endregion


    //region Inner Classes & Interfaces
    public interface CurrentStageAware {
        DorreTro getCurrentStage();
    }

    /**
     * Stage lifecycle. Tests go NEW → ALLOCATING_STUDENTS → DOING_TEST → FINISHED, or to
     * ANALYZING_BLITZ for blitz tests; other stages go NEW → VIEWING_CONTENT → FINISHED. The two
     * terminal states report any request for a successor and return themselves.
     */
    public enum State {
        NEW {
            @Override
            public State getNextState(DorreTro currentStage, boolean isDownload) {
                if (currentStage.isTest()) {
                    // isDownload skips allocation and goes straight to DOING_TEST.
                    return isDownload ? DOING_TEST : ALLOCATING_STUDENTS;
                }
                return VIEWING_CONTENT;
            }
        },
        ALLOCATING_STUDENTS {
            @Override
            public State getNextState(DorreTro currentStage, boolean isDownload) {
                return DOING_TEST;
            }
        },
        VIEWING_CONTENT {
            @Override
            public State getNextState(DorreTro currentStage, boolean isDownload) {
                return FINISHED;
            }
        },
        DOING_TEST {
            @Override
            public State getNextState(DorreTro currentStage, boolean isDownload) {
                return currentStage.isBlitz() ? ANALYZING_BLITZ : FINISHED;
            }
        },
        ANALYZING_BLITZ() {
            @Override
            public State getNextState(DorreTro stage, boolean isDownload) {
                ErrorReporter.logError("Анализ блица - последним этап блиц опроса, для него нет следующего состояния.");
                return ANALYZING_BLITZ;
            }
        },
        FINISHED {
            @Override
            public State getNextState(DorreTro currentStage, boolean isDownload) {
                ErrorReporter.logError("Для завершенного этапа не может быть следующего состояния.");
                return FINISHED;
            }
        };

        public abstract State getNextState(DorreTro currentStage, boolean isDownload);

        /**
         * True exactly for the allocation-to-test transition, the moment a test begins.
         */
        public static boolean isTestStarted(State currentState, State newState) {
            return currentState == ALLOCATING_STUDENTS && newState == DOING_TEST;
        }
    }

    /**
     * One answer changed by replaceUnknownAnswersWithMissed, held until recalculation is started
     * for it.
     */
    private static class ChangedRawQuestion {
        private final int variant;
        private final int pupilIndex;
        private final int questionIndex;

        ChangedRawQuestion(int variant, int changedPupilIndex, int questionIndex) {
            this.variant = variant;
            this.pupilIndex = changedPupilIndex;
            this.questionIndex = questionIndex;
        }
    }

    /**
     * Recomputes summary and per-question statistics for one pupil's variant in the background,
     * then notifies on the main thread. onPreExecute and onPostExecute or onCancelled bracket the
     * pending counter, so the summary notification fires once, after the last task.
     */
    private class RecalculateStatisticsTask extends AsyncTask<Void, Void, Boolean> {
        private final GalriVia galriVia;
        private final int variant;
        private final int pupilIndex;
        private final List<Integer> questionIndexes;
        private final Child pupil;

        RecalculateStatisticsTask(int variant, int pupilIndex, int questionIndex, GalriVia galriVia) {
            // Wraps the single question as an immutable one-element list.
            this(variant, pupilIndex, Collections.singletonList(questionIndex), galriVia);
        }

        RecalculateStatisticsTask(int variant, int pupilIndex, List<Integer> questionIndexes, GalriVia galriVia) {
            this.galriVia = galriVia;
            AppLogger.debug("RecalculateStatisticsTask: " + variant + ", " + pupilIndex, "IN_LESSON");
            this.variant = variant;
            this.pupilIndex = pupilIndex;
            this.questionIndexes = questionIndexes == null ? null : Collections.unmodifiableList(questionIndexes);
            // The pupil is resolved when the task is created, so later reordering of the variant
            // does not change which child the notifications name.
            this.pupil = allocation.getChild(variant, pupilIndex);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Holds the stage monitor, which onFinishLesson shares, while statistics are written.
            // Does nothing and returns false once the lesson is finishing or when no conduction
            // was given.
            synchronized (DorreTro.this) {
                if (galriVia != null && !galriVia.isFinishing()) {
                    recalculateAndSaveSummaryStatistics(variant);

                    if (!isTestingSystemTest()) {
                        for (Integer questionIndex : questionIndexes) {
                            recalculateAndSaveTestQuestionStatistics(variant, questionIndex);
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }

        @Override
        protected void onCancelled() {
            recalculatingTasksNumber--;
            tryNotifyObserversAfterStatisticsRecalculated();
        }

        @Override
        protected void onPostExecute(Boolean isUpdated) {
            if (isUpdated) {
                boolean forTestingSystem = isTestingSystemTest();
                for (DorreTroListener observer : observers) {
                    if (forTestingSystem) {
                        Specification specification = getSpecification();
                        // Testing-system tests carry no question list, so every question of the
                        // variant is notified: one per specification question, or once when the
                        // specification is missing.
                        for (int i = 0, questionCount = specification == null ? 1 : specification.getQuestionsPerVariantCount();
                             i < questionCount; i++) {
                            observer.onQuestionStatisticsChanged(DorreTro.this, pupil, variant, pupilIndex, i);
                        }
                    } else {
                        for (Integer questionIndex : questionIndexes) {
                            observer.onQuestionStatisticsChanged(DorreTro.this, pupil, variant, pupilIndex, questionIndex);
                        }
                    }
                }
            }

            super.onPostExecute(isUpdated);
            // The counter is decremented whether or not anything was updated, keeping it balanced
            // with onPreExecute.
            recalculatingTasksNumber--;
            tryNotifyObserversAfterStatisticsRecalculated();
        }

        @Override
        protected void onPreExecute() {
            recalculatingTasksNumber++;
        }
    }
    //endregion
}
