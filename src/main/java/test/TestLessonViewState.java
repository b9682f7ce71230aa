/*
 * Buffers every GalriViaView call as a command, delivers it to all attached views, and
 * lets each command's strategy decide what a newly attached view gets replayed. The empty state,
 * wreck reason, test control and conduction are kept as latest of their kind, while showStart and
 * showEntry are delivered once and then dropped. Command tags do not match the view methods they
 * call.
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
        // showStart is recorded as ShowStartCommand, whose apply calls showStart again
        // on replay.
        ShowStartCommand command = new ShowStartCommand();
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
        ShowEntryCommand command = new ShowEntryCommand(entry, state);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showEntry(entry, state);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showState(TryingToPreserveActivityState.WreckReason state) {
        // Only the last WreckReason stays queued; a later showState call replaces it.
        ShowStateCommand command = new ShowStateCommand(state);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showState(state);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        // showEmpty maps to ShowEmptyCommand, which is kept as latest of its class, so a
        // reattached view is shown empty again.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTestControl(TestControl control) {
        // ShowTestControlCommand replaces any earlier queued one, so only the most recent
        // TestControl is replayed.
        ShowTestControlCommand command = new ShowTestControlCommand(control);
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
        ShowConductionCommand command = new ShowConductionCommand(conduction);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (GalriViaView view : views) {
            view.showConduction(conduction);
        }

        viewCommands.afterApply(command);
    }

    public class ShowStateCommand extends ViewCommand<GalriViaView> {

        public final TryingToPreserveActivityState.WreckReason state;

        ShowStateCommand(TryingToPreserveActivityState.WreckReason state) {
            // The tag speaks of modal progress, yet apply calls showState with the
            // stored reason.
            super("showModalProgress", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(GalriViaView view) {
            view.showState(state);
        }
    }

    public class ShowStartCommand extends ViewCommand<GalriViaView> {

        ShowStartCommand() {
            // OneExecutionStateStrategy removes this command in afterApply, so a view that
            // attaches after delivery never sees it again.
            super("showUnableToOpenDatfTest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView view) {
            view.showStart();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<GalriViaView> {

        ShowEmptyCommand() {
            super("disableTestStartFromLesson", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GalriViaView view) {
            view.showEmpty();
        }
    }

    public class ShowEntryCommand extends ViewCommand<GalriViaView> {

        public final ContentEntry entry;
        public final TestSavedState state;

        ShowEntryCommand(ContentEntry entry, TestSavedState state) {
            super("openTest", OneExecutionStateStrategy.class);
            this.entry = entry;
            this.state = state;
        }

        @Override
        public void apply(GalriViaView view) {
            view.showEntry(entry, state);
        }
    }

    public class ShowTestControlCommand extends ViewCommand<GalriViaView> {

        public final TestControl control;

        ShowTestControlCommand(TestControl control) {
            // AddToEndSingleStrategy does not look at this tag; it replaces by command class.
            super("setStartCommandForPupilTestFragement", AddToEndSingleStrategy.class);
            this.control = control;
        }

        @Override
        public void apply(GalriViaView view) {
            view.showTestControl(control);
        }
    }

    public class ShowConductionCommand extends ViewCommand<GalriViaView> {

        public final GalriVia conduction;

        ShowConductionCommand(GalriVia conduction) {
            super("initModalDialogController", AddToEndSingleStrategy.class);
            this.conduction = conduction;
        }

        @Override
        public void apply(GalriViaView view) {
            view.showConduction(conduction);
        }
    }

}
