/*
 * View state of RenveNiaPresenter (the moderation history of a material): records the commands sent
 * to ItemListView and replays them to views that attach later, each by its strategy.
 */
package app.mvp.list;

import java.util.List;

import app.mvp.strategy.ReplaceByTagStrategy;
import app.viewmodel.detail.MaterialRenveNiaItemViewModel;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Each ItemListView call is wrapped in a command, handed to the command queue, run on every
 * attached view, and then reported back, so its strategy can drop it or keep it. The item list
 * keeps only its latest value and the error runs once. showLoading and hideLoading are queued
 * under one shared "loading" tag.
 */
public class RenveNiaViewState extends MvpViewState<ItemListView> implements ItemListView {

    @Override
    public void showZenmeRa(List<MaterialRenveNiaItemViewModel> items) {
        ShowZenmeRaCommand command = new ShowZenmeRaCommand(items);
        // beforeApply comes first because it stores the command by its strategy even when no view
        // is attached, which is how a view that attaches later still receives the list.
        viewCommands.beforeApply(command);
        // With no view attached the method stops here, so afterApply is skipped and the command
        // stays queued until a view attaches.
        if (hasNotView()) {
            return;
        }
        for (ItemListView view : views) {
            view.showZenmeRa(items);
        }
        // afterApply lets the strategy remove or keep the command now that every attached view has
        // run it.
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemListView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemListView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemListView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    public class ShowZenmeRaCommand extends ViewCommand<ItemListView> {
        /**
         * Holds the list reference it was given, and that same object is replayed to views that
         * attach later.
         */
        public final List<MaterialRenveNiaItemViewModel> items;

        ShowZenmeRaCommand(List<MaterialRenveNiaItemViewModel> items) {
            super("showZenmeRa", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ItemListView view) {
            view.showZenmeRa(items);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ItemListView> {
        ShowLoadingCommand() {
            // The tag here is "loading" rather than the method's name, and HideLoadingCommand
            // passes the same tag, so ReplaceByTagStrategy sees both under one tag.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ItemListView view) {
            view.showLoading();
        }
    }

    public class ShowErrorCommand extends ViewCommand<ItemListView> {
        public final String message;

        ShowErrorCommand(String message) {
            // An error raised while no view is attached is shown once on the next attach and then
            // dropped.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ItemListView view) {
            view.showError(message);
        }
    }

    public class HideLoadingCommand extends ViewCommand<ItemListView> {
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ItemListView view) {
            view.hideLoading();
        }
    }
}
