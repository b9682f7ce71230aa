/*
 * Records every PublisherView2 call as a Moxy ViewCommand and forwards it to all attached views,
 * so a view that attaches later gets the stored commands replayed. Each interface method builds
 * its command and hands it to viewCommands.beforeApply so the command's strategy can add it to or
 * prune the queue. The method then returns early when no view is attached, or otherwise calls the
 * same method on every view in views and finishes with afterApply. The inner command classes hold
 * the call's arguments, a tag and a strategy. Commands that share a tag, such as show_content,
 * page_loading or state_publisher, all use ReplaceByTagStrategy.
 */
package app.publishers.view;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import androidx.paging.PagedList;
import app.error.ErrorInfo;
import app.filter2.MaterialTypeFilterViewModel;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.sort.SortType;
import library.card.LibraryCardViewModel;

import ru.telralor.mes.channels.core.repository.model.PublisherDTO;

/**
 * Implements PublisherView2 so a presenter can call it as if it were the view; every method
 * touches the same two inherited pieces of state, the views set and the viewCommands queue.
 */
public class PublisherViewState extends MvpViewState<PublisherView2> implements PublisherView2 {

    @Override
    public void showSortOptions(SortType sortType) {
        // ShowSortOptionsCommand uses OneExecutionStateStrategy, so the sort options are delivered
        // once instead of on every re-attach.
        ShowSortOptionsCommand command = new ShowSortOptionsCommand(sortType);
        // beforeApply runs before the view check because it is what stores the command; with no
        // view attached the call is kept and replayed when one attaches.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so a one-execution command stays queued until a view
        // attaches and receives it.
        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showSortOptions(sortType);
        }
        // afterApply lets the strategy drop the command once it has been delivered; for
        // OneExecutionStateStrategy this stops a delivered call from being replayed on the next
        // attach.
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String query) {
        // showError is recorded as ShowErrorCommand with AddToEndSingleStrategy, whose apply
        // calls showError(query) again, so a replay behaves like the live call and only the latest
        // query is kept.
        ShowErrorCommand command = new ShowErrorCommand(query);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showError(query);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showContentView() {
        // ShowContentViewCommand shares the show_content tag with ShowContentLoadedCommand,
        // HideContentCommand, ShowContentListCommand and ShowContentProgressCommand, so the whole
        // content area's state is grouped under one tag.
        ShowContentViewCommand command = new ShowContentViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showContentView();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showContentLoaded() {
        ShowContentLoadedCommand command = new ShowContentLoadedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showContentLoaded();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPublisherInfo() {
        // ShowPublisherInfoCommand and ShowPublisherCommand share the show_publisher tag.
        ShowPublisherInfoCommand command = new ShowPublisherInfoCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showPublisherInfo();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPageLoading() {
        ShowPageLoadingCommand command = new ShowPageLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showPageLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPublisher(PublisherDTO publisher) {
        // The command keeps a reference to publisher and passes that same object again on replay.
        ShowPublisherCommand command = new ShowPublisherCommand(publisher);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showPublisher(publisher);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPublisherState() {
        // Paired with showPublisherError below under the state_publisher tag.
        ShowPublisherStateCommand command = new ShowPublisherStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showPublisherState();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPublisherError() {
        // showPublisherError is recorded as ShowPublisherErrorCommand, whose apply calls
        // showPublisherError.
        ShowPublisherErrorCommand command = new ShowPublisherErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showPublisherError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPageCount(int count) {
        // AddToEndSingleStrategy keeps only the newest count: after showPageCount(3) and then
        // showPageCount(5), a view that attaches gets only 5.
        ShowPageCountCommand command = new ShowPageCountCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showPageCount(count);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideContent() {
        // hideContent is recorded as HideContentCommand, which replays hideContent under the
        // show_content tag.
        HideContentCommand command = new HideContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.hideContent();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showContentProgress() {
        // showContentProgress is recorded as ShowContentProgressCommand, which replays
        // showContentProgress under the show_content tag.
        ShowContentProgressCommand command = new ShowContentProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showContentProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showContentList(PagedList<LibraryCardViewModel> result) {
        // The result is held by the command so that a view attaching later receives the same list.
        ShowContentListCommand command = new ShowContentListCommand(result);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showContentList(result);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPublishers(List<MaterialTypeFilterViewModel> materialTypes) {
        // Recorded as ShowPublishersCommand; AddToEndSingleStrategy keeps only the last list
        // passed.
        ShowPublishersCommand command = new ShowPublishersCommand(materialTypes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showPublishers(materialTypes);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(ErrorInfo errorInfo) {
        // One-execution strategy: the message reaches a view once and is not shown again on
        // re-attach.
        ShowMessageCommand command = new ShowMessageCommand(errorInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showMessage(errorInfo);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hidePageLoading() {
        // Shares the page_loading tag with ShowPageLoadingCommand, so show and hide calls for page
        // loading fall under one tag.
        HidePageLoadingCommand command = new HidePageLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.hidePageLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showRetry() {
        // showRetry, showDone and showCancel all use OneExecutionStateStrategy, so each is
        // delivered once.
        ShowRetryCommand command = new ShowRetryCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showRetry();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showDone() {
        ShowDoneCommand command = new ShowDoneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showDone();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCancel() {
        ShowCancelCommand command = new ShowCancelCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showCancel();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean isSubscribed) {
        // The flag is stored as the subscribed field and replayed through setRefreshing; only the
        // last value is kept.
        SetRefreshingCommand command = new SetRefreshingCommand(isSubscribed);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.setRefreshing(isSubscribed);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setSort(SortType sortType) {
        // Unlike showSortOptions, setSort uses AddToEndSingleStrategy, so the latest sort type is
        // re-applied on every attach.
        SetSortCommand command = new SetSortCommand(sortType);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.setSort(sortType);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replays showDone under the tag showSubscribeError.
     */
    public class ShowDoneCommand extends ViewCommand<PublisherView2> {
        ShowDoneCommand() {
            super("showSubscribeError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showDone();
        }
    }

    public class ShowRetryCommand extends ViewCommand<PublisherView2> {
        ShowRetryCommand() {
            super("showUnsubscribeError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showRetry();
        }
    }

    public class SetRefreshingCommand extends ViewCommand<PublisherView2> {
        /**
         * The flag passed to setRefreshing, kept for replay.
         */
        public final boolean subscribed;

        SetRefreshingCommand(boolean subscribed) {
            super("updateSubscribeStatus", AddToEndSingleStrategy.class);
            this.subscribed = subscribed;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.setRefreshing(subscribed);
        }
    }

    public class ShowPublisherStateCommand extends ViewCommand<PublisherView2> {
        ShowPublisherStateCommand() {
            // Same tag as ShowPublisherErrorCommand; both use ReplaceByTagStrategy.
            super("state_publisher", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showPublisherState();
        }
    }

    public class ShowPublisherErrorCommand extends ViewCommand<PublisherView2> {
        ShowPublisherErrorCommand() {
            super("state_publisher", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showPublisherError();
        }
    }

    public class ShowPublisherInfoCommand extends ViewCommand<PublisherView2> {
        ShowPublisherInfoCommand() {
            super("show_publisher", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showPublisherInfo();
        }
    }

    public class ShowPublisherCommand extends ViewCommand<PublisherView2> {
        /**
         * Set once in the constructor and passed unchanged to showPublisher.
         */
        public final PublisherDTO publisher;

        ShowPublisherCommand(PublisherDTO publisher) {
            super("show_publisher", ReplaceByTagStrategy.class);
            this.publisher = publisher;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showPublisher(publisher);
        }
    }

    public class ShowErrorCommand extends ViewCommand<PublisherView2> {
        public final String query;

        ShowErrorCommand(String query) {
            // AddToEndSingleStrategy replaces any earlier command of this same class in the queue
            // before appending.
            super("showSearchQuery", AddToEndSingleStrategy.class);
            this.query = query;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showError(query);
        }
    }

    public class SetSortCommand extends ViewCommand<PublisherView2> {
        public final SortType sortType;

        SetSortCommand(SortType sortType) {
            super("showCurrentSortType", AddToEndSingleStrategy.class);
            this.sortType = sortType;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.setSort(sortType);
        }
    }

    public class ShowSortOptionsCommand extends ViewCommand<PublisherView2> {
        public final SortType sortType;

        ShowSortOptionsCommand(SortType sortType) {
            // Keeps the sortType argument so the single delivery, even if it comes only after a
            // view attaches, gets the value from the call.
            super("showSortDialog", OneExecutionStateStrategy.class);
            this.sortType = sortType;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showSortOptions(sortType);
        }
    }

    public class ShowPublishersCommand extends ViewCommand<PublisherView2> {
        /**
         * Stored as given, not copied, so later changes to the list are visible when the command
         * is replayed.
         */
        public final List<MaterialTypeFilterViewModel> materialTypes;

        ShowPublishersCommand(List<MaterialTypeFilterViewModel> types) {
            super("renderMaterialTypes", AddToEndSingleStrategy.class);
            this.materialTypes = types;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showPublishers(materialTypes);
        }
    }

    public class ShowCancelCommand extends ViewCommand<PublisherView2> {
        ShowCancelCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showCancel();
        }
    }

    public class ShowPageCountCommand extends ViewCommand<PublisherView2> {
        /**
         * The page count passed to showPageCount when the command is applied.
         */
        public final int count;

        ShowPageCountCommand(int count) {
            super("setChosenFilterParamsCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showPageCount(count);
        }
    }

    public class ShowPageLoadingCommand extends ViewCommand<PublisherView2> {
        ShowPageLoadingCommand() {
            // The same page_loading tag as HidePageLoadingCommand.
            super("page_loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showPageLoading();
        }
    }

    public class HidePageLoadingCommand extends ViewCommand<PublisherView2> {
        HidePageLoadingCommand() {
            super("page_loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.hidePageLoading();
        }
    }

    public class HideContentCommand extends ViewCommand<PublisherView2> {
        HideContentCommand() {
            super("show_content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.hideContent();
        }
    }

    public class ShowContentListCommand extends ViewCommand<PublisherView2> {
        public final PagedList<LibraryCardViewModel> content;

        ShowContentListCommand(PagedList<LibraryCardViewModel> content) {
            // Same show_content tag as the other content commands; only this one carries data.
            super("show_content", ReplaceByTagStrategy.class);
            this.content = content;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showContentList(content);
        }
    }

    public class ShowContentLoadedCommand extends ViewCommand<PublisherView2> {
        ShowContentLoadedCommand() {
            super("show_content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showContentLoaded();
        }
    }

    public class ShowContentViewCommand extends ViewCommand<PublisherView2> {
        ShowContentViewCommand() {
            super("show_content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showContentView();
        }
    }

    public class ShowContentProgressCommand extends ViewCommand<PublisherView2> {
        ShowContentProgressCommand() {
            super("show_content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showContentProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<PublisherView2> {
        public final ErrorInfo error;

        ShowMessageCommand(ErrorInfo error) {
            // Tag showError with OneExecutionStateStrategy; it replays showMessage, not showError.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showMessage(error);
        }
    }
}
