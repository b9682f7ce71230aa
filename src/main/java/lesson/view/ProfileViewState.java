/*
 * A Moxy view state that stands in front of every attached LessonTimerView: each call is wrapped
 * in a command, recorded in viewCommands, then forwarded to all current views. Recording happens
 * before the no-view check, so calls made while nothing is attached are kept and replayed on
 * attach according to each command's strategy.
 */
package lesson.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * State LessonTimerView
 *
 */
public class ProfileViewState extends MvpViewState<LessonTimerView> implements LessonTimerView {
  /**
   * Метод показа лоадера
   */
  @Override
  public void showLoading(boolean visible) {
    ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand(visible);
    // beforeApply runs even when no view is attached. With AddToEndSingleStrategy it drops earlier
    // showLoading commands, so only the latest value is replayed; for example, true then false
    // leaves just false.
    viewCommands.beforeApply(showLoadingCommand);

    if (hasNotView()) return;

    for (LessonTimerView mView : views) {
      mView.showLoading(visible);
    }

    viewCommands.afterApply(showLoadingCommand);
  }

  @Override
  public void showStartDialog() {
    ShowStartDialogCommand showStartDialogCommand = new ShowStartDialogCommand();
    viewCommands.beforeApply(showStartDialogCommand);

    if (hasNotView()) return;

    for (LessonTimerView mView : views) {
      mView.showStartDialog();
    }

    // Under OneExecutionStateStrategy, afterApply removes the command once it is delivered.
    // If no view was attached, the command stays queued until the next view receives it once.
    viewCommands.afterApply(showStartDialogCommand);
  }

  @Override
  public void showMessage(String photoUrl) {
    ShowMessageCommand showMessageCommand = new ShowMessageCommand(photoUrl);
    viewCommands.beforeApply(showMessageCommand);

    if (hasNotView()) return;

    for (LessonTimerView mView : views) {
      mView.showMessage(photoUrl);
    }

    viewCommands.afterApply(showMessageCommand);
  }

  public class ShowLoadingCommand extends ViewCommand<LessonTimerView> {
    public final boolean visible;

    ShowLoadingCommand(boolean visible) {
      super("showLoading", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(LessonTimerView mView) {
      mView.showLoading(visible);
    }
  }

  public class ShowStartDialogCommand extends ViewCommand<LessonTimerView> {
    ShowStartDialogCommand() {
      super("showError", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(LessonTimerView mView) {
      mView.showStartDialog();
    }
  }

  public class ShowMessageCommand extends ViewCommand<LessonTimerView> {
    public final String photoUrl;

    ShowMessageCommand(String photoUrl) {
      super("showPhoto", AddToEndSingleStrategy.class);
      this.photoUrl = photoUrl;
    }

    @Override
    public void apply(LessonTimerView mView) {
      mView.showMessage(photoUrl);
    }
  }
}
