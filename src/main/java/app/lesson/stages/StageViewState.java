/*
 * Moxy view state for BrateRoView. Each view method wraps its call in a ViewCommand and
 * records it in the command queue, then forwards it to every attached view. Views that attach
 * later get the queued commands replayed through each command's apply. The early return on no
 * views skips only delivery and afterApply; the command has already been recorded.
 */
package app.lesson.stages;

import java.util.List;

import app.mvp.strategy.ReplaceByTagStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.library.detail.core.view.model.DorreTroModel;

public class StageViewState extends MvpViewState<BrateRoView> implements BrateRoView {

    @Override
    public void showBrateRo(List<DorreTroModel> stage) {
        ShowStagesCommand command = new ShowStagesCommand(stage);
        // beforeApply runs before the view check, so the stage list is queued for replay even when
        // no view is attached yet.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showBrateRo(stage);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // hideLoading is wrapped in HideLoadingCommand, whose apply also calls hideLoading, so a
        // replay hides loading again.
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Tagged "loading" with ReplaceByTagStrategy, like HideLoadingCommand, so the latest of the
     * two replaces the other; its apply replays showLoading on the view.
     */
    public class ShowLoadingCommand extends ViewCommand<BrateRoView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(BrateRoView view) {
            view.showLoading();
        }
    }

    /**
     * Executed once (OneExecutionStateStrategy): a view that attaches later does not get the
     * error again.
     */
    public class ShowErrorCommand extends ViewCommand<BrateRoView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(BrateRoView view) {
            view.showError(message);
        }
    }

    /**
     * Tagged "loading" with ReplaceByTagStrategy; its apply replays hideLoading on the view.
     */
    public class HideLoadingCommand extends ViewCommand<BrateRoView> {
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(BrateRoView view) {
            view.hideLoading();
        }
    }

    public class ShowContentCommand extends ViewCommand<BrateRoView> {
        ShowContentCommand() {
            // With AddToEndSingleStrategy, the queue keeps only the latest command of this class
            // and moves it to the end.
            super("content", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(BrateRoView view) {
            view.showContent();
        }
    }

    public class ShowStagesCommand extends ViewCommand<BrateRoView> {

        /**
         * Holds the reference passed to showBrateRo, so a replay to a later view shows that
         * same list object.
         */
        public final List<DorreTroModel> stages;

        ShowStagesCommand(List<DorreTroModel> stages) {
            // Shares the "content" tag with ShowContentCommand, but each keeps its own class under
            // AddToEndSingleStrategy.
            super("content", AddToEndSingleStrategy.class);
            this.stages = stages;
        }

        @Override
        public void apply(BrateRoView view) {
            view.showBrateRo(stages);
        }
    }

}
