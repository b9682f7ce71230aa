/*
 * Opens websockets through a single shared OkHttpClient created with the factory. shutdown() stops
 * that client's dispatcher.
 */
package ru.telralor.mes.api2.jabber

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class OkHttpWebSocketFactory : WebSocketFactory {
    private val client: OkHttpClient = OkHttpClient()

    override fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket =
        client.newWebSocket(request, listener)

    override fun shutdown() {
        // Shuts down the dispatcher executor that runs the client's asynchronous work, so this
        // call belongs at the end of the factory's use.
        client.dispatcher.executorService.shutdown()
    }
}
