/*
 * Hosts book content for a teacher, swapping in a question-statistics screen for test or question
 * entries, and lets callers remove the child fragment shown with the BACK appearance.
 */
package ru.telralor.mes.ui.lessons.fragments;

import lesson.statistics.view.LessonTestQuestionStatisticsFragment;

import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.BookContentHostFragment;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.model.ContentEntry;

public class TeacherQuestionStatisticsContentMobileFragment extends BookContentHostFragment {

    @Override
    protected BookContentFragment createFragment(
        ContentEntry contentEntry,
        ContentInfo contentInfo,
        ContentAppearance appearance
    ) {
        // Test and question entries get LessonTestQuestionStatisticsFragment. Every other entry
        // falls through to the host's default choice, which is the only case where the appearance
        // is passed on.
        if(BookContentHostFragment.isTestOrQuestion(contentEntry, contentInfo)) {
            return new LessonTestQuestionStatisticsFragment();
        }
        return super.createFragment(contentEntry, contentInfo, appearance);
    }

    /**
     * Убирает дочерний фрагмент с видом BACK, если он есть
     */
    public void close() {
        BookContentFragment backBtn = findFragmentByAppearance(ContentAppearance.BACK);
        // When no child has the BACK appearance, close does nothing.
        if(backBtn != null){
            getChildFragmentManager().beginTransaction().remove(backBtn).commit();
        }
    }
}
