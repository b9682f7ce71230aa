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
    public void selectFavoritePage() {
        // A fresh command is built per call. Under AddToEndSingleStrategy, beforeApply drops any
        // queued command of the same class and adds the new one at the end, so only the latest
        // selectFavoritePage survives in the queue.
        ReaderViewState.SelectFavoritePageCommand command = new ReaderViewState.SelectFavoritePageCommand();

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
            mView.selectFavoritePage();
        }

        // afterApply runs only after every attached view has received the call;
        // AddToEndSingleStrategy keeps the command here, so a view that detaches and reattaches
        // gets it again.
        viewCommands.afterApply(command);
    }

    @Override
    public void displayZoom(float zoom) {
        // The command stores zoom, and each new DisplayZoomCommand replaces the queued one, so
        // displayZoom(0.2f) then displayZoom(0.7f) with no view leaves one command that replays
        // displayZoom(0.7f).
        ReaderViewState.DisplayZoomCommand command = new ReaderViewState.DisplayZoomCommand(zoom);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.displayZoom(zoom);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void selectPathPage() {
        // selectPathPage and selectFavoritePage use different command classes, so both can sit in
        // the queue: selectFavoritePage, selectPathPage, selectFavoritePage with no view leaves
        // selectPathPage then selectFavoritePage, and replay ends with selectFavoritePage.
        ReaderViewState.SelectPathPageCommand command = new ReaderViewState.SelectPathPageCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.selectPathPage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void clearHighlight() {
        ReaderViewState.ClearHighlightCommand command = new ReaderViewState.ClearHighlightCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.clearHighlight();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void toggleZoomPanel() {
        ReaderViewState.ToggleZoomPanelCommand command = new ReaderViewState.ToggleZoomPanelCommand();

        viewCommands.beforeApply(command);

        // toggleZoomPanel and showNothingFound are also queued under separate classes, so a later
        // view sees whichever of the two was called last, replayed last.
        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.toggleZoomPanel();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNothingFound() {
        ReaderViewState.ShowNothingFoundCommand command = new ReaderViewState.ShowNothingFoundCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showNothingFound();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showExitConfirmation() {
        ReaderViewState.ShowExitConfirmationCommand command = new ReaderViewState.ShowExitConfirmationCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showExitConfirmation();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void scrollToSelectedEntry() {
        ReaderViewState.ScrollToSelectedEntryCommand command = new ReaderViewState.ScrollToSelectedEntryCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.scrollToSelectedEntry();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void selectGlossaryPage() {
        ReaderViewState.SelectGlossaryPageCommand command = new ReaderViewState.SelectGlossaryPageCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.selectGlossaryPage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTableContent(List<BookEntry> items) {
        // The command holds the caller's list itself, not a copy, so a replay passes that same
        // list object to the view.
        ReaderViewState.ShowTableContentCommand command = new ReaderViewState.ShowTableContentCommand(items);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showTableContent(items);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void selectTocPage() {
        // selectTocPage and showTableContent are queued separately, so replay order follows the
        // order of their latest calls, not the order in which they were first made.
        ReaderViewState.SelectTocPageCommand command = new ReaderViewState.SelectTocPageCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.selectTocPage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        ReaderViewState.SetNextButtonEnabledCommand command = new ReaderViewState.SetNextButtonEnabledCommand(enabled);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setNextButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideBookProgress() {
        ReaderViewState.HideBookProgressCommand command = new ReaderViewState.HideBookProgressCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.hideBookProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setZoom(int zoom) {
        // zoom is stored in the command's zoom field and handed back to setZoom on replay.
        ReaderViewState.SetZoomCommand command = new ReaderViewState.SetZoomCommand(zoom);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setZoom(zoom);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void loadPage(String url) {
        ReaderViewState.LoadPageCommand command = new ReaderViewState.LoadPageCommand(url);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.loadPage(url);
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
    public void clearSearch() {
        ReaderViewState.ClearSearchCommand command = new ReaderViewState.ClearSearchCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.clearSearch();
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
    public void setGlossaryButtonVisible(boolean visible) {
        ReaderViewState.SetGlossaryButtonVisibleCommand command = new ReaderViewState.SetGlossaryButtonVisibleCommand(visible);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setGlossaryButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setInitialZoom(int zoom) {
        ReaderViewState.SetInitialZoomCommand command = new ReaderViewState.SetInitialZoomCommand(zoom);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setInitialZoom(zoom);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTocButtonVisible(boolean visible) {
        ReaderViewState.SetTocButtonVisibleCommand command = new ReaderViewState.SetTocButtonVisibleCommand(visible);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setTocButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void highlightEntry(BookEntry item) {
        ReaderViewState.HighlightEntryCommand command = new ReaderViewState.HighlightEntryCommand(item);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.highlightEntry(item);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPage() {
        ReaderViewState.ShowPageCommand command = new ReaderViewState.ShowPageCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showPage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setPrevButtonEnabled(boolean enabled) {
        ReaderViewState.SetPrevButtonEnabledCommand command = new ReaderViewState.SetPrevButtonEnabledCommand(enabled);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.setPrevButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBookProgress(int progress) {
        // Only the latest progress survives while detached, so a later view shows that progress
        // once.
        ReaderViewState.ShowBookProgressCommand command = new ReaderViewState.ShowBookProgressCommand(progress);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showBookProgress(progress);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showGlossaryContent(List<BookEntry> items) {
        // Each call replaces any earlier queued glossary list, so showGlossaryContent(a) then
        // showGlossaryContent(b) before a view attaches replays only b, after whatever
        // showTableContent list is still queued ahead of it.
        ReaderViewState.ShowGlossaryContentCommand command = new ReaderViewState.ShowGlossaryContentCommand(items);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PagerView mView : views) {
            mView.showGlossaryContent(items);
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

    public class ScrollToSelectedEntryCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls scrollToSelectedEntry again.
         */
        ScrollToSelectedEntryCommand() {
            super("scrollToElement", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.scrollToSelectedEntry();
        }
    }

    public class ClearSearchCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls clearSearch.
         */
        ClearSearchCommand() {
            super("clearSearch", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.clearSearch();
        }
    }

    public class ShowNothingFoundCommand extends ViewCommand<PagerView> {
        ShowNothingFoundCommand() {
            super("showNotFoundTableContent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showNothingFound();
        }
    }

    public class ShowBookProgressCommand extends ViewCommand<PagerView> {
        /**
         * progress holds the value passed to showBookProgress and is replayed unchanged.
         */
        public final int progress;

        ShowBookProgressCommand(int progress) {
            super("showBookProgress", AddToEndSingleStrategy.class);

            this.progress = progress;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showBookProgress(progress);
        }
    }

    public class HideBookProgressCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls hideBookProgress.
         */
        HideBookProgressCommand() {
            super("hideBookProgress", AddToEndSingleStrategy.class);

        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.hideBookProgress();
        }
    }

    public class DisplayZoomCommand extends ViewCommand<PagerView> {
        /**
         * zoom holds the float passed to displayZoom.
         */
        public final float zoom;

        DisplayZoomCommand(float zoom) {
            super("displayZoom", AddToEndSingleStrategy.class);

            this.zoom = zoom;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.displayZoom(zoom);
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

    public class SetInitialZoomCommand extends ViewCommand<PagerView> {
        /**
         * zoom holds the int passed to setInitialZoom.
         */
        public final int zoom;

        SetInitialZoomCommand(int zoom) {
            super("setInitialZoom", AddToEndSingleStrategy.class);

            this.zoom = zoom;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setInitialZoom(zoom);
        }
    }

    public class ToggleZoomPanelCommand extends ViewCommand<PagerView> {
        ToggleZoomPanelCommand() {
            super("toggleZoomPanel", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.toggleZoomPanel();
        }
    }

    public class SetZoomCommand extends ViewCommand<PagerView> {
        /**
         * zoom holds the value passed to setZoom.
         */
        public final int zoom;

        SetZoomCommand(int zoom) {
            super("changeZoom", AddToEndSingleStrategy.class);

            this.zoom = zoom;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setZoom(zoom);
        }
    }

    public class SelectFavoritePageCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls selectFavoritePage.
         */
        SelectFavoritePageCommand() {
            super("selectFavoritePage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.selectFavoritePage();
        }
    }

    public class SelectPathPageCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls selectPathPage.
         */
        SelectPathPageCommand() {
            super("selectPathPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.selectPathPage();
        }
    }

    public class SelectGlossaryPageCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls selectGlossaryPage.
         */
        SelectGlossaryPageCommand() {
            super("selectGlossaryPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.selectGlossaryPage();
        }
    }

    public class SelectTocPageCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls selectTocPage.
         */
        SelectTocPageCommand() {
            super("selectTocPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.selectTocPage();
        }
    }

    public class HighlightEntryCommand extends ViewCommand<PagerView> {
        /**
         * entry holds the BookEntry reference passed to highlightEntry; only the latest one
         * stays queued.
         */
        public final BookEntry entry;

        HighlightEntryCommand(BookEntry entry) {
            super("highlightEntry", AddToEndSingleStrategy.class);

            this.entry = entry;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.highlightEntry(entry);
        }
    }

    public class ClearHighlightCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls clearHighlight.
         */
        ClearHighlightCommand() {
            super("clearHighlight", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.clearHighlight();
        }
    }

    public class ShowExitConfirmationCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data, so replay calls showExitConfirmation exactly as first sent.
         */
        ShowExitConfirmationCommand() {
            super("exit", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showExitConfirmation();
        }
    }

    public class SetNextButtonEnabledCommand extends ViewCommand<PagerView> {
        /**
         * enabled holds the flag passed to setNextButtonEnabled.
         */
        public final boolean enabled;

        SetNextButtonEnabledCommand(boolean enabled) {
            super("nextButtonEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setNextButtonEnabled(enabled);
        }
    }

    public class SetGlossaryButtonVisibleCommand extends ViewCommand<PagerView> {
        /**
         * visible holds the flag passed to setGlossaryButtonVisible.
         */
        public final boolean visible;

        SetGlossaryButtonVisibleCommand(boolean visible) {
            super("visibilityGlossaryButton", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setGlossaryButtonVisible(visible);
        }
    }

    public class SetTocButtonVisibleCommand extends ViewCommand<PagerView> {
        /**
         * visible holds the flag passed to setTocButtonVisible.
         */
        public final boolean visible;

        SetTocButtonVisibleCommand(boolean visible) {
            super("visibilityTableContent", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setTocButtonVisible(visible);
        }
    }

    public class ShowGlossaryContentCommand extends ViewCommand<PagerView> {
        /**
         * items holds the list passed to showGlossaryContent, which is replayed as one batch.
         */
        public final List<BookEntry> items;

        ShowGlossaryContentCommand(List<BookEntry> items) {
            super("showGlossaryContent", AddToEndSingleStrategy.class);

            this.items = items;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showGlossaryContent(items);
        }
    }

    public class SetPrevButtonEnabledCommand extends ViewCommand<PagerView> {
        /**
         * enabled holds the flag passed to setPrevButtonEnabled.
         */
        public final boolean enabled;

        SetPrevButtonEnabledCommand(boolean enabled) {
            super("prevButtonEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.setPrevButtonEnabled(enabled);
        }
    }

    public class ShowPageCommand extends ViewCommand<PagerView> {
        /**
         * Carries no data; replay calls showPage.
         */
        ShowPageCommand() {
            super("showCover", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showPage();
        }
    }

    public class LoadPageCommand extends ViewCommand<PagerView> {
        /**
         * url holds the page URL passed to loadPage.
         */
        public final String url;

        LoadPageCommand(String url) {
            super("showContent", AddToEndSingleStrategy.class);

            this.url = url;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.loadPage(url);
        }
    }

    public class ShowTableContentCommand extends ViewCommand<PagerView> {
        /**
         * items holds the list passed to showTableContent; under AddToEndSingleStrategy only the
         * latest list stays queued.
         */
        public final List<BookEntry> items;

        ShowTableContentCommand(List<BookEntry> items) {
            super("showTableContent", AddToEndSingleStrategy.class);

            this.items = items;
        }

        @Override
        public void apply(PagerView mViewObject) {
            mViewObject.showTableContent(items);
        }
    }
}
