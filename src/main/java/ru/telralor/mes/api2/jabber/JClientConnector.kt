/*
 * Keeps one WebSocket to an XMPP endpoint alive for the user session, with its own ping cycle and
 * reconnects. start stores the URL and ping factories, subscribes to session destruction and opens
 * the first socket. The listener posts every callback onto the QueueHandler and drops any that
 * come from a socket other than the current one. A state value guards each step: connecting is
 * allowed only from NOT_CONNECTED or WAITING_FOR_RECONNECT, and sending only when CONNECTED.
 * Parsed messages reach subscribers through messageReceives.
 */
package ru.telralor.mes.api2.jabber

import app.di3.BehaviorValue
import app.di3.BooleanValue
import app.di3.UserSessionData
import app.logging.AppLogger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import ru.telralor.mes.api.AuthRefresher
import ru.telralor.mes.api2.jabber.messages.CommonMessage
import ru.telralor.mes.api2.util.getUdaclHeader
import java.net.HttpURLConnection

/**
 * xmpp-клиент
 */
class JClientConnector(
    private val sessionDestroyedState: BooleanValue,
    private val userSessionData: UserSessionData,
    private val messageParser: JabberMessageParser,
    private val handler: QueueHandler,
    private val webSocketFactory: WebSocketFactory,
    private val authRefresher: AuthRefresher,
) {

    /**
     * DESTROYED is final, because neither start nor connect accepts it.
     */
    enum class State {
        NOT_CONNECTED,
        WAITING_FOR_RECONNECT,
        CONNECTING,
        CONNECTED,
        DESTROYED
    }

    companion object {
        /**
         * A silent link is caught 20 s after the last pong: 10 s until the ping, then 10 s waiting
         * for its pong. The reconnect follows 5 s later.
         */
        private const val PING_AFTER_PONG_DELAY = 10000L
        private const val PONG_MAX_ALLOWED_DELAY = 10000L
        private const val RECONNECT_DELAY = 5000L

        /**
         * Frames matching this are dropped in onMessage without being parsed or logged.
         */
        private val PONG_REGEX = Regex(".*primus::pong::\\d+.*")
        /**
         * Incoming text is lowercased before the lookup, so these entries are lowercased as well.
         */
        private val skipMessages = arrayOf("h", "c[1000,\"Normal closure\"]".lowercase())

        private fun debug(message: String) {
            AppLogger.debug(message, "JABBER")
        }

        private fun warn(message: String) {
            AppLogger.warn(message, "JABBER")
        }

        private fun isPong(str: String) = PONG_REGEX.matches(str)
    }

    /**
     * Callbacks from any other instance are ignored, which discards late events from sockets that
     * a reconnect has replaced.
     */
    private var webSocket: WebSocket? = null
    private val compositeDisposable = CompositeDisposable()

    private val state = BehaviorValue(State.NOT_CONNECTED)
    private val messagePublish = PublishSubject.create<CommonMessage>()

    /**
     * These are assigned in start before the first connect. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectionLinkFactory: () -> String
    private lateinit var pingFactory: () -> String
    private lateinit var pingForOurselvesFactory: () -> String

    /**
     * It switches to WAITING_FOR_RECONNECT before cancelling, so the listener's later failure
     * callback sees a non-connected state and does not schedule a second reconnect.
     */
    private val pongNotReceivedAction = Runnable {
        if(state.value != State.CONNECTED) return@Runnable
        debug("Превышен интервал ожидания понга, закрытие сокета")
        handleClose()
        webSocket!!.cancel()
    }

    /**
     * The pong timeout is armed even if the sends fail. pongNotReceivedAction then returns early
     * unless the state is still CONNECTED.
     */
    private val pingSendAction = Runnable {
        debug("Отправка пинга")
        send(pingFactory())
        send(pingForOurselvesFactory())
        handler.postDelayed(pongNotReceivedAction, PONG_MAX_ALLOWED_DELAY)
    }

    /**
     * Reached only from the session-destroyed subscription. Clearing the queue stops any pending
     * reconnect or ping. The early return makes repeated events harmless.
     */
    private fun destroy() {
        if(state.value == State.DESTROYED) return
        debug("Пользовательская сессия уничтожена, закрываем соединение")
        state.value = State.DESTROYED
        handler.removeAllActions()
        webSocket?.close(1000, "Normal close")
        webSocketFactory.shutdown()
        compositeDisposable.dispose()
    }

    /**
     * Returns false without side effects in other states. Headers are read from the session on
     * every attempt, so a reconnect sends the current token. The outcome arrives later through the
     * MWebSocketListener callbacks.
     */
    private fun connect(): Boolean {
        if(state.value != State.NOT_CONNECTED && state.value != State.WAITING_FOR_RECONNECT) {
            warn("Попытка соединения в состоянии ${state.value}")
            return false
        }
        debug("Установка соединения")
        state.value = State.CONNECTING
        val profileId = userSessionData.profileId

        val requestBuilder = Request.Builder()
            .url(connectionLinkFactory())
            .addHeader("Auth-Token", userSessionData.authToken)
            .addHeader("Profile-Id", "$profileId")
            .header("Udacl", getUdaclHeader(userSessionData.type))

        val newWebSocket = MWebSocketListener()

        webSocket = webSocketFactory.newWebSocket(requestBuilder.build(), newWebSocket)
        return true
    }

    /**
     * removeAllActions drops pending pings, timeouts and any earlier reconnect, so only one
     * connect is ever queued.
     */
    private fun handleClose() {
        handler.removeAllActions()
        debug("Ожидание переподключения сокета")
        state.value = State.WAITING_FOR_RECONNECT
        handler.postDelayed({ connect() }, RECONNECT_DELAY)
    }

    private fun onClose(code: Int, reason: String?) {
        debug("Закрытие соединения $code | $reason")
        handleClose()
    }

    /**
     * A parsed XMPP_PING counts as the pong: it restarts the ping cycle instead of being
     * published. Parse errors are logged and the frame is dropped, so the message stream never
     * errors.
     */
    private fun onMessage(text: String) {
        if(text.lowercase() in skipMessages) return
        if(isPong(text)) return
        debug("Получено сообщение $text")
        try {
            val commonMessage = messageParser.tryParseCommonMessage(text)!!
            if(commonMessage.type == MessageType.XMPP_PING) {
                debug("получили понг от prosody")
                sendPing()
                return
            }
            messagePublish.onNext(commonMessage)
        } catch (e: Exception) {
            warn("Ошибка при парсинге xmpp-сообщения")
        }
    }

    /**
     * The reconnect is queued first. On HTTP 401 a session refresh is requested before the delayed
     * connect reads authToken again.
     */
    private fun onFailure(t: Throwable, response: Response?) {
        warn("Ошибка в соединении: $t | $response")
        handleClose()
        if(isUnauthorized(response)) {
            authRefresher.refreshSession()
        }
    }

    private fun isUnauthorized(response: Response?) = response?.code == HttpURLConnection.HTTP_UNAUTHORIZED

    private fun onOpen() {
        debug("Соединение установлено")
        state.value = State.CONNECTED
        sendPing()
    }

    /**
     * Called on open and on each pong. Removing both actions before reposting keeps a single ping
     * cycle and cancels the pending pong timeout.
     */
    private fun sendPing() {
        handler.removeActions(pongNotReceivedAction)
        handler.removeActions(pingSendAction)
        handler.postDelayed(pingSendAction, PING_AFTER_PONG_DELAY)
    }

    /**
     * Any change of the flag triggers destroy, and errors are ignored. destroy disposes this
     * subscription itself.
     */
    private fun subscribeToSessionDestroyEvent() {
        sessionDestroyedState.changes()
            .subscribe({ destroy() }, {})
            .addTo(compositeDisposable)
    }

    /**
     * The state is not changed here. OkHttp reports the cancel through onFailure, which reaches
     * handleClose if the state was CONNECTED or CONNECTING.
     */
    fun forceReconnect() {
        warn("Форсированно сбрасываем подключение")
        if(state.value == State.WAITING_FOR_RECONNECT) return
        handler.removeAllActions()
        webSocket?.cancel()
    }

    /**
     * Returns false outside CONNECTED. Otherwise it returns WebSocket.send's result, which is
     * false when the message cannot be queued.
     */
    fun send(msg: String): Boolean {
        if(state.value != State.CONNECTED) {
            warn("Попытка отправить сообщение в состоянии ${state.value}")
            return false
        }
        debug("Отправка сообщения $msg")
        return webSocket!!.send(msg)
    }

    /**
     * It can be used once, only from NOT_CONNECTED and only while the session is live.
     */
    fun start(
        connectionLinkFactory: () -> String,
        pingFactory: () -> String,
        pingForOurselvesFactory: () -> String,
    ): Boolean {
        if(state.value != State.NOT_CONNECTED) {
            warn("Попытка запустить соединение в состоянии ${state.value}")
            return false
        }
        if(sessionDestroyedState.value) {
            warn("Попытка запустить соединение вне сессии")
            return false
        }
        this.connectionLinkFactory = connectionLinkFactory
        this.pingFactory = pingFactory
        this.pingForOurselvesFactory = pingForOurselvesFactory

        subscribeToSessionDestroyEvent()

        return connect()
    }

    fun isConnected(): Boolean {
        return state.value == State.CONNECTED
    }

    fun messageReceives(): Observable<CommonMessage> {
        return messagePublish
    }

    fun stateChanges(): Observable<State> {
        return state.asObservable()
    }

    /**
     * The state is touched only on the handler's queue. Close and failure are acted on only in
     * CONNECTED or CONNECTING, so events after handleClose or destroy schedule no extra reconnect.
     */
    private inner class MWebSocketListener : WebSocketListener() {

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            handler.post({
                if(state.value !in listOf(State.CONNECTED, State.CONNECTING)) return@post
                if(webSocket != this@JClientConnector.webSocket) return@post
                onClose(code, reason)
            })
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            handler.post({
                if(state.value !in listOf(State.CONNECTED, State.CONNECTING)) return@post
                if(webSocket != this@JClientConnector.webSocket) return@post
                onFailure(t, response)
            })
        }

        /**
         * Messages and open events are accepted in any state except DESTROYED, as long as they
         * come from the current socket.
         */
        override fun onMessage(webSocket: WebSocket, text: String) {
            handler.post({
                if(state.value == State.DESTROYED) return@post
                if(webSocket != this@JClientConnector.webSocket) return@post
                onMessage(text)
            })
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            handler.post({
                if(state.value == State.DESTROYED) return@post
                if(webSocket != this@JClientConnector.webSocket) return@post
                onOpen()
            })
        }

    }

}
