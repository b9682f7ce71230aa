/*
 * Shows one respondent's test progress: answered count out of total, time spent and name. Teachers
 * load it for the selected pupil from the current stage's allocation and keep it current through a
 * stage listener that reacts to stage changes, pupil selection and per-child updates. Pupils fill
 * it once in onCreateView from the model, unless hosted by LessonHostActivity. Every path stores
 * the counts and time, and sometimes the contact, in fields and then calls updateViews, which
 * needs the views bound in onCreateView.
 */
package ru.telralor.mes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.error.report.ErrorReporter;
import app.logging.AppLogger;
import app.lesson.listener.DorreTroListener;
import app.lesson.listener.NoOpLessonListener;
import app.tip.LessonHostActivity;
import app.ui.binding.QuizUserTimerBinding;

import ru.telralor.mes.R;
import ru.telralor.mes.model.AggregatedAnswers;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.PupilLessonModel;
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics;

public class RespondentStatisticsFragment extends BaseLessonFragment<QuizUserTimerBinding> {
	private TextView nameView;
	private TextView timerView;
	private TextView statisticsView;

	/**
	 * Respondent whose name is shown. While it is null, updateViews logs a warning and leaves the
	 * name unset.
	 */
	public Contact contact = null;
	private int totalCount;
	private int answeredCount;
	private long overallTime;

	/**
	 * Takes the child at this variant and chipset index from the stage's allocation and reads its
	 * answers and time for the stage's self index. Does nothing without a current stage.
	 */
	private void loadChildStatistics(int variant, int chipsetIndex) {
		DorreTro stage = getCurrentStage();
		if (stage == null) {
			return;
		}

		Child child = stage.getAllocation().getChild(variant, chipsetIndex);

		AggregatedAnswers aa = child.getAggregatedAnswers(stage.getSelfIndex());
		answeredCount = aa.getAnsweredCount();
		totalCount = aa.getCount();

		overallTime = child.getOverallTime(stage.getSelfIndex());

		contact = child.contact;

		updateViews();
	}

	/**
	 * Reloads whichever pupil the stage currently marks as selected.
	 */
	private void reloadSelectedPupil() {
		DorreTro stage = getCurrentStage();
		if (stage == null) {
			return;
		}

		int variant = stage.getSelectedPupilVariant();
		int chipsetIndex = stage.getSelectedPupilIndex();
		loadChildStatistics(variant, chipsetIndex);
	}

	/**
	 * Treats the millisecond count as a Date and formats it in UTC with SimpleDateFormat, using
	 * mm:ss (prefixed by whole hours when there are any) when longFormat is true and hh:mm
	 * otherwise. updateViews always passes true.
	 */
	private String formatTime(long overallTime, boolean longFormat) {
		Date target = new Date(overallTime);
		// заданный формат даты
		String dateFormat = longFormat ? "mm:ss" : "hh:mm";
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String formatted = formatter.format(target);
		long hours = overallTime / 3600000L;
		if (longFormat && hours > 0) {
			return hours + ":" + formatted;
		}
		return formatted;
	}

	/**
	 * Teachers ask the current stage. For pupils, missing respondent statistics are reported and
	 * treated as not a testing-system test.
	 */
	private boolean isTestingSystemMode() {
		if (isTeacherMode()) {
			DorreTro currentStage = getCurrentStage();
			return currentStage != null && currentStage.isTestingSystemTest();
		} else {
			TestRespondentStatistics pupilTestRespondentStatistics = getPupilLessonModel().getTestRespondentStatistics();
			if (pupilTestRespondentStatistics == null) {
				ErrorReporter.logError("Test respondent statistics cannot be null in this fragment", "IN_LESSON", "TESTING_SYSTEM");
				return false;
			}
			return pupilTestRespondentStatistics.isTestingSystemTest();
		}
	}

	private void updateViews() {
		// answeredCount and totalCount fill the format string in that order, e.g. 3 and 10. The
		// timer text is still set before it may be hidden below.
		statisticsView.setText(String.format(getString(R.string.answer_with_not_answer), answeredCount, totalCount));
		timerView.setText(String.format(getString(R.string.spent_time_for_test), formatTime(overallTime, true)));

		if (isTestingSystemMode()) {
			timerView.setVisibility(View.GONE);
		} else {
			timerView.setVisibility(View.VISIBLE);
		}

		if (contact == null) {
			AppLogger.warn("Contact is null", new Throwable(), "IN_LESSON");
		} else {
			String formattedName;
			// Teachers see the contact's formatted name; pupils see only the first name, formatted
			// with empty other parts.
			if (isTeacherMode()) {
				formattedName = contact.getFormattedName();
			} else {
				formattedName = Contact.getFormattedName(contact.getFirstName(), "", "");
			}
			nameView.setText(formattedName);
		}
	}

	@Override
	protected DorreTroListener createStageListener() {
		// Only teachers get a listener; pupils get null.
		if (isTeacherMode()) {
			return new NoOpLessonListener() {
				@Override
				public void onStageChanged(int oldState, DorreTro oldStage, DorreTro stage, boolean restarted) {
					super.onStageChanged(oldState, oldStage, stage, restarted);
					DorreTro currentStage = getCurrentStage();
					// After a stage change, the selected pupil is reloaded only when the stage is
					// a test that is running or finished.
					if (currentStage != null && currentStage.isTest() && currentStage.isDoingTestOrFinished()) {
						int variant = currentStage.getSelectedPupilVariant();
						int chipSetIndex = currentStage.getSelectedPupilIndex();
						loadChildStatistics(variant, chipSetIndex);
					}
				}

				@Override
				public void onChildStatisticsChanged(DorreTro stage, Child child,
							  int childVariant, int childIndex, int selfIndex) {
					DorreTro currentStage = getCurrentStage();
					// Updates only for the current stage and only when the changed child is the
					// selected pupil. selfIndex is replaced by the stage's own value, and contact
					// is left unchanged.
					if (currentStage != null && currentStage.equals(stage)) {
						if (stage.isPupilSelected(childVariant, childIndex)) {
							selfIndex = stage.getSelfIndex();
							AggregatedAnswers aa = child.getAggregatedAnswers(selfIndex);
							answeredCount = aa.getAnsweredCount();
							totalCount = aa.getCount();

							overallTime = child.getOverallTime(selfIndex);

							updateViews();
						}
					}
				}

				@Override
				public void onPupilSelected(int variant, int chipSetIndex) {
					loadChildStatistics(variant, chipSetIndex);
				}

				@Override
				public void onSelectedPupilUpdated() {
					reloadSelectedPupil();
				}
			};
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates the binding, so the views are looked up in the root it returns.
		View result = super.onCreateView(inflater, container, savedInstanceState);

		nameView = (TextView) result.findViewById(R.id.tv_quiz_name);
		statisticsView = (TextView) result.findViewById(R.id.tv_quiz_statistic);
		timerView = (TextView) result.findViewById(R.id.tv_quiz_timer);

		// Cleared so the statistics text stays empty until some path calls updateViews.
		statisticsView.setText("");

		if (isTeacherMode()) {
			DorreTro stage = getCurrentStage();
			if (stage != null && stage.isTest() && stage.isDoingTestOrFinished()) {
				int variant = stage.getSelectedPupilVariant();
				int chipSetIndex = stage.getSelectedPupilIndex();
				loadChildStatistics(variant, chipSetIndex);
			}
		} else {
			// Pupils outside a LessonHostActivity fill the fields once from the model. This needs
			// both the respondent statistics and the aggregated answers; otherwise the views keep
			// their initial state.
			if(!(getActivity() instanceof LessonHostActivity)){
				PupilLessonModel pupilLessonModel = getPupilLessonModel();
				TestRespondentStatistics statistics = pupilLessonModel.getTestRespondentStatistics();
				AggregatedAnswers aggregatedAnswers = pupilLessonModel.getAggregatedRespondentStatistics();
				if (statistics != null && aggregatedAnswers != null) {
					answeredCount = aggregatedAnswers.getAnsweredCount();
					totalCount = aggregatedAnswers.getCount();

					overallTime = statistics.calculateOverallTime();

					contact = Contact.fromTestRespondentStatistics(statistics);

					updateViews();
				}
			}
		}

		return result;
	}

	@Override
	public QuizUserTimerBinding inflateBinding(LayoutInflater inflater, ViewGroup container, boolean b) {
		// The boolean argument is ignored; the binding is always inflated without attaching to the
		// container.
		return QuizUserTimerBinding.inflate(inflater, container, false);
	}
}
