/*
 * Base screen that shows a test question in a web view, with per-answer statistics rows underneath
 * and a button that toggles display of the right answers. onCreateView picks a layout by mode, and
 * onViewCreated binds the views and creates the statistics adapter with a listener. When the
 * adapter's data changes, that listener rebuilds the rows, or shows an error if the question's
 * info cannot be found. The page's script calls onPreparationsFinished when it is ready. That call
 * reveals the rows and, for pupils, loads statistics from lesson data. After the content is
 * displayed, onContentDisplayed runs scripts on the page, and the subclass decides through two
 * abstract hooks whether they run and which one runs.
 */
package lesson.statistics.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.book.content.JsBridgeMarkers;

import app.content3.ProfileManager;

import app.content3.QuestionInfoCache;

import app.error.report.ErrorReporter;

import app.lessons.adapter.QuestionStatisticsAdapter;

import app.logging.AppLogger;

import lesson2.TeacherLessonFragment;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.QuestionInfo;
import ru.telralor.mes.book_content.model.TestStatisticsColors;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;

@JsBridgeMarkers.JsHandlerName("testQuestionStatisticsJSBridge")
public abstract class BaseTestQuestionStatisticsFragment extends TeacherLessonFragment {
    /**
     * These views are package-private because the subclass in this package switches between the
     * question list and the selected variant/question header through them.
     */
    ExpandableListView questionsListView;
    ViewGroup variantContentBlock;
    TextView questionIndexView;
    TextView variantTitleView;
    private LinearLayout questionStatisticsContainer;
    private TextView toggleRightAnswerButton;
    /**
     * Created in onViewCreated, so subclasses must call super.onViewCreated before they push
     * statistics into it.
     */
    protected QuestionStatisticsAdapter statisticsAdapter;
    /**
     * Read by the subclass when the statistics type changes, to decide whether the question page
     * is reloaded.
     */
    boolean initialLoadDone;

    private ScrollView scrollView;

    /**
     * Built lazily on the first error and then reused for every later error.
     */
    private TextView dbErrorView;
    private View retryButton;

    /**
     * Rebuilds the statistics rows every time the adapter's data changes. Testing-system mode is
     * skipped because that mode shows only the web view (see getContentView). Teachers look up the
     * question from the stage's selected variant and index. Pupils look it up in the cache under
     * baseId + "." + objectId, so base "12" and object "7" give the key "12.7". Missing pupil
     * statistics give a null question, which leads to the error view.
     */
    private final QuestionStatisticsAdapter.StatisticsListener questionsListener =
            new QuestionStatisticsAdapter.StatisticsListener() {

                @Override
                public void onDataChanged() {
                    if (isTestingSystemMode()) {
                        return;
                    }
                    QuestionInfo questionInfo;
                    if (teacherMode) {
                        DorreTro stage = getCurrentStage();
                        questionInfo =
                                stage.getQuestionInfo(stage.getSelectedQuestionVariant(),
                                        stage.getSelectedQuestionIndex());
                    } else {
                        TestQuestionStatistics statistics = getLessonData().getTestQuestionStatistics();
                        questionInfo =
                                statistics == null ? null : QuestionInfoCache.getQuestionInfo(
                                        statistics.getBaseId() + "." + statistics.getObjectId());
                    }
                    if (questionInfo == null) {
                        showDbError();
                    } else {
                        // Every row is rebuilt with a null convert view, so no old row view is
                        // reused after the old rows are cleared.
                        questionStatisticsContainer.removeAllViews();
                        for (int i = 0; i < statisticsAdapter.getCount(); i++) {
                            View view = statisticsAdapter.getView(i, null, questionStatisticsContainer);
                            questionStatisticsContainer.addView(view);
                        }
                    }
                }
            };

    /**
     * Called by the page's script. Android runs JavascriptInterface methods off the UI thread, so
     * the view work is posted to the UI thread.
     */
    @JavascriptInterface
    public void onPreparationsFinished() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(this::showWebView2);
    }

    private void showWebView2() {
        Log.d("QUESTION_STATISTICS",
                "js отработали, показываем вебвью и отображаем колонки.");
        questionStatisticsContainer.setVisibility(View.VISIBLE);
        // Pupils get statistics from lesson data at this point, while teachers get stage-specific
        // statistics through the subclass's bindStage.
        if (!teacherMode) {
            statisticsAdapter.setStatistics(getLessonData().getTestQuestionStatistics());
        }
    }

    /**
     * Does nothing before onViewCreated has bound the container. Clearing the container first also
     * detaches the reused error view, so adding it again does not fail because it already has a
     * parent.
     */
    private void showDbError() {
        if (questionStatisticsContainer != null) {
            questionStatisticsContainer.removeAllViews();
            if (dbErrorView == null) {
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                dbErrorView = new TextView(getActivity());
                dbErrorView.setLayoutParams(layoutParams);
                dbErrorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
                dbErrorView.setGravity(Gravity.CENTER);
                dbErrorView.setTextColor(Color.BLACK);
                dbErrorView.setText(R.string.no_question_statistics_available_db_error);
            }
            questionStatisticsContainer.addView(dbErrorView);
        }
    }

    /**
     * The label names the action the button will perform: while answers are shown, it offers to
     * show the question without them.
     */
    void updateToggleText(boolean showRightAnswers) {
        toggleRightAnswerButton.setText(showRightAnswers ? R.string.lesson_show_without_answers
                : R.string.lesson_show_with_answers);
    }

    /**
     * Flips the stage's right-answer flag, sends the new stage state through the presenter, and
     * then updates the label. A missing stage is logged with a fresh Throwable so the log keeps
     * the call stack.
     */
    private void toggleRightAnswer() {
        DorreTro stage = getCurrentStage();
        if (stage == null) {
            AppLogger.error("Текущий этап == null", new Throwable(), "IN_LESSON");
            return;
        }
        final boolean showRightAnswer = !stage.isShowingRightAnswer();
        AppLogger.debug("onClick, " + (showRightAnswer ? "показываем" : "скрываем") +
                " правильный ответ", "IN_LESSON");
        stage.setShowingRightAnswer(showRightAnswer, false);
        presenter.sendStageStatistics(stage);
        updateToggleText(showRightAnswer);
    }

    /**
     * Reloads the current content entry through openUrlContent.
     */
    @Override
    public void hideTip() {
        openUrlContent(getContentEntry());
    }

    /**
     * The web view's height is set to wrap content so the whole page sits inside the scroll view,
     * and the scroll view is asked to re-layout before the superclass runs its own update.
     */
    @Override
    protected void showContent() {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(layoutParams);
        scrollView.requestLayout();

        super.showContent();
    }

    @Override
    protected View getContentView() {
        // In testing-system mode the web view is the content, and otherwise the scroll view that
        // also holds the statistics rows is the content.
        return isTestingSystemMode() ? webView : scrollView;
    }

    /**
     * The result depends on the user's role. Teachers and content developers check whether the
     * teacher model's current stage is a testing-system test. Pupils check the flag on their test
     * statistics. A missing profile, a missing stage or missing statistics, and any other role,
     * all give false, and the missing-profile and other-role cases are logged.
     */
    protected boolean isTestingSystemMode() {
        UserProfile userProfile = ProfileManager.getCurrentProfile();
        if (userProfile == null) {
            ErrorReporter.logError("User is null", "IN_LESSON");
            return false;
        }
        if (userProfile.isTeacherOrContentDev()) {
            DorreTro testStage = getTeacherLessonModel().getCurrentStage();
            return testStage != null && testStage.isTestingSystemTest();
        } else if (userProfile.isPupil()) {
            TestQuestionStatistics statistics = getLessonData().getTestQuestionStatistics();
            return statistics != null && statistics.isTestingSystem();
        } else {
            ErrorReporter.logError("Is that possible?", "IN_LESSON");
            return false;
        }
    }

    @Override
    protected void onContentDisplayed() {
        super.onContentDisplayed();
        // Input is disabled before the second script runs. That script either reveals the right
        // answers or highlights the radio buttons using the colour paths from
        // TestStatisticsColors.
        if (shouldHandleAfterContentShow(contentEntry)) {
            Log.d("QUESTION_STATISTICS",
                    "shouldHandleAfterContentShow = true, вебвью правильных размеров, вызываем js.");
            webView.callJs("DisableUserInput()");
            String command =
                    isRightAnswerShown() ? "ShowRightAnswers()"
                            : "highlightRadioButtonsIfRadio(" +
                                    TestStatisticsColors.COLORS_FILES_PATHS_FOR_JS + ")";
            webView.callJs(command);
        } else {
            AppLogger.debug("shouldHandleAfterContentShow = false", "QUESTION_STATISTICS", "IN_LESSON");
        }
    }

    /**
     * Lets the subclass decide whether a displayed entry gets the scripts above.
     */
    protected abstract boolean shouldHandleAfterContentShow(ContentEntry contentEntry);

    /**
     * Chooses between the right-answers script and the highlight script.
     */
    protected abstract boolean isRightAnswerShown();

    @Override
    public void onContentStart() {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        super.onContentStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode is read once, when the view is created, so a later change of mode does not swap
        // the layout until the view is created again.
        int layoutId = isTestingSystemMode() ? R.layout.test_question_statistics_fragment_testing_system_mobile
                : R.layout.test_question_statistics_fragment_mobile;
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These two views are looked up before super.onViewCreated, so getContentView and
        // getRetryButton already return them if the superclass setup calls either one.
        scrollView = view.findViewById(R.id.scrollView);
        retryButton = view.findViewById(R.id.btn_retry);
        super.onViewCreated(view, savedInstanceState);
        // The web view is used only after super.onViewCreated, which is what makes it available
        // here.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        questionsListView = view.findViewById(R.id.list_for_questions_test);

        variantContentBlock = view.findViewById(R.id.vgVariantContentBlock);
        questionIndexView = variantContentBlock.findViewById(R.id.tvSelectedQuestionIndex);
        variantTitleView = variantContentBlock.findViewById(R.id.item_title_child_textView);

        questionStatisticsContainer = view.findViewById(R.id.ll_question_statistic);
        toggleRightAnswerButton = view.findViewById(R.id.tvToggleShowRightAnswer);
        toggleRightAnswerButton.setOnClickListener(this::onToggleClicked);

        // The adapter is created before subclasses continue in their own onViewCreated, because
        // bindStage pushes statistics into it.
        statisticsAdapter = new QuestionStatisticsAdapter(questionsListener);
        if (!isTestingSystemMode()) {
            scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Sets the label to match the stage's current state, because the toggle callbacks only
        // update it on later changes.
        DorreTro stage = getCurrentStage();
        if (stage != null) {
            updateToggleText(stage.isShowingRightAnswer());
        }
    }

    private void onToggleClicked(View view) {
        toggleRightAnswer();
    }

    @Override
    public View getRetryButton() {
        return retryButton;
    }
}
