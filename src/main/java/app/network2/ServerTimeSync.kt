/*
 * Tracks the offset between the device clock and the server clock, as device minus server in
 * milliseconds. fetchServerTime sets it from a ping response. refreshDifference later corrects it
 * when the wall clock has been moved, using the monotonic clock as a reference. Every set emits on
 * observeDifference. The value itself lives in the companion, so all instances share it, while the
 * timestamps used for correction stay per instance.
 */
package app.network2

import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import app.logging.AppLogger
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import api.MesApiService
import kotlin.math.absoluteValue

class ServerTimeSync(private val api: MesApiService) {

    /**
     * BehaviorSubject keeps its last Unit, so anyone subscribing after a set is signalled at once;
     * before the first set nothing is emitted.
     */
    private val diffSubject: BehaviorSubject<Unit> = BehaviorSubject.create()

    // Момент, когда последний раз устанавливали разницу со временем сервера
    private var diffSetAt: Long = 0
    // Монотонное время (elapsedRealtime) в момент установки разницы
    private var elapsedRealtimeAtDiff: Long = 0

    /**
     * Turned true by the first setDifference and never cleared; until then refreshDifference does
     * nothing because there is no baseline pair of timestamps.
     */
    var isHasDiff: Boolean = false
        private set

    // Разница между системным временем и временем сервера в милисекундах (current - server)
    val difference: Long
        get() = Companion.difference

    // Разница больше месяца?
    val isDifferenceExcessive: Boolean
        get() = difference.absoluteValue > MAX_DIFFERENCE

    // Устанавливаем новую разницу с сервером
    private fun setDifference(newDiff: Long) {
        AppLogger.debug("newDiff: $difference -> $newDiff", "DIFFERENCE_WITH_SERVER")
        isHasDiff = true
        // The wall-clock and monotonic readings are taken together so refreshDifference can
        // compare them as a matched pair.
        diffSetAt = System.currentTimeMillis()
        // Фиксируем монотонное время, чтобы потом заметить перевод системных часов
        elapsedRealtimeAtDiff = SystemClock.elapsedRealtime()
        Companion.difference = newDiff
        diffSubject.onNext(Unit)
    }

    // Обновить значение разницы с сервером (учитывая то время, когда она была получена)
    fun refreshDifference() {
        if (isHasDiff) {
            val deltaElapsed = SystemClock.elapsedRealtime() - elapsedRealtimeAtDiff
            // Ожидаемое системное время, если часы не переводили
            val elapsedCurrent = diffSetAt + deltaElapsed
            // addTime is how far the wall clock moved beyond real elapsed time. For example,
            // diffSetAt is 1,000,000 and 10,000 ms elapse while the clock is set forward 60,000
            // ms. currentTimeMillis is then 1,070,000 and elapsedCurrent is 1,010,000, so addTime
            // is 60,000.
            val addTime = System.currentTimeMillis() - elapsedCurrent
            // setDifference also rebases both timestamps to now, so the next refresh counts only
            // drift since this one; it emits even when addTime is 0.
            setDifference(difference + addTime)
        }
    }

    fun observeDifference(): Observable<Unit> {
        return diffSubject
    }

    // Запрашиваем сервер и вычисляем разницу по заголовку Date его ответа
    fun fetchServerTime() {
        // The mapped result is subtracted from currentTimeMillis, so it must be server time in
        // epoch milliseconds. On error only a warning is logged and the previous difference stays,
        // or 0 if it was never set.
        api.ping()
            .map { response -> ZonedDateTime.parse(response.headers().get("Date"), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() }
            .subscribe({ serverTime ->
                val currentTime = System.currentTimeMillis()
                // Positive when the device is ahead: device 1,000,500 against server 1,000,000
                // gives 500.
                setDifference(currentTime - serverTime)
            }, { throwable ->
                AppLogger.warn(
                    "Не удалось выяснить разницу с серверным временем, " +
                            "оставляем текущую: $difference",
                    throwable,
                    "LESSON_LIFECYCLE",
                    "DIFFERENCE_WITH_SERVER"
                )
            })
    }

    companion object {
        // 30 дней в миллисекундах
        private const val MAX_DIFFERENCE = 1000L * 60 * 60 * 24 * 30

        /**
         * Volatile makes each write visible to reads on any thread; the private setter means only
         * setDifference changes it.
         */
        @Volatile
        var difference: Long = 0
            private set
    }
}
