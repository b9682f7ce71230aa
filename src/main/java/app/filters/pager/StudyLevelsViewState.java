/*
 * Keeps and forwards FilterClassesView calls for subjects, class levels and studying levels, so
 * that a view attaching later receives the current lists. Each method wraps its arguments in a
 * command, stores it in the inherited viewCommands queue, calls every attached view directly and
 * then reports the command as applied. All three commands use ReplaceByTagStrategy, each with its
 * own tag.
 */
package app.filters.pager;

import java.util.List;

import app.filter2.ClassLevelViewModel;
import app.filter2.StudyingLevelViewModel;

import app.mvp.strategy.ReplaceByTagStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;

import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel;

public class StudyLevelsViewState extends MvpViewState<FilterClassesView> implements FilterClassesView {

    /**
     * The tag "renderSubjects" is distinct from the other two commands' tags, so a subjects update
     * is keyed apart from the level lists.
     */
    public class RenderSubjectsCommand extends ViewCommand<FilterClassesView> {

        public final List<SubjectViewModel> subjects;
        public final int position;

        RenderSubjectsCommand(List<SubjectViewModel> item, int position) {
            super("renderSubjects", ReplaceByTagStrategy.class);
            this.subjects = item;
            this.position = position;
        }

        @Override
        public void apply(FilterClassesView view) {
            view.showSubjects(subjects, position);
        }
    }

    public class RenderClassLevelsCommand extends ViewCommand<FilterClassesView> {

        public final List<ClassLevelViewModel> classLevels;

        RenderClassLevelsCommand(List<ClassLevelViewModel> item) {
            super("renderClassLevels", ReplaceByTagStrategy.class);
            this.classLevels = item;
        }

        @Override
        public void apply(FilterClassesView view) {
            view.showClassLevels(classLevels);
        }
    }

    public class RenderStudyingLevelsCommand extends ViewCommand<FilterClassesView> {

        public final List<StudyingLevelViewModel> studyingLevels;

        RenderStudyingLevelsCommand(List<StudyingLevelViewModel> item) {
            super("renderStudyingLevels", ReplaceByTagStrategy.class);
            this.studyingLevels = item;
        }

        @Override
        public void apply(FilterClassesView view) {
            view.showStudyingLevels(studyingLevels);
        }
    }

    @Override
    public void showSubjects(List<SubjectViewModel> subjects, int position) {

        final RenderSubjectsCommand cmd = new RenderSubjectsCommand(subjects, position);

        // Storing the command before the view check means a subjects list sent while no view is
        // attached is not lost. It waits in the queue for the next attach.
        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final FilterClassesView view : views) {
            view.showSubjects(subjects, position);
        }

        // afterApply runs only when views were actually called, because the early return above
        // skips it.
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showClassLevels(List<ClassLevelViewModel> classLevels) {

        final RenderClassLevelsCommand cmd = new RenderClassLevelsCommand(classLevels);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final FilterClassesView view : views) {
            view.showClassLevels(classLevels);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showStudyingLevels(List<StudyingLevelViewModel> studyingLevels) {

        // This method follows the same store-then-forward order as showSubjects. The command keeps
        // the list reference as given, so changes made to that list before a replay are what the
        // view sees.
        final RenderStudyingLevelsCommand cmd = new RenderStudyingLevelsCommand(studyingLevels);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final FilterClassesView view : views) {
            view.showStudyingLevels(studyingLevels);
        }

        viewCommands.afterApply(cmd);
    }
}
