/*
 * Moxy view state for SubjectsView that records each view call as a ViewCommand and forwards it to
 * the views attached at that moment. Every interface method builds its command and registers it
 * with viewCommands through beforeApply. It returns early when no view is attached, so the command
 * waits in the queue to be replayed. Otherwise it calls the same method on every attached view and
 * then calls afterApply, so the command's strategy can adjust the queue. The nested command
 * classes carry the call arguments plus a tag and strategy that decide how each command is kept
 * and replayed.
 */
package app.subjects;

import app.mvp.strategy.ReplaceByTagStrategy;
import app.viewmodel.detail.DetailThemeFrameViewModel;
import book.info.AdditionalInfoViewModel;
import book.info.SubjectThemesModel;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ThemesViewState extends MvpViewState<SubjectsView> implements SubjectsView {


    @Override
    public void showSubjects(List<SubjectThemesModel> subjects) {
        ShowSubjectsCommand command = new ShowSubjectsCommand(subjects);

        // beforeApply must run before the no-view check because it stores the command. If the
        // presenter calls this while the fragment is detached, the subjects still appear once a
        // view attaches. The other methods below follow the same order.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so the queue stays exactly as beforeApply left it.
        if (hasNotView()) return;

        // Live views receive the arguments directly rather than through command.apply; both routes
        // end in the same SubjectsView call.
        for (SubjectsView view : views) {
            view.showSubjects(subjects);
        }

        // afterApply runs only after every attached view has been updated, so the strategy sees
        // the command as already delivered.
        viewCommands.afterApply(command);
    }

    @Override
    public void showAdditionalInfo(AdditionalInfoViewModel additionalInfo) {
        // Showing the additional info uses the render tag, separate from the subjects, themes,
        // theme_units and loading tags used by the other commands.
        ShowAdditionalInfoCommand command = new ShowAdditionalInfoCommand(additionalInfo);

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.showAdditionalInfo(additionalInfo);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideThemes() {
        HideThemesCommand command = new HideThemesCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.hideThemes();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // Show and hide loading both use the loading tag under ReplaceByTagStrategy, so that
        // strategy handles them as one group.
        ShowLoadingCommand command = new ShowLoadingCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        // The error message goes into a OneExecutionStateStrategy command. It is delivered to a
        // view once and is not replayed when a view reattaches later.
        ShowErrorCommand command = new ShowErrorCommand(message);

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThemes(List<DetailThemeFrameViewModel> themes) {
        // The themes list reference travels unchanged into the command and to each view. Any later
        // change to that list is therefore also seen when the command is replayed.
        ShowThemesCommand command = new ShowThemesCommand(themes);

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.showThemes(themes);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThemeUnits(List<DetailThemeFrameViewModel> units) {
        ShowThemeUnitsCommand command = new ShowThemeUnitsCommand(units);

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.showThemeUnits(units);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideThemeUnits() {
        HideThemeUnitsCommand command = new HideThemeUnitsCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.hideThemeUnits();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideSubjects() {
        HideSubjectsCommand command = new HideSubjectsCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubjectsView view : views) {
            view.hideSubjects();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<SubjectsView> {
        /**
         * Holds the exact message string passed to showError, so a replay shows the same text.
         */
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.showError(message);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<SubjectsView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<SubjectsView> {
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Hiding and showing theme units share the theme_units tag. The same pairing exists for themes
     * and for subjects.
     */
    public class HideThemeUnitsCommand extends ViewCommand<SubjectsView> {
        HideThemeUnitsCommand() {
            super("theme_units", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.hideThemeUnits();
        }
    }

    public class ShowThemeUnitsCommand extends ViewCommand<SubjectsView> {
        public final List<DetailThemeFrameViewModel> units;

        ShowThemeUnitsCommand(List<DetailThemeFrameViewModel> units) {
            super("theme_units", AddToEndSingleStrategy.class);
            this.units = units;
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.showThemeUnits(units);
        }
    }

    public class HideThemesCommand extends ViewCommand<SubjectsView> {
        HideThemesCommand() {
            super("themes", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.hideThemes();
        }
    }

    public class ShowThemesCommand extends ViewCommand<SubjectsView> {
        public final List<DetailThemeFrameViewModel> themes;

        ShowThemesCommand(List<DetailThemeFrameViewModel> themes) {
            super("themes", AddToEndSingleStrategy.class);
            this.themes = themes;
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.showThemes(themes);
        }
    }

    public class HideSubjectsCommand extends ViewCommand<SubjectsView> {
        HideSubjectsCommand() {
            super("subjects", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.hideSubjects();
        }
    }

    public class ShowSubjectsCommand extends ViewCommand<SubjectsView> {
        /**
         * Stored as given, not copied. Every replay of this command hands the views this same list
         * object.
         */
        public final List<SubjectThemesModel> subjects;

        ShowSubjectsCommand(List<SubjectThemesModel> subjects) {
            super("subjects", AddToEndSingleStrategy.class);
            this.subjects = subjects;
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.showSubjects(subjects);
        }
    }

    /**
     * Wraps showAdditionalInfo; its field holds the AdditionalInfoViewModel that was passed to
     * showAdditionalInfo.
     */
    public class ShowAdditionalInfoCommand extends ViewCommand<SubjectsView> {
        public final AdditionalInfoViewModel additionalInfo;

        ShowAdditionalInfoCommand(AdditionalInfoViewModel additionalInfo) {
            super("render", AddToEndSingleStrategy.class);
            this.additionalInfo = additionalInfo;
        }

        @Override
        public void apply(SubjectsView mvpView) {
            mvpView.showAdditionalInfo(additionalInfo);
        }
    }
}
