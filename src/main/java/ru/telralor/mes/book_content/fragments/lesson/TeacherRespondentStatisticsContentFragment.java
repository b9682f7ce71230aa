/*
 * Hosts content for the teacher's respondent statistics. Tests and questions open in a maximized
 * fragment with BACK appearance, and other entries use the base creation. Each opened page's web
 * view is switched to software rendering.
 */
package ru.telralor.mes.book_content.fragments.lesson;

import android.view.View;

import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.BookContentHostFragment;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.fragments.MaximizedContentFragment;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.model.ContentEntry;

public class TeacherRespondentStatisticsContentFragment extends BookContentHostFragment {
    @Override
    protected BookContentFragment createFragment(
            ContentEntry entry, ContentInfo info, ContentAppearance appearance) {
        if (BookContentHostFragment.isTestOrQuestion(entry, info)) {
            // The requested appearance is ignored for tests and questions; BACK is always used.
            MaximizedContentFragment fragment = new MaximizedContentFragment();
            fragment.setArguments(
                    MaximizedContentFragment.createArguments(ContentAppearance.BACK));
            return fragment;
        }
        return super.createFragment(entry, info, appearance);
    }

    @Override
    public void onEntryOpened(ContentEntry entry, BookContentFragment fragment) {
        // Set before the base handling runs, so the page is drawn with software rendering from the
        // start of that handling.
        fragment.getWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        super.onEntryOpened(entry, fragment);
    }
}
