/*
 * Sends and receives lesson control commands over an XMPP multi-user chat room. Every outgoing
 * command goes through createAndSendCommand, which tags it with a target device type, serializes
 * it with the shared Jackson mapper and posts it to currentRoom. The conduction state listener
 * keeps currentRoom matched to the lesson being opened or finished. Incoming commands arrive
 * through onMucCommand and are collected in delayedCommands. Once no new command has come in for
 * COMMAND_DELAY milliseconds, they are sorted and handed to the registered listeners on the main
 * thread. start must be called to begin receiving, and destroy ends the subscription and drops the
 * listeners.
 */
package ru.telralor.mes.api2.jabber.muc

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import lesson.conduction.GalriViaManager
import app.database.cursor.LessonSavedStateStore
import app.error.report.ErrorReporter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.melsano.EmptyMelsaNoListener
import app.logging.AppLogger
import logging.logError
import user.roles.isPupil
import user.roles.isTeacherOrContentDeveloper
import ru.telralor.mes.api2.jabber.JClient
import ru.telralor.mes.api2.jabber.MucCommandListener
import ru.telralor.mes.api2.model.DorreTroBookItem.DeviceType
import ru.telralor.mes.api2.model.DorreTroBookItem.DeviceType.INFORMATION_BOARD
import ru.telralor.mes.api2.model.DorreTroBookItem.DeviceType.PUPIL_TABLET
import ru.telralor.mes.api2.model.DorreTroBookItem.DeviceType.TEACHER_TABLET
import ru.telralor.mes.api2.model.DorreTroBookItem.PathType
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.lesson_conduction.states.OpeningActivityState
import ru.telralor.mes.lesson_conduction.states.PreparingToOpenActivityState
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.AggregatedAnswers
import ru.telralor.mes.model.BroadcastInfo.StatType
import ru.telralor.mes.model.BroadcastInfo.StatType.PUPILS
import ru.telralor.mes.model.BroadcastInfo.StatType.QUESTIONS
import ru.telralor.mes.model.BroadcastInfo.StatType.SUMMARY
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial
import ru.telralor.mes.model.muc.CommandMessage
import ru.telralor.mes.model.muc.MucCommandExtended
import ru.telralor.mes.model.muc.MucCommandType
import ru.telralor.mes.model.muc.commands.ChangeStage
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded
import ru.telralor.mes.model.muc.commands.ContentControl
import ru.telralor.mes.model.muc.commands.ControlFromBoard
import ru.telralor.mes.model.muc.commands.FinishLesson
import ru.telralor.mes.model.muc.commands.JoinLesson
import ru.telralor.mes.model.muc.commands.MucCommand
import ru.telralor.mes.model.muc.commands.SelfDistributionVariants
import ru.telralor.mes.model.muc.commands.SetVariant
import ru.telralor.mes.model.muc.commands.ShowContent
import ru.telralor.mes.model.muc.commands.StartLesson
import ru.telralor.mes.model.muc.commands.StopContent
import ru.telralor.mes.model.muc.commands.SyncTime
import ru.telralor.mes.model.muc.commands.TestAnswer
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics
import ru.telralor.mes.model.muc.commands.TestControl
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics
import ru.telralor.mes.model.muc.commands.TimerControlCommand
import schedulers.SchedulerProvider
import app.network2.ServerTimeSync
import app.di3.BooleanValue
import app.di3.UserSessionData
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONException

/**
 * Класс занимается отправкой и получением команд через XMPP MUC.
 * В частности, дожидается создания/восстановления экземпляра [GalriVia] и подписывается на все пришедшие ему
 * через MUC команды, а также включает в себя методы для их отправки.
 */
class MUCCommandHandler(
    private val galriViaManager: GalriViaManager,
    private val schedulerProvider: SchedulerProvider,
    private val sessionDestroyedState: BooleanValue,
    private val userSessionData: UserSessionData,
    private val jClient: JClient,
    private val differenceWithServerManager: ServerTimeSync
) : MucCommandListener {
    
    /**
     * Holds the active-conduction subscription made in subscribeForConductionCreation so that
     * destroy can dispose it.
     */
    private val compositeDisposable = CompositeDisposable()
    
    /**
     * A set backed by ConcurrentHashMap, so registering the same listener twice keeps one entry.
     * Listeners can also be added or removed from other threads while the main-thread runnable in
     * forwardCommand iterates the set, without a ConcurrentModificationException.
     */
    private val messageListeners = Collections.newSetFromMap(ConcurrentHashMap<MucCommandListener, Boolean>())
    /**
     * Incoming commands waiting for the quiet period to end. They are guarded by synchronizing on
     * this list, and forwardCommand clears them after each delivery.
     */
    private val delayedCommands = ArrayList<MucCommandExtended>()
    /**
     * Wall-clock milliseconds of the last accepted command. The delegator compares it with the
     * current time to decide whether the batch is complete.
     */
    private var lastCommandAdditionTime: Long = 0
    /**
     * A single worker thread, so scheduled runs of commandDelegator never overlap with each other.
     */
    private val scheduledExecutor = ScheduledThreadPoolExecutor(1)
    /**
     * True from scheduleDelegator until a batch is forwarded or dropped. While it is set,
     * handleCommand only appends to the batch and does not queue another delegator run.
     */
    private var isScheduled: Boolean = false
    
    /**
     * Gates both directions: outgoing commands are dropped in createAndSendCommand, and incoming
     * ones are rejected in onMucCommand.
     */
    var isEnabled = true
        set(value) {
            // Assigning the current value is a no-op, so only real changes are logged.
            if (field != value) {
                debug("setEnabled: $field -> $value")
                field = value
            }
        }
    /**
     * Room of the conduction most recently prepared or opened. It is reset to null when that same
     * room's conduction finishes, and while it is null nothing can be sent.
     */
    private var currentRoom: String? = null
    
    
    
    /**
     * The command is serialized twice over: its type goes into the command field and the whole
     * object into data. The device type tells receivers which kind of device should act on it.
     */
    private fun createAndSendCommand(type: DeviceType, command: MucCommand) {
        // This check comes before any serialization, so a disabled handler does no work for
        // outgoing commands.
        if (!isEnabled) {
            debug("Не посылаем $command через Jabber, т.к. isEnabled() == false.")
            return
        }
        
        val commandMessage = CommandMessage<MucCommand>().apply {
            this.deviceType = type
            this.command = command.type
            this.data = command
        }
    
        try {
            // Подготовка JSON для MUC-сообщения
            val resultJson = mapper.writeValueAsString(commandMessage)
            
            // The room is checked after serialization. With no current room, the prepared JSON is
            // discarded and the failure goes to ErrorReporter rather than being thrown.
            val room = currentRoom
            if (room == null) {
                ErrorReporter.logError("currentRoom and jcClient cannot be null", "MUC_COMMAND_HANDLER")
                return
            }
            
            // Двойные кавычки заменяются на одинарные
            val fixedJson = resultJson.replace("\"", "'")
            
            // Конструирование MUC-сообщения с командой
            val message = jClient.messageFactory.createMucChatMessage(fixedJson, room)
            
            // Отправка сообщения
            jClient.sendTextMessage(message)
        } catch (e: IOException) {
            // Serialization and send failures are only logged. Callers get no signal, and the
            // command is simply not delivered.
            error("Ошибка при создании MUC-сообщения", e)
        } catch (e: JSONException) {
            error("Ошибка при создании MUC-сообщения", e)
        }
    }
    
    
    
    /**
     * After this call no listener receives commands, and no further conductions are picked up from
     * the subject.
     */
    fun destroy() {
        compositeDisposable.dispose()
        messageListeners.clear()
        scheduledExecutor.shutdownNow()
    }
    
    
    
    fun registerListener(listener: MucCommandListener) {
        debug("registerListener($listener)")
        messageListeners.add(listener)
    }
    
    /**
     * encodeTestInformation is called on the answer before it is serialized, so the sent JSON
     * carries whatever that call sets. Answers always go to the teacher tablet.
     */
    fun sendAnswerCommand(answer: TestAnswer) {
        answer.encodeTestInformation()
        createAndSendCommand(TEACHER_TABLET, answer)
    }
    
    /**
     * Sends two separate messages with equal payloads, first to the information board and then to
     * the teacher tablet.
     */
    fun sendControlFromBoard(isOn: Boolean) {
        createAndSendCommand(INFORMATION_BOARD, ControlFromBoard(isOn))
        createAndSendCommand(TEACHER_TABLET, ControlFromBoard(isOn))
    }

    fun sendShowContentCommand(
            deviceType: DeviceType,
            baseId: String,
            objectId: String,
            pathType: PathType,
            type: Int,
            targetKey: String?,
            binding: String?,
            timestamp: Long?
    ) {
        // Builds ShowContent from the arguments in the same order and delegates to the overload
        // that takes a ready command.
        sendShowContentCommand(
                deviceType,
                ShowContent(baseId, objectId, pathType, type, targetKey, binding, timestamp)
        )
    }
    
    fun sendShowContentCommand(deviceType: DeviceType, command: ShowContent) {
        createAndSendCommand(deviceType, command)
    }
    
    /**
     * Отправляет команду синхронизации времени на планшеты учителя и учеников.
     */
    fun sendSyncTimeCommand(deviceId: Long, byteArrayTrimBound: Long) {
        // The same SyncTime instance is wrapped and serialized once for each target device type.
        val command = SyncTime(deviceId, byteArrayTrimBound)
        createAndSendCommand(TEACHER_TABLET, command)
        createAndSendCommand(PUPIL_TABLET, command)
    }
    
    /**
     * Отправляет статистику выбранного типа; если тип не задан, отправляет команду остановки контента.
     */
    fun sendStatisticsCommand(type: DeviceType, statType: StatType?, stage: DorreTro) {
        // A null stat type means that device has nothing to display, so its content is stopped
        // instead.
        if (statType == null) {
            sendStopContentCommand(type)
            return
        }

        when (statType) {
            SUMMARY -> {
                // The flag decides whether the per-variant detailed percentages survive; see
                // sendTestAnswerStatistics.
                val summaryStatistics = stage.summaryStatistics
                sendTestAnswerStatistics(type, summaryStatistics, stage.isShowingRightAnswer)
            }
            PUPILS -> {
                // Statistics for the pupil currently selected on the stage, chosen by variant and
                // index.
                val pupilStatistics = stage.getTestRespondentStatistics(stage.selectedPupilVariant, stage.selectedPupilIndex)
                sendTestRespondentStatisticsCommand(type, pupilStatistics)
            }
            QUESTIONS -> {
                val variant: Int = stage.selectedQuestionVariant
                val question: Int = stage.selectedQuestionIndex
                val statistics = when {
                    // For a testing-system test, a stub built from the stage is sent instead of
                    // per-question statistics.
                    stage.isTestingSystemTest -> TestQuestionStatistics.createStubForTestingSystem(stage)
                    else -> stage.getTestQuestionStatistics(variant, question)
                }
                sendQuestionStatisticsCommand(type, statistics, stage.isShowingPupilNames)
            }
            else -> { }
        }
    }
    
    /**
     * Each device other than the teacher tablet gets the stat type the stage reports for it. A
     * device whose type is null receives StopContent, and a null stage sends nothing.
     */
    fun sendStatisticsCommandToAllExceptTeacher(dorreTro: DorreTro?) {
        if (dorreTro != null) {
            DeviceType.values()
                .filter { it != TEACHER_TABLET }
                .forEach { type ->
                    sendStatisticsCommand(type, dorreTro.getBroadcastStatType(type), dorreTro)
                }
        }
    }
    
    fun sendStopContentCommand(deviceType: DeviceType) {
        createAndSendCommand(deviceType, StopContent())
    }
    
    /**
     * Positional mapping: isActive comes from the lesson display setting and isContinue from the
     * stage display setting (see the overload below).
     */
    fun sendTimerControlCommand(deviceType: DeviceType, isActive: Boolean, isContinue: Boolean) {
        createAndSendCommand(deviceType, TimerControlCommand(isActive, isContinue))
    }
    
    /**
     * Отправляет настройки таймеров на табло, планшеты учеников и планшет учителя.
     * @param evraLinModel настройки отображения таймеров урока и этапа.
     */
    fun sendTimerControlCommand(evraLinModel: EvraLinModel) {
        with(evraLinModel) {
            // For each device, the lesson-level flag is passed as isActive and the stage-level
            // flag as isContinue. The information board is sent first, then pupils, then the
            // teacher.
            sendTimerControlCommand(INFORMATION_BOARD, lessonDisplaySettings.allowBoard, stageDisplaySettings.allowBoard)
            sendTimerControlCommand(PUPIL_TABLET, lessonDisplaySettings.allowPupil, stageDisplaySettings.allowPupil)
            sendTimerControlCommand(TEACHER_TABLET, lessonDisplaySettings.allowTeacher, stageDisplaySettings.allowTeacher)
        }
    }
    
    /**
     * Must run before any commands can arrive, because onMucCommand is only registered on
     * conductions emitted after the subscription.
     */
    fun start() {
        subscribeForConductionCreation()
        registerListener(MucCommandListener { command ->
            if (command.type == MucCommandType.FINISH_LESSON) {
                // When no conduction exists for the lesson id, only a warning is logged. The
                // lesson may already have been finished another way.
                val conduction = galriViaManager.getConductionByLessonId(command.calendarLessonId, false)
                if (conduction == null) {
                    warning(NO_LESSON_WHEN_FINISH + " " + command.calendarLessonId)
                } else {
                    conduction.setState(
                        LifecycleFinishedState(LifecycleFinishedState.FinishReason.MUC_COMMAND),
                        "Завершаем урок, получив finishLesson из MUC."
                    )
                }
            }
        })
    }
    
    
    
    
    /**
     * Duplicates are detected with contains, so they depend on MucCommandExtended equality, and a
     * repeated command within one batch is dropped with a warning. Every accepted command restarts
     * the quiet period by updating lastCommandAdditionTime.
     */
    private fun handleCommand(command: MucCommandExtended) {
        synchronized(delayedCommands) {
            if (delayedCommands.contains(command)) {
                warning(DUPLICATE_COMMAND + ":\n" + delayedCommands + "\n" + command)
            }
            else {
                debug("Добавили команду на обработку:${command}")
                delayedCommands.add(command)
                lastCommandAdditionTime = System.currentTimeMillis()
                // Only the first command of a batch schedules the delegator. Later ones just move
                // lastCommandAdditionTime forward, and delegateCommandsIfNeeded reschedules itself
                // until the quiet period has passed.
                if (!isScheduled) {
                    scheduleDelegator(COMMAND_DELAY)
                }
            }
        }
    }
    
    /**
     * Worked example: a command at t=0 schedules a run for t=100, and another arrives at t=60. At
     * t=100 the elapsed time is 40, so the delay is 60 and the run repeats at t=160, forwarding
     * both.
     */
    private fun delayCommand(currentTime: Long) {
        // Откладываем обработку до истечения паузы после последней добавленной команды
        var delay: Int = (100 - (currentTime - lastCommandAdditionTime)).toInt()
        // The delay is clamped to the range 1..COMMAND_DELAY. For example, if the clock moved back
        // so the elapsed time is -20, the raw delay of 120 is capped to 100.
        if (delay < 0)
            delay = 1
        if (delay > COMMAND_DELAY)
            delay = COMMAND_DELAY
        
        debug("Недавно уже форвардили команды, обработаем через $delay мс")
        scheduleDelegator(delay)
    }
    
    /**
     * Runs on the scheduled executor thread. It either forwards the batch or reschedules itself,
     * and it clears isScheduled when it gives up.
     */
    private fun delegateCommandsIfNeeded() {
        debug("Проверим, надо ли форвардить команды слушателям")
        // Вне сессии команды не обрабатываются
        if (sessionDestroyedState.value) {
            warning("Не залогинены в момент вызова delegateCommandsIfNeeded: выходим из метода.")
            isScheduled = false
            return
        }
        
        // Taking the list lock keeps handleCommand from adding a command between the timing check
        // and the clear in forwardCommand.
        synchronized(delayedCommands) {
            try {
                val currentTime: Long = System.currentTimeMillis()
                if (currentTime - lastCommandAdditionTime >= COMMAND_DELAY) {
                    forwardCommand()
                }
                else {
                    delayCommand(currentTime)
                }
            }
            catch (e: Exception) {
                // Any exception ends this run. The batch stays in the list, and the next accepted
                // command schedules another run.
                error("Ошибка в delegateCommandsIfNeeded", e)
                isScheduled = false
            }
        }
    }
    
    /**
     * Called with the delayedCommands lock held. Delivery to listeners happens later on the main
     * thread, but the list is cleared before returning.
     */
    private fun forwardCommand() {
        debug("Форвардим команды слушателям: $delayedCommands")
        // Sorting relies on MucCommandExtended's natural ordering, so listeners see the batch in
        // that order rather than arrival order.
        delayedCommands.sort()
        
        // This snapshot is required because the main-thread runnable runs after delayedCommands
        // has been cleared below.
        val currentDelayedCommands = ArrayList(delayedCommands)
        App.getInstance().postToMainThread(Runnable {
            for (command: MucCommandExtended in currentDelayedCommands) {
                // Every listener sees one command before the next command is dispatched.
                for (listener: MucCommandListener in messageListeners) {
                    listener.onMucCommand(command)
                }
    
                // Для ученика: запись сообщения о комманде в БД
                if (userSessionData.isPupil() && command.isDisplayCommand) {
                    val conduction = galriViaManager.getConductionByLessonId(command.calendarLessonId)
                    if (conduction != null) {
                        try {
                            val mucCommand: MucCommand = command.mucCommand
                            val serializedCommand: String = mapper.writeValueAsString(mucCommand)
                            
                            val store = conduction.dataSource as? LessonSavedStateStore
                            store?.scheduleLastCommand(command.type, serializedCommand)
                            if (mucCommand is TestControl && mucCommand.action === TestControl.Action.start) {
                                // Время начала теста переводится в локальное
                                val localTestBeginTime: Long = mucCommand.testBeginTime + differenceWithServerManager.difference
                                store?.scheduleTestBeginTime(localTestBeginTime)
                            }
                        }
                        catch (e: IOException) {
                            warning("Не записываем команду в БД, ошибка при сериализации", e)
                        }
                    } else {
                        warning("Не записываем команду в БД, т.к. не нашли экземпляра проведения урока.")
                    }
                }
            }
        })
    
    
        // This runs on the executor thread right after posting, so the conduction may be told
        // about the batch before listeners have received it.
        val conduction = galriViaManager.getActiveConductionOrNull()
        if (conduction != null) {
            conduction.onBunchOfCommandsHandled(ArrayList(delayedCommands))
        } else {
            // STOP_CONTENT_COMMAND для своего типа устройства без активного урока ошибкой не считается
            val typeNotStopContent = delayedCommands.none {
                it.type === MucCommandType.STOP_CONTENT_COMMAND && it.deviceType === deviceTypeByUser(userSessionData)
            }
            if (typeNotStopContent) {
                error("$NO_ACTIVE_LESSON_CONDUCTION $delayedCommands")
            }
        }
        
        // Clearing the list and resetting the flag end the batch. The next accepted command starts
        // a new quiet period.
        delayedCommands.clear()
        isScheduled = false
    }
    
    /**
     * The flag is set before scheduling so that handleCommand, which runs under the same lock,
     * will not schedule a second run.
     */
    private fun scheduleDelegator(timeoutMillis: Int) {
        isScheduled = true
        scheduledExecutor.schedule(commandDelegator, timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
    }
    
    /**
     * Только ученик сообщает учителю о подключении к уроку (кроме переподключения).
     */
    private fun sendPupilJoinLessonCommand(isReconnecting: Boolean) {
        // Called from onOpeningActivity after currentRoom has been updated, so the join is sent to
        // the room being opened.
        if (userSessionData.isPupil() && !isReconnecting) {
            createAndSendCommand(TEACHER_TABLET, JoinLesson(userSessionData.userId))
        }
    }
    
    private fun sendQuestionStatisticsCommand(deviceType: DeviceType, questionStatistics: TestQuestionStatistics, isShowingPupilNames: Boolean) {
        var sendingStats = questionStatistics
        // When names are hidden, a copy is made and the respondents on the copy's answers are
        // cleared before sending. Otherwise the given object is sent as is.
        if (!isShowingPupilNames) {
            sendingStats = TestQuestionStatistics(questionStatistics)
            // Без показа имён учеников из копии убираются ответившие
            sendingStats.answers?.forEach { answer -> answer.clearRespondents() }
        }
        createAndSendCommand(deviceType, sendingStats)
    }
    
    private fun sendTestAnswerStatistics(deviceType: DeviceType, summary: TestAnswerStatistics, isShowRightAnswer: Boolean) {
        var sendingStat = summary
        // When the right answer is hidden, a copy is sent in which each variant summary loses
        // percentDetailed and gets the aggregated known percentage in percent. Since the mapper
        // omits nulls, percentDetailed is absent from the JSON.
        if (!isShowRightAnswer) {
            sendingStat = TestAnswerStatistics(summary)
            for (stat: TestAnswerStatistics.VariantSummary in sendingStat) {
                val aggregated = AggregatedAnswers.from(stat)
                // Без показа правильного ответа детальные проценты заменяются общим
                stat.percentDetailed = null
                stat.percent = aggregated.getKnownPercentage()
            }
        }
        createAndSendCommand(deviceType, sendingStat)
    }
    
    private fun sendTestRespondentStatisticsCommand(deviceType: DeviceType, statistics: TestRespondentStatistics) {
        createAndSendCommand(deviceType, statistics)
    }
    
    
    /**
     * Each non-preview conduction the subject emits gets this handler as its MUC listener and
     * conductionListener as its state listener. Preview conductions neither deliver commands here
     * nor change currentRoom, and stream errors are ignored.
     */
    private fun subscribeForConductionCreation() {
        galriViaManager.getActiveConductionSubject()
            .subscribeOn(schedulerProvider.trampolineScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe ({ conduction ->
                if (!conduction.isPreview) {
                    conduction.registerMucMessageListener(this)
                    conduction.registerConductionListener(conductionListener)
                }
            },{ })
            .addTo(compositeDisposable)
    }
    
    
    /**
     * Synchronized on the handler, so concurrent deliveries enter handleCommand one at a time.
     * Commands are dropped when the session is destroyed or the handler is disabled.
     */
    @Synchronized
    override fun onMucCommand(command: MucCommandExtended) {
        when {
            sessionDestroyedState.value -> {// если уже не залогинены, то не надо форвардить!
                warning("Не обрабатываем команду в MucCommandHandler, потому что мы не залогинены.")
                return
            }
            !isEnabled -> {
                error("Получили сообщение в MucCommandHandler, когда он !isEnabled(). Не обрабатываем.")
                return
            }
        }
        handleCommand(command)
    }
    
    fun sendFinishLessonCommand(calendarLessonId: Int, deviceType: DeviceType) {
        createAndSendCommand(deviceType, FinishLesson(calendarLessonId))
    }
    
    fun sendSelfDistributionVariantsCommand(calendarLessonId: Int, deviceType: DeviceType) {
        createAndSendCommand(deviceType, SelfDistributionVariants(calendarLessonId))
    }
    
    fun sendStartLessonCommand(calendarLessonId: Int, deviceType: DeviceType) {
        createAndSendCommand(deviceType, StartLesson(calendarLessonId))
    }
    
    fun sendSetVariantCommand(variant: SetVariant, deviceType: DeviceType) {
        createAndSendCommand(deviceType, variant)
    }
    
    fun sendChangeStageCommand(position: Int, deviceType: DeviceType) {
        createAndSendCommand(deviceType, ChangeStage(position))
    }
    
    fun sendTestControlCommand(action: TestControl, deviceType: DeviceType) {
        createAndSendCommand(deviceType, action)
    }
    
    /**
     * The varargs arrive as an array and are passed unchanged into ContentControl.
     */
    fun sendContentControlCommand(action: ContentControl.Action, deviceType: DeviceType, vararg args: Any) {
        createAndSendCommand(deviceType, ContentControl(action, args))
    }
    
    fun sendCheckBaseLoaded(deviceType: DeviceType, usedMaterials: Set<UsedMaterial>) {
        createAndSendCommand(deviceType, CheckBaseLoaded(usedMaterials))
    }
    
    fun unregisterListener(listener: MucCommandListener) {
        debug("unregisterListener($listener)")
        messageListeners.remove(listener)
    }
    
    
    
    
    /**
     * Tracks which room outgoing commands go to. Both opening callbacks pass the previous room to
     * checkIfOnlyRoom before replacing it.
     */
    private val conductionListener = object : EmptyMelsaNoListener() {
        override fun onPreparingToOpenActivity(conduction: GalriVia, oldState: MelsaNo, newState: PreparingToOpenActivityState) {
            super.onPreparingToOpenActivity(conduction, oldState, newState)
            currentRoom?.let { checkIfOnlyRoom(it, conduction) }
        
            currentRoom = conduction.getRoom()
        }
    
        override fun onOpeningActivity(conduction: GalriVia, oldState: MelsaNo, newState: OpeningActivityState) {
            super.onOpeningActivity(conduction, oldState, newState)
            currentRoom?.let { checkIfOnlyRoom(it, conduction) }
        
            currentRoom = conduction.getRoom()
            // Only pupils send JoinLesson, and a reconnect does not send it again.
            sendPupilJoinLessonCommand(conduction.isReconnecting)
        }
    
        override fun onPostLifecycleFinished(conduction: GalriVia, oldState: MelsaNo, newState: LifecycleFinishedState) {
            super.onPostLifecycleFinished(conduction, oldState, newState)
            // Если завершаем тот же room для которого ранее обработали onOpeningActivity, то обнуляем текущую комнату.
            if (conduction.getRoom().equals(currentRoom, ignoreCase = true)) {
                currentRoom = null
            }
        }
    }
    
    /**
     * The task the executor runs after each delay. It re-enters the timing check rather than
     * forwarding directly.
     */
    private val commandDelegator = Runnable {
        delegateCommandsIfNeeded()
    }
    
    
    
    companion object {
    
        /**
         * The quiet period in milliseconds. It is also the first scheduling delay and the upper
         * limit on any reschedule delay.
         */
        private const val COMMAND_DELAY = 100// мс
        
        const val DUPLICATE_COMMAND = "Список отложенных комманд уже содержит эту команду, не добавляем ее 2й раз " +
            "(это условно-валидная ситуация, изредка не можем такого исключить)."
    
        const val NO_LESSON_WHEN_FINISH = "Возможно, урок уже был завершен по xmpp.muc.destroy, так как получили FINISH_LESSON, " +
            "для которого не нашлось экземпляра проведения урока с id "
    
        const val DATA = "data"
    
        const val DEVICE_TYPE = "deviceType"
    
        const val DUPLICATE_ROOM = "currentRoom is not null when opening activity, looks like we have 2 conductions running in 2 lessons simultaneously"
    
        const val NO_ACTIVE_LESSON_CONDUCTION = "Не нашли активного экземпляра проведения урока, не уведомляем GalriVia о том, что команды обработаны:"
        
        
        /**
         * Shared by every send and by pupil-side persistence. Null fields are left out, unknown
         * JSON properties are ignored when reading, and objects with no serializable properties
         * write as an empty object instead of throwing.
         */
        val mapper = ObjectMapper().apply {
            setSerializationInclusion(JsonInclude.Include.NON_NULL)
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
        }
        
        private fun debug(message: String) {
            // A new Throwable is passed when none is given, so the logger always gets a non-null
            // throwable created at the call site.
            AppLogger.debug(message, Throwable(), "MUC_COMMAND_HANDLER")
        }
        
        internal fun warning(message: String, e: Throwable? = null) {
            AppLogger.warn(message, e ?: Throwable(), "MUC_COMMAND_HANDLER")
        }
        
        private fun error(message: String, e: Throwable? = null) {
            AppLogger.error(message, e ?: Throwable(), "MUC_COMMAND_HANDLER")
        }
        
        
        /**
         * Возвращает обработчик из компонента текущей сессии или null, если сессии нет.
         */
        @JvmStatic
        fun tryGetMUCCommandHandler(): MUCCommandHandler? {
            // Returns null with a warning when no session component exists, so callers must handle
            // being outside a session.
            val loginKoinComponent = App.getAppComponent().sessionCache.getSessionComponent()
            if (loginKoinComponent == null) {
                warning("Попытка получить MUCCommandHandler вне скоупа сессии")
                return null
            }
            return loginKoinComponent.mucCommandHandler
        }
    }
}

/**
 * Warns when the conduction belongs to a room other than the current one.
 */
private fun checkIfOnlyRoom(currentRoom: String, conduction: GalriVia) {
    // Case is ignored, so "A1" and "a1" count as the same room and give no warning.
    if (!conduction.getRoom().equals(currentRoom, ignoreCase = true)) {
        MUCCommandHandler.warning("currentRoom is not null when opening activity, looks like we have 2 conductions running in 2 lessons simultaneously")
    }
}

/**
 * Maps the session's role to a device type.
 */
private fun deviceTypeByUser(userSession: UserSessionData): DeviceType =
    when {
        // Pupil is checked first, so a session that matches both roles gets PUPIL_TABLET.
        userSession.isPupil() -> DeviceType.PUPIL_TABLET
        userSession.isTeacherOrContentDeveloper() -> DeviceType.TEACHER_TABLET
        else -> {
            // Unsupported user types are logged and treated as pupils
            "${userSession.type} не поддерживается".logError("MUC_COMMAND_HANDLER")
            DeviceType.PUPIL_TABLET
        }
    }
