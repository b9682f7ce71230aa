/*
 * Runs one Jabber session over a JClientConnector. start() subscribes to incoming messages and
 * connection-state changes, then starts the connector with a lambda that builds the websocket URL
 * and two ping-message factories. The state field moves INITIAL → NOT_LOGON → LOGINING, which
 * sends auth on CONNECTED, → LOGON, reached once a login response parses as OK. Only LOGON
 * messages are dispatched by type (presence, invite, roster, room destruction, MUC command,
 * archive message), mostly on to GalriViaManager. A drop or login error returns to
 * NOT_LOGON, picks new URL suffixes and sets isReconnecting; when sessionDestroyedState turns
 * true, destroy() moves to DESTROYED, clears lastInstance and disposes subscriptions.
 */
package ru.telralor.mes.api2.jabber

import app.di3.BooleanValue
import app.di3.UserSessionData
import app.melsano.EmptyMelsaNoListener
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.logging.AppLogger.info
import app.logging.AppLogger.debug as logDebug
import app.logging.AppLogger.error as logError
import app.logging.AppLogger.warn as logWarn
import app.network.MainThreadHandler
import app.prefs.RandomSuffixPrefs
import factory.ServerConfig
import factory.StandStorage
import lesson.conduction.GalriViaManager
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException
import ru.telralor.mes.api2.jabber.messages.CommonMessage
import ru.telralor.mes.api2.jabber.messages.InvitationMessage
import ru.telralor.mes.api2.jabber.messages.MUCMessage
import ru.telralor.mes.api2.jabber.messages.Presence
import ru.telralor.mes.api2.jabber.messages.Roster
import ru.telralor.mes.api2.jabber.messages.XmppErrorMessage
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.EnteringRoomState
import ru.telralor.mes.lesson_conduction.states.FailedToPerformOperationState
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.model.muc.MucCommandExtended
import ru.telralor.mes.utils.GalriViaController

class JClient(
    private val jClientConnector: JClientConnector,
    private val sessionDestroyedState: BooleanValue,
    private val userSessionData: UserSessionData,
    val messageFactory: JabberMessageFactory,
    private val messageParser: JabberMessageParser,
    private val randomSuffixPrefs: RandomSuffixPrefs,
    private val lcManager: GalriViaManager,
    private val lessonActivityOpener: GalriViaController,
    private val standStorage: StandStorage
) {

    /**
     * Every subscription made in init and start() is added to this value,
     * and destroy() calls dispose() on it.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set on every drop or login error and cleared only after the next successful login, so that
     * login posts RECONNECTED_TO_JABBER rather than CONNECTED_TO_JABBER.
     */
    private var isReconnecting = false

    /**
     * Latest presence per equal entry: onLogonMessage removes an equal element before adding the
     * new one, so equals() never matches two elements here; nothing in this class clears the list.
     */
    private val presences = mutableListOf<Presence>()

    /**
     * Пачки случайных символов в адресе сокета
     */
    private lateinit var suffix1: String
    /**
     * Both are set in the first init block and read by createConnectionLink; that method is passed
     * to the connector as a lambda, so each call reads whatever suffixes resetSuffixes last
     * stored.
     */
    private lateinit var suffix2: String

    /**
     * Вызывается при создании [JClient]
     */
    init {
        // Points lastInstance at the newest client; destroy() sets it back to null.
        lastInstance = this
        // Passes false here, whereas resetSuffixes passes true after a drop or a login error.
        setSuffixes(false)
    }

    init {
        // Ties this client's lifetime to the session: once sessionDestroyedState emits true,
        // destroy() runs; errors in that stream are only logged.
        compositeDisposable.add(
            sessionDestroyedState
                .observeTrue()
                .subscribe(
                    { destroy() },
                    { e -> logDebug("Ошибка при попытке очистки сессии", e, "SESSION") }
                )
        )
    }

    /**
     * Registered on every non-preview conduction in onConductionCreated; when such a conduction
     * enters ENTERING_ROOM it makes this client send a join for that room.
     */
    private val conductionListener = JabberConductionListener()

    @Volatile
    var state = State.INITIAL
        private set

    /**
     * Called from onClose after a drop, so every conduction forgets the commands it already
     * received and its roster while the connection is down.
     */
    fun reset() {
        log("Сбрасываем ростеры ведений урока и списки полученных команд.")

        lcManager.forEach {
            // сбрасываем список принятых команд по всем lcs
            it.resetCommands()

            // сбрасываем ростер
            it.resetRoster()
        }
    }

    /**
     * Preview conductions get no listener, so entering a room in one never triggers joinRoom from
     * here.
     */
    fun onConductionCreated(conduction: GalriVia) {
        if (!conduction.isPreview) {
            conduction.registerConductionListener(conductionListener)
        }
    }

    /**
     * To be called to connect
     *
     * @return true if started, false if can not go on
     */
    fun start(): Boolean {
        // Once the session is destroyed no connection is started and the caller gets false.
        if (sessionDestroyedState.value) {
            warn("Попытка запустить соединение вне сессии")
            return false
        }
        // Only a call from INITIAL proceeds; state never returns to INITIAL, so a second start(),
        // even after a drop (NOT_LOGON) or after destroy, returns false.
        if (state != State.INITIAL) {
            warn("Попытка запустить уже запущенное соединение")
            return false
        }
        // Set before subscribing, so a repeated start() is rejected and any message arriving
        // before CONNECTED is ignored by onMessage.
        state = State.NOT_LOGON

        compositeDisposable.add(
            jClientConnector.messageReceives()
                .subscribe(
                    { onMessage(it) },
                    { e -> logDebug("Ошибка при получении сообщений", e, "JABBER") }
                )
        )

        compositeDisposable.add(
            jClientConnector.stateChanges()
                .subscribe(
                    {
                        // CONNECTED begins login, WAITING_FOR_RECONNECT is handled as a drop, and
                        // every other connector state is ignored.
                        when (it) {
                            JClientConnector.State.CONNECTED -> onOpen()
                            JClientConnector.State.WAITING_FOR_RECONNECT -> onClose()
                            else -> {
                            }
                        }
                    },
                    { e -> logDebug("Ошибка при изменении состояния Jabber соединения", e, "SESSION") }
                )
        )

        // Subscribing first means the handlers are already in place for whatever the connector
        // emits once started.
        jClientConnector.start(
            { createConnectionLink() },
            { messageFactory.createPingMessage() },
            { messageFactory.createPingMessageForOurselves() }
        )
        return true
    }

    /**
     * Вызывается при открытии Jabber соединения
     */
    private fun onOpen() {
        // Switching to LOGINING before sending makes onMessage try the following messages as login
        // responses.
        state = State.LOGINING
        sendTextMessage(messageFactory.createAuthMessage(userSessionData.userId, userSessionData.authToken))
    }

    private fun setSuffixes(isRandomize: Boolean) {
        suffix1 = randomSuffixPrefs.getNumberSuffix(isRandomize)
        suffix2 = randomSuffixPrefs.getCharSuffix(isRandomize)
    }

    private fun sendPresence() {
        try {
            // Sent right after a successful login; if building it throws JSONException, the error
            // is only printed and the login still counts as complete.
            sendTextMessage(messageFactory.createPresenceMessage())
        } catch (e: JSONException) {
            log("failed to create presence message")
            e.printStackTrace()
        }
    }

    private fun onMessage(message: CommonMessage) {
        when (state) {
            State.LOGINING -> {
                // NOT_PARSED leaves state at LOGINING, so later messages keep being tried as login
                // responses until one parses as OK or ERROR.
                val (responseParseResult, data) = messageParser.tryParseLoginResponse(message)
                when (responseParseResult) {
                    LoginResponseParseResult.IS_OK -> {
                        state = State.LOGON
                        log("успешно авторизовались")
                        sendPresence()
                        // The flag is read before it is cleared: after a drop this posts
                        // RECONNECTED_TO_JABBER, on the first login CONNECTED_TO_JABBER.
                        onLoginAttemptComplete(false, isReconnecting)
                        isReconnecting = false
                    }
                    LoginResponseParseResult.IS_ERROR -> onLoginError()
                    LoginResponseParseResult.NOT_PARSED -> log("${LoginResponseParseResult.NOT_PARSED}: $data")
                }
            }
            State.LOGON -> onLogonMessage(message)
            // Messages arriving in any other state are dropped without logging.
            State.INITIAL, State.NOT_LOGON, State.DESTROYED -> Unit
        }
    }

    private fun onLogonMessage(message: CommonMessage) {
        val details = message.details
        when (message.type) {
            MessageType.XMPP_PRESENCE -> {
                // пришел изменивший онлайн/оффлайн статус пользователя
                val presence = messageParser.convertToPresence(message)

                // Relies on Presence.equals to find the earlier entry; remove plus add moves the
                // updated presence to the end of the list.
                val index = presences.indexOf(presence)
                if (index != -1) {
                    val previousPresence = presences[index]
                    presences.removeAt(index)
                    log("presence updated from: $previousPresence to $presence")
                } else {
                    log("presence added: $presence")
                }
                presences.add(presence)

                // Проверяем, относится ли этот presence к нашему userId
                if (presence.userId == userSessionData.userId) {
                    onSelfUserIdPresenceReceived(presence)
                }
            }

            MessageType.XMPP_MUC_INVITE -> {
                logDebug("Получили инвайт", "LESSON_LIFECYCLE", "JABBER")

                val invitationMessage = InvitationMessage(message)
                // Live invites and archive invites from handleInvite both end in
                // lcManager.onInvitationReceived.
                lcManager.onInvitationReceived(invitationMessage)
            }

            MessageType.XMPP_MUC_ROSTER -> {
                // получили данные о составе пользователей в комнате
                val roster = messageParser.tryParseRoster(message)

                if (roster == null) {
                    logWarn("Ростер == null, не удалось распарсить, выходим.", "ROSTERS", "JABBER")
                    return
                }
                // Rosters are matched to conductions by room key; a roster for an unknown room is
                // logged and dropped.
                val lc = lcManager.findByKey(roster.room)

                if (lc == null) {
                    logDebug("Получили ростер, когда экземпляра комнаты нет, не обрабатываем", "JABBER", "ROSTERS", "LESSON_LIFECYCLE")
                    return
                }

                // The roster is applied before the nick check, so other users' entries still
                // update the conduction's roster.
                lc.roster.applyRoster(roster)
                // Only a roster about our own nick can open the lesson screen.
                if (roster.nick != userSessionData.jabberNick) {
                    logDebug("Получили xmpp.muc.roster не для нашего ника, не открываем активити урока.", "JABBER")
                    return
                }

                when (roster.action) {
                    Roster.Action.ENTER -> {
                        // Получили данные о своем входе в комнату
                        val room = details.optString("room")
                        // Accepted while entering the room or after a failed attempt at entering
                        // it, so a late ENTER roster can still open the lesson; in any other state
                        // it is logged and ignored.
                        val entering = lc.state.state == MelsaNoType.ENTERING_ROOM
                        val enteredButFailed = (lc.state as? FailedToPerformOperationState)?.which == FailedToPerformOperationState.OperationKind.ENTERING_ROOM
                        if (!(entering || enteredButFailed)) {
                            logWarn("Получили xmpp.muc.roster о своем входе в комнату, когда состояние ведения урока: ${lc.state}", "JABBER", "ROSTERS", "LESSON_LIFECYCLE")
                            return
                        }
                        logDebug("Получили xmpp.muc.roster о своем входе в комнату $room).", "LESSON_LIFECYCLE", "JABBER")
                        lessonActivityOpener.onEnteredRoom(lc)
                    }
                    else -> {
                        logDebug("Получили ростер с Action = ${roster.action}", "LESSON_LIFECYCLE")
                    }
                }
            }

            MessageType.XMPP_ERROR -> {
                logError("Получили ошибку. Обработка ошибок пока не поддерживается.", "JABBER")
                val errorMessage = messageParser.tryParseErrorMessage(message)
                // A null parse result skips this branch; the warning carries a new Throwable so
                // the log shows the call stack, and state is not changed here.
                if (errorMessage?.condition == XmppErrorMessage.Condition.DISCONNECTED) {
                    logWarn("Получили сообщение об ошибке, в котором сказано, что мы не подключены к джабберу, отключаемся", Throwable(), "JABBER")
                }
            }

            MessageType.XMPP_MUC_DESTROY -> {
                // Получили сообщение об удалении комнаты - надо обработать и закончить урок (переключить состояние)
                info("Получили сообщение об удалении комнаты", "JABBER")
                val room = details.optString("room")
                val galriVia = lcManager.findByKey(room)
                // Skips rooms with no conduction and conductions already at LIFECYCLE_FINISHED, so
                // a repeated destroy message finishes a conduction only once; the raw details go
                // into the reason text, indented by 4.
                if (galriVia != null && galriVia.status != MelsaNoType.LIFECYCLE_FINISHED) {
                    galriVia.finish(
                        LifecycleFinishedState.FinishReason.MUC_ROOM_DESTROYED,
                        "Получили сообщение об удалении комнаты, \n" + details.toString(4)
                    )
                }
            }

            MessageType.XMPP_MUC_MESSAGE -> {//MUC MESSAGE
                onMucMessage(messageParser.convertToMucMessage(message))
            }

            MessageType.XMPP_MAM_MESSAGE -> {
                val mamMessage = messageParser.convertToMamMessage(message)
                // An archived message is treated as an invitation to its room and handed to
                // lcManager like a live invite; a null conversion is ignored.
                if (mamMessage != null) {
                    handleInvite(mamMessage.room)
                    log("Received xmpp.mam.message $mamMessage")
                }
            }
            else -> {
            }
        }
    }

    private fun onMucMessage(message: MUCMessage) {
        try {
            // isOwnMessage compares our jabber nick with the sender's nick and goes to the
            // conversion together with the room's conduction, which may be null.
            val isOwnMessage = userSessionData.jabberNick == message.nick

            val room = message.room
            // пытаемся создать объект с командой
            val mucCommand = message.tryToConvertToMucCommand(
                isOwnMessage,
                lcManager.findByKey(room)
            )

            // если команду получилось создать
            if (mucCommand != null) {
                // Invalid commands are logged and never reach lcManager.
                if (!mucCommand.mucCommand.isValid) {
                    logWarn(
                        "Получили невалидную команду, не выполняем ее: ${mucCommand.mucCommand}",
                        "LESSON_LIFECYCLE", "IN_LESSON"
                    )
                    return
                }

                onCommandReceived(room, mucCommand)
            }
        } catch (e: Exception) {
            logWarn("Ошибка при обработке сообщения в чате", e, "JABBER")
        }
    }

    private fun onSelfUserIdPresenceReceived(presence: Presence) {
        // Only a desk under our own userId coming online gets an invite, and only while lcManager
        // has a current conduction.
        if (!presence.isDesk) {
            // что-то другое у нас стало онлайн, нас не должно это волновать
            return
        }

        if (!presence.isOnline) {
            // доске стало оффлайн, нас не должно это волновать
            logWarn("Доска вылогинилась", "JABBER")
            return
        }

        val lcs = lcManager.currentConduction

        if (lcs == null) {
            // Мы не в уроке, а значит ничего не делаем.
            log("Доска стала онлайн, но мы не в уроке, поэтому не посылаем ей инвайт")
            return
        }

        // Доске стало онлайн, мы в процессе отображения урока - значит пошлем ей инвайт
        log("Доска стала онлайн, мы в уроке $lcs, посылаем ей инвайт")
        // The invite is addressed to that desk's connectionId and names the current conduction's
        // room.
        sendTextMessage(
            messageFactory.createInviteMessageForDeskboard(
                presence.userId,
                presence.connectionId,
                lcs.getRoom()
            )
        )
    }

    private fun onLoginError() {
        warn("Ошибка при логине")

        // Marks the next successful login as a reconnect.
        isReconnecting = true
        state = State.NOT_LOGON
        // With error true, notifyJabberConnectionListeners posts nothing.
        onLoginAttemptComplete(true, isReconnecting)
        // New suffixes are chosen before forceReconnect, so the next connection link uses them.
        resetSuffixes()

        jClientConnector.forceReconnect()
    }

    private fun onClose() {
        // Runs when the connector reports WAITING_FOR_RECONNECT; unlike onLoginError it does not
        // force a reconnect, and the next CONNECTED starts a new login through onOpen.
        isReconnecting = true
        state = State.NOT_LOGON
        resetSuffixes()

        reset()

        logDebug("Notifying Event.WRECK_DISCONNECT_FROM_JABBER", "LESSON_LIFECYCLE")
        NotificationCenter.postNotification(NotificationEvent.WRECK_DISCONNECT_FROM_JABBER)
    }

    private fun destroy() {
        // DESTROYED makes onMessage ignore anything still delivered, and start() refuses because
        // state is no longer INITIAL.
        state = State.DESTROYED
        lastInstance = null
        compositeDisposable.dispose()
    }

    private fun createConnectionLink(): String {

        return when (standStorage.serverConfig) {
            ServerConfig.STABLE_DEV -> "${standStorage.serverConfig.jabberScheme}://${standStorage.serverConfig.host}/primus/$suffix1/$suffix2/websocket"
            else -> "${standStorage.serverConfig.jabberScheme}://${standStorage.serverConfig.host}:8081/primus/$suffix1/$suffix2/websocket"
        }
    }

    private fun resetSuffixes() {
        setSuffixes(true)
    }

    private fun handleInvite(room: String) {
        logDebug("Получили инвайт из истроии сообщений (в комнату $room)", "JABBER")
        lcManager.onInvitationReceived(InvitationMessage(room))
    }

    private fun onCommandReceived(room: String?, command: MucCommandExtended) {
        // Commands addressed to others are only logged; ours are added to the room through
        // lcManager.
        if (command.isForUs) {
            lcManager.addCommandToRoom(room, command)
        } else {
            logDebug("Никак не обрабатываем команду, потому что она предназначена не нам: $command", "IN_LESSON")
        }
    }

    /**
     * Джойнимся к комнате
     *
     * @param room идентификатор комнаты, на которую надо джойниться
     */
    fun joinRoom(room: String?) {
        // A null room is logged and nothing is sent.
        if (room == null) {
            logWarn("JoinRoom: room is null", "JABBER")
            return
        }
        try {
            sendTextMessage(messageFactory.createJoinRoomMessage(room, userSessionData.jabberNick))
        } catch (e: JSONException) {
            logWarn("Не удалось создать сообщение для входа в комнату " + room, e, "JABBER")
        }
    }

    /**
     * Вызывает всем "слушателям" событие о подключении к джаббер
     */
    private fun onLoginAttemptComplete(error: Boolean, isReconnecting: Boolean) {
        notifyJabberConnectionListeners(error, isReconnecting)
    }

    /**
     * Отправляем событие о том, что мы подключились к Jabber
     *
     * @param error          ошибка или нет
     * @param isReconnecting в процессе переподключения или нет
     */
    private fun notifyJabberConnectionListeners(
        error: Boolean,
        isReconnecting: Boolean
    ) {
        // Failed attempts post nothing; a success posts exactly one event, chosen by
        // isReconnecting.
        if (!error) {
            logDebug("Уведомляем слушателей о подключении к jabber)", "LESSON_LIFECYCLE")
            NotificationCenter.postNotification(if (isReconnecting) NotificationEvent.RECONNECTED_TO_JABBER else NotificationEvent.CONNECTED_TO_JABBER)
        }
    }

    /**
     * Покинуть муц комнату
     *
     * @param room муц комната, которую покинуть
     */
    fun leaveRoom(room: String?) {
        // A null room is ignored without logging, unlike joinRoom.
        if (room == null) {
            return
        }
        try {
            sendTextMessage(messageFactory.createXmppMUCLeaveMessage(room))
        } catch (e: JSONException) {
            logError("Не удалось создать сообщение о выходе из muc-комнаты", e, "JABBER")
        }
    }

    /**
     * Отправляет текстовое сообщение через Jabber соединение
     */
    fun sendTextMessage(message: String?) {
        // A null message is logged and never passed to the connector.
        message ?: run {
            logError("Пытаемся послать null через Jabber, ничего не делаем.", "JABBER")
            return
        }

        // A false result from send is only logged; nothing here retries or queues the message.
        if (!jClientConnector.send(message)) {
            logError("Не удалось послать сообщение $message", "JABBER")
        }
    }

    /**
     * Подключено ли Jabber соединение
     */
    fun isConnected(): Boolean = jClientConnector.isConnected()

    /**
     * Возвращает информацию, logon ли мы в джаббер и авторизованы в данный момент или нет
     *
     * @return информация о подключении к джаббер
     */
    val isLogonInJabber: Boolean
        get() = state == State.LOGON

    private fun log(message: String) {
        logDebug(message, "JABBER")
    }

    private fun warn(message: String) {
        logWarn(message, "JABBER")
    }

    /**
     * Список возможных состояний Jabber соединения
     */
    enum class State {
        /**
         * Начальное состояние, в котором находится соединение, пока ждем инициализации
         */
        INITIAL,
        /**
         * Состояние соединения, при котором мы находимся в случае разрыва соединения
         * и/или неудачного логона
         */
        NOT_LOGON,
        /**
         * Состояние, в котором мы находимся при логоне в джаббер
         */
        LOGINING,
        /**
         * Состояние, в котором мы находимся, если успешно залогонились в джаббер
         */
        LOGON,
        /**
         * Состояние, в котором находится соединение, как только переводимся в закрытое состояние (после destroy())
         */
        DESTROYED
    }

    private inner class JabberConductionListener : EmptyMelsaNoListener() {
        /**
         * Joins the room once a conduction enters ENTERING_ROOM; the ENTER roster handled in
         * onLogonMessage then opens the lesson. Without it within ENTER_ROOM_TIMEOUT the
         * conduction's enter-room timeout fails the entry; leaving ENTERING_ROOM disarms it.
         */
        override fun onEnteringRoom(lc: GalriVia, previousState: MelsaNo, state: EnteringRoomState) {
            joinRoom(lc.getRoom())
            MainThreadHandler.mainThreadHandler().postDelayed(lc.enterRoomTimeoutRunnable, GalriVia.ENTER_ROOM_TIMEOUT)
        }

        override fun onStatusChanged(lc: GalriVia, oldState: MelsaNo, newState: MelsaNo) {
            if (oldState is EnteringRoomState) MainThreadHandler.mainThreadHandler().removeCallbacks(lc.enterRoomTimeoutRunnable)
        }
    }

    companion object {
        /**
         * Ссылка на последний созданный экземпляр [JClient]
         */
        @JvmStatic
        var lastInstance: JClient? = null
            private set
    }
}
