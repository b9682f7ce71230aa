/*
 * Receives the events of the downloads: PROGRESS while a download runs (bytes, speed, checking,
 * post-processing), STATE once it has reached its final status.
 */
package ru.telralor.mes.http_downloader

interface DownloadChangeListener {
    fun onDownloadChanged(info: DownloadInfo, type: EventType)

    enum class EventType {
        PROGRESS,
        STATE
    }
}
