/*
 * Shows per-question answer statistics of a lesson test next to the question rendered in a web
 * view, for the teacher side or the pupil side depending on teacherMode. onCreateView and
 * onViewCreated pick the layout and bind the views, then create the adapter. The adapter's change
 * listener rebuilds the column container from either the teacher's current stage or the pupil's
 * received statistics. Once content is displayed, JavaScript disables input and then either
 * reveals right answers or colors radio buttons. The page then calls onPreparationsFinished, which
 * shows the container on the UI thread and, for pupils, hands the statistics to the adapter. In
 * testing-system tests the listener does nothing and the web view itself is the content view.
 */
package ru.telralor.mes.fragments;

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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.content3.ProfileManager;
import app.content3.QuestionInfoCache;
import app.book.content.JsBridgeMarkers;
import app.error.report.ErrorReporter;
import app.logging.AppLogger;
import lesson2.TeacherLessonFragment;

import ru.telralor.mes.R;
import ru.telralor.mes.adapters.QuestionStatisticsAdapter;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.QuestionInfo;
import ru.telralor.mes.book_content.model.TestStatisticsColors;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;

@JsBridgeMarkers.JsHandlerName("testQuestionStatisticsJSBridge")
public abstract class QuestionStatisticsBaseFragment extends TeacherLessonFragment {
	protected QuestionStatisticsAdapter adapter;

	private LinearLayout questionContainer;
	private View retryButton;
	private TextView pupilNamesView;
	private Button toggleNamesButton;

	/**
	 * Rebuilds the column container each time the adapter reports new statistics. It touches
	 * toggleNamesButton and questionContainer directly, so it depends on the views bound in
	 * onViewCreated.
	 */
	private final QuestionStatisticsAdapter.OnStatisticsChangedListener adapterListener = new QuestionStatisticsAdapter.OnStatisticsChangedListener() {
		@Override
		public void onStatisticsChanged() {
			// Testing-system tests are shown entirely by the web view, so there are no columns to
			// lay out.
			if (isTestingSystem()) {
				return;
			}

			QuestionInfo questionInfo;
			boolean showingRightAnswer;
			// A teacher takes the question and the right-answer flag from the selected variant and
			// index of the current stage. With no stage they stay null and false, which leads to
			// the error message below.
			if (teacherMode) {
				DorreTro startedStage = getCurrentStage();
				questionInfo = null;
				showingRightAnswer = false;
				if (startedStage != null) {
					questionInfo = startedStage.getQuestionInfo(startedStage.getSelectedQuestionVariant(),
							startedStage.getSelectedQuestionIndex());
					showingRightAnswer = startedStage.isShowingRightAnswer();
				}
			} else {
				// A pupil looks the question up in the cache by base id and object id joined with
				// a dot, so base 12 and object 7 give the key "12.7".
				TestQuestionStatistics statistics = getLessonData().getTestQuestionStatistics();
				questionInfo = QuestionInfoCache.getQuestionInfo(statistics.getBaseId() + "." + statistics.getObjectId());
                showingRightAnswer = statistics.isShowCorrectAnswer();
			}

			// Without a question there is nothing to draw columns against. The container shows the
			// database error text instead, and the names toggle is hidden.
			if (questionInfo == null) {
				showDbErrorMessage();
				toggleNamesButton.setVisibility(View.GONE);
				return;
			} else {
				if (teacherMode) {
                    // getCurrentStage is non-null here, because in teacher mode questionInfo is
                    // only set when a stage exists. Teachers get the toggle only while analysing a
                    // blitz.
                    toggleNamesButton.setVisibility(getCurrentStage().isAnalysingBlitz() ? View.VISIBLE : View.GONE);
                } else {
                    updatePupilNamesVisibility();
                }
			}

                // Drag-and-drop questions are stacked vertically unless the right answer is shown.
                // Every other case lays the columns side by side.
                boolean showBigColumn =
                        questionInfo.getScenario() == QuestionInfo.Scenario.DRAG_N_DROP &&
                                !showingRightAnswer;

			int orientation = questionContainer.getOrientation();
			questionContainer.setOrientation(showBigColumn ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

			// The new orientation is compared with the one read before setOrientation. For
			// example, a switch from horizontal to vertical marks every old child as unusable.
			boolean changeOrientation = (showBigColumn ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL) != orientation;

			// старые вью переиспользуются, только если ориентация не поменялась
			List<View> oldViews = new ArrayList<>();
			int childCount;
			// With childCount at zero, every adapter position below gets a null convert view and
			// builds a fresh one.
			if (changeOrientation) {
				childCount = 0;
			} else {
				childCount = questionContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					oldViews.add(questionContainer.getChildAt(i));
				}
			}

			// Children are detached first, so each reused view can be added again without still
			// having a parent.
			questionContainer.removeAllViews();

			// Position i reuses old child i only when that child existed. For example, with 3 old
			// children and 5 items, three views are reused and two are created.
			for (int i = 0; i < adapter.getCount(); i++) {
				View previousView = i < childCount
						? oldViews.get(i)
						: null;
				View view = adapter.getView(i, previousView, questionContainer);
				questionContainer.addView(view);
			}
		}
	};
	ExpandableListView questionList;

	private ScrollView scrollView;
	private TextView errorView;

	/**
	 * Runs on the UI thread once the page's scripts have finished. Only for pupils does the
	 * adapter receive its statistics at this point.
	 */
	private void showStatistics() {
		Log.d("QUESTION_STATISTICS", "js отработали, показываем вебвью и отображаем колонки.");
		questionContainer.setVisibility(View.VISIBLE);
		if (!teacherMode) {
			adapter.setStatistics(getLessonData().getTestQuestionStatistics());
		}
	}

	/**
	 * Does nothing while the container is unbound. The error TextView is built once and added back
	 * after the container is cleared on later failures.
	 */
	private void showDbErrorMessage() {
		if (questionContainer != null) {
			questionContainer.removeAllViews();

			if (errorView == null) {
				errorView = new TextView(getActivity());
				errorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
				errorView.setGravity(Gravity.CENTER);
				errorView.setTextColor(Color.BLACK);
				errorView.setText(R.string.no_question_statistics_available_db_error);
			}

			questionContainer.addView(errorView);
		}
	}

	/**
	 * Returns true as soon as any answer lists at least one respondent. Null statistics or a null
	 * answer list count as no answers.
	 */
	private boolean hasAnyAnswers() {
		TestQuestionStatistics testQuestionStatistics = getLessonData().getTestQuestionStatistics();
		if (testQuestionStatistics == null) {
			return false;
		}
		List<TestQuestionStatistics.QuestionStatisticsAnswer> answers = testQuestionStatistics.getAnswers();
		if (answers != null) {
            for (TestQuestionStatistics.QuestionStatisticsAnswer answer : answers) {
                if (!answer.getRespondents().isEmpty()) {
                    return true;
                }
            }
		}
		return false;
	}

	@Override
	protected void showContent() {
		// The web view is set to wrap its content and the scroll view is laid out again, so the
		// page takes its full height before the base class shows it.
		ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		webView.setLayoutParams(layoutParams);
		scrollView.requestLayout();

		super.showContent();
	}

	/**
	 * Decides by profile role: teachers and content developers ask the current stage, while pupils
	 * and parents ask the received statistics. A missing profile or any other role is reported and
	 * treated as not a testing system.
	 */
	protected boolean isTestingSystem() {
		UserProfile currentProfile = ProfileManager.getCurrentProfile();
		if (currentProfile == null) {
			ErrorReporter.logError("User is null", "IN_LESSON");
			return false;
		}
		if (currentProfile.isTeacherOrContentDev()) {
			DorreTro currentStage = getTeacherLessonModel().getCurrentStage();
			return currentStage != null && currentStage.isTestingSystemTest();

		} else if (currentProfile.isPupilOrParent()) {
			TestQuestionStatistics testQuestionStatistics = getLessonData().getTestQuestionStatistics();
			return testQuestionStatistics != null && testQuestionStatistics.isTestingSystem();
		} else {
			ErrorReporter.logError("Is that possible?", "IN_LESSON");
			return false;
		}
	}

	/**
	 * Pupil-side visibility: the toggle is always hidden, and the names notice appears only when
	 * hasAnyAnswers finds a respondent.
	 */
	void updatePupilNamesVisibility() {
		toggleNamesButton.setVisibility(View.GONE);
		pupilNamesView.setVisibility(hasAnyAnswers() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onContentDisplayed() {
		super.onContentDisplayed();

		// The scripts run only after the base class has displayed the content. Input is disabled
		// first, then either right answers are revealed or radio buttons are highlighted, with the
		// color file paths passed as the script argument.
		if (shouldHandleAfterContentShow(contentEntry)) {
			Log.d("QUESTION_STATISTICS", "shouldHandleAfterContentShow = true, вебвью правильных размеров, вызываем js.");
			webView.callJs("DisableUserInput()");
			if (isShowingRightAnswers()) {
				webView.callJs("ShowRightAnswers()");
			} else {
				webView.callJs("highlightRadioButtonsIfRadio(" + TestStatisticsColors.COLORS_FILES_PATHS_FOR_JS + ")");
			}
		} else {
			AppLogger.debug("shouldHandleAfterContentShow = false", "QUESTION_STATISTICS", "IN_LESSON");
		}
	}

	protected abstract boolean shouldHandleAfterContentShow(ContentEntry contentEntry);

	@Override
	public void onContentStart() {
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		super.onContentStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		int layoutResId;

		// The layout choice reads the profile and the lesson data, so both must already be
		// available when the view is created.
		if (isTestingSystem()) {
			layoutResId = R.layout.test_question_statistics_fragment_testing_system;
		} else {
			layoutResId = R.layout.test_question_statistics_fragment;
		}

		return inflater.inflate(layoutResId, container, false);
	}

	@Override
	protected View getContentView() {
		return isTestingSystem()
				? webView
				: scrollView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// These two are bound before the base class runs its own view setup, so they are already
		// set if it asks for getContentView or getRetryButton.
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		retryButton = view.findViewById(R.id.btn_retry);
		super.onViewCreated(view, savedInstanceState);

		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		questionList = (ExpandableListView) view.findViewById(R.id.list_for_questions_test);
		toggleNamesButton = (Button) view.findViewById(R.id.show_hide_pupil_names);
		pupilNamesView = (TextView) view.findViewById(R.id.pupil_names_shows_for_you);

		questionContainer = (LinearLayout) view.findViewById(R.id.ll_question_statistic);
		// The adapter receives the listener above, so every change it reports redraws
		// questionContainer.
		adapter = new QuestionStatisticsAdapter(adapterListener, getActivity());

		if (!isTestingSystem()) {
			scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public View getRetryButton() {
		return retryButton;
	}

	protected abstract boolean isShowingRightAnswers();

	/**
	 * JavaScript-interface methods are invoked off the UI thread, so the view work is posted to
	 * it.
	 */
	@JavascriptInterface
	public void onPreparationsFinished() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(this::showStatistics);
	}
}
