/*
 * Shows a horizontal banner while the active lesson conduction is collapsed, with a fade-in, the
 * lesson cover and a countdown to the lesson's end. When it is attached and the session is ready,
 * it subscribes to the manager's collapsed stream, wires debounced expand and close taps, and
 * starts pulsing the translation label. A collapsed value calls showBroadcast, which sets
 * lessonEndMillis. That setter starts the runnable, which keeps rescheduling itself on the
 * main-thread handler until hideView or detaching removes it. Detaching also clears every
 * subscription.
 */
package ru.telralor.mes.lesson_conduction.ui.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.view.ext.createHideAnimator
import app.view.ext.createShowAnimator
import app.ui.binding.LessonBroadcastBinding
import lesson.conduction.GalriViaManager
import app.di4.injectSession
import app.di4.injectSingleton
import app.di4.isSessionReady
import io.reactivex.disposables.CompositeDisposable
import image.ImageLoader
import app.delegates.lazyDelegate
import user.roles.isTeacherOrContentDeveloper
import ru.telralor.mes.R
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.TeacherLessonModel
import ru.telralor.mes.utils.UrlHelper
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import lesson.launch.LessonTimer
import com.jakewharton.rxbinding3.view.clicks
import java.lang.System.currentTimeMillis
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class LessonBroadcastingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding = LessonBroadcastBinding.inflate(LayoutInflater.from(context), this)

    private val lcm: Lazy<GalriViaManager> =
        injectSession { galriViaManager }

    private val sessionData: Lazy<UserSessionData> =
        injectSession { userSessionData }

    private val scheduleProvider: Lazy<SchedulerProvider> =
        injectSession { schedulerProvider }

    /**
     * Uses the main looper so every countdown tick updates the views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val compositeDisposable by lazyDelegate { CompositeDisposable() }

    private val showAnimation by lazyDelegate { createShowAnimator() }
    private val hideAnimation by lazyDelegate { createHideAnimator() }

    private var blinkAnimator: ObjectAnimator? = null

    /**
     * The setter ignores null, so a missing end time keeps the earlier value. Any non-null
     * assignment runs an update at once, and that update posts the next tick.
     */
    private var lessonEndMillis: Long? = null
        set(value) {
            if (value == null) return
            field = value
            handler.removeCallbacks(runnable)
            runnable.run()
        }

    // Updates the remaining (or overdue) lesson time and reschedules itself
    val runnable = object : Runnable {
        override fun run() {

            val endMillis = lessonEndMillis ?: return
            // A negative difference means the end has passed. For example, an end at 10:00:00 and
            // a current time of 10:00:05 give -5000, so the flag is true and absMillis is 5000.
            val leftMillis = endMillis - currentTimeMillis()
            val hasAbsTime = leftMillis < 0
            val absMillis = abs(leftMillis)
            showDuration(absMillis, hasAbsTime)

            // LessonTimer picks the delay from the same magnitude and overdue flag.
            val next = LessonTimer.nextTickDelay(absMillis, hasAbsTime)
            handler.postDelayed(this, next)
        }

    }

    init {
        orientation = HORIZONTAL
    }

    private fun showDuration(absMillis: Long, hasAbsTime: Boolean) {
        // Once the lesson is overdue the duration text is hidden, but its text is still refreshed.
        binding.tvDuration.isVisible = !hasAbsTime
        binding.tvDuration.text = formatTime(absMillis)
    }

    private fun loadCover(template: LessonTemplate?) {
        ImageLoader.Builder(context).apply {
            setUrl(template?.iconUrl.toFullUrl())
            setReserveUrl(template?.fullCoverUrl.toFullUrl())
            setImageSize(ImageLoader.ImageSize.Thumbnail)
            setErrorRes(R.drawable.library_lesson_placeholder)
            setPlaceholderRes(R.drawable.library_lesson_placeholder)
        }.intoUrl(binding.bookPreview, false)
    }

    /**
     * Formats a span as a UTC clock reading, so a Date at that offset from the epoch reads as an
     * elapsed duration. With seconds, spans over one hour get an hour field. For example, 125000
     * ms gives "02:05".
     */
    private fun formatTime(millis: Long, withSeconds: Boolean = true): String {
        val durationFormat = if (withSeconds) {
            if (millis > 3_600_000L) {
                "HH:mm:ss"
            } else {
                "mm:ss"
            }
        } else {
            "HH:mm"
        }
        val date = Date(millis)
        return SimpleDateFormat(durationFormat, Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)
    }

    /**
     * Null or empty paths yield null, and any other path is resolved through UrlHelper.
     */
    private fun String?.toFullUrl(): String? =
        this?.takeIf(String::isNotEmpty)?.let { UrlHelper.resolveUrl(it, false) }

    private fun hideView() {
        // Animates only when the banner is visible, but always cancels the pending countdown tick.
        if (isVisible) hideAnimation.start()
        handler.removeCallbacks(runnable)
    }

    private fun onExpandClick(unit: Any) {
        lcm.value.resumeActiveConduction()
    }

    // Click stream errors are ignored
    private fun onExpandError(throwable: Throwable) {}

    private fun onCloseClick(unit: Any) {
        lcm.value.resumeCurrent()
    }

    // Click stream errors are ignored
    private fun onCloseError(throwable: Throwable) {}

    private fun onCollapsedChanged(isCollapsed: Boolean) {
        // A collapsed conduction (true) shows the banner, and any other value hides it.
        when (isCollapsed) {
            true -> showBroadcast()
            else -> hideView()
        }
    }

    /**
     * A failure in the collapsed stream hides the banner and stops the countdown.
     */
    private fun onCollapseError(throwable: Throwable) {
        hideView()
    }

    private fun bindClickListeners() {

        binding.flExpand.clicks()
            .debounce(1500L, TimeUnit.MILLISECONDS)
            .subscribe(
                ::onExpandClick,
                ::onExpandError
            )
            .addTo(compositeDisposable)

        // Only teacher or content-developer sessions see the close button.
        binding.flClose.isVisible = sessionData.value.isTeacherOrContentDeveloper()
        binding.flClose.clicks()
            .debounce(1500L, TimeUnit.MILLISECONDS)
            .subscribe(
                ::onCloseClick,
                ::onCloseError
            )
            .addTo(compositeDisposable)
    }

    private fun updateLessonEndTime() {
        // Teachers read the end time from TeacherLessonModel by the active template id, which
        // falls back to 0 when there is no active conduction. Other users take the end time from
        // the conduction itself. A null result leaves the previous end time in place.
        when (sessionData.value.isTeacherOrContentDeveloper()) {
            true -> {
                lessonEndMillis = TeacherLessonModel
                    .getInstanceForLessonId(lcm.value.activeConductionOrNull?.lessonTemplateId ?: 0)
                    ?.lessonEndTime
                    ?.timeInMillis
            }

            false -> {
                lessonEndMillis = lcm.value.activeConductionOrNull?.lessonEndTime
            }
        }
    }

    private fun startBlinking() {
        // Alpha swings between 0.2 and 0.85 for one second in each direction, with no end.
        blinkAnimator?.cancel()
        blinkAnimator = ObjectAnimator.ofFloat(binding.tvTranslation, ALPHA, 0.2f, 0.85f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun showBroadcast() {
        if (!isVisible) showAnimation.start()

        // Loads the icon first and falls back to the full cover, with the placeholder drawable
        // used while loading and on error.
        loadCover(lcm.value.currentConduction?.getLessonTemplate(true))

        updateLessonEndTime()
    }

    private fun observeCollapsed() {
        lcm.value.isCollapsedLesson
            .observeOn(scheduleProvider.value.mainThreadScheduler)
            .subscribe(
                ::onCollapsedChanged,
                ::onCollapseError
            )
            .addTo(compositeDisposable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In layout edit mode the banner is shown directly. Without a ready session it is hidden
        // and nothing is subscribed.
        when {
            isInEditMode -> showBroadcast()
            isSessionReady() -> {
                observeCollapsed()
                bindClickListeners()
                startBlinking()
            }

            else -> hideView()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown and drops the subscriptions so that no callback reaches a detached
        // view.
        handler.removeCallbacks(runnable)
        compositeDisposable.clear()
        blinkAnimator?.cancel()
        blinkAnimator = null
    }
}
