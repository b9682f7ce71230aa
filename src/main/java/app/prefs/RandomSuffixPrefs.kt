/*
 * Makes three-letter and three-digit suffixes from a lazily created Random and stores the returned
 * value under its own key on every call. The char and number suffixes use separate keys.
 */
package app.prefs

import android.content.Context
import java.util.Random
import preferences.getStringOrDefault

/**  Суффиксы для подписчика */
class RandomSuffixPrefs(context: Context) : BasePrefs(context) {

    private val random: Random by lazy(::Random)

    private fun randomChars(): String {
        val chars = "abcdefghijklmnopqrstuvwxyz".toCharArray()
        val sb = StringBuilder()
        for (i in 0 until 3) {
            // Three picks from 26 letters give 17576 possible suffixes.
            val c = chars[random.nextInt(chars.size)]
            sb.append(c)
        }
        return sb.toString()
    }

    fun getCharSuffix(generateNew: Boolean): String {
        // A fresh value is always drawn. When generateNew is true, a stored value wins and the
        // fresh one is only the fallback; when it is false, the fresh value replaces what was
        // stored.
        var suffix = randomChars()
        if (generateNew) {
            suffix = prefs.getStringOrDefault(KEY_WEBSOCKET_CHAR_SUFFIX, suffix)
        }
        val editor = prefs.edit()
        editor.putString(KEY_WEBSOCKET_CHAR_SUFFIX, suffix)
        editor.apply()
        return suffix
    }

    fun getNumberSuffix(generateNew: Boolean): String {
        var suffix = randomNumber()
        if (generateNew) {
            suffix = prefs.getStringOrDefault(KEY_WEBSOCKET_NUMBER_SUFFIX, suffix)
        }
        val editor = prefs.edit()
        editor.putString(KEY_WEBSOCKET_NUMBER_SUFFIX, suffix)
        editor.apply()
        return suffix
    }

    /** Трёхзначное число от 100 до 998 */
    private fun randomNumber(): String {
        // nextInt(899) yields 0..898, so the result is 100..998.
        return (random.nextInt(899) + 100).toString()
    }

    companion object {
        private const val KEY_WEBSOCKET_CHAR_SUFFIX = "websocket_char_suffix"
        private const val KEY_WEBSOCKET_NUMBER_SUFFIX = "websocket_number_suffix"
    }
}
