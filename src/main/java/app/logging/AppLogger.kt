/*
 * Static entry point for tagged logging. Each helper fixes a priority and calls log. log drops
 * null tags, falls back to APP_TAG when none are left, and sends the message once per tag through
 * Timber to the trees installed by plantTrees. getTagNames finds the tag constants by reflection
 * over this object's static String fields and caches the result in _cashedTags.
 */
package app.logging

import android.util.Log
import java.lang.reflect.Modifier
import timber.log.Timber

/**
 * Самопальная синглтон-обертка над logging-фреймворком Timber.
 * Добавляет слои логгирования {@see plantTrees}
 */
object AppLogger {

    /**
     * Fallback tag, used only when a call passes no non-null tags.
     */
    private const val APP_TAG = "APP_TAG"

    const val LESSON_LIFECYCLE = "LESSON_LIFECYCLE"
    const val IN_LESSON = "IN_LESSON"
    const val MUC_PINGS = "MUC_PINGS"
    const val LESSON_SAVED_STATE = "LESSON_SAVED_STATE"
    const val MUC_COMMAND_HANDLER = "MUC_COMMAND_HANDLER"
    const val JABBER = "JABBER"
    const val ROSTERS = "ROSTERS"
    const val LESSON_HOMEWORK = "LESSON_HOMEWORK"
    const val START_TEST_IN_LESSON = "START_TEST_IN_LESSON"
    const val START_LESSON_BUTTONS = "START_LESSON_BUTTONS"
    const val QUESTION_STATISTICS = "QUESTION_STATISTICS"
    const val QUESTION_INFO = "QUESTION_INFO"
    const val TIMER_LESSON = "TIMER_LESSON"
    const val COMPILATION_COUNT = "COMPILATION_COUNT"
    const val HOMEWORK_FRAGMENT = "HOMEWORK_FRAGMENT"
    const val LESSON_TEMPLATES = "LESSON_TEMPLATES"
    const val MUC_MESSAGE_HANDLING_PAUSE = "MUC_MESSAGE_HANDLING_PAUSE"
    const val CONDUCTION_LISTENERS = "CONDUCTION_LISTENERS"

    // когда появится новый тег – необходимо занести его сюда
    @JvmField
    val KNOWN_TAGS: Array<String> = arrayOf(
        "LESSON_LIFECYCLE", "IN_LESSON", "MUC_PINGS", "LESSON_SAVED_STATE",
        "MUC_COMMAND_HANDLER", "JABBER", "ROSTERS", "LESSON_HOMEWORK",
        "START_TEST_IN_LESSON", "START_LESSON_BUTTONS", "QUESTION_STATISTICS", "QUESTION_INFO",
        "TIMER_LESSON", "COMPILATION_COUNT", "HOMEWORK_FRAGMENT", "LESSON_TEMPLATES",
        "MUC_MESSAGE_HANDLING_PAUSE", "CONDUCTION_LISTENERS"
    )

    @JvmStatic
    fun getTagNames(): Array<String> {
        // Пока нет возможности добавлять тег извне, можно его закешировать
        if (_cashedTags.isEmpty()) {
            // The scan runs only while the cache is empty. If it collects nothing, the cache stays
            // empty and the next call repeats the scan.
            _cashedTags = ArrayList<String>().also {
                // Scans only the fields AppLogger declares itself. The local isAccessible actually
                // checks that the field type is String. field[null] works because a static field
                // needs no receiver.
                for (field in AppLogger::class.java.declaredFields) {
                    try {
                        val isAccessible = field.type == String::class.java
                        val isStatic = Modifier.isStatic(field.modifiers)
                        if (Modifier.isPublic(field.modifiers) && isAccessible && isStatic) {
                            it.add(field[null] as String)
                        }
                    } catch (e: IllegalAccessException) { /*NOP*/ }
                }
            }.toTypedArray()
        }
        return _cashedTags
    }

    /**
     * getTagNames fills this on first use, and nothing resets it.
     */
    private var _cashedTags: Array<String> = emptyArray()

    @JvmStatic
    fun plantTrees(trees: List<Timber.Tree>) {
        // Spreads the list into Timber.plant's vararg, so every tree receives all later log calls.
        Timber.plant(*trees.toTypedArray())
    }

    /**
     * A subset of the tag constants.
     */
    val DEFAULT_TAGS = listOf(
        LESSON_LIFECYCLE, IN_LESSON, JABBER, ROSTERS, LESSON_SAVED_STATE
    )

    @JvmStatic
    fun log(priority: Int, message: String?, t: Throwable?, vararg tags: String?) {
        // Null entries in tags are dropped; duplicate tags are kept and logged twice.
        val tagList = ArrayList<String>().apply {
            tags.filterNotNull().forEach { add(it) }
        }
        // For example, log(Log.INFO, "x", null) with no tags logs "x" under APP_TAG, after an
        // extra notice line.
        if (tagList.isEmpty()) {
            tagList.add(APP_TAG)
            Timber.e("!!!ERROR! You use no tags for your message")
        }

        // Each tag makes a separate Timber call, so a message with three tags reaches every
        // planted tree three times.
        tagList.forEach {
            dispatchToTree(priority, it, t, message)
        }
    }

    private fun dispatchToTree(priority: Int, it: String, t: Throwable?, message: String?) {
        // Any priority outside VERBOSE through ASSERT is sent as wtf, the same as ASSERT.
        when (priority) {
            Log.VERBOSE -> Timber.tag(it).v(t, message)
            Log.DEBUG -> Timber.tag(it).d(t, message)
            Log.INFO -> Timber.tag(it).i(t, message)
            Log.WARN -> Timber.tag(it).w(t, message)
            Log.ERROR -> Timber.tag(it).e(t, message)
            Log.ASSERT -> Timber.tag(it).wtf(t, message)
            else -> Timber.tag(it).wtf(t, message)
        }
    }

    /**
     * Callers pass a fresh Throwable so the trace carries the stack of the call site.
     */
    @JvmStatic
    fun trace(message: String?, throwable: Throwable?, vararg tags: String?) {
        log(Log.VERBOSE, message, throwable, *tags)
    }

    @JvmStatic
    fun critical(message: String?, throwable: Throwable?, vararg tags: String?) {
        log(Log.ASSERT, message, throwable, *tags)
    }

    @JvmStatic
    fun debug(message: String?, t: Throwable?, vararg tags: String?) {
        log(Log.DEBUG, message, t, *tags)
    }

    @JvmStatic
    fun debug(message: String?, vararg tags: String?) {
        log(Log.DEBUG, message, null, *tags)
    }

    @JvmStatic
    fun error(message: String?, t: Throwable?, vararg tags: String?) {
        log(Log.ERROR, message, t, *tags)
    }

    @JvmStatic
    fun error(message: String?, vararg tags: String?) {
        log(Log.ERROR, message, null, *tags)
    }

    @JvmStatic
    fun info(message: String?, t: Throwable?, vararg tags: String?) {
        log(Log.INFO, message, t, *tags)
    }

    @JvmStatic
    fun info(message: String?, vararg tags: String?) {
        log(Log.INFO, message, null, *tags)
    }

    @JvmStatic
    fun infoBanner(message: String?, vararg tags: String?) {
        // %1$s appears twice, so the same asterisk run sits on both sides of the message. For
        // example, "Start" becomes the run, a space, Start, a space and the run again. A null
        // message is formatted as null.
        val markedMsg = String.format("%1\$s %2\$s %1\$s", "**************************", message)
        log(Log.INFO, markedMsg, null, *tags)
    }

    @JvmStatic
    fun warn(message: String?, t: Throwable?, vararg tags: String?) {
        log(Log.WARN, message, t, *tags)
    }

    @JvmStatic
    fun warn(message: String?, vararg tags: String?) {
        log(Log.WARN, message, null, *tags)
    }
}
