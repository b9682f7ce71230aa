/*
 * Records every SearchInModeView call as a Moxy command and forwards it to all attached views.
 * Each call follows the same order: create a command, let the view commands queue apply its
 * strategy, return early when no view is attached, otherwise invoke each view, and then run
 * afterApply. Because commands are queued before the view check, a view that attaches later has
 * the stored commands replayed onto it. The strategy and tag given to each command decide which
 * calls survive in the queue.
 */
package app.filters.view;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;

import filters.pager.FilterPagerAdapter;

import ru.telralor.mes.library.filters.core.view.model.SearchInModeViewModel;

public class SearchInModeViewState extends MvpViewState<SearchInModeView> implements SearchInModeView {
  @Override
  public void enableResetButton() {
    EnableResetButtonCommand command = new EnableResetButtonCommand();
    // Queue first so the call is kept even when nothing is attached yet.
    viewCommands.beforeApply(command);

    // With no view attached, the command stays queued for replay, and afterApply is skipped.
    if (hasNotView()) {
      return;
    }

    for (SearchInModeView search : views) {
      search.enableResetButton();
    }

    // After delivery, the strategy may drop or keep the command; one-shot strategies remove it
    // here.
    viewCommands.afterApply(command);
  }

  public class EnableResetButtonCommand extends ViewCommand<SearchInModeView> {
    EnableResetButtonCommand() {
      // The tag is shared with DisableResetButtonCommand, so the strategy sees enable and disable
      // under one tag.
      super("ENABLE_RESET_BTN", ReplaceByTagStrategy.class);
    }
    @Override
    public void apply(SearchInModeView view) {
      view.enableResetButton();
    }
  }

  @Override
  public void showTab(FilterPagerAdapter.FilterTab filterTab) {
    // The command carries the same tab through to showTab on replay.
    ShowTabCommand command = new ShowTabCommand(filterTab);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SearchInModeView search : views) {
      search.showTab(filterTab);
    }

    viewCommands.afterApply(command);
  }

  public class ShowTabCommand extends ViewCommand<SearchInModeView> {
    /**
     * The tab to open, held so it can be replayed with the command.
     */
    public final FilterPagerAdapter.FilterTab filterTab;

    ShowTabCommand(FilterPagerAdapter.FilterTab filterTab) {
      // OneExecutionStateStrategy removes the command after it is applied once, so a view that
      // reattaches is not sent back to this tab again.
      super("showInitialPage", OneExecutionStateStrategy.class);
      this.filterTab = filterTab;
    }

    @Override
    public void apply(SearchInModeView view) {
      view.showTab(filterTab);
    }
  }

  @Override
  public void showSearchModels(List<SearchInModeViewModel> list) {
    ShowSearchModelsCommand command = new ShowSearchModelsCommand(list);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SearchInModeView search : views) {
      search.showSearchModels(list);
    }

    viewCommands.afterApply(command);
  }

  public class ShowSearchModelsCommand extends ViewCommand<SearchInModeView> {
    /**
     * The list reference is stored as given and passed unchanged to the view on replay.
     */
    public final List<SearchInModeViewModel> searchInModels;

    ShowSearchModelsCommand(List<SearchInModeViewModel> searchInModels) {
      // AddToEndSingleStrategy keeps only the newest instance of this command at the end of the
      // queue, so a replay renders just the latest list.
      super("renderSearchIn", AddToEndSingleStrategy.class);
      this.searchInModels = searchInModels;
    }

    @Override
    public void apply(SearchInModeView view) {
      view.showSearchModels(searchInModels);
    }
  }

  @Override
  public void showFilterCount(int count) {
    ShowFilterCountCommand command = new ShowFilterCountCommand(count);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SearchInModeView search : views) {
      search.showFilterCount(count);
    }

    viewCommands.afterApply(command);
  }

  public class ShowFilterCountCommand extends ViewCommand<SearchInModeView> {
    public final int count;

    ShowFilterCountCommand(int count) {
      // Each new count is queued under one fixed tag.
      super("showSelectedCount", ReplaceByTagStrategy.class);
      this.count = count;
    }

    @Override
    public void apply(SearchInModeView view) {
      view.showFilterCount(count);
    }
  }

  @Override
  public void enableApplyButton() {
    EnableApplyButtonCommand command = new EnableApplyButtonCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SearchInModeView search : views) {
      search.enableApplyButton();
    }

    viewCommands.afterApply(command);
  }

  public class EnableApplyButtonCommand extends ViewCommand<SearchInModeView> {
    EnableApplyButtonCommand() {
      super("SHOW_APPLY_CHANGES", ReplaceByTagStrategy.class);
    }
    @Override
    public void apply(SearchInModeView view) {
      view.enableApplyButton();
    }
  }

  @Override
  public void disableApplyButton() {
    DisableApplyButtonCommand command = new DisableApplyButtonCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SearchInModeView search : views) {
      search.disableApplyButton();
    }

    viewCommands.afterApply(command);
  }

  public class DisableApplyButtonCommand extends ViewCommand<SearchInModeView> {
    DisableApplyButtonCommand() {
      // This uses the same tag as EnableApplyButtonCommand, so enable and disable reach the
      // strategy as one tagged slot.
      super("SHOW_APPLY_CHANGES", ReplaceByTagStrategy.class);
    }
    @Override
    public void apply(SearchInModeView view) {
      view.disableApplyButton();
    }
  }

  @Override
  public void disableResetButton() {
    DisableResetButtonCommand command = new DisableResetButtonCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SearchInModeView search : views) {
      search.disableResetButton();
    }

    viewCommands.afterApply(command);
  }

  public class DisableResetButtonCommand extends ViewCommand<SearchInModeView> {
    DisableResetButtonCommand() {
      // This shares the ENABLE_RESET_BTN tag with EnableResetButtonCommand, so both reset-button
      // states go through one tag.
      super("ENABLE_RESET_BTN", ReplaceByTagStrategy.class);
    }

    @Override
    public void apply(SearchInModeView view) {
      view.disableResetButton();
    }
  }
}
