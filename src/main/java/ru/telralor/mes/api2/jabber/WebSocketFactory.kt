/*
 * Creates websockets and releases their client, so the connection code can swap implementations.
 */
package ru.telralor.mes.api2.jabber

import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

interface WebSocketFactory {
    fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket

    fun shutdown()
}
