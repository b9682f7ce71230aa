/*
 * Mirrors showStatus calls to attached StatusView instances and keeps only the newest filled/count
 * pair queued for views that attach later.
 */
package test;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class TestCirclesViewState extends MvpViewState<StatusView> implements StatusView {

    @Override
    public void showStatus(boolean filled, int count) {
        ShowStatusCommand command = new ShowStatusCommand(filled, count);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (StatusView view : views) {
            view.showStatus(filled, count);
        }

        viewCommands.afterApply(command);
    }

    public class ShowStatusCommand extends ViewCommand<StatusView> {

        public final boolean filled;
        public final int count;

        ShowStatusCommand(boolean filled, int count) {
            // The tag differs from the method name, but AddToEndSingleStrategy replaces by command
            // class, so calls (true, 3) then (false, 5) leave only (false, 5) to replay.
            super("updateCircles", AddToEndSingleStrategy.class);
            this.filled = filled;
            this.count = count;
        }

        @Override
        public void apply(StatusView view) {
            view.showStatus(filled, count);
        }
    }

}
