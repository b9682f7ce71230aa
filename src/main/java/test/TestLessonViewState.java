/*
 * Buffers every GalriViaView call as a command, delivers it to all attached views, and
 * lets each command's strategy decide what a newly attached view gets replayed. The empty state,
 * wreck reason, test control and conduction are kept as latest of their kind, while showStart and
 * showEntry are delivered once and then dropped. Command class names and tags do not match the
 * view methods they call, so trace each method to its command's apply.
 */
package test;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState;
import ru.telralor.mes.model.TestSavedState;
import ru.telralor.mes.model.muc.commands.TestControl;

public class TestLessonViewState extends MvpViewState<GalriViaView> implements GalriViaView {

    @Override
    public void showStart() {
        // showStart is recorded as ShowUnableToOpenTestCommand, whose apply calls showStart again
        // on replay.
        ShowUnableToOpenTestCommand command = new ShowUnableToOpenTestCommand();
        viewCommands.beforeApply(command);

        // An early return leaves the command queued; for the one-shot commands this means it is
        // still delivered once when a view attaches.
        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showStart();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEntry(ContentEntry entry, TestSavedState state) {
        // Entry and saved state are held by reference and handed back unchanged on replay.
        OpenTestCommand command = new OpenTestCommand(entry, state);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showEntry(entry, state);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showState(TryingToPreserveActivityState.WreckReason progress) {
        // Only the last WreckReason stays queued; a later showState call replaces it.
        ShowModalProgressCommand command = new ShowModalProgressCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showState(progress);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        // showEmpty maps to DisableTestStartCommand, which is kept as latest of its class, so a
        // reattached view is shown empty again.
        DisableTestStartCommand command = new DisableTestStartCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTestControl(TestControl control) {
        // SetStartCommand replaces any earlier queued one, so only the most recent TestControl is
        // replayed.
        SetStartCommand command = new SetStartCommand(control);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showTestControl(control);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showConduction(GalriVia conduction) {
        // Likewise, only the newest GalriVia stays queued for replay.
        InitModalDialogCommand command = new InitModalDialogCommand(conduction);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showConduction(conduction);
        }

        viewCommands.afterApply(command);
    }

    public class ShowModalProgressCommand extends ViewCommand<GalriViaView> {

        public final TryingToPreserveActivityState.WreckReason progress;

        ShowModalProgressCommand(TryingToPreserveActivityState.WreckReason progress) {
            // The tag and class name speak of modal progress, yet apply calls showState with the
            // stored reason.
            super("showModalProgress", AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(GalriViaView view) {
            view.showState(progress);
        }
    }

    public class ShowUnableToOpenTestCommand extends ViewCommand<GalriViaView> {

        ShowUnableToOpenTestCommand() {
            // OneExecutionStateStrategy removes this command in afterApply, so a view that
            // attaches after delivery never sees it again.
            super("showUnableToOpenDatfTest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView view) {
            view.showStart();
        }
    }

    public class DisableTestStartCommand extends ViewCommand<GalriViaView> {

        DisableTestStartCommand() {
            super("disableTestStartFromLesson", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GalriViaView view) {
            view.showEmpty();
        }
    }

    public class OpenTestCommand extends ViewCommand<GalriViaView> {

        public final ContentEntry entry;
        public final TestSavedState state;

        /**
         * The constructor's second parameter is named progress but holds the TestSavedState stored
         * in state.
         */
        OpenTestCommand(ContentEntry entry, TestSavedState progress) {
            super("openTest", OneExecutionStateStrategy.class);
            this.entry = entry;
            this.state = progress;
        }

        @Override
        public void apply(GalriViaView view) {
            view.showEntry(entry, state);
        }
    }

    public class SetStartCommand extends ViewCommand<GalriViaView> {

        public final TestControl control;

        SetStartCommand(TestControl control) {
            // AddToEndSingleStrategy does not look at this tag; it replaces by command class.
            super("setStartCommandForPupilTestFragement", AddToEndSingleStrategy.class);
            this.control = control;
        }

        @Override
        public void apply(GalriViaView view) {
            view.showTestControl(control);
        }
    }

    public class InitModalDialogCommand extends ViewCommand<GalriViaView> {

        public final GalriVia conduction;

        InitModalDialogCommand(GalriVia conduction) {
            super("initModalDialogController", AddToEndSingleStrategy.class);
            this.conduction = conduction;
        }

        @Override
        public void apply(GalriViaView view) {
            view.showConduction(conduction);
        }
    }

}
