/*
 * Runs a test inside a lesson that is being played. It builds an ordered list of answer slots in
 * results, restores answers saved earlier, moves to the next unanswered question, shows the
 * remaining time in the toolbar, and reports the test start, each answer's status and the finish.
 * onCreate fetches the lesson start parameters and the statistics sender first. onViewReady
 * then uses the saved state that setTestSavedState handed in earlier. finishLessonTest uses
 * isTestFinished so the finish report goes out at most once per instance. The static testControl
 * must be assigned before initTestResults or onViewReady runs, because both read it directly.
 */
package lesson2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import session.AppSettings;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.cursor.LessonSavedStateStore;

import melsano.LrsStatisticsSender;

import lesson.conduction.LessonStartParams;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.Profiles;
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.api2.testing_system.TestAnswerSender;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.fragments.TestFragment;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.common_ui.question.QuestionButton;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.TestAnswerResult;
import ru.telralor.mes.model.TestSavedState;
import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.model.muc.commands.TestControl;
import ru.telralor.mes.utils.CollectionUtils;
import ru.telralor.mes.utils.VariantUrls;

import xapi.statement.TestStatement.StartType;
import xapi.statement.TestStatement.TestType;

import app.notification.NotificationEvent;

import app.content3.ProfileManager;

import app.logging.AppLogger;

import dates.DateFormatter;

import app.error.report.ErrorReporter;

/**
 * Фрагмент теста, переопределенный для режима проигрывания урока.
 */
public final class PupilLessonTestFragment extends TestFragment {

	/**
	 * Set to true when the view is created and back to false in finishLessonTest. Because it is static,
	 * it reflects the latest instance for the whole process.
	 */
	public static boolean testRunning;
	/**
	 * Shared test settings: the timer flag, the remaining time and the marks keyed by question
	 * path. initTestResults, restoreSavedState, onViewReady and updateToolbarTitle read it without
	 * checking for null.
	 */
	public static TestControl testControl = null;

	/**
	 * Once true, finishLessonTest and onDestroy no longer send the finish report and tickTimer ignores
	 * ticks. setTestSavedState sets it back to false for entries that are not from the testing
	 * system.
	 */
	private boolean isTestFinished = false;

	/**
	 * When this is non-null, initTestResults may skip filling defaults and onViewReady tries to
	 * restore answers from it.
	 */
	private TestSavedState savedTestState = null;
	/**
	 * True only when restoreSavedState found every question already answered. In that case
	 * handleHomeLink does not call initTestAnswers again.
	 */
	private boolean answersRestored = false;
	private LessonStartParams lessonSpecSource;
	private LrsStatisticsSender statisticsSender;

	private Toolbar toolbar;
	private Button skipButton;
	/**
	 * Prefix for the countdown in the toolbar. It is loaded in onCreateView and is null until
	 * then.
	 */
	private String untilEndText;

	@SuppressLint("ClickableViewAccessibility")
	private void finishLessonTest() {
		testRunning = false;
		if (!isTestFinished)
			sendLrsTestFinish();

		isTestFinished = true;
		AppLogger.debug("isTestFinished = " + isTestFinished + ";", "IN_LESSON");
	}

	/**
	 * Форматирует оставшееся время для таймера,
	 * часы показываются, только если осталось не меньше часа.
	 */
	private String formatTime(final long time) {
		// For example, 3,725,000 ms (1 h 2 min 5 s) reaches the one-hour threshold and uses
		// HH:mm:ss, while 125,000 ms uses mm:ss.
		if (time >= DateUtils.HOUR_IN_MILLIS)
			return DateFormatter.format(time, "HH:mm:ss");
		else
			return DateFormatter.format(time, "mm:ss");
	}

	/**
	 * Возвращает запись контента, соответствующую последнему вопросу.
	 */
	private ContentEntry getLastTestEntry() {
		// With no slots yet, this reports the error and falls back to the current entry instead of
		// indexing into an empty list.
		if (results == null || results.isEmpty()) {
			ErrorReporter.logError("test answers are not yet initialized", "IN_LESSON");
			return currentEntry();
		}

		// The last slot is the final question, because initTestResults and restoreSavedState append
		// slots in question order.
		return results.get(results.size() - 1).testEntry;
	}

	private void updateToolbarTitle() {
		// Does nothing until onViewCreated has found the toolbar in the activity.
		if (toolbar != null) {
			final String title;
			if (testControl.isShowTimer()) {
				final long remains = testControl.getTime();
				final String time_str = formatTime(remains);
				title = untilEndText + " " + time_str;
			} else {
				title = getResources().getString(R.string.lesson_run);
			}
			toolbar.setTitle(title);
		}
	}

	/**
	 * Формирует и отправляет сообщение в lrs о старте теста.
	 */
	private void sendLrsTestStart() {
		// Sends only in testing-system mode. If any of the checked identifiers is missing, the
		// report is logged and skipped; sessionId and groupId are passed on even when they are
		// null.
		if (isLessonMode()) {
			final Long specId = lessonSpecSource.getProgramId();
			final Long specUserId = lessonSpecSource.getCourseId();
			final Long specProfileId = lessonSpecSource.getParentId();
			final String specName = lessonSpecSource.getSpecName();
			final Integer forumId = lessonSpecSource.getSequenceNumber();
			final String sessionId = lessonSpecSource.getSubjectId();
			final Integer groupId = lessonSpecSource.getCalendarLessonId();

			if (specId == null || specUserId == null || specProfileId == null || specName == null || forumId == null) {
				AppLogger.error("specId || specUserId || specProfileId || specName == null не формируем отчет о " +
						"старте теста в lrs", "LRS_STATISTICS");
			} else {
				// The final true marks this as the start report. sendLrsTestFinish sends the same
				// fields with false.
				statisticsSender.saveTestReport(specId, specUserId, specProfileId, specName, StartType.Lesson,
						sessionId, groupId, forumId, TestType.CONTROLTEST, true);
			}
		}
	}

	/**
	 * Формирует и отправляет сообщение в lrs о завершении теста.
	 */
	private void sendLrsTestFinish() {
		// Reads the same fields as sendLrsTestStart and applies the same null checks; only the
		// final flag differs.
		if (isLessonMode()) {
			final Long specId = lessonSpecSource.getProgramId();
			final Long specUserId = lessonSpecSource.getCourseId();
			final Long specProfileId = lessonSpecSource.getParentId();
			final String specName = lessonSpecSource.getSpecName();
			final Integer forumId = lessonSpecSource.getSequenceNumber();
			final String sessionId = lessonSpecSource.getSubjectId();
			final Integer groupId = lessonSpecSource.getCalendarLessonId();

			if (specId == null || specUserId == null || specProfileId == null || specName == null || forumId == null) {
				AppLogger.error("specId || specUserId || specProfileId || specName == null не формируем отчет о " +
						"завершении теста в lrs", "LRS_STATISTICS");
			} else {
				statisticsSender.saveTestReport(specId, specUserId, specProfileId, specName, StartType.Lesson,
						sessionId, groupId, forumId, TestType.CONTROLTEST, false);
			}
		}
	}

	/**
	 * Восстанавливает стек внутренних ссылок и вопросы по сохраненным ответам.
	 *
	 * @param savedAnswers массив Json-представлений объектов ru.telralor.mes.model.muc.commands.TestAnswer.
	 * @param controlTestTaskUrlMap оценки вопросов по их путям.
	 * @return true, если все вопросы теста уже имеют ответ.
	 */
	private boolean restoreSavedState(final List<String> savedAnswers,
									  final Map<String, Integer> controlTestTaskUrlMap) {

		// For testing-system tests only the counts are compared: for example, 5 saved answers for
		// 5 questions returns true without rebuilding any slots. For book tests each saved JSON
		// answer becomes a slot, then any questions still missing get default slots.
		AppLogger.debug("Восстанавливаем стек ссылок и ответы ученика", "IN_LESSON", "LESSON_SAVED_STATE");

		// Here savedTestState is non-null, so initTestResults returns at once outside testing-system
		// mode. It fills defaults only in that mode and only while no slots exist.
		if (savedAnswers.size() == 0) {
			initTestResults();
		}

		// Для системы тестирования достаточно сверить число ответов с числом вопросов.
		if (isLessonMode()) {
			return savedAnswers.size() == presenter.getStageIndex();
		}

		// Теперь восстанавливаем стек вопросов / ссылок.
		// Просто сохраняем их в массив results, по существу восстанавливаем массив results.
		for (String savedAnswer : savedAnswers) {
			try {
				// Each answer is parsed with the shared MUC JSON mapper. An entry that cannot be
				// parsed is logged and skipped, which leaves fewer slots and triggers the default
				// fill below.
				final TestAnswer testAnswer = MUCCommandHandler.Companion.getMapper().readValue(savedAnswer, TestAnswer.class);

				// Получив TestAnswer, восстанавливаем ссылку для него
				// Берем с карты ссылок оценку, соответствующую этому вопросу.
				// Если вдруг такой нет - ставим ноль.
				Integer mark = controlTestTaskUrlMap.get(testAnswer.getPath());
				// A path with no mark in the map gets 0, so the slot can always be built.
				final TestAnswerResult answerStatus =
						new TestAnswerResult(testAnswer, mark == null ? 0 : mark);

				AppLogger.debug("Восстановленный ответ: " + answerStatus, "IN_LESSON", "LESSON_SAVED_STATE");
				results.add(answerStatus);
			} catch (IOException | NumberFormatException ex) {
				Log.e("LESSON_SAVED_STATE", "Не удалось восстановить TestAnswerResult из TestAnswer", ex);
			}
		}

		// Если мы восстановили вопросов (наборов из вопроса и вариантов ответов) ровно столько же, сколько
		// указано в оглавлении (для тестов, в которых есть вопросы и варианты) или столько же ссылок
		// (для тестов, в которых вопросов нет, а есть варианты)
		final int totalCount = bookProvider.getWordCountForEntry(currentEntry());
		boolean areAllRestored = results.size() == totalCount;

		if (areAllRestored) {
			AppLogger.debug("При восстановлении состояния теста обнаружили, что все вопросы уже в статусе \"Отвечено\"",
					"IN_LESSON");
		} else {
			AppLogger.debug("Заполняем остальные вопросы дефолтом", "IN_LESSON", "LESSON_SAVED_STATE");
			ContentEntry cur = currentEntry();

			// Walks totalCount entries starting at currentEntry. A missing entry is only logged,
			// and the loop keeps advancing with getNextEntry.
			for (int i = 0; i < totalCount; ++i) {
				if (cur == null) {
					AppLogger.error("Нет следующей ссылки, хотя должна быть.", "IN_LESSON",
							"LESSON_SAVED_STATE");
				} else {
					Integer mark = testControl.getBookItemsMap().get(cur.getFullPathString());
					final TestAnswerResult answerStatus = new TestAnswerResult(cur, mark == null ? 0 : mark);
					// contains compares by TestAnswerResult equality, so questions restored above
					// are not added a second time.
					if (results.contains(answerStatus)) {
						AppLogger.debug("Ответ на вопрос " + cur + " уже есть, не добавляем.", "IN_LESSON",
								"LESSON_SAVED_STATE");
					} else {
						AppLogger.debug("Добавляем дефолт для вопроса: " + cur, "IN_LESSON", "LESSON_SAVED_STATE");
						results.add(answerStatus);
					}
				}

				cur = bookProvider.getNextEntry(cur);
			}
		}

		return areAllRestored;
	}

	/**
	 * Sends one answer status through the presenter, and only when Jabber is in use and the
	 * current profile is a pupil. isAnswerFinish is passed on unchanged as the set-answer flag.
	 */
	private void sendAnswerStatistics(TestAnswerResult answerStatus, QuestionStatus questionStatus,
									  boolean isAnswerFinish) {
		UserProfile currentUser = ProfileManager.getCurrentProfile();
		boolean isSetAnswer = isAnswerFinish;

		if (!AppSettings.getInstance().shouldNotUseJabber() && currentUser != null && currentUser.isPupil()) {
			// Takes the saved-state store class as the lock, so this send and the totalTime
			// reset cannot interleave with other code that holds the same lock.
			synchronized (LessonSavedStateStore.class) {
				final String stringBookUnitId = ContentEntry.convertLongToStringBaseId(answerStatus.testEntry.getBaseId());

				// The page path is the full path without its first nine characters.
				final String pagePath = answerStatus.testEntry.getFullPathString().substring(9);
				final DorreTroBookItem.PathType pathType = DorreTroBookItem.PathType.PARAGRAPH;

				final String additionalField = answerStatus.getTestInformation();
				final int userId = currentUser.getUserId();
				final long dt = totalTime;

				presenter.submitTestAnswer(isSetAnswer, stringBookUnitId, pagePath, pathType,
						additionalField, questionStatus, userId, dt);
				// totalTime is reported once and then zeroed, so the same time is not sent again
				// with a later answer.
				totalTime = 0;
			}
		}
	}

	@Override
	protected Set<NotificationEvent> getSubscribedEvents() {
		// Adds the room enter and leave events to the parent's subscriptions. A null set from the
		// parent is tolerated.
		final Set<NotificationEvent> events =
				CollectionUtils.toSet(new NotificationEvent[]{NotificationEvent.JABBER_USER_LEFT_ROOM,
						NotificationEvent.JABBER_USER_ENTERED_ROOM});

		final Set<NotificationEvent> events2 = super.getSubscribedEvents();
		if (events2 != null) {
			events.addAll(events2);
		}

		return events;
	}

	@Override
	protected void initTestResults() {
		// Заполняем пустыми ответами, чтобы потом упорядоченно понять, на какие вопросы правильно,
		// а на какие неправильно.
		// Ответы заполняются по мере появления.

		if (savedTestState != null && (!isLessonMode() || !results.isEmpty())) {
			return;
		}

		final Map<String, Integer> boolItemsMap = testControl.getBookItemsMap();
		final int totalCount;
		final int sessionId;
		final Integer mark;
		boolean isTestWithOptions = false;

		// Testing-system tests take the question count and session id from the presenter and build
		// a URL entry for each index. Book tests count words for the current entry and walk the
		// following book entries.
		if (presenter.hasCurrentStage()) {
			isTestWithOptions = true;
			totalCount = presenter.getStageIndex();
			sessionId = presenter.getCurrentStageId();
			mark = null;
		} else {
			totalCount = bookProvider != null ? bookProvider.getWordCountForEntry(currentEntry()) : 0;
			sessionId = 0;
			mark = boolItemsMap == null || currentEntry() == null ? null : boolItemsMap.get(currentEntry().getFullPathString());
		}

		// Для самого первого вопроса обрабатываем тут.
		TestAnswerResult result =
				new TestAnswerResult(currentEntry(), mark == null ? 0 : mark);
		// The first slot is the current entry. The contains check keeps a repeated call from
		// adding it twice.
		if (!results.contains(result)) {
			results.add(result);
		}

		// Для остальных вопросов
		ContentEntry entry = currentEntry();
		// Starts at 1 because index 0 was added above: totalCount 4 adds slots for indices 1 to 3.
		// The loop stops at the first missing entry, so there can be fewer slots than totalCount.
		for (int i = 1; i < totalCount; ++i) {
			String urlPath;
			if (isTestWithOptions) {
				urlPath = VariantUrls.getControlTestTaskUrl(sessionId, i);
				entry = ContentEntry.createUrlContentEntryForTest(urlPath);
			} else {
				entry = bookProvider.getNextEntry(entry);
			}

			if (entry == null) {
				// Если ссылки не удалось получить - выходим.
				break;
			}

			final Integer mark1 = boolItemsMap == null ? null : boolItemsMap.get(entry.getFullPathString());
			result = new TestAnswerResult(entry, mark1 == null ? 0 : mark1);
			if (!results.contains(result)) {
				results.add(result);
			}
		}
	}

	/**
	 * Сохраняет состояние восстанавливаемого теста.
	 */
	public void setTestSavedState(final TestSavedState savedState) {
		AppLogger.debug("Запускаем фрагмент для теста", "IN_LESSON");
		// Only takes effect if it is called before onViewReady, which is where the stored
		// state is read.
		this.savedTestState = savedState;

		if (currentEntry() != null && !currentEntry().isTestingSystem()) {
			isTestFinished = false;
			AppLogger.debug("isTestFinished = " + isTestFinished + ";", "IN_LESSON");
		}
	}

	@Override
	protected void onQuestionChanged(int questionNum) {
		super.onQuestionChanged(questionNum);

		// Acts only on questions that have a slot. It disables navigation and, for pupils of a book
		// test, sends the slot's current status with the set-answer flag false (a testing-system
		// test's answers reach the teacher through the testing system, TestFragment.onEvent).
		final int index = indexOf(currentEntry());
		if (index >= 0) {
			setNavigationEnabled(false);

			if (!isLessonMode() && ProfileManager.getInstance().hasUserType(Profiles.UserType.PUPIL)) {
				final TestAnswerResult answer = results.get(index);
				final QuestionStatus resultType = answer.getResultType();
				sendAnswerStatistics(answer, resultType, false);
			}
		}
	}

	@Override
	protected void onViewReady() {
		// Restores only when a saved state exists. If every question is already answered, it jumps
		// straight to the last question.
		answersRestored = savedTestState != null && restoreSavedState(savedTestState.getTestAnswers(), testControl.getBookItemsMap());
		if (answersRestored) {
			setContentEntry(getLastTestEntry());
		} else {
			ContentEntry nextEntry = null;
			// Without saved answers the test starts at the current entry. Otherwise it takes the
			// slot after the last saved answer: 2 saved answers give index 1 + 1 = 2, the third
			// question. If no slot is left, it falls back to the last question.
			if (savedTestState == null || (savedTestState.getTestAnswers().size() == 0)) {
				nextEntry = currentEntry();
			} else {
				nextEntry = findNextUnanswered(currentEntry(), true);
			}
			if (nextEntry != null) {
				setContentEntry(nextEntry);
			} else {
				setContentEntry(getLastTestEntry());
			}
		}
		// Content is loaded here only for saved-state runs. When everything was answered, the
		// answers are restored and showing the result is posted to the timer view's message queue,
		// so it runs after the current pass.
		if (savedTestState != null) {
			loadContent(currentEntry());
			if (answersRestored) {
				restoreAnswers();
				timerView.post(this::advanceAfterPost);
			}
		}
	}

	@Override
	protected void verifyTestAnswer() {
		// Runs the page script that verifies and locks the answer, then disables skipping.
		runScript("VerifyTestAnswerAndBlockUi(true);");
		disableSkipButton();
	}

	@Override
	protected void updateButtons(TestAnswerResult result) {
		super.updateButtons(result);

		confirmButton.setText(R.string.confirm_test);
		// Once the last question has its answer the confirm button becomes a close button that
		// uses finishListener.
		if (isLastQuestion()) {
			confirmButton.setOnClickListener(finishListener);
			confirmButton.setText(R.string.close_test);
		}

		// Skip stays enabled only while the result shown is unanswered. An answered last question
		// finishes the test and keeps skip disabled.
		enableSkipButton();
		if (result.isAnswered()) {
			disableSkipButton();

			if (isLastQuestion()) {
				onTestFinished();
				skipButton.setEnabled(false);
			}
		}
	}

	@Override
	protected QuestionButton createQuestionButton(final LinearLayout.LayoutParams lp, final int questionNumber) {
		// Question buttons get the lesson look and no click listener, so tapping them does not
		// change the question.
		final QuestionButton quesBtn = super.createQuestionButton(lp, questionNumber);
		quesBtn.setBackgroundResource(R.drawable.question_button_selector);
		quesBtn.setTextColor(getResources().getColorStateList(R.color.question_button_text_color_selector));
		quesBtn.setOnClickListener(null);
		return quesBtn;
	}

	@Override
	protected void setupPagination(final int numberOfAnswers, final int width, final int full,
								   final LinearLayout.LayoutParams buttonLayoutParams) {
		super.setupPagination(numberOfAnswers, width, full, buttonLayoutParams);

		// With one question or none, the parent's buttons keep their default look.
		if (numberOfAnswers <= 1) {
			return;
		}
		nextButton.setBackgroundResource(R.drawable.question_next_button_green);
		prevButton.setBackgroundResource(R.drawable.question_prev_button_green);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are fetched before super.onCreate, so they are already set if anything reached
		// from the parent's onCreate sends a report.
		lessonSpecSource = App.getAppComponent().getUserStore();
		statisticsSender = App.getAppComponent().getKtScope();

		super.onCreate(savedInstanceState);

		// The start report is sent only on a fresh creation, not when the fragment is recreated
		// from saved instance state.
		if (savedInstanceState == null) {
			sendLrsTestStart();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.student_test, menu);
	}

	@Override
	@SuppressLint({"SimpleDateFormat", "NewApi"})
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Marks the test as running. It hides the timer view and the close button and clears
		// hasTimer, because tickTimer shows the remaining time in the toolbar instead.
		setHasOptionsMenu(true);
		testRunning = true;
		Log.d("TestFragmentForActivity", "OnCreate");

		final View rootView = inflater.inflate(R.layout.pupil_lesson_test_content_fragment, container, false);

		timerView = (TextView) rootView.findViewById(R.id.tv_test_timer);
		timerView.setVisibility(View.GONE);

		rootView.findViewById(R.id.ib_test_close).setVisibility(View.GONE);
		hasTimer = false;
		untilEndText = getResources().getString(R.string.until_the_end_of_the_test);

		updateToolbarTitle();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// При повороте экранов удаляться не должны.
		final Activity activity = getActivity();
		// Sends the finish report only when the activity is gone or finishing and the report has
		// not gone out yet. A recreation such as a rotation therefore does not end the test.
		if ((activity == null || activity.isFinishing()) && !isTestFinished) {
			sendLrsTestFinish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.btn_refresh) {
			hideTip();
			hideTip();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View getRetryButton() {
		// No retry button is offered in lesson mode.
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// skipButton is looked up here. disableSkipButton, enableSkipButton and the skip handler
		// all depend on this having run.
		skipButton = (Button) view.findViewById(R.id.button_skip);
		skipButton.setOnClickListener(new SkipClickListener());
		skipButton.setVisibility(View.VISIBLE);

		final Activity activity = getActivity();
		if (activity != null) {
			toolbar = (Toolbar) activity.findViewById(R.id.toolbarTest);
		}
	}

	@Override
	protected void handleHomeLink(WebView webView, String urlString) {
		super.handleHomeLink(webView, urlString);
		// In testing-system mode the current slot's result is shown after the home link is
		// handled. Default slots are created first unless a full restore already provided them.
		if (isLessonMode()) {
			final int currentIndex = indexOf(currentEntry());
			if (currentIndex >= 0) {
				if (!answersRestored) {
					initTestResults();
				}

				updateButtons(results.get(currentIndex));
			}
		}
	}

	@Override
	protected void tickTimer() {
		// After the test has finished, ticks are ignored, including the parent's handling.
		if (isTestFinished) {
			return;
		}
		if (getActivity() != null) {
			// The end time is compared with the wall clock in ms. For example, an end time 90,000
			// ms ahead shows 01:30. Once that moment is reached, the test finishes.
			final long spentMillis = presenter.getStageDuration();
			final long currentMillis = System.currentTimeMillis();
			if (spentMillis <= currentMillis) {
				super.tickTimer();
				AppLogger.debug("Finishing test, time is elapsed (" + spentMillis +
						" <= " + currentMillis + ")", "IN_LESSON");
				finishLessonTest();
				return;
			} else {
				if (toolbar != null) {
					String time_str = formatTime(spentMillis - currentMillis);
					toolbar.setTitle(untilEndText + " " + time_str);
				}
			}
		}
		super.tickTimer();
	}

	@Override
	protected ContentEntry findNextUnanswered(ContentEntry currentEntry, boolean usingSavedState) {
		// In testing-system mode the next entry is looked up in results by position. With
		// usingSavedState it is the slot after the last saved answer; otherwise it is the slot
		// after currentEntry, and an unknown entry (index -1) gives the first slot. Past the end
		// it returns null: with 5 slots, index 4 becomes 5, which is out of range.
		if (isLessonMode()) {
			int idx_of_next;
			if (usingSavedState) {
				if (savedTestState == null) {
					return currentEntry();
				}
				idx_of_next = this.savedTestState.getTestAnswers().size() - 1;
			} else {
				idx_of_next = indexOf(currentEntry);
			}
			idx_of_next++;

			// Если можем вернуть запись на нужную позицию - вернём
			if (idx_of_next < results.size()) {
				return results.get(idx_of_next).testEntry;
			}

			return null;
		}

		return super.findNextUnanswered(currentEntry, usingSavedState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onEntryChanged() {
		// Skip is disabled on every entry change. updateButtons enables it again for unanswered
		// questions.
		disableSkipButton();

		super.onEntryChanged();
	}

	/** A lesson's test ends with the lesson's finish dialog and report, not the book test's result screen. */
	@Override
	protected void finishTest() {
		onTestFinished();
	}

	public void onTestFinished() {
		disableSkipButton();
		// Shows the result, then sends the finish report once through finishLessonTest.
		showFinishDialog(false);
		finishLessonTest();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void updateButtonStates(ContentEntry entry) {
		// In testing-system mode every question before the current one counts as completed;
		// otherwise only answered slots do. This method only sets button flags and never clears
		// them. It needs at least as many question buttons as slots.
		final boolean useSavedState = isLessonMode();
		final int index = indexOf(entry);

		for (int i = 0; i < results.size(); ++i) {
			final TestAnswerResult testAnswer = results.get(i);
			final boolean isCompletedBySentAnswer = useSavedState ? i < index : testAnswer.isAnswered();

			final QuestionButton questionButton = questionButtons.get(i);
			if (isCompletedBySentAnswer) {
				questionButton.setCompleted(true);
			}

			if (i == index) {
				questionButton.setCurrent(true);
			}
		}
	}

	private void advanceAfterPost() {
		showFinishDialog(false);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	private void disableSkipButton() {
		// skipButton is null until onViewCreated has run.
		skipButton.setEnabled(false);
	}

	private void enableSkipButton() {
		skipButton.setEnabled(true);
	}

	@Override
	protected void onAnswerSaved(TestAnswerResult answer, boolean isAnswerFinish) {
		// Only finished answers are reported, yet the set-answer flag sent is still false.
		if (!isAnswerFinish) {
			return;
		}
		sendAnswerStatistics(answer, answer.getResultType(), false);
	}

	protected void onTimeOut() {
		finishLessonTest();
	}

	@Override
	protected void onContentDisplayed() {
		super.onContentDisplayed();
	}

	public void onNextAnswer() {
	}

	// обработчик кнопки пропуска вопроса для режима проигрывания урока
	private class SkipClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (isLessonMode()) {
				Contact currentUser = ProfileManager.getCurrentProfile();
				if (currentUser == null) {
					ErrorReporter.logError("User cannot be null here", "TESTING_SYSTEM");
					return;
				}

				new TestAnswerSender(AppSettings.getInstance())
						.sendTestAnswerAsync(currentUser.getProfileId(), presenter.getCurrentStageId(),
								currentIndex(), null);
			} else {
				onNextAnswer();

				int position = indexOf(currentEntry());
				// A position outside the slot list is only logged, and no slot is changed.
				if (position >= results.size() || position < 0) {
					App.logDebugTag("!ERROR! Wrong custion position determed");
				} else {
					TestAnswerResult testAnswerResult = results.get(position);
					testAnswerResult.setResultType(QuestionStatus.MISSED);
				}

				onEntryChanged();
			}
		}
	}

	public static PupilLessonTestFragment newInstance() {
		return new PupilLessonTestFragment();
	}
}
