/*
 * Stands between the presenter and any attached PagerView: each PagerView call is wrapped in a
 * ViewCommand, recorded in the inherited viewCommands queue, forwarded to every attached view, and
 * then handed back to the queue. Every method follows the same order of beforeApply, the
 * attached-view check, the loop over views and afterApply. The command's strategy decides whether
 * it stays queued for views that attach later. Each method pairs with exactly one nested command
 * class whose apply makes that same PagerView call with the stored arguments, so a view attached
 * later receives the surviving calls in queue order.
 */
package reader;

import java.util.List;

import app.mvp.strategy.ReplaceByTagStrategy;
import epub.book.BookEntry;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy's MvpViewState supplies the views set and the viewCommands queue used by every method
 * below; this class adds no fields and only defines one method and one command class per PagerView
 * call.
 */
@SuppressWarnings("all")
public class ReaderViewState extends MvpViewState<PagerView> implements PagerView {
    @Override
    public void showProgress() {
        // A fresh command is built per call. Under AddToEndSingleStrategy, beforeApply drops any
        // queued command of the same class and adds the new one at the end, so only the latest
        // showProgress survives in the queue.
        ReaderViewState.ShowProgressCommand command = new ReaderViewState.ShowProgressCommand();

        // beforeApply must run before the attached-view check so the call is recorded even when no
        // view is present; moving it below the check would lose calls made while detached.
        viewCommands.beforeApply(command);

        // With no view attached, the method returns before afterApply, leaving the command as
        // beforeApply stored it, so it is applied when a view attaches.
        if (hasNotView()) {
            return;
        }

        // The call goes straight to each view rather than through command.apply; both end in the
        // same PagerView method with the same arguments.
        for (PagerView mView : views) {
            mView.showProgress();
        }

        // afterApply runs only after every attached view has received the call;
        // AddToEndSingleStrategy keeps the command here, so a view that detaches and reattaches
        // gets it again.
        viewCommands.afterApply(command);
    }

    @Override
    public void setProgress(float progress) {
        // The command stores progress, and each new SetProgressCommand replaces the queued one, so
        // setProgress(0.2f) then setProgress(0.7f) with no view leaves one command that replays
        // setProgress(0.7f).
        ReaderViewState.SetProgressCommand command = new ReaderViewState.SetProgressCommand(progress);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setProgress(progress);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress and showProgress use different command classes, so both can sit in the
        // queue: showProgress, hideProgress, showProgress with no view leaves hideProgress then
        // showProgress, and replay ends with showProgress.
        ReaderViewState.HideProgressCommand command = new ReaderViewState.HideProgressCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showContent() {
        ReaderViewState.ShowContentCommand command = new ReaderViewState.ShowContentCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showContent();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRetry() {
        ReaderViewState.ShowRetryCommand command = new ReaderViewState.ShowRetryCommand();

        viewCommands.beforeApply(command);

        // showRetry and hideRetry are also queued under separate classes, so a later view sees
        // whichever of the two was called last, replayed last.
        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showRetry();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideRetry() {
        ReaderViewState.HideRetryCommand command = new ReaderViewState.HideRetryCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.hideRetry();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        ReaderViewState.ShowEmptyStateCommand command = new ReaderViewState.ShowEmptyStateCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideEmptyState() {
        ReaderViewState.HideEmptyStateCommand command = new ReaderViewState.HideEmptyStateCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.hideEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void scrollToTop() {
        ReaderViewState.ScrollToTopCommand command = new ReaderViewState.ScrollToTopCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.scrollToTop();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showChannels(List<BookEntry> items) {
        // The command holds the caller's list itself, not a copy, so a replay passes that same
        // list object to the view.
        ReaderViewState.ShowChannelsCommand command = new ReaderViewState.ShowChannelsCommand(items);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showChannels(items);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void clearChannels() {
        // clearChannels and showChannels are queued separately, so replay order follows the order
        // of their latest calls, not the order in which they were first made.
        ReaderViewState.ClearChannelsCommand command = new ReaderViewState.ClearChannelsCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.clearChannels();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean visible) {
        ReaderViewState.SetRefreshingCommand command = new ReaderViewState.SetRefreshingCommand(visible);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setRefreshing(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        ReaderViewState.HideKeyboardCommand command = new ReaderViewState.HideKeyboardCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.hideKeyboard();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void selectTab(int index) {
        // index is stored in the command's zoom field and handed back to selectTab on replay.
        ReaderViewState.SelectTabCommand command = new ReaderViewState.SelectTabCommand(index);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.selectTab(index);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        ReaderViewState.ShowMessageCommand command = new ReaderViewState.ShowMessageCommand(message);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTitle(String title) {
        ReaderViewState.ShowTitleCommand command = new ReaderViewState.ShowTitleCommand(title);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showTitle(title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoadingFooter() {
        ReaderViewState.ShowLoadingFooterCommand command = new ReaderViewState.ShowLoadingFooterCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showLoadingFooter();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        // showError is the only call here recorded with OneExecutionStateStrategy; see
        // ShowErrorCommand for when it leaves the queue.
        ReaderViewState.ShowErrorCommand command = new ReaderViewState.ShowErrorCommand(message);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showError(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading share the tag loading under ReplaceByTagStrategy, so only
        // the latest of the two is replayed.
        ReaderViewState.ShowLoadingCommand command = new ReaderViewState.ShowLoadingCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // hideLoading and showLoading are the calls here recorded with ReplaceByTagStrategy
        // instead of a Moxy strategy.
        ReaderViewState.HideLoadingCommand command = new ReaderViewState.HideLoadingCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        ReaderViewState.SetSubscribedCommand command = new ReaderViewState.SetSubscribedCommand(subscribed);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setSubscribed(subscribed);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBadge(int zoom) {
        ReaderViewState.ShowBadgeCommand command = new ReaderViewState.ShowBadgeCommand(zoom);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showBadge(zoom);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        ReaderViewState.SetLoadingVisibleCommand command = new ReaderViewState.SetLoadingVisibleCommand(visible);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setLoadingVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showChannelDetails(BookEntry item) {
        ReaderViewState.ShowChannelDetailsCommand command = new ReaderViewState.ShowChannelDetailsCommand(item);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showChannelDetails(item);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSubscribeDialog() {
        ReaderViewState.ShowSubscribeDialogCommand command = new ReaderViewState.ShowSubscribeDialogCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showSubscribeDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSwipeEnabled(boolean visible) {
        ReaderViewState.SetSwipeEnabledCommand command = new ReaderViewState.SetSwipeEnabledCommand(visible);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setSwipeEnabled(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void scrollToItem(int position) {
        // Only the latest position survives while detached, so a later view scrolls once, to that
        // position.
        ReaderViewState.ScrollToItemCommand command = new ReaderViewState.ScrollToItemCommand(position);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.scrollToItem(position);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void appendChannels(List<BookEntry> items) {
        // Each call replaces any earlier queued append, so appendChannels(a) then
        // appendChannels(b) before a view attaches replays only b, after whatever showChannels
        // list is still queued ahead of it.
        ReaderViewState.AppendChannelsCommand command = new ReaderViewState.AppendChannelsCommand(items);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.appendChannels(items);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Under OneExecutionStateStrategy, beforeApply adds the command to the end and afterApply
     * removes it. With views attached, the error is shown once and then dropped; with none, it
     * waits and is delivered to the first view that attaches.
     */
    public class ShowErrorCommand extends ViewCommand<PagerView> {
        public final String message;

        ShowErrorCommand(String message) {
            // The first argument is the command's tag and the second is its strategy class, which
            // decides how beforeApply and afterApply keep or drop the command.
            super("showError", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showError(message);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<PagerView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<PagerView> {
        HideLoadingCommand() {
            // Like ShowLoadingCommand, given ReplaceByTagStrategy from the app's own strategy
            // package, with tag loading; that class, not a Moxy strategy, decides how this command
            // is kept.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.hideLoading();
        }
    }

    public class HideEmptyStateCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls hideEmptyState again.
         */
        HideEmptyStateCommand() {
            super("scrollToElement", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.hideEmptyState();
        }
    }

    public class ShowLoadingFooterCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls showLoadingFooter.
         */
        ShowLoadingFooterCommand() {
            super("clearSearch", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showLoadingFooter();
        }
    }

    public class HideRetryCommand extends ViewCommand<PagerView> {
        HideRetryCommand() {
            super("showNotFoundTableContent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.hideRetry();
        }
    }

    public class ScrollToItemCommand extends ViewCommand<PagerView> {
        /**
         * progress holds the position passed to scrollToItem and is replayed unchanged.
         */
        public final int progress;

        ScrollToItemCommand(int progress) {
            super("showBookProgress", AddToEndSingleStrategy.class);

            this.progress = progress;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.scrollToItem(progress);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls hideKeyboard.
         */
        HideKeyboardCommand() {
            super("hideBookProgress", AddToEndSingleStrategy.class);

        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.hideKeyboard();
        }
    }

    public class SetProgressCommand extends ViewCommand<PagerView> {
        /**
         * zoom holds the float passed to setProgress.
         */
        public final float zoom;

        SetProgressCommand(float zoom) {
            super("displayZoom", AddToEndSingleStrategy.class);

            this.zoom = zoom;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setProgress(zoom);
        }
    }

    public class ShowTitleCommand extends ViewCommand<PagerView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showTitle(title);
        }
    }

    public class ShowBadgeCommand extends ViewCommand<PagerView> {
        /**
         * zoom holds the int passed to showBadge.
         */
        public final int zoom;

        ShowBadgeCommand(int zoom) {
            super("setInitialZoom", AddToEndSingleStrategy.class);

            this.zoom = zoom;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showBadge(zoom);
        }
    }

    public class ShowRetryCommand extends ViewCommand<PagerView> {
        ShowRetryCommand() {
            super("toggleZoomPanel", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showRetry();
        }
    }

    public class SelectTabCommand extends ViewCommand<PagerView> {
        /**
         * zoom holds the index passed to selectTab.
         */
        public final int zoom;

        SelectTabCommand(int zoom) {
            super("changeZoom", AddToEndSingleStrategy.class);

            this.zoom = zoom;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.selectTab(zoom);
        }
    }

    public class ShowProgressCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls showProgress.
         */
        ShowProgressCommand() {
            super("selectFavoritePage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls hideProgress.
         */
        HideProgressCommand() {
            super("selectPathPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.hideProgress();
        }
    }

    public class ScrollToTopCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls scrollToTop.
         */
        ScrollToTopCommand() {
            super("selectGlossaryPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.scrollToTop();
        }
    }

    public class ClearChannelsCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls clearChannels.
         */
        ClearChannelsCommand() {
            super("selectTocPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.clearChannels();
        }
    }

    public class ShowChannelDetailsCommand extends ViewCommand<PagerView> {
        /**
         * entry holds the BookEntry reference passed to showChannelDetails; only the latest one
         * stays queued.
         */
        public final BookEntry entry;

        ShowChannelDetailsCommand(BookEntry entry) {
            super("highlightEntry", AddToEndSingleStrategy.class);

            this.entry = entry;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showChannelDetails(entry);
        }
    }

    public class ShowContentCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls showContent.
         */
        ShowContentCommand() {
            super("clearHighlight", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showContent();
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data, so replay calls showEmptyState exactly as first sent.
         */
        ShowEmptyStateCommand() {
            super("exit", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showEmptyState();
        }
    }

    public class SetRefreshingCommand extends ViewCommand<PagerView> {
        /**
         * visible holds the flag passed to setRefreshing.
         */
        public final boolean visible;

        SetRefreshingCommand(boolean visible) {
            super("nextButtonEnabled", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setRefreshing(visible);
        }
    }

    public class SetSubscribedCommand extends ViewCommand<PagerView> {
        /**
         * subscribed holds the flag passed to setSubscribed.
         */
        public final boolean subscribed;

        SetSubscribedCommand(boolean subscribed) {
            super("visibilityGlossaryButton", AddToEndSingleStrategy.class);

            this.subscribed = subscribed;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setSubscribed(subscribed);
        }
    }

    public class SetLoadingVisibleCommand extends ViewCommand<PagerView> {
        /**
         * visible holds the flag passed to setLoadingVisible.
         */
        public final boolean visible;

        SetLoadingVisibleCommand(boolean visible) {
            super("visibilityTableContent", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setLoadingVisible(visible);
        }
    }

    public class AppendChannelsCommand extends ViewCommand<PagerView> {
        /**
         * items holds the list passed to appendChannels, which is replayed as one batch.
         */
        public final List<BookEntry> items;

        AppendChannelsCommand(List<BookEntry> items) {
            super("showGlossaryContent", AddToEndSingleStrategy.class);

            this.items = items;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.appendChannels(items);
        }
    }

    public class SetSwipeEnabledCommand extends ViewCommand<PagerView> {
        /**
         * visible holds the flag passed to setSwipeEnabled.
         */
        public final boolean visible;

        SetSwipeEnabledCommand(boolean visible) {
            super("prevButtonEnabled", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setSwipeEnabled(visible);
        }
    }

    public class ShowSubscribeDialogCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls showSubscribeDialog.
         */
        ShowSubscribeDialogCommand() {
            super("showCover", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showSubscribeDialog();
        }
    }

    public class ShowMessageCommand extends ViewCommand<PagerView> {
        /**
         * message holds the text passed to showMessage.
         */
        public final String message;

        ShowMessageCommand(String message) {
            super("showContent", AddToEndSingleStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showMessage(message);
        }
    }

    public class ShowChannelsCommand extends ViewCommand<PagerView> {
        /**
         * items holds the list passed to showChannels; under AddToEndSingleStrategy only the
         * latest list stays queued.
         */
        public final List<BookEntry> items;

        ShowChannelsCommand(List<BookEntry> items) {
            super("showTableContent", AddToEndSingleStrategy.class);

            this.items = items;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showChannels(items);
        }
    }
}
