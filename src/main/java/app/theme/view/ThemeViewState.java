/*
 * Records every ZenmeRaView call as a Moxy ViewCommand so it can be replayed on views that
 * attach later. Each public method builds its command, registers it with viewCommands.beforeApply,
 * forwards the call to every attached view and then calls afterApply. When no view is attached it
 * returns right after beforeApply, which leaves the command queued for replay. Each command's
 * strategy and tag decide what stays in the queue: one-execution commands are dropped once
 * applied, while add-to-end-single commands stay and replace earlier commands of their own class.
 */
package app.theme.view;

import java.util.List;

import app.mvp.strategy.ReplaceByTagStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel;

public class ThemeViewState extends MvpViewState<ZenmeRaView> implements ZenmeRaView{

    @Override
    public void showCancelButton() {
        // The command built here replays showCancelButton; it shares the cancel_btn tag with the
        // commands built by showClearButton and resetCancelButton.
        ShowCancelButtonCommand showCancelButtonCommand = new ShowCancelButtonCommand();
        viewCommands.beforeApply(showCancelButtonCommand);

        // With no view attached, afterApply is skipped, so the command stays as beforeApply queued
        // it and is applied to the next view that attaches.
        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showCancelButton();
        }

        // afterApply runs only after every attached view has received the call; for one-execution
        // commands this is where they leave the queue.
        viewCommands.afterApply(showCancelButtonCommand);
    }

    @Override
    public void showClearButton() {
        // Replays showClearButton under the cancel_btn tag, with the same tag and
        // ReplaceByTagStrategy as the command built by showCancelButton.
        ShowClearButtonCommand showClearButtonCommand = new ShowClearButtonCommand();
        viewCommands.beforeApply(showClearButtonCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showClearButton();
        }

        viewCommands.afterApply(showClearButtonCommand);
    }

    @Override
    public void showThemes(List<ThemeViewModel> themes) {
        // The command keeps the caller's list reference, so later changes made to that list also
        // appear when the command is replayed.
        ShowThemesCommand showThemesCommand = new ShowThemesCommand(themes);
        viewCommands.beforeApply(showThemesCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showThemes(themes);
        }

        viewCommands.afterApply(showThemesCommand);
    }

    @Override
    public void showLoading() {
        // Replays showLoading under the loading tag with ReplaceByTagStrategy; hideLoading uses
        // the same tag and strategy, and showStub uses the same tag with a one-execution
        // strategy.
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void showStub() {
        // Unlike showLoading, this command is one-execution: a view that attaches later gets
        // showStub once, and then the command is removed from the queue.
        ShowStubCommand showStubCommand = new ShowStubCommand();
        viewCommands.beforeApply(showStubCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showStub();
        }

        viewCommands.afterApply(showStubCommand);
    }

    @Override
    public void showError(String message) {
        // Example: showError with message Timeout while no view is attached queues one command;
        // when a view attaches it receives showError(Timeout) once, the command is then dropped,
        // and a later reattach does not show it again.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void hideLoading() {
        // Replays hideLoading; it shares its tag with a queued loading command from showLoading.
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    @Override
    public void showSelectedCount(int count) {
        // The count is stored in the command's count field under the showSelectedCount
        // tag and is passed back unchanged to showSelectedCount on replay.
        ShowSelectedCountCommand showSelectedCountCommand = new ShowSelectedCountCommand(count);
        viewCommands.beforeApply(showSelectedCountCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showSelectedCount(count);
        }

        viewCommands.afterApply(showSelectedCountCommand);
    }

    @Override
    public void showApplyButton() {
        // Replays showApplyButton under the apply_btn tag, which it shares with the command built
        // by hideApplyButton.
        ShowApplyButtonCommand showApplyButtonCommand = new ShowApplyButtonCommand();
        viewCommands.beforeApply(showApplyButtonCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showApplyButton();
        }

        viewCommands.afterApply(showApplyButtonCommand);
    }

    @Override
    public void hideApplyButton() {
        HideApplyButtonCommand hideApplyButtonCommand = new HideApplyButtonCommand();
        viewCommands.beforeApply(hideApplyButtonCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.hideApplyButton();
        }

        viewCommands.afterApply(hideApplyButtonCommand);
    }

    @Override
    public void showEmptyState() {
        // showEmptyState and showThemes both use the content tag with AddToEndSingleStrategy; that
        // strategy groups commands by class, so each of the two keeps its own latest entry in the
        // queue.
        ShowEmptyStateCommand showEmptyStateCommand = new ShowEmptyStateCommand();
        viewCommands.beforeApply(showEmptyStateCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(showEmptyStateCommand);
    }

    @Override
    public void clearQuery() {
        // Replays clearQuery once under the clearQuery tag; after the views have received it,
        // the command leaves the queue.
        ClearQueryCommand clearQueryCommand = new ClearQueryCommand();
        viewCommands.beforeApply(clearQueryCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.clearQuery();
        }

        viewCommands.afterApply(clearQueryCommand);
    }

    @Override
    public void showParentTitle(String parentTitle) {
        // Keeps the latest parentTitle for replay: a second showParentTitle call removes the earlier
        // command of this class before it queues the new one.
        ShowParentTitleCommand showParentTitleCommand = new ShowParentTitleCommand(parentTitle);
        viewCommands.beforeApply(showParentTitleCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showParentTitle(parentTitle);
        }

        viewCommands.afterApply(showParentTitleCommand);
    }

    @Override
    public void showHeaderTitle(int headerTitleRes) {
        // Like showParentTitle, only the newest header resource id is kept and replayed through
        // showHeaderTitle.
        ShowHeaderTitleCommand showHeaderTitleCommand = new ShowHeaderTitleCommand(headerTitleRes);
        viewCommands.beforeApply(showHeaderTitleCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.showHeaderTitle(headerTitleRes);
        }

        viewCommands.afterApply(showHeaderTitleCommand);
    }

    @Override
    public void resetCancelButton() {
        // Replays resetCancelButton under the cancel_btn tag, which it shares with the show and
        // hide cancel commands.
        ResetCancelButtonCommand resetCancelButtonCommand = new ResetCancelButtonCommand();
        viewCommands.beforeApply(resetCancelButtonCommand);

        if (hasNotView()) return;

        for (ZenmeRaView view : views) {
            view.resetCancelButton();
        }

        viewCommands.afterApply(resetCancelButtonCommand);
    }

    public class ShowErrorCommand extends ViewCommand<ZenmeRaView>{
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showError(message);
        }
    }

    /**
     * Its apply calls hideLoading, the call that queued it, under the loading tag.
     */
    public class HideLoadingCommand extends ViewCommand<ZenmeRaView>{
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Its apply calls showLoading; it shares the loading tag and strategy with the command built
     * by hideLoading.
     */
    public class ShowLoadingCommand extends ViewCommand<ZenmeRaView>{
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showLoading();
        }
    }

    public class ClearQueryCommand extends ViewCommand<ZenmeRaView>{
        ClearQueryCommand() {
            super("clearQuery", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.clearQuery();
        }
    }

    /**
     * Its apply calls showCancelButton, the call that queued it.
     */
    public class ShowCancelButtonCommand extends ViewCommand<ZenmeRaView>{
        ShowCancelButtonCommand() {
            super("cancel_btn", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showCancelButton();
        }
    }

    public class ShowClearButtonCommand extends ViewCommand<ZenmeRaView>{
        ShowClearButtonCommand() {
            super("cancel_btn", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showClearButton();
        }
    }

    public class ResetCancelButtonCommand extends ViewCommand<ZenmeRaView>{
        ResetCancelButtonCommand() {
            super("cancel_btn", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.resetCancelButton();
        }
    }

    /**
     * Holds the count given to showSelectedCount.
     */
    public class ShowSelectedCountCommand extends ViewCommand<ZenmeRaView>{
        public final int count;

        ShowSelectedCountCommand(int count) {
            super("showSelectedCount", ReplaceByTagStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showSelectedCount(count);
        }
    }

    public class HideApplyButtonCommand extends ViewCommand<ZenmeRaView>{
        HideApplyButtonCommand() {
            super("apply_btn", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.hideApplyButton();
        }
    }

    public class ShowApplyButtonCommand extends ViewCommand<ZenmeRaView>{
        ShowApplyButtonCommand() {
            super("apply_btn", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showApplyButton();
        }
    }

    public class ShowStubCommand extends ViewCommand<ZenmeRaView>{
        ShowStubCommand() {
            super("loading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showStub();
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<ZenmeRaView>{
        ShowEmptyStateCommand() {
            super("content", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showEmptyState();
        }
    }

    /**
     * It is tagged content like ShowEmptyStateCommand, but AddToEndSingleStrategy removes only an
     * earlier ShowThemesCommand, so an empty-state command and a themes command can both sit in
     * the queue.
     */
    public class ShowThemesCommand extends ViewCommand<ZenmeRaView>{
        public final List<ThemeViewModel> themes;

        ShowThemesCommand(List<ThemeViewModel> themes) {
            super("content", AddToEndSingleStrategy.class);
            this.themes = themes;
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showThemes(themes);
        }
    }

    /**
     * Holds an int resource id that apply passes to showHeaderTitle.
     */
    public class ShowHeaderTitleCommand extends ViewCommand<ZenmeRaView>{
        public final int headerTitleRes;

        ShowHeaderTitleCommand(int headerTitleRes) {
            super("showHeaderTitle", AddToEndSingleStrategy.class);
            this.headerTitleRes = headerTitleRes;
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showHeaderTitle(headerTitleRes);
        }
    }

    public class ShowParentTitleCommand extends ViewCommand<ZenmeRaView>{
        public final String parentTitle;

        ShowParentTitleCommand(String parentTitle) {
            super("showParentTitle", AddToEndSingleStrategy.class);
            this.parentTitle = parentTitle;
        }

        @Override
        public void apply(ZenmeRaView mvpView) {
            mvpView.showParentTitle(parentTitle);
        }
    }
}
