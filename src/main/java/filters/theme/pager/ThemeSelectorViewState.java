/*
 * Moxy view state for the theme filter pager: every FilterThemesView call becomes a command
 * recorded in viewCommands and is then forwarded to each attached view, so a view attaching later
 * is replayed the recorded screen state. Subjects, education levels, themes and the two selection
 * prompts use AddToEndSingleStrategy and are restored on re-attach, while errors use
 * OneExecutionStateStrategy and reach a view only once.
 */
package filters.theme.pager;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.filter2.EducationLevelViewModel;

import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel;
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel;

public class ThemeSelectorViewState extends MvpViewState<FilterThemesView>
    implements FilterThemesView {

  @Override
  public void showSubjects(List<SubjectViewModel> subjects, int selectedIndex) {
    ShowSubjectsCommand command = new ShowSubjectsCommand(subjects, selectedIndex);
    // Recording before the view check keeps the subject list and selected index available for a
    // view that attaches later, even when none is attached now.
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FilterThemesView v : views) {
      v.showSubjects(subjects, selectedIndex);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showEducationLevels(List<EducationLevelViewModel> levels) {
    ShowEducationLevelsCommand command = new ShowEducationLevelsCommand(levels);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FilterThemesView v : views) {
      v.showEducationLevels(levels);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(String error) {
    ShowErrorCommand command = new ShowErrorCommand(error);
    viewCommands.beforeApply(command);

    // With no view attached the error command is left recorded, since its removal happens only in
    // afterApply, so the next view to attach still shows it once.
    if (hasNotView()) return;

    for (FilterThemesView v : views) {
      v.showError(error);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showSelectEducationPrompt() {
    // showSelectEducationPrompt is recorded as ShowSelectEducationPromptCommand; because
    // AddToEndSingleStrategy matches by class, a later ShowSubjectsCommand does not remove it,
    // and both are replayed in recorded order.
    ShowSelectEducationPromptCommand command = new ShowSelectEducationPromptCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FilterThemesView v : views) {
      v.showSelectEducationPrompt();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showSelectSubjectPrompt() {
    // showSelectSubjectPrompt is recorded as ShowSelectSubjectPromptCommand, which a later
    // ShowThemesCommand likewise leaves in place.
    ShowSelectSubjectPromptCommand command = new ShowSelectSubjectPromptCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FilterThemesView v : views) {
      v.showSelectSubjectPrompt();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showThemes(List<ThemeViewModel> themes) {
    ShowThemesCommand command = new ShowThemesCommand(themes);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FilterThemesView v : views) {
      v.showThemes(themes);
    }

    viewCommands.afterApply(command);
  }

  public class ShowSubjectsCommand extends ViewCommand<FilterThemesView> {
    public final List<SubjectViewModel> subjects;
    public final int selectedIndex;

    ShowSubjectsCommand(List<SubjectViewModel> subjects, int selectedIndex) {
      // Subjects and selectedIndex travel in one command so that a replay restores the list and
      // its selection together.
      super("renderSubjects", AddToEndSingleStrategy.class);
      this.subjects = subjects;
      this.selectedIndex = selectedIndex;
    }

    @Override public void apply(FilterThemesView v) {
      v.showSubjects(subjects, selectedIndex);
    }
  }

  public class ShowEducationLevelsCommand extends ViewCommand<FilterThemesView> {
    public final List<EducationLevelViewModel> educationLevels;

    ShowEducationLevelsCommand(List<EducationLevelViewModel> educationLevels) {
      super("renderEducationLevels", AddToEndSingleStrategy.class);
      this.educationLevels = educationLevels;
    }

    @Override public void apply(FilterThemesView v) {
      v.showEducationLevels(educationLevels);
    }
  }

  public class ShowThemesCommand extends ViewCommand<FilterThemesView> {
    public final List<ThemeViewModel> themes;

    ShowThemesCommand(List<ThemeViewModel> themes) {
      super("renderThemes", AddToEndSingleStrategy.class);
      this.themes = themes;
    }

    @Override public void apply(FilterThemesView v) {
      v.showThemes(themes);
    }
  }

  public class ShowErrorCommand extends ViewCommand<FilterThemesView> {
    public final String message;

    ShowErrorCommand(String message) {
      // Errors are not replayed after delivery: OneExecutionStateStrategy removes this command
      // once afterApply runs.
      super("showError", OneExecutionStateStrategy.class);
      this.message = message;
    }

    @Override public void apply(FilterThemesView v) {
      v.showError(message);
    }
  }

  public class ShowSelectEducationPromptCommand extends ViewCommand<FilterThemesView> {
    ShowSelectEducationPromptCommand() {
      // Each newer ShowSelectEducationPromptCommand replaces the older one, so at most one copy is
      // replayed.
      super("blockSubjectSelector", AddToEndSingleStrategy.class);
    }

    @Override public void apply(FilterThemesView v) {
      v.showSelectEducationPrompt();
    }
  }

  public class ShowSelectSubjectPromptCommand extends ViewCommand<FilterThemesView> {
    ShowSelectSubjectPromptCommand() {
      super("blockThemeSelector", AddToEndSingleStrategy.class);
    }

    @Override public void apply(FilterThemesView v) {
      v.showSelectSubjectPrompt();
    }
  }
}
