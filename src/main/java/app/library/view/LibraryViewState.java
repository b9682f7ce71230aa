/*
 * Stands between a presenter and its list views under Moxy. Each view method wraps the call in a
 * ViewCommand, records it, forwards it to every attached view, and keeps the recorded commands so
 * they can be replayed to views that attach later. The apply method of each command repeats the
 * direct call, so both paths must call the same view method. The strategy class that each
 * constructor passes decides which commands survive for replay.
 */
package app.library.view;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;
import app.viewmodel.detail.ParagraphViewModel;

/** Records view commands and replays them to the attached views. */
public class LibraryViewState extends MvpViewState<ListView2> implements ListView2 {

    /**
     * Shares the tag "loading" with ShowLoadingCommand, so both fall under one tag for
     * ReplaceByTagStrategy.
     */
    public class HideLoadingCommand extends ViewCommand<ListView2> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ListView2 listView2) {
            listView2.hideLoading();
        }
    }

    public class ShowNoInternetCommand extends ViewCommand<ListView2> {

        ShowNoInternetCommand() {
            // AddToEndSingleStrategy keeps only the latest command of this class and moves it to
            // the end of the queue, so repeated calls are replayed once.
            super("showEmpty", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ListView2 listView2) {
            listView2.showNoInternet();
        }
    }

    public class ShowErrorCommand extends ViewCommand<ListView2> {
        public final String message;

        ShowErrorCommand(String str) {
            // OneExecutionStateStrategy shows an error only once: the command is not kept for
            // views that attach after it has run.
            super("showError", OneExecutionStateStrategy.class);
            this.message = str;
        }

        @Override
        public void apply(ListView2 listView2) {
            listView2.showError(this.message);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ListView2> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ListView2 listView2) {
            listView2.showLoading();
        }
    }

    public class ShowFoldersCommand extends ViewCommand<ListView2> {
        /**
         * The list is held by reference and handed over as is on replay.
         */
        public final List<ParagraphViewModel> paragraphs;

        ShowFoldersCommand(List<ParagraphViewModel> paragraphs) {
            super("showParagraphs", AddToEndSingleStrategy.class);
            this.paragraphs = paragraphs;
        }

        @Override
        public void apply(ListView2 listView2) {
            listView2.showFolders(this.paragraphs);
        }
    }

    /**
     * Replays showEmpty, under the tag "showNoInternet".
     */
    public class ShowEmptyCommand extends ViewCommand<ListView2> {

        ShowEmptyCommand() {
            super("showNoInternet", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ListView2 listView2) {
            listView2.showEmpty();
        }
    }

    @Override
    public void showFolders(List<ParagraphViewModel> paragraphs) {
        ShowFoldersCommand command = new ShowFoldersCommand(paragraphs);
        // The command is recorded before the view check, so with no view attached it waits in the
        // queue and reaches the next view that attaches.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView2 view : this.views) {
            view.showFolders(paragraphs);
        }
        // afterApply runs only when a view received the call; here the strategy drops one-shot
        // commands such as ShowErrorCommand.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView2 view : this.views) {
            view.showLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showNoInternet() {
        ShowNoInternetCommand command = new ShowNoInternetCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView2 view : this.views) {
            view.showNoInternet();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView2 view : this.views) {
            view.showError(message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView2 view : this.views) {
            view.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        // showEmpty is recorded as a ShowEmptyCommand, so any change to how it is replayed
        // goes in that class.
        ShowEmptyCommand command = new ShowEmptyCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView2 view : this.views) {
            view.showEmpty();
        }
        this.viewCommands.afterApply(command);
    }
}
