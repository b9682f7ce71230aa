/*
 * Lists the states a test answer can be in. Each state has its own wire string plus the color and
 * view ids used to show it in the answer result list. asString and fromString convert between a
 * constant and its lowercase string. getCorrespondingColor turns the per-constant color resource
 * into an actual color through the application resources.
 */
package ru.telralor.mes.model;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;

public enum QuestionStatus {
	/**
	 * Each constant overrides all four abstract methods, so a new status needs its own string,
	 * color and both view ids, plus a case in fromString.
	 */
	CORRECT {
		@Override
		public String asString() {
			return "correct";
		}

		@Override
		protected int getColorResId() {
			return R.color.lesson_right_answer_color;
		}

		@Override
		public int getFrameLayoutId() {
			return R.id.item_list_answer_result_frameLayout_correctAnswer;
		}

		@Override
		public int getTextViewId() {
			return R.id.item_list_answer_result_textView_correctAnswer;
		}
	},
	INCORRECT {
		@Override
		public String asString() {
			return "incorrect";
		}

		@Override
		protected int getColorResId() {
			return R.color.lesson_wrong_answer_color;
		}

		@Override
		public int getFrameLayoutId() {
			return R.id.item_list_answer_result_frameLayout_wrongAnswer;
		}

		@Override
		public int getTextViewId() {
			return R.id.item_list_answer_result_textView_wrongAnswer;
		}
	},
	NOT_CHECKED {
		@Override
		public String asString() {
			return "not_checked";
		}

		@Override
		protected int getColorResId() {
			return R.color.lesson_need_check_answer_color;
		}

		@Override
		public int getFrameLayoutId() {
			return R.id.item_list_answer_result_frameLayout_requiresVerification;
		}

		@Override
		public int getTextViewId() {
			return R.id.item_list_answer_result_textView_requiresVerification;
		}
	},
	MISSED {
		@Override
		public String asString() {
			return "missed";
		}

		@Override
		protected int getColorResId() {
			return R.color.lesson_skipped_answer_color;
		}

		@Override
		public int getFrameLayoutId() {
			return R.id.item_list_answer_result_frameLayout_viewUnanswered;
		}

		@Override
		public int getTextViewId() {
			return R.id.item_list_answer_result_textView_viewUnanswered;
		}
	},
	UNKNOWN {
		@Override
		public String asString() {
			return "unknown";
		}

		@Override
		protected int getColorResId() {
			return R.color.lesson_not_seen_answer_color;
		}

		@Override
		public int getFrameLayoutId() {
			return R.id.item_list_answer_result_frameLayout_unviewed;
		}

		@Override
		public int getTextViewId() {
			return R.id.item_list_answer_result_textView_unviewed;
		}
	};

	public abstract String asString();

	/**
	 * Callers outside the package get colors through getCorrespondingColor, which resolves this
	 * id.
	 */
	protected abstract int getColorResId();

	public abstract int getFrameLayoutId();

	public abstract int getTextViewId();

	/**
	 * Looks the color up on every call, so the application resources must be available when it
	 * runs.
	 */
	public int getCorrespondingColor() {
		return App.getAppResources().getColor(getColorResId());
	}

	/**
	 * Reverses asString: for example "missed" yields MISSED, and MISSED.asString() gives "missed"
	 * again. Any other text throws IllegalArgumentException, and a null argument fails in the
	 * switch itself with a NullPointerException.
	 */
	public static QuestionStatus fromString(String questionStatusString) {
		switch (questionStatusString) {
			case "correct":
				return CORRECT;
			case "incorrect":
				return INCORRECT;
			case "missed":
				return MISSED;
			case "not_checked":
				return NOT_CHECKED;
			case "unknown":
				return UNKNOWN;
			default:
				throw new IllegalArgumentException("Unsupported string " + questionStatusString);
		}
	}
}
