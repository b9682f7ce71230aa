/*
 * Moxy view state of the feed screen: every FeedView call is recorded as a command under the
 * strategy and tag FeedView declares, then passed to the attached views; showFeed and
 * showFeedItems share the "show_feed" tag, so a re-attached view gets only the latest of them.
 */
package app.feed.view;

import java.util.List;

import app.error.ErrorInfo;
import app.feed.model.FeedSection;
import app.mvp.strategy.ReplaceByTagStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FeedViewState extends MvpViewState<FeedView> implements FeedView {

    public class ShowLoadingCommand extends ViewCommand<FeedView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<FeedView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.hideLoading();
        }
    }

    public class ShowErrorCommand extends ViewCommand<FeedView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FeedView view) {
            view.showError(message);
        }
    }

    public class HideProgressCommand extends ViewCommand<FeedView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.hideProgress();
        }
    }

    public class ShowLessonCommand extends ViewCommand<FeedView> {
        public final ErrorInfo error;

        ShowLessonCommand(ErrorInfo error) {
            super("showLesson", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(FeedView view) {
            view.showLesson(error);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<FeedView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", ReplaceByTagStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(FeedView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class FinishLoadingCommand extends ViewCommand<FeedView> {

        FinishLoadingCommand() {
            super("finishLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.finishLoading();
        }
    }

    public class ShowFeedCommand extends ViewCommand<FeedView> {

        ShowFeedCommand() {
            super("show_feed", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.showFeed();
        }
    }

    public class ClearFeedCommand extends ViewCommand<FeedView> {

        ClearFeedCommand() {
            super("clearFeed", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.clearFeed();
        }
    }

    public class ShowFeedItemsCommand extends ViewCommand<FeedView> {
        public final List<FeedSection> items;

        ShowFeedItemsCommand(List<FeedSection> items) {
            super("show_feed", ReplaceByTagStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(FeedView view) {
            view.showFeedItems(items);
        }
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showError(message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLesson(ErrorInfo error) {
        ShowLessonCommand command = new ShowLessonCommand(error);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showLesson(error);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.setRefreshing(refreshing);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void finishLoading() {
        FinishLoadingCommand command = new FinishLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.finishLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showFeed() {
        ShowFeedCommand command = new ShowFeedCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showFeed();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void clearFeed() {
        ClearFeedCommand command = new ClearFeedCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.clearFeed();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showFeedItems(List<FeedSection> items) {
        ShowFeedItemsCommand command = new ShowFeedItemsCommand(items);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showFeedItems(items);
        }
        this.viewCommands.afterApply(command);
    }
}
