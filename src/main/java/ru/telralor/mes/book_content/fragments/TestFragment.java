/*
 * Runs a multi-question test inside a book-content web view, keeping one result slot per question
 * entry and a row of numbered question buttons that mirrors those results. Answers travel from the
 * page's JavaScript back through bridge methods (onGetUserAnswer, testVerify, onSaveAnswers) onto
 * the UI thread. In lesson mode, answers instead go from getUserAnswer() to an asynchronous sender
 * whose completion returns later as a notification event. A one-second handler loop adds wall time
 * to the shown timer until paused, and the confirm button's listener is swapped between confirm,
 * verify, next and finish as the current result changes. The results, tasks, timer start and
 * opening entry survive recreation through the saved-state bundle, and finishing launches a result
 * activity whose return code either closes the content or restarts the test.
 */
package ru.telralor.mes.book_content.fragments;

import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;

import androidx.activity.result.contract.ActivityResultContracts;

import app.book.content.BookContentCache;
import app.book.content.JsBridgeMarkers;
import app.dialog.MessageDialogFragment;
import app.dialog.TestControlDialogFragment;
import app.dialog.TestResultDialog;
import app.dialog.TextbookComponentEditDialog;
import app.dialogbuilder.AlertDialogBuilder;
import encoding.AnswerEncoder;
import app.error.report.ErrorReporter;
import app.notification.NotificationEvent;
import app.logging.AppLogger;
import app.content3.ProfileManager;
import session.AppSettings;
import app.model.book.TextBook;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.queue.RequestQueue;
import ru.telralor.mes.api2.testing_system.TestAnswerSender;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.info.TestInfo;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.ContentFileParams;
import ru.telralor.mes.common.android.activity.FragmentContainerActivity;
import ru.telralor.mes.common_ui.question.QuestionButton;
import ru.telralor.mes.common_ui.question.QuestionsLinearLayout;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.TestAnswerResult;
import ru.telralor.mes.model.TestAttempt;
import ru.telralor.mes.utils.CollectionUtils;
import ru.telralor.mes.utils.DateUtils;
import ru.telralor.mes.utils.UiUtils;

@JsBridgeMarkers.JsHandlerName("autoSaveAnswers")
public class TestFragment extends BookContentFragment {
    /**
     * Bundle keys written by onSaveInstanceState and read back by onViewCreated; each value must
     * use the same key on both sides or the restored field comes back null or zero.
     */
    private static final String ARG_FIRST_TEST_ENTRY = "firstTestEntry";
    private static final String ARG_TEST_TIMER = "timer";
    private static final String ARG_TASKS = "tasks";
    private static final String ARG_TEST_RESULTS = "testResults";
    private static final String ARG_TEST_ORIGINAL_ENTRY = "originalContentEntry";
    private static final String ARG_TEST_ELAPSED = "elapsedTime";

    /**
     * One button per question in question order, so button i and results index i describe the same
     * question; onQuestionButtonClicked and updateButtonStates rely on this pairing.
     */
    protected final List<QuestionButton> questionButtons = new ArrayList<>();
    protected TextBook textBook;
    protected ContentEntry firstTestEntry;
    protected BookContentProvider bookProvider;
    /**
     * One slot per question in test order, built by initTestResults; indexOf searches it by entry,
     * so a question's position here is its number everywhere else.
     */
    protected ArrayList<TestAnswerResult> results;
    /**
     * Opens the result dialog activity; the value it returns is handed to onTestResult.
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onTestResult);
    protected Button confirmButton;
    protected Button prevButton;
    protected Button nextButton;
    /**
     * Wall time summed by tickTimer; openEntry resets it to zero each time a question is opened.
     */
    protected long totalTime;
    /**
     * While true, updateTimer stops rescheduling itself; startTimer reads it to decide whether
     * timerStart must be moved to now.
     */
    protected boolean timerPaused;
    protected TestInfo testInfo = null;
    /**
     * Gets one Task the first time each question is scored: 100 for a positive score or a verified
     * answer, 0 otherwise.
     */
    protected ArrayList<TestAttempt.Task> tasks;
    protected TextView timerView;
    /**
     * Milliseconds shown in timerView through timeFormat.
     */
    protected long elapsedTime = 0;
    /**
     * When false, tickTimer still counts time but leaves timerView alone; a subclass that shows the
     * time elsewhere clears it.
     */
    protected boolean hasTimer = true;
    private final ConfirmClickListener confirmListener = new ConfirmClickListener();
    protected final FinishClickListener finishListener = new FinishClickListener();
    private final VerifyClickListener verifyListener = new VerifyClickListener();
    private final NextQuestionClickListener nextListener = new NextQuestionClickListener();
    /**
     * Minus one means no timer has been started for this view; onContentDisplayed starts the
     * timer and refreshes the page only when the value is set.
     */
    private long timerStart = -1;
    private View questionsProgressView = null;
    private QuestionsLinearLayout questionsLayout;
    private View retryButton;
    /**
     * Zero-based page of question buttons currently shown; page p starts at question p *
     * questionsPerPage.
     */
    private int pageIndex = 0;
    /**
     * How many question buttons fit in one page; calculateQuestionsPerPage keeps it at least 1 and
     * at most the question count.
     */
    private int questionsPerPage;
    /**
     * Set when a layout transition starts or a page change is requested, and cleared when the
     * transition ends; nextPage and prevPage ignore taps while it is set.
     */
    private boolean layoutAnimating;
    /**
     * Tells onDestroyActionMode whether an item or the close button was used, in which case the
     * page selection is cleared.
     */
    private boolean actionItemClicked;
    /**
     * Text-selection mode of the web view; it drives page scripts for the selection and restyles
     * the contextual bar's close button.
     */
    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        void initCallback() {
            handlerCallback = this::handleMessage;
        }

        Handler handler;
        Handler.Callback handlerCallback;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionItemClicked = false;
            initCallback();
            // The close button is restyled by handleMessage 50 ms later, through a message posted
            // here, not during creation; handleMessage returns false, so the message gets no
            // further handling.
            handler = new Handler(handlerCallback);
            handler.sendEmptyMessageDelayed(1, 50);
            return true;
        }

        private boolean handleMessage(Message message) {
            setupActionModeClose();
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Both scripts run on every prepare; returning false reports that the menu itself was
            // not changed.
            runScript("makeSelectable('selection')");
            runScript("setTimeout(function(){updateSelection()},100)");
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Records the click so the selection is cleared when the mode ends; returning false
            // leaves the item's default handling to the system.
            actionItemClicked = true;

            if (webView != null) {
                webView.resetFocus();
            }
            return false;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // If the mode ended without an item or the close button, the page selection is left as
            // it is.
            if (actionItemClicked) {
                runScript("clearWebViewSelection()");
            }
        }
    };
    /**
     * Created without an explicit looper, so it posts to the thread that constructs the fragment;
     * every timer tick runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable updateTimerTask = this::updateTimer;
    private boolean finishedManually = false;
    private ContentEntry originalEntry = null;
    /**
     * Formats elapsed milliseconds as minutes and seconds, e.g. 125000 ms shows as 02:05; minutes
     * wrap past an hour, so 3660000 ms shows as 01:00.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", DateUtils.russianLocale);
    InputMethodManager inputMethodManager;
    /**
     * Set by onTestResult for codes 0 and 1000; onResume then closes the content.
     */
    private boolean needsRefresh = false;

    /**
     * Exams do not allow jumping between questions, and tapping the current question does nothing.
     */
    private void onQuestionButtonClicked(QuestionButton button, View Unit) {
        if (testInfo.isExam() || button.isCurrent()) {
            return;
        }

        // The button's position in questionButtons selects the matching result; a button not in
        // the list is ignored.
        int pos = questionButtons.indexOf(button);
        if (pos < 0) {
            return;
        }
        showEntry(results.get(pos).testEntry);
    }

    private void onActionCloseClicked(View Unit) {
        actionItemClicked = true;
        webView.resetFocus();
    }

    /**
     * JavaScript bridge methods are invoked off the UI thread; this one only forwards the answer
     * text.
     */
    @JavascriptInterface
    public void onGetUserAnswer(String ans) {
        handleUserAnswer(ans);
    }

    /**
     * Stores the raw answer on the current question's result. A MISSED result keeps that status
     * but forces the follow-up step, and in a test that needs checking any other result becomes
     * NOT_CHECKED. For example, with needsCheck false and a non-missed result, the answer is
     * stored and no navigation happens. When needsCheck ends up true, updateOnUi moves to the next
     * unanswered question on the UI thread, even if the current entry was not found.
     */
    private void handleUserAnswer(String answer) {
        int index = indexOf(currentEntry());
        boolean needsCheck = testInfo.needsCheck();
        if (index >= 0) {
            final TestAnswerResult result = results.get(index);
            boolean missed = result.getResultType() == QuestionStatus.MISSED;
            needsCheck = needsCheck || missed;
            result.setTestInformation(answer);
            // Uses the test's own setting, not the widened needsCheck, so MISSED is never replaced
            // here.
            if (testInfo.needsCheck() && !missed) {
                result.setResultType(QuestionStatus.NOT_CHECKED);
            }
            onAnswerSaved(result, needsCheck);
        }
        if (needsCheck) {
            updateOnUi(true);
        }
    }

    /**
     * Turns the JSON text returned by getUserAnswer() into the encoded answer for one question and
     * sends it asynchronously for the current profile.
     */
    private void sendAnswer(final int questionIndex, String answerTexts) {
        final String encodedAnswerTexts;
        // A script result of null or undefined arrives as the literal text null, which is sent as
        // a null answer.
        if ("null".equals(answerTexts)) {
            encodedAnswerTexts = null;
        } else {
            // Removes at most one quote at each end, so the returned text "\"1,3\"" is sent as 1,3
            // before encoding.
            if (answerTexts.startsWith("\"")) {
                answerTexts = answerTexts.substring(1);
            }
            if (answerTexts.endsWith("\"")) {
                answerTexts = answerTexts.substring(0, answerTexts.length() - 1);
            }

            encodedAnswerTexts = AnswerEncoder.encode(answerTexts);
        }

        // Without a profile the error is logged and the answer is never sent, so no completion
        // event follows.
        final Contact contact = ProfileManager.getCurrentProfile();
        if (contact == null) {
            // Why would we sign out here?
            ErrorReporter.logError("Why did we logout here?", "TESTING_SYSTEM");
            return;
        }

        TestAnswerSender testAnswerSender = new TestAnswerSender(AppSettings.getInstance());
        // The outcome arrives later as TESTING_SYSTEM_SEND_TEST_ANSWER_RESULT_RECEIVED; onEvent
        // compares the request meta of that event with the question now shown.
        testAnswerSender.sendTestAnswerAsync(contact.getProfileId(), presenter.getCurrentStageId(), questionIndex, encodedAnswerTexts);
    }

    /**
     * Handles the score reported by the page's verification, on the UI thread through testVerify.
     * It records a task on the first scoring, updates the status through applyResult, and switches
     * the confirm button to next or finish through updateButtons.
     */
    protected void onScoreReceived(int score) {
        final ContentEntry entry = currentEntry();
        int index = indexOf(entry);
        if (index >= 0) {
            final TestAnswerResult result = results.get(index);
            if (!result.isAnswered()) {
                // Only the first score for a question adds a task: a score of 3 adds 100, a score
                // of 0 adds 0.
                tasks.add(new TestAttempt.Task(score > 0 ? 100f : 0));
            }

            applyResult(result, score);

            updateButtons(result);
        }

    }

    /**
     * Makes the loading overlay fully transparent rather than removing it, then shows an error
     * naming the entry that failed to build.
     */
    @Override
    public void onBuildError(ContentFileParams aParams) {
        final View loadWaiter = getActivity().findViewById(R.id.load_waiter);
        if (loadWaiter != null) {
            loadWaiter.setAlpha(0);
        }
        UiUtils.showError("Не удалось запустить " + aParams.getEntry().getTitle());
    }

    /**
     * Runs on the UI thread after an answer is accepted. Confirm is disabled first and is
     * re-enabled only if updateButtons runs. If the current entry is not among the results, the
     * test is closed instead.
     */
    private void onAnswerVerified(boolean isTestingSystem) {
        setConfirmEnabled(false);

        ContentEntry entry = currentEntry();
        int index = indexOf(entry);
        if (index >= 0) {
            final TestAnswerResult result = results.get(index);
            if (!result.isAnswered()) {
                tasks.add(new TestAttempt.Task(100f));
            }

            // A testing-system answer waits for checking, so it becomes NOT_CHECKED unless it was
            // MISSED.
            if (isTestingSystem && result.getResultType() != QuestionStatus.MISSED) {
                result.setResultType(QuestionStatus.NOT_CHECKED);
            }

            // The search starts at the current question itself, so a question still unanswered
            // here would be shown again.
            ContentEntry nextEntry = findNextUnanswered(entry, false);
            if (nextEntry == null) {
                AppLogger.debug(
                        "Следующего неотвеченной кнопки нет, апдейтим кнопку \"ответить\"",
                        "LESSON_LIFECYCLE", "IN_LESSON"
                );
                updateButtons(result);
            } else {
                AppLogger.debug(
                        "Показываем следующий вопрос",
                        "LESSON_LIFECYCLE", "IN_LESSON"
                );
                showEntry(nextEntry);
            }
        } else {
            // Reached when the displayed entry is not one of the test's questions.
            AppLogger.debug(
                    "getEntryPosition вернул " + index + ", закрываем тест",
                    "IN_LESSON",
                    "LESSON_LIFECYCLE"
            );
            closeTest();
        }
    }

    /**
     * Returns the entry the test was opened with, not the question now displayed, which keeps
     * callers pointed at the whole test.
     */
    @Override
    public ContentEntry getContentEntry() {
        return originalEntry;
    }

    /**
     * The return code from the result activity decides what follows: 0 and 1000 mark the content
     * for closing on resume, 1100 restarts from the first question, and any other code is only
     * logged.
     */
    private void onTestResult(ActivityResult result) {
        needsRefresh = false;
        int retCode = result.getResultCode();
        switch (retCode) {
            case 0:
            case 1000:
                needsRefresh = true;
                break;
            // Restarting needs a view to reload into; without one nothing is reset.
            case 1100:
                if (getView() == null) {
                    return;
                }
                final ContentEntry entry = firstTestEntry;
                contentEntry = entry;
                tasks.clear();

                results.clear();
                initTestResults();
                elapsedTime = 0L;
                timerStart = -1L;
                timerPaused = false;
                hideWebView();
                if (!entry.isTestingSystem()) {
                    getProgressBar().setVisibility(View.VISIBLE);
                }
                loadContent(entry);
                break;
            default:
                Log.e(getClass().getSimpleName(), "undefined test results dialog result: " + retCode);
                break;
        }
    }

    /**
     * Pauses the timer, counts the results by status and launches the result dialog with those
     * counts. For example, five questions with statuses CORRECT, CORRECT, INCORRECT, NOT_CHECKED,
     * MISSED give 5 questions, 2 correct, 1 not checked and 1 in numNotMissed.
     */
    protected void finishTest() {
        timerPaused = true;
        int numNotChecked = 0;
        int numCorrect = 0;
        int numNotMissed = 0;
        for (TestAnswerResult result : results) {
            switch (result.getResultType()) {
                case NOT_CHECKED:
                    numNotChecked++;
                    break;
                case CORRECT:
                    numCorrect++;
                    break;
                case INCORRECT:
                    break;
                case MISSED:
                    // Counts MISSED results into numNotMissed, which is passed as
                    // not_missed_answers_count.
                    numNotMissed++;
                    break;
                default:
                    // Any other status is logged with a stack trace and left out of every count.
                    Log.w("MY_TEXTBOOKS", "Unsupported resultType: " + result.getResultType(), new Throwable());
            }
        }

        String finishCaption = testInfo.isExam() ?
                getString(R.string.complete_exam) : getString(R.string.complete_test);

        boolean showResultDetails = false;
        Bundle dlgArgs = new Bundle(6);
        dlgArgs.putInt("test_question_count", results.size());
        dlgArgs.putInt("correct_answers_count", numCorrect);
        dlgArgs.putInt("not_checked_answers_count", numNotChecked);
        dlgArgs.putInt("not_missed_answers_count", numNotMissed);
        dlgArgs.putBoolean("repeat_visibility", showResultDetails);
        dlgArgs.putString("finish_button_caption", finishCaption);
        // The dialog is hosted in a container activity, so its outcome comes back through
        // resultLauncher to onTestResult.
        Intent intent = FragmentContainerActivity.Companion.createIntent(getActivity(), TestResultDialog.class, dlgArgs);
        resultLauncher.launch(intent);
    }

    /**
     * A MISSED status is never overwritten. A test that needs checking marks any score
     * NOT_CHECKED; otherwise a score above zero is CORRECT, and zero or below is INCORRECT.
     */
    private void applyResult(TestAnswerResult result, int score) {
        if (result.getResultType() == QuestionStatus.MISSED) {
            return;
        }

        if (testInfo.needsCheck()) {
            result.setResultType(QuestionStatus.NOT_CHECKED);
        } else {
            result.setResultType((score > 0) ? QuestionStatus.CORRECT : QuestionStatus.INCORRECT);
        }
    }

    /**
     * Reschedules itself every second until timerPaused is set; while the fragment is detached the
     * tick is skipped but the loop keeps running. cancelTimer and onDestroy remove the pending
     * tick.
     */
    protected void updateTimer() {
        if (timerPaused) {
            return;
        }

        if (getActivity() != null) {
            tickTimer();
        }

        handler.postDelayed(updateTimerTask, 1000);
    }

    /**
     * Adds the wall time since the last tick to both counters and moves timerStart to now, so each
     * interval is counted once: timerStart 10000 and now 11000 add 1000 to both.
     */
    protected void tickTimer() {
        long timerEnd = System.currentTimeMillis();
        elapsedTime += (timerEnd - timerStart);
        totalTime += (timerEnd - timerStart);
        timerStart = timerEnd;
        if (hasTimer) {
            final Date timerValue = new Date(elapsedTime);
            timerView.setText(timeFormat.format(timerValue));
        }
    }

    /**
     * Returns the first unanswered question at or after the given one, wrapping to the start, or
     * null when every question is answered or the entry is not in the test. With four questions,
     * start index 2 and questions 0, 2 and 3 answered, it checks 2 and 3, wraps to 0 and returns
     * question 1.
     */
    protected ContentEntry findNextUnanswered(ContentEntry aEntry, boolean isCurrent) {
        int index = indexOf(aEntry);
        if (index < 0) {
            return null;
        }
        for (int i = index; i < results.size(); i++) {
            final TestAnswerResult result = results.get(i);
            if (result == null) {
                continue;
            }
            if (!result.isAnswered()) {
                return result.testEntry;
            }
        }

        // The wrap stops before the starting index, which the first loop already checked.
        for (int i = 0; i < index; i++) {
            final TestAnswerResult result = results.get(i);
            if (result == null) {
                continue;
            }
            if (!result.isAnswered()) {
                return result.testEntry;
            }
        }
        return null;
    }

    /**
     * Linear search by equals; the first matching slot wins, and -1 means the entry is not part of
     * this test.
     */
    protected int indexOf(ContentEntry entry) {
        int i = 0;
        for (TestAnswerResult result : results) {
            if (result.testEntry.equals(entry)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Setting finishedManually first makes later close requests stop the timer and proceed without
     * the confirmation dialog.
     */
    public void closeTest() {
        finishedManually = true;
        AppLogger.trace(
                "Закрываем тест", new Throwable(),
                "LESSON_LIFECYCLE", "IN_LESSON"
        );
        setConfirmEnabled(false);
        finishTest();
    }

    @Override
    @JavascriptInterface
    public void getComponents(){
        // Called from the page; opens the component editor for the textbook found in
        // restoreArguments.
        if (textBook == null) {
            return;
        }
        TextbookComponentEditDialog.newInstance(textBook.getId()).show(getActivity().getSupportFragmentManager(), TextbookComponentEditDialog.TAG);
    }

    /**
     * Outside exams, each button is painted from its result: current, right, wrong, not checked,
     * or not yet answered. Exams only set completed and current flags and return early, so answer
     * colours are never shown during an exam.
     */
    protected void updateButtonStates(ContentEntry entry) {
        if (testInfo.isExam()) {
            boolean isOnline = isLessonMode();
            int position = indexOf(entry);

            for (int i = 0; i < results.size(); i++) {
                final TestAnswerResult result = results.get(i);
                boolean isAnswered = isOnline ? (i < position) : result.isAnswered();
                if (isAnswered) {
                    questionButtons.get(i).setCompleted(true);
                }
                if (i == position) {
                    questionButtons.get(i).setCurrent(true);
                }
            }
            return;
        }

        // Bounded by both lists, so a size mismatch between buttons and results cannot index past
        // either.
        for (int i = 0; i < results.size() && i < questionButtons.size(); i++) {
            QuestionButton button = questionButtons.get(i);
            if (indexOf(entry) == i) {
                button.setCurrent(true);
            } else if (results.get(i).isAnswered()) {
                final QuestionStatus resultType = results.get(i).getResultType();
                switch (resultType) {
                    case CORRECT:
                        button.setRight(true);
                        break;
                    case INCORRECT:
                        button.setWrong(true);
                        break;
                    case MISSED:
                    // Missed and not-yet-checked answers share the same neutral look.
                    case NOT_CHECKED:
                        button.setNotChecked(true);
                        break;
                    default:
                        // A status outside the four known values stops the update with an
                        // exception.
                        throw new IllegalArgumentException(String.format("unexpected test result type value: %s", resultType));
                }
            } else {
                button.setUncompleted(true);
            }
        }
    }

    @Override
    protected void hideThenRun(BookContentHooks aHooks) {
        if (getActivity() == null) {
            return;
        }
        // After the test was finished from inside, the close proceeds at once with the timer
        // stopped.
        if (finishedManually) {
            cancelTimer();
            if (aHooks != null) {
                aHooks.onContentReset();
            }
            return;
        }
        // Otherwise the user must confirm finishing in a dialog that cannot be dismissed without
        // choosing.
        AlertDialogBuilder.create(getActivity(), builder -> showFinishConfirmDialog(aHooks, builder));
    }

    /**
     * Configures the finish confirmation: yes goes to onFinishConfirmed and no to
     * onFinishCancelled, each receiving the same hooks.
     */
    private Unit showFinishConfirmDialog(BookContentHooks aHooks, AlertDialogBuilder builder) {
        builder
                .setCancelable(false)
                .setPositiveButtonListener(R.string.yes, (dialog, which) -> onFinishConfirmed(aHooks, dialog, which))
                .setNegativeButtonListener(R.string.no, (dialog, which) -> onFinishCancelled(aHooks, dialog, which))
                .setTitleRes(R.string.finish_test)
                .show();
        return Unit.INSTANCE;
    }

    // Функция принимает три параметра по требованию интерфейса-обработчика
    private Unit onFinishConfirmed(BookContentHooks aHooks, DialogInterface dialog, Integer which) {
        // Reports the question being shown when the test ended, stops the timer, then continues
        // the close through hideAndRun.
        getBookCallback().onTestFinished(currentEntry());
        cancelTimer();
        hideAndRun(aHooks);
        return Unit.INSTANCE;
    }

    // Функция принимает три параметра по требованию интерфейса-обработчика
    private static Unit onFinishCancelled(BookContentHooks aHooks, DialogInterface dialog, Integer which) {
        if (aHooks != null) {
            aHooks.onContentReady();
        }
        return Unit.INSTANCE;
    }

    /**
     * Removes only the pending tick; timerPaused is left unchanged.
     */
    private void cancelTimer() {
        handler.removeCallbacks(updateTimerTask);
    }

    /**
     * The page verifies the answer and locks its input, then reports back through testVerify;
     * correct answers are coloured in only outside exams.
     */
    protected void verifyTestAnswer() {
        runScript(
                "VerifyTestAnswerAndBlockUi(true);" +
                        (!testInfo.isExam() ? " ShowColorAnswer();" : "")
        );
    }

    /**
     * Picks the confirm button's caption and listener from the current result and always
     * re-enables it. An answered question leads to next, or to finish once all are answered. An
     * unanswered one leads to confirm in lesson mode or when checking is needed, and to verify
     * otherwise.
     */
    protected void updateButtons(TestAnswerResult result) {
        setConfirmEnabled(true);
        final boolean answered = result.isAnswered();
        if (answered) {
            // The last unanswered question turns the button into close test, whose listener calls
            // closeTest.
            if (allAnswered()) {
                confirmButton.setOnClickListener(finishListener);
                confirmButton.setText(R.string.close_test);
                long now = System.currentTimeMillis();
                elapsedTime += now - timerStart;
                timerStart = now;
            } else {
                confirmButton.setText(R.string.next_question);
                confirmButton.setOnClickListener(nextListener);
            }
        } else {
            // Confirm sends the answer in lesson mode, or asks the page for it, instead of scoring
            // it on the device.
            if (isLessonMode() || testInfo.needsCheck()) {
                confirmButton.setText(R.string.confirm_test);
                confirmButton.setOnClickListener(confirmListener);
            } else {
                // Exams keep the confirm caption even though the answer is verified on the device.
                confirmButton.setText(testInfo.isExam() ? R.string.confirm_test : R.string.validate_test);
                confirmButton.setOnClickListener(verifyListener);
            }
        }
    }

    /**
     * Returns true for an empty result list, since no question is left unanswered.
     */
    protected boolean allAnswered() {
        boolean allAnswered = true;
        for (TestAnswerResult result : results) {
            allAnswered &= result.isAnswered();
        }
        return allAnswered;
    }


    @Override
    protected Set<NotificationEvent> getSubscribedEvents() {
        return CollectionUtils.toSet(new NotificationEvent[]{NotificationEvent.TESTING_SYSTEM_SEND_TEST_ANSWER_RESULT_RECEIVED});
    }

    @Override
    protected void onEvent(NotificationEvent event, Object[] arguments) {
        super.onEvent(event, arguments);

        switch (event) {
            case TESTING_SYSTEM_SEND_TEST_ANSWER_RESULT_RECEIVED:
                final Contact contact = ProfileManager.getCurrentProfile();
                if (contact == null) {
                    // Why would we sign out here?
                    ErrorReporter.logError("Мы не залогинены на момент получения уведомления об успешной отправке ответа ученика на сервер", "TESTING_SYSTEM");
                    return;
                }

                // The first argument is expected to be a task result whose meta is an Integer
                // question index; any other type makes these casts throw.
                final RequestQueue.TaskResult taskResult = (RequestQueue.TaskResult) arguments[0];
                if (isLessonMode()) {
                    final int questionIndex = currentIndex();
                    final int meta = (Integer) taskResult.requestMeta;
                    // Completions for questions no longer shown are only logged.
                    if (meta == questionIndex) {
                        if (taskResult.isFail()) {
                            AppLogger.warn("Не удалось отправить на сервер ответ на вопрос " + meta, "TESTING_SYSTEM");
                            MessageDialogFragment.ofMessageId(R.string.failed_to_send_test_answer_try_again)
                                    .show(getChildFragmentManager(), "FAILED_TO_SEND_TEST_ANSWER_TRY_AGAIN");
                        } else {
                            AppLogger.debug("Получили сообщение об успешной отправке ответа на сервер (вопрос " + meta + ", текущий)", "TESTING_SYSTEM");
                            // With three questions, meta 2 is the last one, so the test closes
                            // instead of advancing.
                            final boolean isLastQuestion = questionIndex == presenter.getStageIndex() - 1;
                            if (!isLastQuestion) {
                                AppLogger.debug("Переходим на следующий вопрос с вопроса " + questionIndex, "TESTING_SYSTEM");
                                updateOnUi(true);
                            } else {
                                closeTest();
                            }
                            presenter.submitAnswer(meta);
                            // Success is shown through the error toast helper with a one-based
                            // number, so meta 0 reads as question 1.
                            UiUtils.showError(getString(R.string.answer_is_sent_successfully, meta + 1));
                        }
                    } else {
                        AppLogger.debug("Получили сообщение о завершении отправки на сервер запроса с ответом на вопрос " + meta, "TESTING_SYSTEM");
                    }
                } else {
                    // Outside lesson mode every completion counts as verified and moves to the
                    // next unanswered question.
                    updateOnUi(true);
                }

                break;
            default:
                /*ignore*/
                break;
        }
    }

    @Override
    protected View getRetryButton() {
        return retryButton;
    }

    /**
     * Runs the base restore first so contentEntry and contentInfo are set before they are used
     * here.
     */
    @Override
    protected void restoreArguments(Bundle args) {
        super.restoreArguments(args);
        textBook = textBookStore.findTextbookById(contentEntry.getBaseId());
        // The cast assumes the restored content info is test info; any other type throws
        // ClassCastException.
        testInfo = (TestInfo) contentInfo;
        AppLogger.debug("takeArguments. TextBook result: " + textBook, "TEST");
        AppLogger.debug("takeArguments. Content entry base id: " + contentEntry.getBaseId(), "TEST");
        AppLogger.debug("takeArguments. TestInfo result: " + testInfo, "TEST");
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        webView.setOnTouchListener((view, motionEvent) -> onTouch(view, motionEvent));
    }

    // Touches are not consumed; the web view handles them itself
    private static boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Pauses the timer and disables confirm while the page verifies; the score returns through
     * testVerify, and updateButtons re-enables the button.
     */
    private class VerifyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int index = indexOf(currentEntry());
            // The index is checked only for the debug log; verification runs whatever it is.
            if ((index < results.size()) && (index >= 0)) {
                Log.d("test Fragment", "confirm button " + index);
            }
            pauseTimer();
            setConfirmEnabled(false);
            verifyTestAnswer();
        }
    }

    private class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View Unit) {
            closeTest();
        }
    }

    protected boolean isLessonMode() {
        return presenter.hasCurrentStage();
    }

    /**
     * Starts the confirm path, in which the answer is sent or requested rather than scored on the
     * device.
     */
    public class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View Unit) {
            onVerifyClicked();
        }
    }

    /**
     * The page answers by calling onGetUserAnswer.
     */
    protected void requestUserAnswer() {
        runScript("GetUserAnswerForAndroidAndBlockUi(true);");
    }

    private class NextQuestionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View Unit) {
            onNextClicked();
        }
    }

    /**
     * Runs after a question page is shown. An answered question has its stored answer replayed for
     * display; an unanswered one gets back any draft saved earlier. The timer restarts only after
     * one has been started for this view.
     */
    @Override
    protected void onContentDisplayed() {
        int index = indexOf(currentEntry());

        if (index >= 0) {
            final TestAnswerResult result = results.get(index);
            updateButtons(result);
            if (result.isAnswered()) {
                runScript(buildAnswerScript(result));
            } else {
                // The stored text is inserted into the script as it is, so it must already be a
                // valid script value.
                String information = result.getTestInformation();
                if (information != null) {
                    runScript("SetAllUserAnswers(" + information + ");");
                }
            }
        }

        if (index >= 0) {
            updateButtons(results.get(index));
        }

        // After onTestResult sets minus one, neither pagination nor the timer is restarted here.
        if (timerStart != -1) {
            refreshQuestionPage(contentEntry);
            startTimer();
        }

        super.onContentDisplayed();
    }

    /**
     * Moves timerStart to now only when coming out of a pause, so time spent paused is not
     * counted; a running timer keeps its interval. The first tick is posted at once.
     */
    protected void startTimer() {
        if (timerPaused) {
            timerStart = System.currentTimeMillis();
        }
        timerPaused = false;
        handler.post(updateTimerTask);
    }

    /**
     * Callers include JavaScript bridge threads and event delivery, so the work is moved onto the
     * UI thread.
     */
    protected void updateOnUi(boolean isTestingSystem) {
        getActivity().runOnUiThread(() -> onAnswerVerified(isTestingSystem));
    }

    /**
     * A null entry, such as when no unanswered question remains, is ignored.
     */
    protected void showEntry(ContentEntry entry) {
        if (entry == null) {
            return;
        }
        // In lesson mode the question opens at once; otherwise the page saves the current answer
        // first and the next question opens from the script's callback.
        if (isLessonMode()) {
            openEntry(entry);
        } else {
            saveAnswers(output -> showEntryFromScript(entry, output));
        }
    }

    /**
     * Hides the keyboard and the web view, shows the progress bar for entries not served by the
     * testing system, loads the question and repaints the button row. totalTime starts again from
     * zero, and the timer restarts only for unanswered questions.
     */
    private void openEntry(ContentEntry entry) {
        IBinder windowToken = getActivity().getWindow().getDecorView().getRootView().getWindowToken();
        // Uses the root view's window token so the keyboard opened by the web view is dismissed.
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        hideWebView();
        if (!entry.isTestingSystem()) {
            getProgressBar().setVisibility(View.VISIBLE);
        }
        loadContent(entry);
        refreshQuestionPage(entry);
        totalTime = 0L;
        int index = indexOf(entry);
        // An entry outside the test is still loaded, but the timer is left alone.
        if (index < 0) {
            return;
        }
        onQuestionChanged(index);
        if (!results.get(index).isAnswered()) {
            startTimer();
        }
    }

    /**
     * Empty hook for subclasses, called by openEntry with the zero-based index of the question
     * just opened.
     */
    protected void onQuestionChanged(int questionNum) {
    }

    /**
     * Pauses the timer, then in lesson mode reads the answer from the page and sends it; otherwise
     * it asks the page, which replies through onGetUserAnswer.
     */
    private void onVerifyClicked() {
        pauseTimer();
        if (presenter.hasCurrentStage()) {
            // The index is taken before the asynchronous script runs, so the answer is sent for
            // the question shown at the click.
            final int index = currentIndex();
            evaluateScriptWithCallback("getUserAnswer()", output -> sendAnswer(index, output));
        } else {
            requestUserAnswer();
        }
    }

    /**
     * Restarts the timer and locks confirm until the next question's buttons are set up, then
     * moves to the next unanswered question after saving the current answer.
     */
    private void onNextClicked() {
        startTimer();
        setConfirmEnabled(false);
        showEntry(findNextUnanswered(currentEntry(), false));
    }

    public void pauseTimer() {
        timerPaused = true;
    }

    protected ContentEntry currentEntry() {
        return contentEntry;
    }

    protected int currentIndex() {
        return indexOf(currentEntry());
    }

    /**
     * True when the question shown is the last slot of the test and has its answer (until then its answer is still to
     * be given, in a lesson through the confirm button).
     */
    protected boolean isLastQuestion() {
        return !results.isEmpty() && currentIndex() == results.size() - 1 && results.get(currentIndex()).isAnswered();
    }

    /**
     * Enables or disables moving between questions: the page arrows and the question buttons.
     */
    protected void setNavigationEnabled(boolean enabled) {
        if (prevButton != null) {
            prevButton.setEnabled(enabled);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
        for (QuestionButton button : questionButtons) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Called after the current question's result was changed outside the page (for example marked
     * MISSED): moves on to the next unanswered question, or, when none is left, sets the confirm
     * button from the current result.
     */
    protected void onEntryChanged() {
        final int index = currentIndex();
        if (index < 0) {
            return;
        }
        final ContentEntry nextEntry = findNextUnanswered(currentEntry(), false);
        if (nextEntry == null) {
            updateButtons(results.get(index));
        } else {
            showEntry(nextEntry);
        }
    }

    /**
     * After results were rebuilt from a saved state, gives every answered question the task that
     * onScoreReceived would have added on its first score (100 for a correct answer, 0 otherwise),
     * so the finished test is counted as if it had been answered here.
     */
    protected void restoreAnswers() {
        tasks.clear();
        for (TestAnswerResult result : results) {
            if (result.isAnswered()) {
                tasks.add(new TestAttempt.Task(result.getResultType() == QuestionStatus.CORRECT ? 100f : 0));
            }
        }
    }

    /**
     * The page saves the current answer without completing it; onPause passes null because it
     * needs no reply.
     */
    private void saveAnswers(ValueCallback<String> callback) {
        evaluateScriptWithCallback("PerformCurrentAnswerSave(false)", callback);
    }

    private void setConfirmEnabled(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled);
        }
    }

    /**
     * Empty hook for subclasses, called by handleUserAnswer after the answer is stored, with the
     * widened needsCheck flag.
     */
    protected void onAnswerSaved(TestAnswerResult result, boolean needsCheck) {
    }

    /**
     * Empty hook for subclasses, called by onViewCreated after the test state is set and before
     * the timer views and buttons are built.
     */
    protected void onViewReady() {
    }

    /**
     * Asks the provider how many questions follow the first entry and walks forward with
     * getNextEntry to collect them. With a count of 3, the slots are the first entry and the next
     * two. Once getNextEntry returns null, no more slots are added, so the list can be shorter
     * than the count; a count below 1 leaves it empty.
     */
    protected void initTestResults() {
        int numQuestions = bookProvider.getWordCountForEntry(firstTestEntry);
        results = new ArrayList<>();
        if (numQuestions < 1) {
            return;
        }
        results.add(new TestAnswerResult(firstTestEntry, -1));
        ContentEntry entry = firstTestEntry;
        for (int i = 1; i < numQuestions; i++) {
            // Stays null after the first missing entry, so the remaining iterations add nothing.
            if (entry != null) {
                entry = bookProvider.getNextEntry(entry);
                if (entry != null) {
                    results.add(new TestAnswerResult(entry, -1));
                }
            }
        }
    }

    /**
     * The second argument is false in exams and true otherwise; a stored answer [1,2] outside an
     * exam yields SetUserAnserForShow([1,2], true); with a trailing space.
     */
    private String buildAnswerScript(TestAnswerResult result) {
        return "SetUserAnserForShow(" + result.getTestInformation() +
                (testInfo.isExam() ? ", false); " : ", true); ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_content_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectTestFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timerPaused = true;
        handler.removeCallbacks(updateTimerTask);
    }

    /**
     * Binds views and the content provider, then either starts a fresh test or restores the saved
     * one. Next come onViewReady, the timer views and the question buttons, and the base class
     * setup runs last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        this.bookProvider = BookContentCache.getProvider(getActivity(), contentEntry.getBaseId());

        questionsProgressView = view.findViewById(R.id.testQuestionsProgress);
        nextButton = questionsProgressView.findViewById(R.id.buttonNextQuestion);
        prevButton = questionsProgressView.findViewById(R.id.buttonPrevQuestion);
        questionsLayout = questionsProgressView.findViewById(R.id.questions_layout);
        webView.setActionModeCallback(actionModeCallback);
        if (!UiUtils.isTablet()) {
            webView.setVerticalScrollBarEnabled(false);
        }
        confirmButton = view.findViewById(R.id.button_confirm);

        // A fresh start remembers the opened entry and, for tests or entries needing translation,
        // switches to the first question.
        if (savedInstanceState == null) {
            originalEntry = contentEntry;
            if (bookProvider != null) {
                if (contentEntry.getContentType() == ContentType.test
                        || bookProvider.hasTranslation(contentEntry)) {
                    // The first question's id is the test's full path with .0 appended.
                    final String id = contentEntry.getFullPathString() + ".0";
                    // находим первый вопрос testEntry
                    final ContentEntry firstQuestion = bookProvider.findEntry(id);
                    contentEntry = firstQuestion;
                }
            }
            // The fresh timer starts now, with elapsed time at zero and the results rebuilt from
            // the provider.
            firstTestEntry = contentEntry;
            timerStart = System.currentTimeMillis();
            tasks = new ArrayList<>();
            results = new ArrayList<>();
            initTestResults();
            elapsedTime = 0;
        } else {
            firstTestEntry = savedInstanceState.getParcelable(ARG_FIRST_TEST_ENTRY);
            timerStart = savedInstanceState.getLong(ARG_TEST_TIMER);
            tasks = (ArrayList<TestAttempt.Task>) savedInstanceState.getSerializable(ARG_TASKS);
            results = (ArrayList<TestAnswerResult>) savedInstanceState.getSerializable(ARG_TEST_RESULTS);
            elapsedTime = savedInstanceState.getLong(ARG_TEST_ELAPSED);
            // Adds the time between the saved timerStart and now to elapsedTime.
            elapsedTime += System.currentTimeMillis() - timerStart;
            timerStart = System.currentTimeMillis();
            originalEntry = savedInstanceState.getParcelable(ARG_TEST_ORIGINAL_ENTRY);
        }

        // The timer is unpaused before the buttons are built; ticks still begin only when
        // startTimer posts one.
        onViewReady();
        timerPaused = false;

        // Clears the old button views and list so a recreated view starts from an empty row.
        questionsLayout.removeAllViews();
        questionButtons.clear();
        setupTimerViews(view);
        setupQuestionButtons();

        retryButton = view.findViewById(R.id.btn_retry);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        // Asks the page to save the current answer whenever the fragment is paused.
        super.onPause();
        saveAnswers(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when the result activity returned 0 or 1000; the content is closed once the fragment
        // is back in front.
        if (needsRefresh){
            getBookCallback().onCloseRequested();
        }
    }

    /**
     * Called by the page after a save; the answer text itself is not stored here.
     */
    @JavascriptInterface
    public void onSaveAnswers(String aText, boolean aCompleted) {
        runOnUi(() -> {
            int index = indexOf(currentEntry());
            if (index < 0) {
                return;
            }
            final TestAnswerResult result = results.get(index);
            // A completed save marks the current question NOT_CHECKED.
            if (aCompleted) {
                result.setResultType(QuestionStatus.NOT_CHECKED);
            }
        });
    }

    @JavascriptInterface
    public void testVerify(int score) {
        getActivity().runOnUiThread(() -> onScoreReceived(score));
    }

    /**
     * Stores what onViewCreated restores; results and tasks go in as Serializable lists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_FIRST_TEST_ENTRY, firstTestEntry);
        outState.putParcelable(ARG_TEST_ORIGINAL_ENTRY, originalEntry);
        outState.putLong(ARG_TEST_TIMER, timerStart);
        outState.putLong(ARG_TEST_ELAPSED, elapsedTime);
        outState.putSerializable(ARG_TASKS, tasks);
        outState.putSerializable(ARG_TEST_RESULTS, results);
    }

    @Override
    public void onContentStart() {
        if (getActivity() != null) {
            refreshQuestionPage(contentEntry);
        }
        super.onContentStart();
    }

    @Override
    @JavascriptInterface
    public void onOuterLink(String aId, int aPage, int aOffset, String text) {
        // The page passes the id as hexadecimal text, so 1f becomes 31; an unresolved link does
        // nothing, and a resolved one is opened in front on the UI thread.
        ContentFileParams params = resolveOuterLink(Long.valueOf(aId, 16), aPage, aOffset, text);
        if (params == null) {
            return;
        }
        runOnUi(() -> openOuterLink(params));
    }

    private void openOuterLink(ContentFileParams params) {
        getJsCallback().openContentIn(params.getEntry(), ContentAppearance.FRONT);
    }

    /**
     * Takes the first question index of a page and removes every button outside that page, so the
     * layout transition can animate; the page's buttons are added again after 250 ms. With 5 per
     * page and position 5, buttons 0 to 4 and from 10 on are removed, and 5 to 9 are shown.
     */
    private void showPage(int position) {
        questionsLayout.clearAnimation();
        if (position < 0) {
            return;
        }

        for (int i = 0; i < position; i++) {
            questionButtons.get(i).setVisibility(View.GONE);
            questionsLayout.removeView(questionButtons.get(i));
        }

        // Index of the last button on the page.
        int from = position + questionsPerPage - 1;

        for (int i = from + 1; i < questionButtons.size(); i++) {
            questionsLayout.removeView(questionButtons.get(i));
        }

        // Re-adding is delayed so removals run before the page's buttons appear.
        Runnable r = () -> showQuestionButtons(position);
        questionsLayout.postDelayed(r, 250);

        //Установим кнопки пагинации в правильное состояние
        updateNavigationButtons(questionButtons.size());
    }

    private void showEntryOnUi(ContentEntry entryToShow) {
        openEntry(entryToShow);
    }

    /**
     * The script's output is not used; the entry is opened on the UI thread once saving has
     * finished.
     */
    private void showEntryFromScript(ContentEntry entryToShow, String output) {
        getActivity().runOnUiThread(() -> showEntryOnUi(entryToShow));
    }

    /**
     * Advances one page when one exists and no transition is running. From page 0 with 5 per page,
     * the next page starts at question 5.
     */
    private void nextPage(int questionCount) {
        if (layoutAnimating) {
            return;
        }
        int nextPageIndex = pageIndex + 1;
        int questionIndex = nextPageIndex * questionsPerPage;
        // A start index past the question count means there is no further page.
        if (questionIndex > questionCount) {
            return;
        }
        pageIndex = nextPageIndex;
        showPage(questionIndex);
        updateNavigationButtons(questionCount);
        // Blocks further page taps until the transition listener clears the flag.
        layoutAnimating = true;
    }

    /**
     * Goes back one page, unless a transition is running or the first page is already shown.
     */
    private void prevPage(int questionCount) {
        if (layoutAnimating) {
            return;
        }

        // Page 0 has no previous page.
        if (pageIndex == 0) {
            //Экран уже показан
            return;
        }

        int newPageIndex = pageIndex - 1;
        pageIndex = newPageIndex;
        int questionIndex = pageIndex * questionsPerPage;
        showPage(questionIndex);
        updateNavigationButtons(questionCount);
        layoutAnimating = true;
    }

    /**
     * Prev is enabled after the first page, and next while questions remain past this page. With
     * page 1, 5 per page and 12 questions, 10 is below 12, so both are enabled.
     */
    private void updateNavigationButtons(int questionCount) {
        boolean isPrevButtonEnabled = pageIndex != 0;
        boolean isNextButtonEnabled = (pageIndex + 1) * questionsPerPage < questionCount;
        nextButton.setEnabled(isNextButtonEnabled);
        prevButton.setEnabled(isPrevButtonEnabled);
    }

    /**
     * Shows up to questionsPerPage buttons from start, stopping at the end of the list.
     */
    private void showQuestionButtons(int start) {
        for (int i = start;
             i <= start + questionsPerPage - 1 && i < questionButtons.size();
             i++) {
            // Only buttons without a parent are added, so a button is never attached twice.
            if (questionButtons.get(i).getParent() == null) {
                questionsLayout.addView(questionButtons.get(i));
            }
            questionButtons.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a context for resources. With more than one question, it recomputes the page size from
     * the current width and shows the page holding the entry, then repaints the button states.
     */
    private void updatePagination(ContentEntry entry) {
        if (getContext() == null) {
            return;
        }
        if (results.size() > 1) {
            updateQuestionsPerPage(questionButtons.size());
            // Floor division gives the page: index 7 with 5 per page is page 1, shown from
            // question 5. An entry outside the test gives floor(-0.2) = -1, so showPage gets -5
            // and returns early.
            pageIndex = (int) Math.floor((double) indexOf(entry) / this.questionsPerPage);
            showPage(pageIndex * this.questionsPerPage);
        }
        // With no buttons, as for a single question, there are no states to paint.
        if (!questionButtons.isEmpty()) {
            updateButtonStates(entry);
        }
    }

    /**
     * Hides the children of the platform's close button, if it exists, then restyles this app's
     * close button in the contextual bar and routes its click to onActionCloseClicked.
     */
    private void setupActionModeClose() {
        int closeId = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
        if (closeId != 0) {
            View closeButtonPlaceholder = getActivity().findViewById(closeId);
            if (closeButtonPlaceholder != null) {
                for (int i = 0; i < ((ViewGroup) closeButtonPlaceholder).getChildCount(); i++) {
                    ((ViewGroup) closeButtonPlaceholder).getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        // Assumes the contextual bar is already present when the delayed message runs.
        View actionBar = getActivity().findViewById(R.id.action_context_bar);

        View closeButton = actionBar.findViewById(R.id.action_mode_close_button);
        if (closeButton instanceof ImageView) {
            ((ImageView) closeButton).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ImageView) closeButton).setImageResource(R.drawable.anim_close);
            closeButton.setOnClickListener(this::onActionCloseClicked);
        }
    }

    private void refreshCurrentPage() {
        refreshQuestionPage(currentEntry());
    }

    private void refreshQuestionPage(ContentEntry entry) {
        updatePagination(entry);
    }

    /**
     * Reserves two test_buttons_size widths for the paging arrows and divides the rest by one
     * button's full width. A width of 600 with 50 reserved on each side and 40 per button gives
     * 12, capped at 8 for eight questions.
     */
    private void calculateQuestionsPerPage(int questionBlockWidth, int buttonSize, int numQuestions) {
        int formatterWidth = getResources().getDimensionPixelSize(R.dimen.test_buttons_size);
        int proQuestionsPerPage = (questionBlockWidth - formatterWidth * 2) / buttonSize;
        // A width not yet laid out gives zero or less, which becomes 1.
        questionsPerPage = proQuestionsPerPage <= 0 ? 1 : proQuestionsPerPage;
        questionsPerPage = questionsPerPage > numQuestions ? numQuestions : questionsPerPage;
    }

    /**
     * Shows the test control dialog so it cannot be dismissed, only when canShowDialog allows.
     */
    /**
     * A dialog can be shown only while the fragment is attached and its state is not yet saved.
     */
    private boolean canShowDialog() {
        return isAdded() && !isStateSaved();
    }

    protected void showFinishDialog(boolean needsCheck) {
        if (!canShowDialog()) {
            return;
        }
        DialogFragment dialog = TestControlDialogFragment.Companion.newInstance(needsCheck);
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "TestFinishDialog");
    }

    /**
     * One button's full width is its size plus a margin on each side; the row's current width is
     * used.
     */
    private void updateQuestionsPerPage(int size) {
        int formatWidth = getResources().getDimensionPixelSize(R.dimen.test_progress_item_size) + getResources().getDimensionPixelSize(R.dimen.test_button_margin) * 2;
        int width = questionsProgressView.getWidth();
        calculateQuestionsPerPage(width, formatWidth, size);
    }

    /**
     * Builds one question button labelled with its one-based number; i = 0 shows 1. Phones drop
     * the padding, and a tap goes to onQuestionButtonClicked with this button.
     */
    protected QuestionButton createQuestionButton(LinearLayout.LayoutParams layoutParams, int i) {
        QuestionButton questionButton = new QuestionButton(getActivity());
        questionButton.setLayoutParams(layoutParams);
        questionButton.setBackgroundResource(R.drawable.question_button_selector_from_book);
        questionButton.setTextColor(getResources().getColorStateList(R.color.question_button_from_book_text_color_selector));
        if (!UiUtils.isTablet()) {
            questionButton.setPadding(0, 0, 0, 0);
        }
        questionButton.setText(String.valueOf(i + 1));
        questionButton.setGravity(Gravity.CENTER);
        View.OnClickListener listener = Unit -> onQuestionButtonClicked(questionButton, Unit);
        questionButton.setOnClickListener(listener);
        return questionButton;
    }

    /**
     * Rebuilds the question row from scratch and makes verify the default confirm action.
     */
    private void setupQuestionButtons() {
        questionButtons.clear();
        // Lesson mode takes the count from the presenter; otherwise the provider supplies it, and
        // it is 0 without a provider.
        int wordCount = presenter.hasCurrentStage() ? presenter.getStageIndex() : bookProvider != null ? bookProvider.getWordCountForEntry(firstTestEntry) : 0;
        int itemSize = getResources().getDimensionPixelSize(R.dimen.test_progress_item_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.test_button_margin);
        int width = questionsProgressView.getWidth();
        confirmButton.setOnClickListener(verifyListener);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutAnimating = false;
        int full = itemSize + margin * 2;
        setupPagination(wordCount, width, full, layoutParams);
        if (isLessonMode()) {
            // The page is refreshed after layout is posted, since the width read above may still
            // be zero.
            questionsProgressView.post(this::refreshCurrentPage);
        }
    }

    /**
     * Creates one button per question and sets up the paging arrows and the row's layout
     * transition; with a single question only the row is hidden and no buttons exist.
     */
    protected void setupPagination(int wordCount, int width, int full, LinearLayout.LayoutParams layoutParams) {
        if (wordCount <= 1) {
            // если вопросов один, не показывем прогрессбар
            questionsProgressView.setVisibility(View.GONE);
        } else {
            questionsProgressView.setVisibility(View.VISIBLE);
            calculateQuestionsPerPage(width, full, wordCount);
            questionsLayout.removeAllViews();

            // The transition listener keeps layoutAnimating in step with running animations, which
            // the paging methods check.
            LayoutTransition layoutTransition = new LayoutTransition();
            questionsLayout.setLayoutTransition(layoutTransition);
            layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    layoutAnimating = true;
                }

                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    layoutAnimating = false;
                }
            });

            nextButton.setBackgroundResource(R.drawable.question_next_button);
            prevButton.setBackgroundResource(R.drawable.question_prev_button);

            prevButton.setOnClickListener(view -> onPrevPageClicked(wordCount, view));
            nextButton.setOnClickListener(view -> onNextPageClicked(wordCount, view));

            int visibility = questionsPerPage >= wordCount ? View.INVISIBLE : View.VISIBLE;
            nextButton.setVisibility(visibility);
            prevButton.setVisibility(visibility);

            // создаем кнопку для каждого вопроса
            for (int i = 0; i < wordCount; i++) {
                // Buttons are only created here; showPage and showQuestionButtons attach them to
                // the row.
                questionButtons.add(createQuestionButton(layoutParams, i));
            }
            updateNavigationButtons(wordCount);
        }
    }

    /**
     * The close button closes the content through the book callback; the timer text is light grey
     * and in the normal style, and larger on tablets.
     */
    private void setupTimerViews(View view) {
        ImageButton closeButton = (ImageButton) view.findViewById(R.id.ib_test_close);
        closeButton.setOnClickListener(Unit -> onCloseClicked(Unit));
        timerView = (TextView) view.findViewById(R.id.tv_test_timer);
        timerView.setTextColor(App.getAppResources().getColor(R.color.lightGray));
        // setTextSize without a unit uses scaled pixels, so tablets get 20 sp.
        if (UiUtils.isTablet()) {
            timerView.setTextSize(20);
        }
        timerView.setTypeface(null, Typeface.NORMAL);
    }

    private void onPrevPageClicked(int wordCount, View Unit) {
        prevPage(wordCount);
    }

    private void onNextPageClicked(int wordCount, View Unit) {
        nextPage(wordCount);
    }

    /**
     * Asks the book callback to close the content; this handler does not finish the test or stop
     * the timer itself.
     */
    private void onCloseClicked(View Unit) {
        getBookCallback().onCloseRequested();
    }
}
