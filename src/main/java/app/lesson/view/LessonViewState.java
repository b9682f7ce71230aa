/*
 * Moxy view state for app.lesson.view.LessonView (the my-materials screen's view): each call is recorded as a
 * command under the strategy the interface gives it and forwarded to every attached view. showDetails keeps
 * only its latest state for views that attach later (AddToEndSingleStrategy); hideContent runs once.
 */
package app.lesson.view;

import materials.ValdaLorState;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class LessonViewState extends MvpViewState<LessonView> implements LessonView {

    @Override
    public void hideContent() {
        HideContentCommand command = new HideContentCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (LessonView view : views) {
            view.hideContent();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDetails(ValdaLorState state) {
        ShowDetailsCommand command = new ShowDetailsCommand(state);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (LessonView view : views) {
            view.showDetails(state);
        }
        this.viewCommands.afterApply(command);
    }

    public class HideContentCommand extends ViewCommand<LessonView> {
        HideContentCommand() {
            super("hideContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.hideContent();
        }
    }

    public class ShowDetailsCommand extends ViewCommand<LessonView> {
        public final ValdaLorState state;

        ShowDetailsCommand(ValdaLorState state) {
            super("showDetails", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(LessonView view) {
            view.showDetails(state);
        }
    }
}
