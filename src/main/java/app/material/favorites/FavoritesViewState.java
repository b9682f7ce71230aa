/*
 * Keeps GalriViaView calls so that they survive a view detaching and reattaching. Every
 * method builds a ViewCommand holding its arguments, hands it to viewCommands before touching any
 * view, calls the same method on each attached view, and only then calls afterApply. Commands
 * under AddToEndSingleStrategy hold the last known value of a setting for replay to new views.
 * Commands under OneExecutionStateStrategy are one-time events that are delivered once and then
 * removed.
 */
package app.material.favorites;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.error.ErrorInfo;

/**
 * State lives only in the inherited viewCommands queue and views collection, so this class adds no
 * fields of its own beyond those in its commands.
 */
public class FavoritesViewState extends MvpViewState<GalriViaView> implements GalriViaView {

    /**
     * Shares the "loading" tag with HideLoadingCommand and ShowLoadingCommand but is a separate
     * class, so queuing it replaces only an earlier ShowLoadingErrorCommand, not the other two.
     */
    public class ShowLoadingErrorCommand extends ViewCommand<GalriViaView> {
        public final ErrorInfo errorInfo;

        ShowLoadingErrorCommand(ErrorInfo errorInfo) {
            super("loading", AddToEndSingleStrategy.class);
            // This ErrorInfo is handed unchanged to showLoadingError when the command is replayed.
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showLoadingError(this.errorInfo);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showLoadingError(ErrorInfo errorInfo) {
        ShowLoadingErrorCommand showLoadingErrorCommand = new ShowLoadingErrorCommand(errorInfo);
        // Queued first, so a view attaching later still receives showLoadingError with this
        // ErrorInfo.
        this.viewCommands.beforeApply(showLoadingErrorCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showLoadingError(errorInfo);
            }
            this.viewCommands.afterApply(showLoadingErrorCommand);
        }
    }

    /**
     * One-shot: replaying it calls showRemoveFromFavoriteError once, and afterApply then removes it,
     * so reattaching a view does not repeat it.
     */
    public class ShowRemoveFromFavoriteErrorCommand extends ViewCommand<GalriViaView> {
        ShowRemoveFromFavoriteErrorCommand() {
            super("showRemoveFromFavoriteError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showRemoveFromFavoriteError();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showRemoveFromFavoriteError() {
        ShowRemoveFromFavoriteErrorCommand showRemoveFromFavoriteErrorCommand = new ShowRemoveFromFavoriteErrorCommand();
        this.viewCommands.beforeApply(showRemoveFromFavoriteErrorCommand);
        // With no view attached, afterApply is never reached, and the one-shot command stays
        // queued until a view attaches and runs it.
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showRemoveFromFavoriteError();
            }
            this.viewCommands.afterApply(showRemoveFromFavoriteErrorCommand);
        }
    }

    /**
     * Replays as showRemoveFromFavoriteSuccess, delivered a single time.
     */
    public class ShowRemoveFromFavoriteSuccessCommand extends ViewCommand<GalriViaView> {
        ShowRemoveFromFavoriteSuccessCommand() {
            super("showRemoveFromFavoriteSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showRemoveFromFavoriteSuccess();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showRemoveFromFavoriteSuccess() {
        ShowRemoveFromFavoriteSuccessCommand showRemoveFromFavoriteSuccessCommand = new ShowRemoveFromFavoriteSuccessCommand();
        this.viewCommands.beforeApply(showRemoveFromFavoriteSuccessCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showRemoveFromFavoriteSuccess();
            }
            this.viewCommands.afterApply(showRemoveFromFavoriteSuccessCommand);
        }
    }

    /**
     * Replays as showAddToFavoriteError; a call made while no view is attached is carried out by the
     * next view that attaches and is not repeated after that.
     */
    public class ShowAddToFavoriteErrorCommand extends ViewCommand<GalriViaView> {
        ShowAddToFavoriteErrorCommand() {
            super("showAddToFavoriteError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showAddToFavoriteError();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showAddToFavoriteError() {
        ShowAddToFavoriteErrorCommand showAddToFavoriteErrorCommand = new ShowAddToFavoriteErrorCommand();
        this.viewCommands.beforeApply(showAddToFavoriteErrorCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showAddToFavoriteError();
            }
            this.viewCommands.afterApply(showAddToFavoriteErrorCommand);
        }
    }

    /**
     * Replays as showAddToFavoriteSuccess, under the same one-shot rule.
     */
    public class ShowAddToFavoriteSuccessCommand extends ViewCommand<GalriViaView> {
        ShowAddToFavoriteSuccessCommand() {
            super("showAddToFavoriteSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showAddToFavoriteSuccess();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showAddToFavoriteSuccess() {
        ShowAddToFavoriteSuccessCommand showAddToFavoriteSuccessCommand = new ShowAddToFavoriteSuccessCommand();
        this.viewCommands.beforeApply(showAddToFavoriteSuccessCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showAddToFavoriteSuccess();
            }
            this.viewCommands.afterApply(showAddToFavoriteSuccessCommand);
        }
    }

    /**
     * Keeps the text for showCopyError; two calls queue two separate commands, because one-shot
     * commands are never merged, and each is delivered once.
     */
    public class ShowCopyErrorCommand extends ViewCommand<GalriViaView> {
        public final String text;

        ShowCopyErrorCommand(String str) {
            super("showCopyError", OneExecutionStateStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showCopyError(this.text);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showCopyError(String text) {
        ShowCopyErrorCommand showCopyErrorCommand = new ShowCopyErrorCommand(text);
        this.viewCommands.beforeApply(showCopyErrorCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showCopyError(text);
            }
            this.viewCommands.afterApply(showCopyErrorCommand);
        }
    }

    /**
     * Text for showCopySuccess, delivered once and then dropped.
     */
    public class ShowCopySuccessCommand extends ViewCommand<GalriViaView> {
        public final String text;

        ShowCopySuccessCommand(String str) {
            super("showCopySuccess", OneExecutionStateStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showCopySuccess(this.text);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showCopySuccess(String text) {
        ShowCopySuccessCommand showCopySuccessCommand = new ShowCopySuccessCommand(text);
        this.viewCommands.beforeApply(showCopySuccessCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showCopySuccess(text);
            }
            this.viewCommands.afterApply(showCopySuccessCommand);
        }
    }

    /**
     * Keeps the flag for showFavorites: calling showFavorites(true) and then
     * showFavorites(false) leaves only the false command queued.
     */
    public class ShowFavoritesCommand extends ViewCommand<GalriViaView> {
        public final boolean favorite;

        ShowFavoritesCommand(boolean favorite) {
            super("showFavorites", AddToEndSingleStrategy.class);
            this.favorite = favorite;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showFavorites(this.favorite);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showFavorites(boolean enabled) {
        ShowFavoritesCommand showFavoritesCommand = new ShowFavoritesCommand(enabled);
        this.viewCommands.beforeApply(showFavoritesCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showFavorites(enabled);
            }
            this.viewCommands.afterApply(showFavoritesCommand);
        }
    }

    /**
     * Holds the last showAddedToFavorite flag, which a reattached view receives again.
     */
    public class ShowAddedToFavoriteCommand extends ViewCommand<GalriViaView> {
        public final boolean added;

        ShowAddedToFavoriteCommand(boolean added) {
            super("showAddedToFavorite", AddToEndSingleStrategy.class);
            this.added = added;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showAddedToFavorite(this.added);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showAddedToFavorite(boolean refreshing) {
        ShowAddedToFavoriteCommand showAddedToFavoriteCommand = new ShowAddedToFavoriteCommand(refreshing);
        this.viewCommands.beforeApply(showAddedToFavoriteCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showAddedToFavorite(refreshing);
            }
            this.viewCommands.afterApply(showAddedToFavoriteCommand);
        }
    }

    /**
     * Holds the last showOpenMaterial flag for replay.
     */
    public class ShowOpenMaterialCommand extends ViewCommand<GalriViaView> {
        public final boolean opened;

        ShowOpenMaterialCommand(boolean opened) {
            super("showOpenMaterial", AddToEndSingleStrategy.class);
            this.opened = opened;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showOpenMaterial(this.opened);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showOpenMaterial(boolean empty) {
        ShowOpenMaterialCommand showOpenMaterialCommand = new ShowOpenMaterialCommand(empty);
        this.viewCommands.beforeApply(showOpenMaterialCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showOpenMaterial(empty);
            }
            this.viewCommands.afterApply(showOpenMaterialCommand);
        }
    }

    /**
     * One-shot message for showErrorDialog; it is not shown again after a view reattaches.
     */
    public class ShowErrorDialogCommand extends ViewCommand<GalriViaView> {
        public final String message;

        ShowErrorDialogCommand(String str) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = str;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showErrorDialog(this.message);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showErrorDialog(String message) {
        ShowErrorDialogCommand showErrorDialogCommand = new ShowErrorDialogCommand(message);
        this.viewCommands.beforeApply(showErrorDialogCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showErrorDialog(message);
            }
            this.viewCommands.afterApply(showErrorDialogCommand);
        }
    }

    /**
     * Holds the last showCopy flag, replacing any earlier one in the queue.
     */
    public class ShowCopyCommand extends ViewCommand<GalriViaView> {
        public final boolean copied;

        ShowCopyCommand(boolean copied) {
            super("showCopy", AddToEndSingleStrategy.class);
            this.copied = copied;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showCopy(this.copied);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showCopy(boolean visible) {
        ShowCopyCommand showCopyCommand = new ShowCopyCommand(visible);
        this.viewCommands.beforeApply(showCopyCommand);
        if (!hasNotView()) {
            // Each attached view receives the same flag.
            for (GalriViaView view : this.views) {
                view.showCopy(visible);
            }
            this.viewCommands.afterApply(showCopyCommand);
        }
    }

    /**
     * Replays as hideLoading. Because this class and ShowLoadingCommand are distinct, both can sit
     * in the queue: showLoading then hideLoading queues them in that order, and a further
     * showLoading moves its command behind, so the replay still ends with the last call made.
     */
    public class HideLoadingCommand extends ViewCommand<GalriViaView> {
        HideLoadingCommand() {
            super("loading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.hideLoading();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        this.viewCommands.beforeApply(hideLoadingCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.hideLoading();
            }
            this.viewCommands.afterApply(hideLoadingCommand);
        }
    }

    /**
     * Replays as showLoading; it replaces only an earlier ShowLoadingCommand.
     */
    public class ShowLoadingCommand extends ViewCommand<GalriViaView> {
        ShowLoadingCommand() {
            super("loading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showLoading();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        this.viewCommands.beforeApply(showLoadingCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showLoading();
            }
            // Runs only when views were present, so the command stays queued for the next view
            // whatever its strategy.
            this.viewCommands.afterApply(showLoadingCommand);
        }
    }
}
