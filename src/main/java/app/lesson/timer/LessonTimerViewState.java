/*
 * Records and forwards LessonTimerView calls through Moxy. Each interface method wraps its
 * arguments in a ViewCommand, registers it with viewCommands, passes the call straight to every
 * attached view, and then reports it as applied. Queued commands are replayed through their apply
 * methods to views that attach later. Their strategies therefore decide what such a view sees:
 * AddToEndSingleStrategy keeps only the newest command of each class, while
 * OneExecutionStateStrategy commands run once and are then dropped.
 */
package app.lesson.timer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState;
import ru.telralor.mes.model.muc.commands.ContentControl;

/**
 * Implements LessonTimerView itself, so callers can target it in place of a real view; the
 * viewCommands queue and the views collection inherited from MvpViewState are the only state its
 * methods share.
 */
public class LessonTimerViewState extends MvpViewState<LessonTimerView> implements LessonTimerView {

    /**
     * Holds the timer text for replay; with AddToEndSingleStrategy, calling updateTimer with
     * "05:00" and then "04:59" leaves only the "04:59" command queued.
     */
    public class UpdateTimerCommand extends ViewCommand<LessonTimerView> {
        public final String state;

        UpdateTimerCommand(String str) {
            // Shares the TIMER_CONTROL tag with ClearStageTimerCommand; the strategy removes
            // earlier commands by their class, so each of the two keeps its own latest entry.
            super("TIMER_CONTROL", AddToEndSingleStrategy.class);
            this.state = str;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.updateTimer(this.state);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void updateTimer(String timerState) {
        UpdateTimerCommand updateTimerCommand = new UpdateTimerCommand(timerState);
        // Recorded before any view is touched, so the text is kept even when nothing is attached.
        this.viewCommands.beforeApply(updateTimerCommand);
        // With no attached view the method stops here and afterApply is skipped; the queued
        // command then reaches the next view that attaches.
        if (!hasNotView()) {
            // Every attached view gets the same string.
            for (LessonTimerView view : this.views) {
                view.updateTimer(timerState);
            }
            // Lets the strategy finish with the delivered command; under AddToEndSingleStrategy it
            // stays queued for later replays.
            this.viewCommands.afterApply(updateTimerCommand);
        }
    }

    /**
     * Carries no data and replays as clearStageTimer; a second clearStageTimer call replaces the
     * queued copy rather than adding another.
     */
    public class ClearStageTimerCommand extends ViewCommand<LessonTimerView> {
        ClearStageTimerCommand() {
            super("TIMER_CONTROL", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.clearStageTimer();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void clearStageTimer() {
        ClearStageTimerCommand clearStageTimerCommand = new ClearStageTimerCommand();
        this.viewCommands.beforeApply(clearStageTimerCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.clearStageTimer();
            }
            this.viewCommands.afterApply(clearStageTimerCommand);
        }
    }

    /**
     * Stores the id and name as one pair, so showStageProgress(3, name) replaces an earlier queued
     * (2, name) and replay passes both values together.
     */
    public class ShowStageProgressCommand extends ViewCommand<LessonTimerView> {
        public final int stageId;
        public final String stageName;

        ShowStageProgressCommand(int i, String str) {
            super("STAGE_INFO", AddToEndSingleStrategy.class);
            this.stageId = i;
            this.stageName = str;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showStageProgress(this.stageId, this.stageName);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showStageProgress(int stageId, String name) {
        ShowStageProgressCommand showStageProgressCommand = new ShowStageProgressCommand(stageId, name);
        this.viewCommands.beforeApply(showStageProgressCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showStageProgress(stageId, name);
            }
            this.viewCommands.afterApply(showStageProgressCommand);
        }
    }

    /**
     * Takes no arguments and replays as showStageInfo; it uses the STAGE_INFO tag, like
     * ShowStageProgressCommand.
     */
    public class ShowStageInfoCommand extends ViewCommand<LessonTimerView> {
        ShowStageInfoCommand() {
            super("STAGE_INFO", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showStageInfo();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showStageInfo() {
        ShowStageInfoCommand showStageInfoCommand = new ShowStageInfoCommand();
        this.viewCommands.beforeApply(showStageInfoCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showStageInfo();
            }
            this.viewCommands.afterApply(showStageInfoCommand);
        }
    }

    /**
     * Replays as resetView; the tag string is only a label, and apply alone decides which view
     * method runs.
     */
    public class ResetViewCommand extends ViewCommand<LessonTimerView> {
        ResetViewCommand() {
            super("updatePupilNamesForStatistics", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.resetView();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void resetView() {
        ResetViewCommand resetViewCommand = new ResetViewCommand();
        this.viewCommands.beforeApply(resetViewCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.resetView();
            }
            this.viewCommands.afterApply(resetViewCommand);
        }
    }

    /**
     * Replays as hideAlertBar; repeated hideAlertBar calls leave a single queued copy.
     */
    public class HideAlertBarCommand extends ViewCommand<LessonTimerView> {
        HideAlertBarCommand() {
            super("fillPupilStatistics", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.hideAlertBar();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void hideAlertBar() {
        HideAlertBarCommand hideAlertBarCommand = new HideAlertBarCommand();
        this.viewCommands.beforeApply(hideAlertBarCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.hideAlertBar();
            }
            this.viewCommands.afterApply(hideAlertBarCommand);
        }
    }

    /**
     * Keeps the hint for showHint: calling it with "a" and then "b" replays only "b".
     */
    public class ShowHintCommand extends ViewCommand<LessonTimerView> {
        public final String text;

        ShowHintCommand(String str) {
            super("setNoTimeView", AddToEndSingleStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showHint(this.text);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showHint(String hint) {
        ShowHintCommand showHintCommand = new ShowHintCommand(hint);
        this.viewCommands.beforeApply(showHintCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showHint(hint);
            }
            this.viewCommands.afterApply(showHintCommand);
        }
    }

    /**
     * Stores the text given to setRemainingTime and hands it back unchanged on replay.
     */
    public class SetRemainingTimeCommand extends ViewCommand<LessonTimerView> {
        public final String text;

        SetRemainingTimeCommand(String str) {
            super("setRemainingTime", AddToEndSingleStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.setRemainingTime(this.text);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void setRemainingTime(String remainingTime) {
        SetRemainingTimeCommand setRemainingTimeCommand = new SetRemainingTimeCommand(remainingTime);
        this.viewCommands.beforeApply(setRemainingTimeCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.setRemainingTime(remainingTime);
            }
            this.viewCommands.afterApply(setRemainingTimeCommand);
        }
    }

    /**
     * OneExecutionStateStrategy makes this a one-shot command: if showLesson runs with no view
     * attached, it waits in the queue, is applied to the next view that attaches, and is then
     * removed, so a later reattach does not show the lesson again.
     */
    public class ShowLessonCommand extends ViewCommand<LessonTimerView> {
        public final GalriVia conduction;

        ShowLessonCommand(GalriVia parcelable) {
            super("initModalDialogController", OneExecutionStateStrategy.class);
            this.conduction = parcelable;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showLesson(this.conduction);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showLesson(GalriVia galriVia) {
        ShowLessonCommand showLessonCommand = new ShowLessonCommand(galriVia);
        this.viewCommands.beforeApply(showLessonCommand);
        // For this one-shot command, the afterApply below is what removes it from the queue once
        // the attached views have received the call directly.
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showLesson(galriVia);
            }
            this.viewCommands.afterApply(showLessonCommand);
        }
    }

    /**
     * Keeps the newest ContentControl for replay and drops an earlier one when showContentControl
     * is called again.
     */
    public class ShowContentControlCommand extends ViewCommand<LessonTimerView> {
        public final ContentControl control;

        ShowContentControlCommand(ContentControl contentControl) {
            super("onContentControl", AddToEndSingleStrategy.class);
            this.control = contentControl;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showContentControl(this.control);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showContentControl(ContentControl contentControl) {
        ShowContentControlCommand showContentControlCommand = new ShowContentControlCommand(contentControl);
        this.viewCommands.beforeApply(showContentControlCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showContentControl(contentControl);
            }
            this.viewCommands.afterApply(showContentControlCommand);
        }
    }

    /**
     * One-shot like ShowLessonCommand: each queued call leads to showFinishScreen at most
     * once.
     */
    public class ShowFinishScreenCommand extends ViewCommand<LessonTimerView> {
        ShowFinishScreenCommand() {
            super("showDownloadError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showFinishScreen();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showFinishScreen() {
        ShowFinishScreenCommand showFinishScreenCommand = new ShowFinishScreenCommand();
        this.viewCommands.beforeApply(showFinishScreenCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showFinishScreen();
            }
            this.viewCommands.afterApply(showFinishScreenCommand);
        }
    }

    /**
     * Passes the stored int to showMessage once, either now to the attached views or later to
     * the first view that attaches.
     */
    public class ShowMessageCommand extends ViewCommand<LessonTimerView> {
        public final int messageId;

        ShowMessageCommand(int i) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageId = i;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showMessage(this.messageId);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showMessage(int pageId) {
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(pageId);
        this.viewCommands.beforeApply(showMessageCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showMessage(pageId);
            }
            this.viewCommands.afterApply(showMessageCommand);
        }
    }

    /**
     * Keeps the latest WreckReason so that a newly attached view is brought to the same stage
     * through showStage.
     */
    public class ShowStageCommand extends ViewCommand<LessonTimerView> {
        public final TryingToPreserveActivityState.WreckReason wreckReason;

        ShowStageCommand(TryingToPreserveActivityState.WreckReason wreckReason) {
            super("showModalProgress", AddToEndSingleStrategy.class);
            this.wreckReason = wreckReason;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showStage(this.wreckReason);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showStage(TryingToPreserveActivityState.WreckReason reason) {
        ShowStageCommand showStageCommand = new ShowStageCommand(reason);
        this.viewCommands.beforeApply(showStageCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showStage(reason);
            }
            this.viewCommands.afterApply(showStageCommand);
        }
    }

    public class ShowLoadingErrorCommand extends ViewCommand<LessonTimerView> {
        ShowLoadingErrorCommand() {
            super("showLoadingError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showLoadingError();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showLoadingError() {
        ShowLoadingErrorCommand showLoadingErrorCommand = new ShowLoadingErrorCommand();
        this.viewCommands.beforeApply(showLoadingErrorCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showLoadingError();
            }
            this.viewCommands.afterApply(showLoadingErrorCommand);
        }
    }
}
