/*
 * Moxy view state of FontSizePresenter: keeps the latest count and scale for a reattached view.
 */
package app.view2;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class FontSizeViewState extends MvpViewState<ProgressView> implements ProgressView {

    @Override
    public void showCount(int count) {
        ShowCountCommand cmd = new ShowCountCommand(count);
        // The command is queued before the view check, so it is stored even when no view is
        // attached, and the next view to attach has it replayed.
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProgressView view : views) {
            view.showCount(count);
        }
        // afterApply lets the command's strategy decide, once the attached views have run it,
        // whether the command stays queued.
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showScale(float scale) {
        ShowScaleCommand cmd = new ShowScaleCommand(scale);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProgressView view : views) {
            view.showScale(scale);
        }
        viewCommands.afterApply(cmd);
    }

    public class ShowCountCommand extends ViewCommand<ProgressView> {
        public final int count;

        ShowCountCommand(int count) {
            // With the tag "showCount" and AddToEndSingleStrategy, each new count command replaces
            // the queued command with the same tag instead of piling up.
            super("showCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(ProgressView view) {
            view.showCount(count);
        }
    }

    public class ShowScaleCommand extends ViewCommand<ProgressView> {
        public final float scale;

        ShowScaleCommand(float scale) {
            // Its tag differs from showCount's, so one count command and one scale command stay
            // queued side by side.
            super("showScale", AddToEndSingleStrategy.class);
            this.scale = scale;
        }

        @Override
        public void apply(ProgressView view) {
            view.showScale(scale);
        }
    }
}
