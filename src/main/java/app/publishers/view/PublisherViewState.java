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
    public void showSearchQuery(String query) {
        // showSearchQuery is recorded as ShowSearchQueryCommand with AddToEndSingleStrategy, whose
        // apply calls showSearchQuery(query) again, so a replay behaves like the live call and only
        // the latest query is kept.
        ShowSearchQueryCommand command = new ShowSearchQueryCommand(query);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showSearchQuery(query);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showContentView() {
        // ShowContentViewCommand shares the show_content tag with ShowContentLoadedCommand,
        // ShowMaterialTypeLockedCommand, ShowContentListCommand and ShowContentProgressCommand, so
        // the whole content area's state is grouped under one tag.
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
    public void hidePublisher() {
        // HidePublisherCommand and ShowPublisherCommand share the show_publisher tag.
        HidePublisherCommand command = new HidePublisherCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.hidePublisher();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hidePageLoading() {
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
    public void showSubscribeProgress() {
        // Paired with hideSubscribeButton below under the state_publisher tag.
        ShowSubscribeProgressCommand command = new ShowSubscribeProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showSubscribeProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideSubscribeButton() {
        // hideSubscribeButton is recorded as HideSubscribeButtonCommand, whose apply calls
        // hideSubscribeButton.
        HideSubscribeButtonCommand command = new HideSubscribeButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.hideSubscribeButton();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showFilterCount(int count) {
        // AddToEndSingleStrategy keeps only the newest count: after showFilterCount(3) and then
        // showFilterCount(5), a view that attaches gets only 5.
        ShowFilterCountCommand command = new ShowFilterCountCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showFilterCount(count);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMaterialTypeLocked() {
        // showMaterialTypeLocked is recorded as ShowMaterialTypeLockedCommand, which replays
        // showMaterialTypeLocked under the show_content tag.
        ShowMaterialTypeLockedCommand command = new ShowMaterialTypeLockedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showMaterialTypeLocked();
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
    public void showMaterialTypes(List<MaterialTypeFilterViewModel> materialTypes) {
        // Recorded as ShowMaterialTypesCommand; AddToEndSingleStrategy keeps only the last list
        // passed.
        ShowMaterialTypesCommand command = new ShowMaterialTypesCommand(materialTypes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showMaterialTypes(materialTypes);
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
    public void showPageLoading() {
        // Shares the page_loading tag with HidePageLoadingCommand, so show and hide calls for page
        // loading fall under one tag.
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
    public void showUnsubscribeError() {
        // showUnsubscribeError, showSubscribeError and showMaterialLockedMessage all use
        // OneExecutionStateStrategy, so each is delivered once.
        ShowUnsubscribeErrorCommand command = new ShowUnsubscribeErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showUnsubscribeError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSubscribeError() {
        ShowSubscribeErrorCommand command = new ShowSubscribeErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showSubscribeError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMaterialLockedMessage() {
        ShowMaterialLockedMessageCommand command = new ShowMaterialLockedMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.showMaterialLockedMessage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setSubscribed(boolean isSubscribed) {
        // The flag is stored as the subscribed field and replayed through setSubscribed; only the
        // last value is kept.
        SetSubscribedCommand command = new SetSubscribedCommand(isSubscribed);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PublisherView2 publisherView2 : views) {
            publisherView2.setSubscribed(isSubscribed);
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
     * Replays showSubscribeError under the tag of the same name.
     */
    public class ShowSubscribeErrorCommand extends ViewCommand<PublisherView2> {
        ShowSubscribeErrorCommand() {
            super("showSubscribeError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showSubscribeError();
        }
    }

    public class ShowUnsubscribeErrorCommand extends ViewCommand<PublisherView2> {
        ShowUnsubscribeErrorCommand() {
            super("showUnsubscribeError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showUnsubscribeError();
        }
    }

    public class SetSubscribedCommand extends ViewCommand<PublisherView2> {
        /**
         * The flag passed to setSubscribed, kept for replay.
         */
        public final boolean subscribed;

        SetSubscribedCommand(boolean subscribed) {
            super("updateSubscribeStatus", AddToEndSingleStrategy.class);
            this.subscribed = subscribed;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.setSubscribed(subscribed);
        }
    }

    public class ShowSubscribeProgressCommand extends ViewCommand<PublisherView2> {
        ShowSubscribeProgressCommand() {
            // Same tag as HideSubscribeButtonCommand; both use ReplaceByTagStrategy.
            super("state_publisher", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showSubscribeProgress();
        }
    }

    public class HideSubscribeButtonCommand extends ViewCommand<PublisherView2> {
        HideSubscribeButtonCommand() {
            super("state_publisher", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.hideSubscribeButton();
        }
    }

    public class HidePublisherCommand extends ViewCommand<PublisherView2> {
        HidePublisherCommand() {
            super("show_publisher", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.hidePublisher();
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

    public class ShowSearchQueryCommand extends ViewCommand<PublisherView2> {
        public final String query;

        ShowSearchQueryCommand(String query) {
            // AddToEndSingleStrategy replaces any earlier command of this same class in the queue
            // before appending.
            super("showSearchQuery", AddToEndSingleStrategy.class);
            this.query = query;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showSearchQuery(query);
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

    public class ShowMaterialTypesCommand extends ViewCommand<PublisherView2> {
        /**
         * Stored as given, not copied, so later changes to the list are visible when the command
         * is replayed.
         */
        public final List<MaterialTypeFilterViewModel> materialTypes;

        ShowMaterialTypesCommand(List<MaterialTypeFilterViewModel> types) {
            super("renderMaterialTypes", AddToEndSingleStrategy.class);
            this.materialTypes = types;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showMaterialTypes(materialTypes);
        }
    }

    public class ShowMaterialLockedMessageCommand extends ViewCommand<PublisherView2> {
        ShowMaterialLockedMessageCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showMaterialLockedMessage();
        }
    }

    public class ShowFilterCountCommand extends ViewCommand<PublisherView2> {
        /**
         * The filter count passed to showFilterCount when the command is applied.
         */
        public final int count;

        ShowFilterCountCommand(int count) {
            super("setChosenFilterParamsCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showFilterCount(count);
        }
    }

    public class HidePageLoadingCommand extends ViewCommand<PublisherView2> {
        HidePageLoadingCommand() {
            // The same page_loading tag as ShowPageLoadingCommand.
            super("page_loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.hidePageLoading();
        }
    }

    public class ShowPageLoadingCommand extends ViewCommand<PublisherView2> {
        ShowPageLoadingCommand() {
            super("page_loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showPageLoading();
        }
    }

    public class ShowMaterialTypeLockedCommand extends ViewCommand<PublisherView2> {
        ShowMaterialTypeLockedCommand() {
            super("show_content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PublisherView2 publisherView2) {
            publisherView2.showMaterialTypeLocked();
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
