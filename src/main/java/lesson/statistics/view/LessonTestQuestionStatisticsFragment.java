package lesson.statistics.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import app.lessons.adapter.ChildListAdapter;

import app.logging.AppLogger;

import app.preview.LessonPreviewState;

import io.reactivex.disposables.CompositeDisposable;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;
import ru.telralor.mes.utils.VariantUrls;

import app.lesson.listener.DorreTroListener;

import app.lesson.listener.NoOpLessonListener;

import ui.folders.StepsCallbacks;

/**
 * Teacher-side statistics screen that lists test variants and questions in an expandable list.
 * Tapping a question publishes its position to the LessonPreviewState singleton. A subscription
 * held between onStart and onStop receives that position, selects the question on the stage, and
 * switches to a single-question view with a back-arrow handler. Stage listener events rebind the
 * stage, reload the question page, or refresh the statistics. showQuestion loads either a
 * testing-system task URL or a local question path.
 */
public class LessonTestQuestionStatisticsFragment extends BaseTestQuestionStatisticsFragment {

    /**
     * Replaced by a new adapter on every bindStage.
     */
    private ChildListAdapter questionsAdapter;
    /**
     * Filled in onStart and cleared in onStop, so selection events are received only while the
     * fragment is started.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Returns null both when the fragment has no activity and when the activity does not implement
     * StepsCallbacks, because instanceof is false for null.
     */
    private StepsCallbacks getNavigationHost() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof StepsCallbacks)) {
            return null;
        }
        return (StepsCallbacks) activity;
    }

    /**
     * Kept in a single field so that the same reference is registered and removed. A new method
     * reference created at each call would not match on removal.
     */
    final StepsCallbacks.BackArrowListener
            backArrowListener = this::onBackArrowPressed;

    /**
     * The preview indices are zero-based, while the headers count from one: variant 0 and question
     * 2 display "Вариант 1" and "Вопрос №3". The stage's selection is updated first, and then the
     * screen switches to the single-question view.
     */
    private void onQuestionSelected(LessonPreviewState.QuestionStatPreviewData preview) throws Exception {
        int selectedVariantIndex = preview.getVariant();
        int selectedQuestionIndex = preview.getQuestionIndex();
        DorreTro stage = getCurrentStage();
        if (stage != null) {
            stage.setSelectedQuestion(selectedVariantIndex, selectedQuestionIndex);
        }
        variantTitleView.setText("Вариант " + (selectedVariantIndex + 1));
        questionIndexView.setText("Вопрос №" + (selectedQuestionIndex + 1));
        setTestingMode(true);
    }

    /**
     * Testing-system stages build a task URL from the variant id and task id. Other stages load
     * the local question file. Before loading, the web view is hidden and pointed at about:blank,
     * so the previous question is not shown while the new one loads.
     */
    private void showQuestion(int variantIndex, int questionIndex) {
        DorreTro stage = getCurrentStage();
        if (stage == null) {
            AppLogger.error("Текущий этап == null", new Throwable(), "IN_LESSON");
            return;
        }
        ContentEntry contentEntry;
        if (stage.isTestingSystemTest()) {
            int variantId = stage.getVariantId(variantIndex);
            int taskId = stage.getTestingSystemTaskId(variantIndex, questionIndex);
            String taskHtmlPath = VariantUrls.getVariantTaskAnswersUrl(variantId, taskId);
            contentEntry = ContentEntry.createUrlContentEntryForTest(taskHtmlPath);
        } else {
            String path = stage.getQuestionPath(variantIndex, questionIndex);
            contentEntry = new ContentEntry("", path,null, ContentType.question);
            hideWebView();
            getWebView().loadUrl("about:blank");
        }
        loadContent(contentEntry);
    }

    /**
     * Always returns true after going back to the question list.
     */
    private boolean onBackArrowPressed() {
        setTestingMode(false);
        return true;
    }

    /**
     * Publishes the group position as the variant and the child position as the question.
     * Returning false leaves the list's default child-click handling in place.
     */
    private static boolean onChildClicked(
            ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        LessonPreviewState.INSTANCE.setQuestionStatPreview(
                new LessonPreviewState.QuestionStatPreviewData(groupPosition, childPosition));
        return false;
    }

    private void onTitleClicked(View v) {
        setTestingMode(false);
    }

    private void removeBackArrowListener() {
        StepsCallbacks navigationHost = getNavigationHost();
        if (navigationHost == null) {
            AppLogger.debug("removeBackArrowListener не может быть установлен в активити " + navigationHost);
            return;
        }
        navigationHost.removeBackArrowListener(backArrowListener);
    }

    private void addBackArrowListener() {
        StepsCallbacks navigationHost = getNavigationHost();
        if (navigationHost == null) {
            AppLogger.debug("BackArrowListener не может быть установлен в активити " + navigationHost);
            return;
        }
        navigationHost.addBackArrowListener(backArrowListener);
    }

    /**
     * Entering the single-question view hides the list, shows the header, makes the title a way
     * back, and registers the back arrow. Leaving it clears the published selection, shows the
     * list, and hides the header with INVISIBLE, so the header keeps its space. LessonPreviewState
     * is told about the visibility in both cases.
     */
    private void setTestingMode(boolean testingMode) {
        if (testingMode) {
            questionsListView.setVisibility(View.GONE);
            variantContentBlock.setVisibility(View.VISIBLE);
            variantTitleView.setOnClickListener(this::onTitleClicked);
            addBackArrowListener();
        } else {
            LessonPreviewState.INSTANCE.resetQuestionStat();
            questionsListView.setVisibility(View.VISIBLE);
            variantContentBlock.setVisibility(View.INVISIBLE);
            removeBackArrowListener();
        }
        LessonPreviewState.INSTANCE.setVisible(testingMode);
    }

    /**
     * Every published selection goes to onQuestionSelected, and stream errors are only logged.
     */
    private void subscribeToStatistics() {
        disposables.add(LessonPreviewState.INSTANCE.observeQuestionStatPreview()
                .subscribe(this::onQuestionSelected,
                        LessonTestQuestionStatisticsFragment::logStatisticsError));
    }

    private static void logStatisticsError(Throwable throwable) throws Exception {
        AppLogger.warn("Ошибка получения статистики", throwable, "TEST_QUESTION_STATISTICS");
    }

    private void unsubscribeFromStatistics() {
        disposables.clear();
    }

    /**
     * Testing-system stages skip the statistics adapter, because their rows are not built from it.
     * The list gets a new adapter, the selected question is loaded, and every group is expanded
     * without animation so all questions are visible.
     */
    private void bindStage(DorreTro stage) {
        int variantIndex = stage.getSelectedQuestionVariant();
        int questionIndex = stage.getSelectedQuestionIndex();
        if (!stage.isTestingSystemTest()) {
            TestQuestionStatistics testQuestionStatistics =
                    stage.getTestQuestionStatistics(variantIndex, questionIndex);
            statisticsAdapter.setStatistics(testQuestionStatistics);
        }
        questionsAdapter = new ChildListAdapter(this);
        questionsListView.setAdapter(questionsAdapter);
        showQuestion(variantIndex, questionIndex);
        for (int i = 0; i < questionsAdapter.getGroupCount(); i++) {
            questionsListView.expandGroup(i, false);
        }
    }

    @Override
    protected boolean isRightAnswerShown() {
        DorreTro currentStage = getCurrentStage();
        return currentStage != null && currentStage.isShowingRightAnswer();
    }

    @Override
    protected boolean shouldHandleAfterContentShow(ContentEntry contentEntry) {
        DorreTro stage = getCurrentStage();
        if (stage != null && stage.isTest()) {
            // Content path without the file extension
            String fullPath = contentEntry.getFullPathString();
            String path = fullPath.substring(0, fullPath.lastIndexOf('.'));
            if (TextUtils.isEmpty(path)) {
                AppLogger.error("path cannot be null", new Throwable(), "IN_LESSON");
                return true;
            }

            for (DorreTroBookItem item : stage.getActualBookItems()) {
                if (path.equalsIgnoreCase(item.getContentPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected DorreTroListener createStageListener() {
        return new NoOpLessonListener() {
            @Override
            public void onSelectedQuestionChanged(int selectedVariant, int selectedQuestion) {
                DorreTro stage = getCurrentStage();
                if (stage == null) {
                    return;
                }
                if (!stage.isTestingSystemTest()) {
                    TestQuestionStatistics testQuestionStatistics =
                            stage.getTestQuestionStatistics(selectedVariant, selectedQuestion);
                    if (testQuestionStatistics != null) {
                        statisticsAdapter.setStatistics(testQuestionStatistics);
                    }
                }
                questionsAdapter.notifyDataSetChanged();
                showQuestion(selectedVariant, selectedQuestion);
            }

            @Override
            public void onShowingRightAnswerChanged(boolean showingAnswer, boolean force) {
                DorreTro stage = getCurrentStage();
                if (stage == null || stage.isTestingSystemTest()) {
                    return;
                }
                if (showingAnswer) {
                    refreshQuestion();
                } else {
                    refreshQuestion();
                }
                DorreTro currentStage = getCurrentStage();
                int selectedVariantIndex = currentStage
                        .getSelectedQuestionVariant();
                int selectedQuestionIndex =
                        currentStage.getSelectedQuestionIndex();
                TestQuestionStatistics statistics = currentStage
                        .getTestQuestionStatistics(selectedVariantIndex,
                                selectedQuestionIndex);
                statisticsAdapter.setStatistics(statistics);
                statisticsAdapter.notifyDataSetChanged();
                updateToggleText(showingAnswer);
            }

            @Override
            public void onStageUpdated(DorreTro stage) {
                if (stage.isTest() && stage.isDoingTestOrFinished()) {
                    bindStage(stage);
                }
            }

            @Override
            public void onStageChanged(int stageIndex,
                    DorreTro oldStage, DorreTro newStage, boolean isTeacherAction) {
                boolean finished = newStage.getState() == DorreTro.State.FINISHED ||
                        newStage.isAnalysingBlitz();
                if (newStage.isTest() && finished) {
                    bindStage(newStage);
                }
                updateToggleText(newStage.isShowingRightAnswer());
            }

            @Override
            public void onChildAnswered(
                    DorreTro stage, Child child, int variantIndex,
                    int answerIndex, int questionIndex) {
                DorreTro currentStage = getCurrentStage();
                if (stage.isTestingSystemTest() || currentStage == null || !currentStage.equals(stage)
                        || !stage.isQuestionSelected(variantIndex, questionIndex)) {
                    return;
                }
                TestQuestionStatistics testQuestionStatistics =
                        currentStage.getTestQuestionStatistics(variantIndex, questionIndex);
                statisticsAdapter.setStatistics(testQuestionStatistics);
            }

            @Override
            public void onStatTypeChanged(BroadcastInfo.StatType statType) {
                if (statType == BroadcastInfo.StatType.QUESTIONS) {
                    DorreTro stage = getCurrentStage();
                    if (stage != null
                            && (!initialLoadDone || stage.isTestingSystemTest())) {
                        refreshQuestion();
                    }
                } else {
                    setTestingMode(false);
                }
            }

            @Override
            public void onLessonUpdated() {
                DorreTro stage = getCurrentStage();
                if (stage != null) {
                    bindStage(stage);
                }
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onStatChanged(int status) {
                super.onStatChanged(status);
                DorreTro stage = getCurrentStage();
                if (stage != null &&
                        stage.isStatistics() && stage.getStatType() == BroadcastInfo.StatType.QUESTIONS &&
                        stage.isTestingSystemTest()) {
                    refreshQuestion();
                }
            }
        };
    }

    /**
     * Reloads the page for whatever question the stage currently has selected, and does nothing
     * when there is no stage.
     */
    public void refreshQuestion() {
        DorreTro stage = getCurrentStage();
        if (stage != null) {
            showQuestion(stage.getSelectedQuestionVariant(), stage.getSelectedQuestionIndex());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the clear call in onStop, so each start adds one subscription.
        subscribeToStatistics();
    }

    @Override
    public void onContentStart() {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        super.onContentStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        unsubscribeFromStatistics();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after super.onViewCreated, so the views and the statistics adapter already exist
        // before the click listener is set and the stage is bound.
        super.onViewCreated(view, savedInstanceState);
        questionsListView.setOnChildClickListener(LessonTestQuestionStatisticsFragment::onChildClicked);
        DorreTro stage = getCurrentStage();
        if (stage != null) {
            bindStage(stage);
        }
    }
}
