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
    public class SetTimerStateCommand extends ViewCommand<LessonTimerView> {
        public final String state;

        SetTimerStateCommand(String str) {
            // Shares the TIMER_CONTROL tag with PauseTimerCommand; the strategy removes earlier
            // commands by their class, so each of the two keeps its own latest entry.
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
        SetTimerStateCommand setTimerStateCommand = new SetTimerStateCommand(timerState);
        // Recorded before any view is touched, so the text is kept even when nothing is attached.
        this.viewCommands.beforeApply(setTimerStateCommand);
        // With no attached view the method stops here and afterApply is skipped; the queued
        // command then reaches the next view that attaches.
        if (!hasNotView()) {
            // Every attached view gets the same string.
            for (LessonTimerView view : this.views) {
                view.updateTimer(timerState);
            }
            // Lets the strategy finish with the delivered command; under AddToEndSingleStrategy it
            // stays queued for later replays.
            this.viewCommands.afterApply(setTimerStateCommand);
        }
    }

    /**
     * Carries no data and replays as startTimer; a second startTimer call replaces the queued copy
     * rather than adding another.
     */
    public class PauseTimerCommand extends ViewCommand<LessonTimerView> {
        PauseTimerCommand() {
            super("TIMER_CONTROL", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.startTimer();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void startTimer() {
        PauseTimerCommand pauseTimerCommand = new PauseTimerCommand();
        this.viewCommands.beforeApply(pauseTimerCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.startTimer();
            }
            this.viewCommands.afterApply(pauseTimerCommand);
        }
    }

    /**
     * Stores the id and name as one pair, so showStageProgress(3, name) replaces an earlier queued
     * (2, name) and replay passes both values together.
     */
    public class SetStageInfoCommand extends ViewCommand<LessonTimerView> {
        public final int stageId;
        public final String stageName;

        SetStageInfoCommand(int i, String str) {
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
        SetStageInfoCommand setStageInfoCommand = new SetStageInfoCommand(stageId, name);
        this.viewCommands.beforeApply(setStageInfoCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showStageProgress(stageId, name);
            }
            this.viewCommands.afterApply(setStageInfoCommand);
        }
    }

    /**
     * Takes no arguments and replays as showStageInfo; it uses the STAGE_INFO tag, like
     * SetStageInfoCommand.
     */
    public class ClearStageInfoCommand extends ViewCommand<LessonTimerView> {
        ClearStageInfoCommand() {
            super("STAGE_INFO", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showStageInfo();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showStageInfo() {
        ClearStageInfoCommand clearStageInfoCommand = new ClearStageInfoCommand();
        this.viewCommands.beforeApply(clearStageInfoCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showStageInfo();
            }
            this.viewCommands.afterApply(clearStageInfoCommand);
        }
    }

    /**
     * Replays as resetView; the tag string is only a label, and apply alone decides which view
     * method runs.
     */
    public class UpdatePupilNamesCommand extends ViewCommand<LessonTimerView> {
        UpdatePupilNamesCommand() {
            super("updatePupilNamesForStatistics", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.resetView();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void resetView() {
        UpdatePupilNamesCommand updatePupilNamesCommand = new UpdatePupilNamesCommand();
        this.viewCommands.beforeApply(updatePupilNamesCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.resetView();
            }
            this.viewCommands.afterApply(updatePupilNamesCommand);
        }
    }

    /**
     * Replays as hideProgress; repeated hideProgress calls leave a single queued copy.
     */
    public class FillPupilStatisticsCommand extends ViewCommand<LessonTimerView> {
        FillPupilStatisticsCommand() {
            super("fillPupilStatistics", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.hideProgress();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void hideProgress() {
        FillPupilStatisticsCommand fillPupilStatisticsCommand = new FillPupilStatisticsCommand();
        this.viewCommands.beforeApply(fillPupilStatisticsCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.hideProgress();
            }
            this.viewCommands.afterApply(fillPupilStatisticsCommand);
        }
    }

    /**
     * Keeps the hint for showHint: calling it with "a" and then "b" replays only "b".
     */
    public class SetNoTimeViewCommand extends ViewCommand<LessonTimerView> {
        public final String text;

        SetNoTimeViewCommand(String str) {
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
        SetNoTimeViewCommand setNoTimeViewCommand = new SetNoTimeViewCommand(hint);
        this.viewCommands.beforeApply(setNoTimeViewCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showHint(hint);
            }
            this.viewCommands.afterApply(setNoTimeViewCommand);
        }
    }

    /**
     * Stores the text given to showError and hands it back unchanged on replay.
     */
    public class SetRemainingTimeCommand extends ViewCommand<LessonTimerView> {
        public final String text;

        SetRemainingTimeCommand(String str) {
            super("setRemainingTime", AddToEndSingleStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showError(this.text);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showError(String remainingTime) {
        SetRemainingTimeCommand setRemainingTimeCommand = new SetRemainingTimeCommand(remainingTime);
        this.viewCommands.beforeApply(setRemainingTimeCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showError(remainingTime);
            }
            this.viewCommands.afterApply(setRemainingTimeCommand);
        }
    }

    /**
     * OneExecutionStateStrategy makes this a one-shot command: if showLesson runs with no view
     * attached, it waits in the queue, is applied to the next view that attaches, and is then
     * removed, so a later reattach does not show the lesson again.
     */
    public class InitModalDialogCommand extends ViewCommand<LessonTimerView> {
        public final GalriVia conduction;

        InitModalDialogCommand(GalriVia parcelable) {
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
        InitModalDialogCommand initModalDialogCommand = new InitModalDialogCommand(galriVia);
        this.viewCommands.beforeApply(initModalDialogCommand);
        // For this one-shot command, the afterApply below is what removes it from the queue once
        // the attached views have received the call directly.
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showLesson(galriVia);
            }
            this.viewCommands.afterApply(initModalDialogCommand);
        }
    }

    /**
     * Keeps the newest ContentControl for replay and drops an earlier one when showContentControl
     * is called again.
     */
    public class OnContentControlCommand extends ViewCommand<LessonTimerView> {
        public final ContentControl control;

        OnContentControlCommand(ContentControl contentControl) {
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
        OnContentControlCommand onContentControlCommand = new OnContentControlCommand(contentControl);
        this.viewCommands.beforeApply(onContentControlCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showContentControl(contentControl);
            }
            this.viewCommands.afterApply(onContentControlCommand);
        }
    }

    /**
     * One-shot like InitModalDialogCommand: each queued call leads to showFinishScreen at most
     * once.
     */
    public class ShowDownloadErrorCommand extends ViewCommand<LessonTimerView> {
        ShowDownloadErrorCommand() {
            super("showDownloadError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showFinishScreen();
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showFinishScreen() {
        ShowDownloadErrorCommand showDownloadErrorCommand = new ShowDownloadErrorCommand();
        this.viewCommands.beforeApply(showDownloadErrorCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showFinishScreen();
            }
            this.viewCommands.afterApply(showDownloadErrorCommand);
        }
    }

    /**
     * Passes the stored int to showCurrentPage once, either now to the attached views or later to
     * the first view that attaches.
     */
    public class ShowToastCommand extends ViewCommand<LessonTimerView> {
        public final int messageId;

        ShowToastCommand(int i) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageId = i;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showCurrentPage(this.messageId);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showCurrentPage(int pageId) {
        ShowToastCommand showToastCommand = new ShowToastCommand(pageId);
        this.viewCommands.beforeApply(showToastCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showCurrentPage(pageId);
            }
            this.viewCommands.afterApply(showToastCommand);
        }
    }

    /**
     * Keeps the latest WreckReason so that a newly attached view is brought to the same stage
     * through showStage.
     */
    public class ShowModalProgressCommand extends ViewCommand<LessonTimerView> {
        public final TryingToPreserveActivityState.WreckReason progress;

        ShowModalProgressCommand(TryingToPreserveActivityState.WreckReason wreckReason) {
            super("showModalProgress", AddToEndSingleStrategy.class);
            this.progress = wreckReason;
        }

        @Override
        public void apply(LessonTimerView lessonTimerView) {
            lessonTimerView.showStage(this.progress);
        }
    }

    @Override // app.lesson.timer.LessonTimerView
    public void showStage(TryingToPreserveActivityState.WreckReason reason) {
        ShowModalProgressCommand showModalProgressCommand = new ShowModalProgressCommand(reason);
        this.viewCommands.beforeApply(showModalProgressCommand);
        if (!hasNotView()) {
            for (LessonTimerView view : this.views) {
                view.showStage(reason);
            }
            this.viewCommands.afterApply(showModalProgressCommand);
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
