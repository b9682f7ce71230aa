/*
 * Hosts the book content for one entry, which arrives through the fragment arguments and is opened
 * once the view exists. Tests and questions are shown in a question statistics fragment that
 * getContentFragment exposes; all other content uses the parent's fragment.
 */
package lesson2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.BookContentHostFragment;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.fragments.PupilQuestionStatisticsFragment;

public class ContentEntryFragment extends BookContentHostFragment {


	/**
	 * Argument key under which newInstance stores the entry and onViewCreated reads it back.
	 */
	private static String entryKeyArg = "CONTENT_ENTRY_KEY";

	/**
	 * Stays null until createFragment meets a test or question, and is replaced on each such call.
	 */
	private PupilQuestionStatisticsFragment testFragment = null;


	public static ContentEntryFragment newInstance(ContentEntry entry) {
		Bundle arguments = new Bundle();
		arguments.putParcelable(entryKeyArg, entry);
		ContentEntryFragment fragment = new ContentEntryFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	protected BookContentFragment createFragment(ContentEntry entry, ContentInfo info, ContentAppearance appearance) {
		if (isTestOrQuestion(entry, info)) {
			testFragment = new PupilQuestionStatisticsFragment();
			return testFragment;
		}
		else
			return super.createFragment(entry, info, appearance);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Opened after super.onViewCreated. If the arguments or the entry are missing, nothing
			// is opened.
			ContentEntry contentEntry = arguments.getParcelable(entryKeyArg);
			if (contentEntry != null) {
				openContent(contentEntry);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public PupilQuestionStatisticsFragment getContentFragment() {
		return testFragment;
	}
}
