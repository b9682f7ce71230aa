/*
 * Moxy view state of the subject filter screens (classes and themes): every view call is recorded
 * as a command under the strategy and tag SubjectFilterView declares, then passed to the attached
 * views; a view that attaches later gets the kept commands replayed.
 */
package subjectfilter;

import java.util.List;

import app.filters2.SubjectFilterView;
import app.mvp.strategy.ReplaceByTagStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel;

/**
 * Turns each SubjectFilterView call into one of the inner command objects and passes it to every
 * attached view. Moxy's command queue then decides, by each command's strategy and tag, what a
 * view that attaches later is replayed. Every view method runs the same steps in order: build the
 * command, call viewCommands.beforeApply, return if no view is attached, call each view directly,
 * then call afterApply. Commands that share a tag displace each other in the queue, so the loading
 * pair and each button pair keep at most their latest call.
 */
public class SubjectFilterViewState extends MvpViewState<SubjectFilterView> implements SubjectFilterView {

    /**
     * Shares the tag "loading" with HideLoadingCommand; how the two replace each other in the
     * queue is set by the app's ReplaceByTagStrategy.
     */
    public class ShowLoadingCommand extends ViewCommand<SubjectFilterView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<SubjectFilterView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.hideLoading();
        }
    }

    /**
     * One-execution strategy: the command stays queued only until a view has applied it, so an
     * error sent while no view is attached is shown once by the next view that attaches, and never
     * again after that.
     */
    public class ShowErrorCommand extends ViewCommand<SubjectFilterView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.showError(message);
        }
    }

    /**
     * Add-to-end-single strategy keeps only the newest command of this class: if lists A and then
     * B are sent, only B stays queued, and a reattached view draws just B. The list is held as
     * passed, not copied.
     */
    public class ShowSubjectsCommand extends ViewCommand<SubjectFilterView> {
        public final List<SubjectViewModel> subjects;

        ShowSubjectsCommand(List<SubjectViewModel> subjects) {
            super("showSubjects", AddToEndSingleStrategy.class);
            this.subjects = subjects;
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.showSubjects(subjects);
        }
    }

    /**
     * Shares the tag "ENABLE_RESET_BUTTON" with EnableResetButtonCommand, and the tag strategy
     * drops any earlier command with that tag; after disable then enable, only the enable stays
     * queued, so a reattached view shows the button enabled.
     */
    public class DisableResetButtonCommand extends ViewCommand<SubjectFilterView> {

        DisableResetButtonCommand() {
            super("ENABLE_RESET_BUTTON", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.disableResetButton();
        }
    }

    public class EnableResetButtonCommand extends ViewCommand<SubjectFilterView> {

        EnableResetButtonCommand() {
            super("ENABLE_RESET_BUTTON", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.enableResetButton();
        }
    }

    /**
     * Pairs with EnableAddButtonCommand under the tag "ENABLE_ADD_BUTTON", in the same way as the
     * reset button pair.
     */
    public class DisableAddButtonCommand extends ViewCommand<SubjectFilterView> {

        DisableAddButtonCommand() {
            super("ENABLE_ADD_BUTTON", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.disableAddButton();
        }
    }

    public class EnableAddButtonCommand extends ViewCommand<SubjectFilterView> {

        EnableAddButtonCommand() {
            super("ENABLE_ADD_BUTTON", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.enableAddButton();
        }
    }

    /**
     * No other command here uses its tag "showErrorMessage", so a new count replaces only the
     * previous count; sending 2 and then 3 leaves only 3 queued.
     */
    public class ShowSelectedCountCommand extends ViewCommand<SubjectFilterView> {
        public final int count;

        ShowSelectedCountCommand(int count) {
            super("showErrorMessage", AddToEndSingleTagStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(SubjectFilterView view) {
            view.showSelectedCount(count);
        }
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        // Runs before the view check so that the command enters the queue even when no view is
        // attached, which is what lets a later view be replayed it.
        this.viewCommands.beforeApply(command);
        // With no view attached, the method returns here and skips afterApply; the command is then
        // known only through whatever the strategy left in the queue.
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            view.showLoading();
        }
        // Gives the strategy its chance to update the queue after the views have run; for
        // ShowErrorCommand this is the step that removes it again.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            view.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        this.viewCommands.beforeApply(command);
        // If no view is attached, the return comes before afterApply, so the error stays queued
        // and is shown on the next attach.
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            view.showError(message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSubjects(List<SubjectViewModel> subjects) {
        ShowSubjectsCommand command = new ShowSubjectsCommand(subjects);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            // Each attached view gets the same list instance.
            view.showSubjects(subjects);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void disableResetButton() {
        DisableResetButtonCommand command = new DisableResetButtonCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            view.disableResetButton();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void enableResetButton() {
        EnableResetButtonCommand command = new EnableResetButtonCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            view.enableResetButton();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void disableAddButton() {
        DisableAddButtonCommand command = new DisableAddButtonCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            view.disableAddButton();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void enableAddButton() {
        EnableAddButtonCommand command = new EnableAddButtonCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            view.enableAddButton();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSelectedCount(int count) {
        // The count is kept in the command for replay; a view attaching later sees only the latest
        // count.
        ShowSelectedCountCommand command = new ShowSelectedCountCommand(count);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (SubjectFilterView view : this.views) {
            view.showSelectedCount(count);
        }
        this.viewCommands.afterApply(command);
    }
}
