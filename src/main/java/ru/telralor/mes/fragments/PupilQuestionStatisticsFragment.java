/*
 * Pupil side of the question statistics screen. It never restores content by itself, always runs
 * the page scripts, and reads right-answer visibility from the received statistics. After the base
 * view setup it hides the question list, shows the names notice for ordinary tests, and schedules
 * loading of the current question. Loading starts after 2000 ms, and the web view is invalidated a
 * further 2000 ms after loadContent.
 */
package ru.telralor.mes.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.content3.ProfileManager;
import app.logging.AppLogger;
import app.lesson.listener.DorreTroListener;

import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.model.PupilLessonModel;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;
import ru.telralor.mes.utils.VariantUrls;

public class PupilQuestionStatisticsFragment extends QuestionStatisticsBaseFragment {

	/**
	 * Returns no stage listener, so stage changes are not observed by this fragment.
	 */
	@Override
	protected DorreTroListener createStageListener() {
		return null;
	}

	@Override
	protected boolean shouldRestoreContent() {
		// Always returns false. A null statistics object is only logged with a stack trace.
		if (ProfileManager.getCurrentProfile() == null) {
			return false;
		}
		TestQuestionStatistics testQuestionStatistics = getLessonData().getTestQuestionStatistics();
		boolean isnull = testQuestionStatistics == null;

		if (isnull) {
			AppLogger.error("test question statistics is null, dont show content at once, wait for deferred command", new Throwable(), "MATERIAL_LIBRARY");
		}
		return false;
	}

	@Override
	protected boolean shouldHandleAfterContentShow(ContentEntry contentEntry) {
		return true;
	}

	@Override
	protected boolean isShowingRightAnswers() {
		TestQuestionStatistics statistics = getLessonData().getTestQuestionStatistics();
		return statistics != null && statistics.isShowCorrectAnswer();
	}

	/**
	 * Pushes the latest statistics into the adapter only while attached to an activity.
	 */
	public void refreshAnswers() {
		if (getActivity() != null) {
			adapter.setStatistics(getLessonData().getTestQuestionStatistics());
		}
	}

	/**
	 * With no statistics nothing is loaded. Testing-system tests load an answers URL built from
	 * the variant and task ids; other tests load a question entry whose parameter joins base and
	 * object id, such as "12.7".
	 */
	protected void openPupilCurrentQuestion(){
		Log.d("QUESTION_STATISTICS", "Открываем текущий вопрос у ученика");
		ContentEntry contentEntry;
		TestQuestionStatistics testQuestionStatistics = ((PupilLessonModel) getLessonData()).getTestQuestionStatistics();
		if (testQuestionStatistics == null){
			return;
		}
		if (testQuestionStatistics.isTestingSystem()) {
			String variantContentId = VariantUrls.getVariantTaskAnswersUrl(
					testQuestionStatistics.getVariantId(),
					testQuestionStatistics.getTaskId());
			contentEntry = ContentEntry.createUrlContentEntryForTest(variantContentId);
		} else {
			String param = testQuestionStatistics.getBaseId() + "." + testQuestionStatistics.getObjectId();
			contentEntry = new ContentEntry("", param, null, ContentType.question);
		}
		// The entry is captured by the lambda and loaded 2000 ms later on the main thread.
		App.getInstance().postDelayedOnMain(() -> loadContentThenRefresh(contentEntry), 2000);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		questionList.setVisibility(View.GONE);

		if (!isTestingSystem()) {
			updatePupilNamesVisibility();
		}

		// openPupilCurrentQuestion makes its own null check, so the warning below concerns only
		// the web view sizing.
		openPupilCurrentQuestion();
		TestQuestionStatistics statistics = getLessonData().getTestQuestionStatistics();
		if (statistics == null) {
			AppLogger.warn(this.getClass().getSimpleName() + ": skipping testing system check, since no question statistics available", "IN_LESSON");
		} else if (statistics.isTestingSystem()) {
			WebView webView = getWebView();
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			webView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * The second post invalidates the web view 2000 ms after the load starts, so the page is drawn
	 * once more.
	 */
	private void loadContentThenRefresh(ContentEntry contentEntry) {
		loadContent(contentEntry);
		App.getInstance().postDelayedOnMain(this::invalidateWebView, 2000);
	}

	private void invalidateWebView() {
		getWebView().invalidate();
	}

}
