/*
 * Receives lesson commands from the multi-user chat and applies them to the teacher's lesson model
 * and screen. Each handler first gets the activity from a weak reference and returns quietly if it
 * is gone, and most also need a current stage. Stage switches go through the activity's
 * changeStage. Broadcast content, statistics type and right-answer display are set on the current
 * DorreTro. Time pings are collected: the smallest remaining time is kept, and a task posted
 * with a one-second delay on the shared Handler writes the lesson end time into the model, unless
 * it is already synchronized.
 */
package ru.telralor.mes.ui.lesson;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.database.cursor.LessonSavedStateStore2;

import app.logging.AppLogger;

import app.error.report.ErrorReporter;

import ru.telralor.mes.api2.jabber.muc.listeners.MessageListenerAdapter;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.EntityIdName;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.TeacherLessonModel;
import ru.telralor.mes.model.muc.commands.ChangeStage;
import ru.telralor.mes.model.muc.commands.SetVariant;
import ru.telralor.mes.model.muc.commands.ShowContent;
import ru.telralor.mes.model.muc.commands.StopContent;
import ru.telralor.mes.model.muc.commands.SyncTime;
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics;
import ru.telralor.mes.model.muc.commands.TestControl;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics;
import ru.telralor.mes.model.muc.commands.TimerControlCommand;

/**
 * Класс, обрабатывающий MUC-команды урока в TLA.
 */
class TeacherLessonCommandListener extends MessageListenerAdapter {
    /**
     * Held weakly so that this listener does not keep the activity alive; every handler checks
     * get() for null before doing anything.
     */
    private final WeakReference<BaseTeacherLessonActivity> activityRef;
    private final TeacherLessonModel lessonModel;
    private final Handler handler;

    /**
     * Наименьшее полученное время, оставшееся до конца урока
     */
    private long lessonFinishesInMillis = Long.MAX_VALUE;
    /**
     * Момент получения пинга с наименьшим оставшимся временем
     */
    private long lessonFinishesInReceivedAt;
    /**
     * Runs only after one second with no smaller ping. For example, pings of 120000 and then
     * 119000 reschedule it, and it sets end = arrival of the 119000 ping + 119000. If something
     * else has marked the time as synchronized in the meantime, it only logs a warning.
     */
    private final Runnable endTimeSyncTask = new Runnable() {
        @Override
        public void run() {
            BaseTeacherLessonActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            
            if (!lessonModel.isTimeSynchronized()) {
                AppLogger.debug("Устанавливаем синхронизированное время конца урока", "MUC_PINGS", "IN_LESSON");
                // Counts the remaining time from the moment the ping arrived, not from when the task
                // runs.
                long endTime = lessonFinishesInReceivedAt + lessonFinishesInMillis;
                lessonModel.setLessonEndTime(endTime);
                lessonModel.setTimeSynchronized(true);
            } else {
                AppLogger.warn("Не устанавливаем время конца урока, т.к. оно уже установлено", "MUC_PINGS", "IN_LESSON");
            }
        }
    };
    
    
    
    /**
     * Nothing is posted or registered here; the handler is used later only to schedule
     * endTimeSyncTask.
     */
    TeacherLessonCommandListener(BaseTeacherLessonActivity activity, TeacherLessonModel lessonModel, Handler handler) {
        this.lessonModel = lessonModel;
        this.handler = handler;
        this.activityRef = new WeakReference<>(activity);
    }
    
    
    
    /**
     * Shared by the three statistics handlers. It does nothing unless the current stage is a test,
     * then sets the statistics type for the given device.
     */
    private void applyTestStatistics(DorreTroBookItem.DeviceType deviceType,
                                     BroadcastInfo.StatType statType,
                                     boolean showRightAnswer) {
        BaseTeacherLessonActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        
        DorreTro stage = lessonModel.getCurrentStage();
        if (stage == null) {
            return;
        }
        
        if (!stage.isTest()) {
            return;
        }
    
        stage.setBroadcastStatType(deviceType, statType, true);
        // The right-answer setter is called only when the requested value differs from the stage's
        // current one.
        if (showRightAnswer != stage.isShowingRightAnswer()) {
            stage.setShowingRightAnswer(showRightAnswer, true);
        }
    }
    
    @Override
    public void onChangeStageCommand(ChangeStage changeCmd) {
        BaseTeacherLessonActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
    
        // Counts the stages before the match, so it ends equal to the matching stage's position in
        // the template list. For example, a match on the third stage gives 2.
        int newStageToShowIndex = 0;
        List<DorreTro> stages = lessonModel.getLessonTemplate().getBrateRo().getStages();
        int stageIndex = 0;
        int size = stages.size();
        EntityIdName currentStage = lessonModel.getCurrentStage();
        // Without a current stage the command is dropped, even when the target stage exists in the
        // template.
        if (currentStage == null) {
            return;
        }
        
        for (int i = stageIndex; i < size; i++) {
            DorreTro dorreTro = stages.get(i);
            if (dorreTro.getId() == changeCmd.getStageId()) {
                // Compares ids only, so a command naming the current stage causes no switch and no
                // re-render.
                if (currentStage.getId() == changeCmd.getStageId()) {
                    // Этап уже текущий, не меняем его.
                    AppLogger.debug("Не обрабатываем команду на смену dorreTro, т.к. он и так текущий.", "IN_LESSON");
                } else {
                    AppLogger.debug("Обрабатываем команду на смену dorreTro, т.к. он не текущий.", "IN_LESSON");
                    activity.changeStage(newStageToShowIndex, true, false);
                }
                // Stops at the first stage with that id; if no stage matches, the loop ends and
                // nothing changes.
                break;
            } else {
                newStageToShowIndex++;
            }
        }
    }
    
    @Override
    public void onSetVariant(SetVariant setVariantCommand) {
        super.onSetVariant(setVariantCommand);
        
        final BaseTeacherLessonActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        
        DorreTro currentStage = lessonModel.getCurrentStage();
        if (currentStage == null) {
            return;
        }
        
        if (!currentStage.isTest()) {
            AppLogger.error("Получили onSetVariant для этапа "
                    + currentStage + ", который не является тестом"
                    , "IN_LESSON");
            return;
        }
        
        // Variant commands that arrive before the test has started are ignored rather than queued.
        if (!currentStage.isDoingTestOrFinished()) {
            AppLogger.debug("Не обрабатываем onSetVariant в TLA, пока тест еще не начался"
                    , "IN_LESSON");
            return;
        }
        
        int profileId = setVariantCommand.getPupilId();
        // The command carries a pupil profile id, which has to be mapped to a user id. An unknown
        // pupil is reported through ErrorReporter together with the ids of the group's students,
        // and the command is dropped.
        Integer userId = lessonModel.getUserIdByProfileId(profileId);
        if (userId == null) {
            ErrorReporter.logError("Не найден ученик с profileId " + profileId
                    + " среди " + Contact.getIdsSet(lessonModel.getGroupStudents())
                    , "IN_LESSON");
            return;
        }
        
        // Passes the resolved user id and the variant id from the command to the activity.
        activity.confirmDialog(
                userId,
                setVariantCommand.getVariantId());
    }
    
    @Override
    public void onShowContentCommand(ShowContent showCmd, DorreTroBookItem.DeviceType deviceType) {
        BaseTeacherLessonActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        
        // A stage id of null or 0 both count as a missing stage.
        if (showCmd.getStageId() == null || showCmd.getStageId() == 0) {
            // Команда пришла без этапа урока.
            AppLogger.error("Нет dorreTroIndex в onShowContentCommand.", new IllegalArgumentException(),
                    "MY_TEXTBOOKS");
            return;
        }
    
        EntityIdName currentStage = lessonModel.getCurrentStage();
        if (currentStage == null) {
            return;
        }
        
        // If the command targets another stage, the activity switches to it first, using that
        // stage's own index.
        if (currentStage.getId() != showCmd.getStageId()) {
            DorreTro newStageToShow = lessonModel.getStageById(showCmd.getStageId());
            if (newStageToShow == null) {
                AppLogger.error("Не удалось найти этап урока с id " + showCmd.getStageId()
                        , new Throwable(), "MY_TEXTBOOKS");
                return;
            }
            
            activity.changeStage(newStageToShow.getSelfIndex(), true, false);
        }
    
        // Read again so that the book-item search runs on whichever stage is current after a
        // possible switch.
        DorreTro stage = lessonModel.getCurrentStage();
        if (stage == null) {
            return;
        }
        
        // Built as base id, dot, object id (base 12 and object 34 give "12.34"), and compared with
        // each item's content path by exact equality. Items with a null path are skipped.
        String pathToShow = showCmd.getBaseId() + "." + showCmd.getObjectId();
        
        // Ends up as the position of the matching item; if none matches, only an error is logged
        // and the broadcast is left unchanged.
        int bookItemIndex = 0;
        boolean found = false;
        for (DorreTroBookItem bookItem : stage.getDorreTroBookItems()) {
            String bookItemContentPath = bookItem.getContentPath();
            if (bookItemContentPath != null && bookItemContentPath.equals(pathToShow)) {
                found = true;
                break;
            }
            
            bookItemIndex++;
        }
    
        if (found) {
            stage.setBroadcastingContent(deviceType, bookItemIndex, true);
        } else {
            AppLogger.error("Не удалось найти бук итем, для которого приехал ShowContentCommand, pathToShow = "
                    + pathToShow
                    , new IllegalArgumentException(), "MY_TEXTBOOKS");
        }
    }
    
    @Override
    public void onStopContentCommand(StopContent c, DorreTroBookItem.DeviceType deviceType) {
        BaseTeacherLessonActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        
        DorreTro stage = lessonModel.getCurrentStage();
        if (stage == null) {
            return;
        }
    
        // Stopping clears the broadcast statistics type on a test stage; on any other stage it
        // sets the content index to -1.
        if (stage.isTest()) {
            stage.setBroadcastStatType(deviceType, null, true);
        } else {
            stage.setBroadcastingContent(deviceType, -1, true);
        }
    }
    
    @Override
    public void onSyncTime(SyncTime syncTime) {
        BaseTeacherLessonActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
    
        // Pings are used only while the time is not synchronized and this device did not start the
        // lesson itself.
        if (!lessonModel.isTimeSynchronized()) {
            if (!lessonModel.isInitiatedLessonStart()) {
                // Если время не синхронизировано и при этом ты не инициировал старт урока,
                // то синхронизацию времени нужно будет сделать по пингу.
                long finishesInT2 = syncTime.getLessonFinishesIn();
                // Only a strictly smaller value is taken, so the kept value is the minimum seen so
                // far. Equal or larger pings change nothing and do not reschedule the task.
                if (finishesInT2 < lessonFinishesInMillis) {
                    lessonFinishesInMillis = finishesInT2;
                    lessonFinishesInReceivedAt = System.currentTimeMillis();
                    AppLogger.debug("Получили пинг (" + finishesInT2 + "), время не синхронизировано, посмотрим, будут ли пинги позже. Если нет, возьмем этот."
                            , "MUC_PINGS");
                
                    // Removing before posting keeps a single pending task, so the end time is set
                    // one second after the last smaller ping.
                    handler.removeCallbacks(endTimeSyncTask);
                    handler.postDelayed(endTimeSyncTask, 1000L);
                }
            }
        }
    }
    
    @Override
    public void onTestControlCommand(TestControl testControl, DorreTroBookItem.DeviceType deviceType) {
        BaseTeacherLessonActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        
        DorreTro stage = lessonModel.getCurrentStage();
        if (stage == null) {
            return;
        }
        
        // Any action not listed here has no effect.
        switch (testControl.getAction()) {
            case start:
                // Start is accepted only from pupil tablets, while stop and addTime are accepted
                // only from teacher tablets.
                if (deviceType != DorreTroBookItem.DeviceType.PUPIL_TABLET) {
                    return;
                }
                
                // The start command is acted on only while the current stage is a test in the
                // DOING_TEST state.
                if (stage.isTest() && stage.getState() == DorreTro.State.DOING_TEST) {
                    // Ученик нажал старт на тест (на планшете)
                    
                    LessonSavedStateStore2 dataSource =
                            (LessonSavedStateStore2) lessonModel.getConduction().getDataSource();

                    // Ученик уже начал тест, диалог ему больше показывать не нужно.
                    lessonModel.getCurrentStage().removePupilToShowDialog(
                            testControl.getUserId(),
                            dataSource);
                    
                    // Определяем вариант по пути первого вопроса.
                    int variantIdToStart = -1;
                    // Maps a variant id to its question paths keyed by question number; key 0 is
                    // read as the first question. The last two characters of that path are dropped
                    // and the rest is compared with the command's content path, ignoring case. If
                    // several variants match, the last one iterated wins.
                    Map<Integer, TreeMap<Integer, String>> paths = lessonModel.getCurrentStage().getQuestionPaths();
                    for (Map.Entry<Integer, TreeMap<Integer, String>> entry : paths.entrySet()) {
                        String path = entry.getValue().get(0);
                        if (path.substring(0, path.length() - 2).equalsIgnoreCase(testControl.getContentPath())) {
                            variantIdToStart = entry.getKey();
                        }
                    }
                    
                    // With no matching variant the pupil is not allocated, but the dialog removal
                    // above has already taken effect.
                    if (variantIdToStart == -1) {
                        AppLogger.warn("Не удалось определить, какой вариант назначили ученику, для которого начали тест."
                                , "IN_LESSON");
                        break;
                    }
                    AppLogger.debug("Добавляем ученика " + testControl.getUserId() + " в распределение (вариант " + variantIdToStart + ")"
                            , "IN_LESSON");
                    lessonModel.addPupilToAllocation(testControl.getUserId(), variantIdToStart);
                }
                break;
                
            case stop:
                if (deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) {
                    if (stage.isTest()) {
                        // Only a test stage is moved to the stopped state; for other stages the
                        // command is ignored.
                        stage.setStopedTestStateOnMucCommand();
                    }
                }
                break;
                
            case addTime:
                if (deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) {
                    // Extra time is applied only while the test is running; returning here has the
                    // same effect as break.
                    if (stage.getState() != DorreTro.State.DOING_TEST) {
                        return;
                    }
    
                    activity.addLessonTime(testControl.getTime());
                }
                break;
        }
    }
    
    @Override
    public void onTimerControlCommand(TimerControlCommand timerControlCommand, DorreTroBookItem.DeviceType deviceType) {
        // Timer visibility flags come only from the teacher tablet and are written straight into
        // the model's public fields.
        if (deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) {
            lessonModel.showingLessonTimer = timerControlCommand.getShowingLessonTimer();
            lessonModel.showingStageTimer = timerControlCommand.getShowingStageTimer();
        }
    }
    
    @Override
    public void onShowQuestionStatistics(TestQuestionStatistics s, DorreTroBookItem.DeviceType deviceType) {
        // Question statistics use the command's correct-answer flag as the right-answer setting.
        applyTestStatistics(deviceType, BroadcastInfo.StatType.QUESTIONS, s.isShowCorrectAnswer());
    }
    
    @Override
    public void onShowRespondentStatistics(TestRespondentStatistics s, DorreTroBookItem.DeviceType deviceType) {
        // Respondent statistics map to the PUPILS type.
        applyTestStatistics(deviceType, BroadcastInfo.StatType.PUPILS, s.isShowCorrectAnswer());
    }
    
    @Override
    public void onShowTestAnswerStatistics(TestAnswerStatistics s, DorreTroBookItem.DeviceType deviceType) {
        // For the summary type, the command's detailed flag is what controls right-answer display.
        applyTestStatistics(deviceType, BroadcastInfo.StatType.SUMMARY, s.isDetailed());
    }
}
