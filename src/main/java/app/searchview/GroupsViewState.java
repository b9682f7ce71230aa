/*
 * Acts as the Moxy view state for SearchResultsView: each interface call is wrapped in a command
 * that holds its arguments, queued through viewCommands, and then sent to every attached view.
 * Because queuing comes before the check for attached views, calls made while no view is present
 * are kept and delivered when a view attaches. Each command's strategy and tag decide what stays
 * in the queue. AddToEndSingleStrategy keeps the newest command of a class,
 * OneExecutionStateStrategy drops a command after it has run, and ReplaceByTagStrategy receives
 * the tag string passed to the super constructor. Several commands share a tag, such as the
 * loading pair and the apply-changes pair.
 */
package app.searchview;

import java.util.Iterator;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.library.detail.core.view.model.GroupViewModel;
import app.mvp.strategy.ReplaceByTagStrategy;

public class GroupsViewState extends MvpViewState<SearchResultsView> implements SearchResultsView {

  @Override
  public void showGroups(List<GroupViewModel> groups) {
    ShowGroupsCommand command = new ShowGroupsCommand(groups);
    // The command is queued before the no-view check, so the group list survives until a view
    // attaches; the list reference is stored as passed.
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showGroups(groups);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void returnSelectedGroups(List<GroupViewModel> groups) {
    // returnSelectedGroups travels as ReturnSelectedGroupsCommand under OneExecutionStateStrategy,
    // so the groups reach a view once and are not replayed to a recreated view, unlike showGroups.
    ReturnSelectedGroupsCommand command = new ReturnSelectedGroupsCommand(groups);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.returnSelectedGroups(groups);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showSelectedLevels(List<Integer> selectedGroupIds) {
    // The whole list of selected ids goes through AddToEndSingleStrategy, so each call replaces
    // the list queued before it and only the newest list remains.
    ShowSelectedLevelsCommand command = new ShowSelectedLevelsCommand(selectedGroupIds);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showSelectedLevels(selectedGroupIds);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showLoading() {
    // showLoading, showNoInternet and hideLoading all build commands tagged "loading"; this one and
    // hideLoading's use ReplaceByTagStrategy.
    ShowLoadingCommand command = new ShowLoadingCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showLoading();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showNoInternet() {
    // ShowNoInternetCommand runs once on a view and then leaves the queue, so showNoInternet is not
    // replayed after the view is recreated.
    ShowNoInternetCommand command = new ShowNoInternetCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showNoInternet();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showError(String message) {
    // Errors are one-shot: the command is dropped after a view has shown it, so a recreated view
    // does not show the same message again, while with no view attached the command waits in the
    // queue.
    ShowErrorCommand command = new ShowErrorCommand(message);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showError(message);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void hideLoading() {
    // hideLoading is carried by HideLoadingCommand, which shares the "loading" tag with
    // ShowLoadingCommand, so both reach ReplaceByTagStrategy under one tag.
    HideLoadingCommand command = new HideLoadingCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.hideLoading();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showSelectedCount(int count) {
    // The count argument is stored in the count field of ShowSelectedCountCommand and handed
    // back to showSelectedCount on replay.
    ShowSelectedCountCommand command = new ShowSelectedCountCommand(count);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showSelectedCount(count);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showApplyChanges() {
    // showApplyChanges and hideApplyChanges both use the tag "SHOW_APPLY_CHANGES" with
    // ReplaceByTagStrategy.
    ShowApplyChangesCommand command = new ShowApplyChangesCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showApplyChanges();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void hideApplyChanges() {
    // hideApplyChanges is carried by HideApplyChangesCommand, whose apply calls
    // hideApplyChanges on replay.
    HideApplyChangesCommand command = new HideApplyChangesCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.hideApplyChanges();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showSearchView() {
    // showSearchView and hideSearchView build different command classes with the same "searchView"
    // tag, both under AddToEndSingleStrategy.
    ShowSearchViewCommand command = new ShowSearchViewCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showSearchView();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void setItemChecked(int groupId, boolean selected) {
    // Per-item changes keep only the newest command of this class; for example, setItemChecked(5,
    // true) followed by setItemChecked(7, true) leaves only the command for item 7 to be replayed.
    SetItemCheckedCommand command = new SetItemCheckedCommand(groupId, selected);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.setItemChecked(groupId, selected);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showEmptyState() {
    // showEmptyState is kept with AddToEndSingleStrategy, so a view that attaches later shows the
    // empty state again.
    ShowEmptyStateCommand command = new ShowEmptyStateCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showEmptyState();
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void setSelectAllVisible(boolean switchVisible) {
    // The switchVisible flag is stored in SetSelectAllVisibleCommand and, as the newest command
    // of its class, is replayed to views that attach later.
    SetSelectAllVisibleCommand command = new SetSelectAllVisibleCommand(switchVisible);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.setSelectAllVisible(switchVisible);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void showAllSelectedState(boolean allSelected) {
    // The argument travels as the allSelected field of ShowAllSelectedStateCommand, and the newest
    // value replaces any value queued earlier.
    ShowAllSelectedStateCommand command = new ShowAllSelectedStateCommand(allSelected);
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.showAllSelectedState(allSelected);
    }

    this.viewCommands.afterApply(command);
  }

  @Override
  public void hideSearchView() {
    // hideSearchView uses HideSearchViewCommand, while showSearchView uses ShowSearchViewCommand;
    // each keeps only its newest instance in the queue.
    HideSearchViewCommand command = new HideSearchViewCommand();
    this.viewCommands.beforeApply(command);
    if (this.hasNotView()) {
      return;
    }
    Iterator<SearchResultsView> iterator = this.views.iterator();

    while (iterator.hasNext()) {
      SearchResultsView _view = iterator.next();
      _view.hideSearchView();
    }

    this.viewCommands.afterApply(command);
  }

  public class ShowErrorCommand extends ViewCommand<SearchResultsView> {
    public final String message;

    ShowErrorCommand(String message) {
      super("showError", OneExecutionStateStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(SearchResultsView view) {
      view.showError(this.message);
    }
  }

  public class ShowLoadingCommand extends ViewCommand<SearchResultsView> {
    ShowLoadingCommand() {
      // Shares the "loading" tag with HideLoadingCommand and ShowNoInternetCommand; this tag is
      // what ReplaceByTagStrategy receives.
      super("loading", ReplaceByTagStrategy.class);
    }

    @Override
    public void apply(SearchResultsView view) {
      view.showLoading();
    }
  }

  public class HideLoadingCommand extends ViewCommand<SearchResultsView> {
    HideLoadingCommand() {
      super("loading", ReplaceByTagStrategy.class);
    }

    @Override
    public void apply(SearchResultsView view) {
      view.hideLoading();
    }
  }

  public class ReturnSelectedGroupsCommand extends ViewCommand<SearchResultsView> {
    public final List<GroupViewModel> groups;

    ReturnSelectedGroupsCommand(List<GroupViewModel> groups) {
      // The tag "onApplyGroups" goes with OneExecutionStateStrategy, so each queued groups list
      // is delivered once.
      super("onApplyGroups", OneExecutionStateStrategy.class);
      this.groups = groups;
    }

    @Override
    public void apply(SearchResultsView view) {
      view.returnSelectedGroups(this.groups);
    }
  }

  public class HideSearchViewCommand extends ViewCommand<SearchResultsView> {
    HideSearchViewCommand() {
      super("searchView", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SearchResultsView view) {
      view.hideSearchView();
    }
  }

  public class ShowSearchViewCommand extends ViewCommand<SearchResultsView> {
    ShowSearchViewCommand() {
      super("searchView", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SearchResultsView view) {
      view.showSearchView();
    }
  }

  public class ShowSelectedCountCommand extends ViewCommand<SearchResultsView> {
    public final int count;

    ShowSelectedCountCommand(int count) {
      super("showSelectedCount", ReplaceByTagStrategy.class);
      this.count = count;
    }

    @Override
    public void apply(SearchResultsView view) {
      // Replays showSelectedCount with the stored count given to the original call.
      view.showSelectedCount(count);
    }
  }

  public class HideApplyChangesCommand extends ViewCommand<SearchResultsView> {
    HideApplyChangesCommand() {
      super("SHOW_APPLY_CHANGES", ReplaceByTagStrategy.class);
    }

    @Override
    public void apply(SearchResultsView view) {
      view.hideApplyChanges();
    }
  }

  public class ShowApplyChangesCommand extends ViewCommand<SearchResultsView> {
    ShowApplyChangesCommand() {
      super("SHOW_APPLY_CHANGES", ReplaceByTagStrategy.class);
    }

    @Override
    public void apply(SearchResultsView view) {
      view.showApplyChanges();
    }
  }

  public class SetSelectAllVisibleCommand extends ViewCommand<SearchResultsView> {
    public final boolean switchVisible;

    SetSelectAllVisibleCommand(boolean switchVisible) {
      super("displaySwitchSelector", AddToEndSingleStrategy.class);
      this.switchVisible = switchVisible;
    }

    @Override
    public void apply(SearchResultsView view) {
      view.setSelectAllVisible(this.switchVisible);
    }
  }

  public class ShowAllSelectedStateCommand extends ViewCommand<SearchResultsView> {
    public final boolean allSelected;

    ShowAllSelectedStateCommand(boolean allSelected) {
      super("showAllSelectedState", AddToEndSingleStrategy.class);
      this.allSelected = allSelected;
    }

    @Override
    public void apply(SearchResultsView view) {
      view.showAllSelectedState(this.allSelected);
    }
  }

  public class ShowSelectedLevelsCommand extends ViewCommand<SearchResultsView> {
    public final List<Integer> selectedGroupIds;

    ShowSelectedLevelsCommand(List<Integer> selectedGroupIds) {
      super("setGroupSelected", AddToEndSingleStrategy.class);
      this.selectedGroupIds = selectedGroupIds;
    }

    @Override
    public void apply(SearchResultsView view) {
      view.showSelectedLevels(this.selectedGroupIds);
    }
  }

  public class SetItemCheckedCommand extends ViewCommand<SearchResultsView> {
    public final int groupId;
    public final boolean selected;

    SetItemCheckedCommand(int groupId, boolean selected) {
      super("setGroupSelection", AddToEndSingleStrategy.class);
      this.groupId = groupId;
      this.selected = selected;
    }

    @Override
    public void apply(SearchResultsView view) {
      // Replays the single item change, for example groupId 5 with selected true, on a view that
      // attaches later.
      view.setItemChecked(this.groupId, this.selected);
    }
  }

  public class ShowNoInternetCommand extends ViewCommand<SearchResultsView> {
    ShowNoInternetCommand() {
      super("loading", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(SearchResultsView view) {
      // Shares the "loading" tag with the ReplaceByTagStrategy commands, but it is applied once
      // and then dropped from the queue.
      view.showNoInternet();
    }
  }

  public class ShowEmptyStateCommand extends ViewCommand<SearchResultsView> {
    ShowEmptyStateCommand() {
      super("showEmptyData", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SearchResultsView view) {
      view.showEmptyState();
    }
  }

  public class ShowGroupsCommand extends ViewCommand<SearchResultsView> {
    public final List<GroupViewModel> groups;

    ShowGroupsCommand(List<GroupViewModel> groups) {
      // A newer showGroups call removes this command from the queue, so at most one group list
      // waits for replay.
      super("showGroups", AddToEndSingleStrategy.class);
      this.groups = groups;
    }

    @Override
    public void apply(SearchResultsView view) {
      view.showGroups(this.groups);
    }
  }

}
