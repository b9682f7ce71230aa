/*
 * Drives the lesson clocks with self-rescheduling runnables on one Handler. One runnable counts
 * toward, then past, the lesson end time. The other shows the current stage's elapsed time or its
 * test countdown. stageObserver is registered on the model and restarts or stops the stage ticker
 * when the stage changes or a test enters or leaves DOING_TEST. Each runnable reposts itself, so a
 * pending callback must be removed before that runnable is run again. register and unregister do
 * nothing in preview, and stopTimers and resumeTimers also do nothing in mono conduction.
 */
package lesson.launch

import android.os.Handler
import android.util.Log
import app.lesson.listener.DorreTroListener
import app.lesson.listener.NoOpLessonListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.TeacherLessonModel

class LessonTimer(
    private val model: TeacherLessonModel,
    private val listener: TimerListener?
) {
    /**
     * Only onTimeUpdated is abstract; the other three callbacks default to empty bodies, so
     * implementers override just the values they display.
     */
    interface TimerListener {
        fun onElapsedTimeChanged(elapsedMillis: Long) {}
        fun onTotalTimeChanged(totalMillis: Long) {}
        fun onDurationChanged(durationMillis: Long) {}
        fun onTimeUpdated(timeMs: Long, isOverdue: Boolean)
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the constructing thread, and
     * both tickers run on that thread.
     */
    private val handler = Handler()

    /**
     * Reports the distance to lesson end as an absolute value plus an overdue flag. With 5,400 ms
     * left, the next tick comes after 402 ms, at 4,998. Once the lesson is 5,400 ms overdue the
     * value counts up, so the wait is 602 ms, reaching 6,002.
     */
    private val endTimeTicker = object : Runnable {
        override fun run() {
            val diff = model.lessonEndTime.timeInMillis - System.currentTimeMillis()
            val isOverdue = diff < 0
            val stepMs = abs(diff)

            listener?.onTimeUpdated(stepMs, isOverdue)

            val delay = nextTickDelay(stepMs, isOverdue)
            handler.postDelayed(this, delay)
        }
    }

    private val stageTicker = object : Runnable {
        override fun run() {
            val stage = model.currentStage

            // Ends the chain without reposting when there is no current stage or a test is not in
            // DOING_TEST; ticking resumes only through stageObserver, addTime or resumeTimers.
            if (stage == null) return
            val isCountdown = stage.isTest

            if (isCountdown && stage.state != DorreTro.State.DOING_TEST) {
                Log.w(TAG_LESSON_TIMER, "Почему мы запускаем таймер теста, когда тест не в активной стадии?")
                return
            }

            val stageCustomTime = if (isCountdown) {
                val elapsedTime = stage.elapsedTime

                // A countdown at exactly zero moves the test to its end state: blitz tests go to
                // ANALYZING_BLITZ and other tests go to FINISHED.
                if (elapsedTime == 0L) {
                    if (stage.isBlitz) stage.setState(DorreTro.State.ANALYZING_BLITZ, model.isPreview)
                    else stage.setState(DorreTro.State.FINISHED, model.isPreview)
                }

                elapsedTime
            } else {
                stage.totalTimeInStage
            }

            // In mono conduction, only test countdowns reach the listener.
            if (isCountdown || !model.conduction.isMono) {
                listener?.onElapsedTimeChanged(stageCustomTime)
                listener?.onDurationChanged(stage.duration)
                listener?.onTotalTimeChanged(stage.elapsedTime)
            }

            // Countdowns use the descending-wait branch, and open-ended stage time uses the
            // ascending one.
            val delay = nextTickDelay(stageCustomTime, !isCountdown)
            handler.postDelayed(this, delay)
        }
    }

    private val stageObserver: DorreTroListener = object : NoOpLessonListener() {
        override fun onStageChanged(stageIndex: Int, oldStage: DorreTro, newStage: DorreTro, isForced: Boolean) {
            val currentTimeMillis = System.currentTimeMillis()

            // Test stages keep their own timing, so only non-test stages add the time spent in the
            // iteration that just ended.
            if (!oldStage.isTest) {
                val pastTimeOnPreviousStages = currentTimeMillis - oldStage.currentIterationBeginTime
                oldStage.incrementPassedTimeOnPreviousIterations(pastTimeOnPreviousStages)
            }

            // Removed before applyStage, which may run the ticker again, so that only one tick
            // chain is left.
            handler.removeCallbacks(stageTicker)
            Log.d(TAG_LESSON_TIMER, "removing stage callback")

            applyStage(newStage, currentTimeMillis)
        }

        override fun onStageUpdated(stage: DorreTro) {
            handler.removeCallbacks(stageTicker)
            applyStage(stage, System.currentTimeMillis())
            if (stage.isTest && stage.state == DorreTro.State.DOING_TEST) stageTicker.run()
        }

        // A test stage shows a fixed elapsed time and duration and waits for DOING_TEST before it
        // ticks. Any other stage starts a new iteration now and ticks at once.
        private fun applyStage(stage: DorreTro, currentTimeMillis: Long) {
            if (stage.isTest) {
                listener?.onElapsedTimeChanged(stage.elapsedTime)
                listener?.onDurationChanged(stage.duration)
            } else {
                stage.currentIterationBeginTime = currentTimeMillis
                stageTicker.run()
            }

            val stageDuration = stage.duration
            listener?.onDurationChanged(stageDuration)
        }

        override fun onStageStateChanged(
            stage: DorreTro, oldState: DorreTro.State, newState: DorreTro.State, isForced: Boolean
        ) {
            // Only test stages react here. DOING_TEST stamps and persists the start time before
            // ticking, while both end states stop the ticker and show zero.
            if (!stage.isTest) return
            when (newState) {
                DorreTro.State.DOING_TEST -> {
                    val currentTimeMillis = System.currentTimeMillis()
                    stage.currentIterationBeginTime = currentTimeMillis
                    model.stateSavingObserver.dispatchStageTimestamp(stage, currentTimeMillis)
                    stageTicker.run()
                }
                DorreTro.State.FINISHED, DorreTro.State.ANALYZING_BLITZ -> {
                    handler.removeCallbacks(stageTicker)
                    Log.d(TAG_LESSON_TIMER, "removing stage callback")

                    // Passing a Throwable makes the log entry include the current call stack.
                    Log.d(TAG_LESSON_TIMER, "setting text into tvStageElapsedTime", Throwable())
                    listener?.onElapsedTimeChanged(0L)
                }
                else -> {}
            }
        }
    }

    /**
     * Does nothing without a current stage. After adding, it persists the stage's total addedTime
     * and restarts the ticker so the new time shows immediately.
     */
    fun addTime(millis: Long) {
        val stage = model.currentStage ?: return
        stage.addTime(millis)
        model.stateSavingObserver.dispatchStageElapsed(stage, stage.addedTime)
        refreshStage(stage)
    }

    private fun refreshStage(stage: DorreTro) {
        // Removing first keeps a single tick chain, because run() reposts itself.
        handler.removeCallbacks(stageTicker)
        Log.d(TAG_LESSON_TIMER, "removing stage callback")

        stageTicker.run()
        listener?.onDurationChanged(stage.duration)
    }

    fun register() {
        if (model.isPreview) return
        model.registerObserver(stageObserver)
    }

    fun unregister() {
        if (model.isPreview) return
        model.unregisterObserver(stageObserver)
        // Cancels both tickers so that no callback fires once the observer is gone.
        handler.removeCallbacks(endTimeTicker)
        handler.removeCallbacks(stageTicker)
        Log.d(TAG_LESSON_TIMER, "removing stage callback")
    }

    fun stopTimers() {
        if (!isTimerEnabled) return

        handler.removeCallbacks(endTimeTicker)
        handler.removeCallbacks(stageTicker)
        Log.d(TAG_LESSON_TIMER, "removing stage callback")
    }

    /**
     * Restarts the stage ticker only where it would not return at once, that is, for non-test
     * stages or for tests in DOING_TEST.
     */
    fun resumeTimers() {
        if (!isTimerEnabled) return

        endTimeTicker.run()
        model.currentStage?.let { stage ->
            if (!stage.isTest || stage.state == DorreTro.State.DOING_TEST) {
                handler.removeCallbacks(stageTicker)
                stageTicker.run()
            }
        }
    }

    /**
     * Timers are disabled in preview and in mono conduction.
     */
    private val isTimerEnabled get() = !model.isPreview && !model.conduction.isMono

    companion object timeUtils {
        const val TAG_LESSON_TIMER = "TIMER_LESSON"

        /**
         * Formats in UTC so that Date(millis) reads as a duration with no local offset. For
         * example, 125,000 ms with seconds gives 02:05, and values over one hour also get an hours
         * field.
         */
        fun format(millis: Long, isWithSeconds: Boolean): String {
            val template = if (isWithSeconds) {
                if (millis > 3600_000) "HH:mm:ss" else "mm:ss"
            } else "HH:mm"

            val date = Date(millis)
            val formatter = SimpleDateFormat(template, Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return formatter.format(date)
        }

        // Delay until the shown value crosses its next second boundary, with a 2 ms margin
        fun nextTickDelay(millis: Long, waitFor10Seconds: Boolean): Long {
            // For 12,300 ms counting up, the wait is 1000 - 300 + 2 = 702 ms. Counting down, the
            // wait is 300 + 2 = 302 ms.
            return if (waitFor10Seconds) {
                val seconds = 1000L
                val remainderMs = millis % seconds
                seconds - remainderMs + 2
            } else {
                val remainderMs =  millis % 1000
                remainderMs + 2
            }
        }
    }
}
