/*
 * Keeps what a teacher's lesson screen needs to resume. That covers the current stage id, an end
 * time and whether time was synchronized, test answers grouped by user and variant, and a saved
 * state for each lesson stage. Answers and stages are added one at a time after construction,
 * through addTestAnswer and addSavedDorreTro. Package code reads them back through getters that
 * return the live maps, not copies.
 */
package ru.telralor.mes.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.model.testing_system.GeneratedVariant;
import ru.telralor.mes.model.testing_system.Specification;

public class TeacherLessonSavedState {
	private final int stageId;
	private final long endTime;
	private final boolean isTimeSynchronized;
	/**
	 * Nested map keyed first by the answer's user id, then by variant id, with each key leading to
	 * that user's answers in arrival order.
	 */
	private Map<Integer, Map<Integer, List<TestAnswer>>> testAnswers = new HashMap<>();
	private final Map<Integer, SavedDorreTro> savedBrateRo = new HashMap<>();

	public TeacherLessonSavedState(int stageId, long endTime, boolean isTimeSynchronized) {
		this.stageId = stageId;
		this.endTime = endTime;
		this.isTimeSynchronized = isTimeSynchronized;
	}

	/**
	 * Creates missing map levels on demand and appends without checking for duplicates. For
	 * example, two answers from user 3 on variant 2 end up as two items in
	 * testAnswers.get(3).get(2).
	 */
	public void addTestAnswer(int variantId, TestAnswer answer) {
		Map<Integer, List<TestAnswer>> userAnswers = testAnswers.get(answer.getUserId());
		if (userAnswers == null) {
			userAnswers = new HashMap<>();
			testAnswers.put(answer.getUserId(), userAnswers);
		}

		List<TestAnswer> answers = userAnswers.get(variantId);
		if (answers == null) {
			answers = new ArrayList<>();
			userAnswers.put(variantId, answers);
		}

		answers.add(answer);
	}

	/**
	 * Keyed by the stage's own id, so saving a stage a second time replaces the earlier snapshot.
	 */
	public void addSavedDorreTro(SavedDorreTro savedDorreTro) {
		savedBrateRo.put(savedDorreTro.getStageId(), savedDorreTro);
	}

	public long getEndTime() {
		return endTime;
	}

	Map<Integer, SavedDorreTro> getSavedBrateRo() {
		return savedBrateRo;
	}

	int getStageId() {
		return stageId;
	}

	Map<Integer, Map<Integer, List<TestAnswer>>> getTestAnswers() {
		return testAnswers;
	}

	boolean isTimeSynchronized() {
		return isTimeSynchronized;
	}

	/**
	 * Snapshot of one lesson stage as the teacher left it. It holds the stage state, broadcast
	 * info, the selected statistic type, and the selected pupil, question, variant and position.
	 * It also holds test times, allocation, generated variants, specification and the pupils who
	 * get dialogs. All fields are final and set once in the constructor, and collections are
	 * stored by reference.
	 */
	public static class SavedDorreTro {

		private final HashMap<Integer, ArrayList<Integer>> allocation;
		private final BroadcastInfo broadcastInfo;
		private final List<GeneratedVariant> generatedVariants;
		private final int generatedVariantsId;
		private final Set<Integer> showDialogsForPupils;
		private final DorreTro.State state;
		private final boolean showPupilNames;
		private final int selectedPupilVariant;
		private final int selectedPupilIndex;
		private final int selectedQuestionVariant;
		private final int selectedQuestionIndex;
		private final int selectedPosition;
		private final BroadcastInfo.StatType selectedStatType;
		private final long testBeginTime;
		private final long testAddedTime;
		private final int stageId;
		private final Specification specification;
		/**
		 * Many parameters share a type, so check argument order carefully: the four selection ints
		 * and the two test times can be swapped without any compile error.
		 */
		public SavedDorreTro(int stageId, DorreTro.State state, BroadcastInfo.StatType statType, int selectedPosition,
						 BroadcastInfo broadcastInfo, int selectedPupilVariant, int selectedPupilIndex,
						 int selectedQuestionVariant, int selectedQuestionIndex, boolean showPupilNames,
						 HashMap<Integer, ArrayList<Integer>> allocation, long testBeginTime, long testAddedTime,
						 Map<Integer, Boolean> archiveRequest, int generatedVariantsId, Set<Integer> showDialogsForPupils,
						 Specification specification, int assignedVariantsId, List<GeneratedVariant> generatedVariants
		) {
			this.stageId = stageId;
			this.state = state;
			this.selectedStatType = statType;
			this.selectedPosition = selectedPosition;
			this.broadcastInfo = broadcastInfo;
			this.selectedPupilVariant = selectedPupilVariant;
			this.selectedPupilIndex = selectedPupilIndex;
			this.selectedQuestionVariant = selectedQuestionVariant;
			this.selectedQuestionIndex = selectedQuestionIndex;
			this.showPupilNames = showPupilNames;
			this.allocation = allocation;
			this.testBeginTime = testBeginTime;
			this.testAddedTime = testAddedTime;
			this.showDialogsForPupils = showDialogsForPupils;
			this.specification = specification;
			this.generatedVariantsId = assignedVariantsId;
			this.generatedVariants = generatedVariants;
		}

		public HashMap<Integer, ArrayList<Integer>> getAllocation() {
			return allocation;
		}

		BroadcastInfo getBroadcastInfo() {
			return broadcastInfo;
		}

		public List<GeneratedVariant> getGeneratedVariants() {
			return generatedVariants;
		}

		public int getGeneratedVariantsId() {
			return generatedVariantsId;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		int getSelectedPupilIndex() {
			return selectedPupilIndex;
		}

		int getSelectedPupilVariant() {
			return selectedPupilVariant;
		}

		public int getSelectedQuestionIndex() {
			return selectedQuestionIndex;
		}

		public int getSelectedQuestionVariant() {
			return selectedQuestionVariant;
		}

		BroadcastInfo.StatType getSelectedStatType() {
			return selectedStatType;
		}

		Set<Integer> getShowDialogsForPupils() {
			return showDialogsForPupils;
		}

		public Specification getSpecification() {
			return specification;
		}

		int getStageId() {
			return stageId;
		}

		public DorreTro.State getState() {
			return state;
		}

		long getTestAddedTime() {
			return testAddedTime;
		}

		public long getTestBeginTime() {
			return testBeginTime;
		}

		boolean isShowPupilNames() {
			return showPupilNames;
		}
	}
}
