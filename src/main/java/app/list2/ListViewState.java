/*
 * Records and forwards list updates for ConductionListView through Moxy's view state. showItems
 * queues a ShowItemsCommand and passes the items to every attached view. The command is kept, so
 * views that attach later get the last list replayed.
 */
package app.list2;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ListViewState extends MvpViewState<ConductionListView> implements ConductionListView {

    @Override
    public void showItems(List<ConductionListItemViewModel> items) {
        ListViewState.ShowItemsCommand command = new ListViewState.ShowItemsCommand(items);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConductionListView view : views) {
            view.showItems(items);
        }

        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<ConductionListView> {
        public final List<ConductionListItemViewModel> items;

        ShowItemsCommand(List<ConductionListItemViewModel> items) {
            // AddToEndSingleStrategy drops any earlier ShowItemsCommand first, so only the newest
            // list is kept for replay.
            super("updateList", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ConductionListView mvpView) {
            mvpView.showItems(items);
        }
    }
}
