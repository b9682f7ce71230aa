/*
 * Records each SearchDialogView call as a Moxy command and forwards it to every attached view, so
 * a view that attaches later can be brought up to date from the command queue. Every method
 * follows the same order: create the command, hand it to viewCommands.beforeApply, stop if no view
 * is attached, call each view, then call viewCommands.afterApply. The inner command classes hold
 * the call's arguments and replay the call through apply.
 */
package app.dialog3;

import java.util.Iterator;
import java.util.Map;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** ViewState для {@link SearchDialogView}. */
public class CookieLoginViewState extends MvpViewState<SearchDialogView>
    implements SearchDialogView {

  /**
   * Сохраняет команду {@link SetCookiesAndLoadUrlCommand} и вызывает
   * {@code setCookiesAndLoadUrl(String, String, Map)} на всех подключённых View.
   */
  @Override
  public void setCookiesAndLoadUrl(String baseUrl, String fullUrl, Map<String, String> cookies) {
    SetCookiesAndLoadUrlCommand command = new SetCookiesAndLoadUrlCommand(baseUrl, fullUrl, cookies);
    // The command is queued before the no-view check, so the call is kept even when nothing is
    // attached and is replayed on the next attach.
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchDialogView> iterator = this.views.iterator();
    while (iterator.hasNext()) {
      SearchDialogView _view = iterator.next();
      _view.setCookiesAndLoadUrl(baseUrl, fullUrl, cookies);
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Сохраняет команду {@link CloseCommand} и вызывает {@code close()} на всех подключённых View.
   */
  @Override
  public void close() {
    CloseCommand command = new CloseCommand();
    this.viewCommands.beforeApply(command);
    // With no view attached, afterApply is skipped, so this one-shot close command stays queued
    // until a view attaches and is run there once.
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchDialogView> iterator = this.views.iterator();
    while (iterator.hasNext()) {
      SearchDialogView _view = iterator.next();
      _view.close();
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Сохраняет команду {@link SetProgressVisibleCommand} и вызывает
   * {@code setProgressVisible(boolean)} на всех подключённых View.
   */
  @Override
  public void setProgressVisible(boolean loading) {
    SetProgressVisibleCommand command = new SetProgressVisibleCommand(loading);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchDialogView> iterator = this.views.iterator();
    while (iterator.hasNext()) {
      SearchDialogView _view = iterator.next();
      _view.setProgressVisible(loading);
    }
    this.viewCommands.afterApply(command);
  }

  /**
   * Команда со стратегией {@code AddToEndSingleStrategy}, вызывающая
   * {@code setCookiesAndLoadUrl(String, String, Map)} на View.
   */
  public class SetCookiesAndLoadUrlCommand extends ViewCommand<SearchDialogView> {
    public final String baseUrl;
    public final String fullUrl;
    /**
     * The map reference is kept as passed; nothing here copies it.
     */
    public final Map<String, String> cookies;

    SetCookiesAndLoadUrlCommand(String baseUrl, String fullUrl, Map<String, String> cookies) {
      // AddToEndSingleStrategy keeps only the newest command of this class, so a view that
      // attaches later sees just the last dialog arguments, not every earlier call.
      super("setCookiesAndLoadUrl", AddToEndSingleStrategy.class);
      this.baseUrl = baseUrl;
      this.fullUrl = fullUrl;
      this.cookies = cookies;
    }

    @Override
    public void apply(SearchDialogView view) {
      view.setCookiesAndLoadUrl(this.baseUrl, this.fullUrl, this.cookies);
    }
  }

  /**
   * Команда со стратегией {@code OneExecutionStateStrategy}, вызывающая {@code close()} на View.
   */
  public class CloseCommand extends ViewCommand<SearchDialogView> {
    CloseCommand() {
      // OneExecutionStateStrategy removes the command once it has been applied, so a view that is
      // recreated later does not receive close again.
      super("close", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SearchDialogView view) {
      view.close();
    }
  }

  /**
   * Команда со стратегией {@code AddToEndSingleStrategy}, вызывающая
   * {@code setProgressVisible(boolean)} на View.
   */
  public class SetProgressVisibleCommand extends ViewCommand<SearchDialogView> {
    public final boolean loading;

    SetProgressVisibleCommand(boolean loading) {
      // Only the latest loading flag stays in the queue; for example, true then false leaves a
      // single false for a view that attaches later.
      super("renderLoading", AddToEndSingleStrategy.class);
      this.loading = loading;
    }

    @Override
    public void apply(SearchDialogView view) {
      view.setProgressVisible(this.loading);
    }
  }
}
