/*
 * Stands between a presenter and its CatalogView screens: each call is first recorded as a
 * command, then sent to all attached views. The button state and item list are kept as the latest
 * value, so a reattached view is redrawn, while closeDialog stays queued only until it is
 * delivered once.
 */
package catalog;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import textbook.model.TextBookViewModel;

public class CatalogViewState extends MvpViewState<CatalogView> implements CatalogView {

    @Override
    public void renderUpdateButton(boolean enabled) {
        RenderUpdateButtonCommand command = new RenderUpdateButtonCommand(enabled);
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, leaving the recorded command for replay to the next
        // view that attaches.
        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.renderUpdateButton(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void render(List<TextBookViewModel> items) {
        // The list reference is stored in the command as given, so a later replay shows whatever
        // that list holds at replay time.
        RenderCommand command = new RenderCommand(items);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.render(items);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeDialog() {
        CloseDialogCommand command = new CloseDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.closeDialog();
        }

        viewCommands.afterApply(command);
    }

    public class RenderUpdateButtonCommand extends ViewCommand<CatalogView> {

        public final boolean enabled;

        RenderUpdateButtonCommand(boolean enabled) {
            // AddToEndSingleStrategy drops an earlier queued command of this class, so only the
            // newest flag survives; true then false replays just false.
            super("renderUpdateButton", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CatalogView view) {
            view.renderUpdateButton(enabled);
        }
    }

    public class RenderCommand extends ViewCommand<CatalogView> {

        public final List<TextBookViewModel> items;

        RenderCommand(List<TextBookViewModel> items) {
            super("render", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(CatalogView view) {
            view.render(items);
        }
    }

    public class CloseDialogCommand extends ViewCommand<CatalogView> {

        CloseDialogCommand() {
            // One-shot: afterApply removes it once views have received it, so a reattached view
            // does not close a dialog again.
            super("closeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CatalogView view) {
            view.closeDialog();
        }
    }

}
