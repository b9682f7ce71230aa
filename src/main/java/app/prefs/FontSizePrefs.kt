/*
 * Holds the reading font size, seeding it once with a device-dependent default when first
 * constructed, and turns it into scale and pixel values. fontScale and fontPixels read the stored
 * size on every access, so they follow saveFontSize at once.
 */
package app.prefs

import android.content.Context
import app.content3.ProfileManager
import ru.telralor.mes.utils.UiUtils

/** Настройки для размера шрифта */
class FontSizePrefs(private val context: Context) : BasePrefs(context) {

    init {
        initDefaultFontSize()
    }

    private fun initDefaultFontSize() {
        // The flag defaults to true, so the first construction writes the default size and then
        // clears it; later constructions leave the saved size untouched.
        if (prefs.getBoolean("KEY_UPDATE_TEXT", true)) {
            saveFontSize(defaultFontSize)
            val editor = prefs.edit()
            editor.putBoolean("KEY_UPDATE_TEXT", false)
            editor.apply()
        }
    }

    fun saveFontSize(fontSize: Int) {
        val editor = prefs.edit()
        editor.putInt(KEY_FONT_SIZE, fontSize)
        editor.apply()
    }

    fun getFontSize(defaultValue: Int = defaultFontSize): Int {
        return prefs.getInt(KEY_FONT_SIZE, defaultValue)
    }

    fun getFlag(key: String, default: Boolean): Boolean {
        return prefs.getBoolean(key, default)
    }

    val fontScale: Float
        get() = convertFontSizeToScale()

    fun convertFontSizeToScale(fontSize: Int = getFontSize()): Float {
        // Size 50 gives (50 × 0.6666667 / 100 + 1) / 1.4 ≈ 1.333 / 1.4 ≈ 0.952; size 75 gives 1.5
        // / 1.4 ≈ 1.071.
        return (fontSize * 0.6666667f / 100.0f + 1.0f) / 1.4f
    }

    val fontPixels: Float
        get() = 20.0f * fontScaleFactor(getFontSize())

    private fun fontScaleFactor(fontSize: Int): Float {
        return (fontSize * 0.6666667f / 100.0f + 1.0f) / 1.75f
    }

    private val defaultFontSize: Int
        get() = if (UiUtils.isTablet()) 75 else 50

    companion object {
        private const val KEY_FONT_SIZE = "FONT_SIZE"

        /** ключ для хранения настройки в shared  */
        fun getBroadcastTestTimeKey(): String {
            val contact = ProfileManager.currentProfile
            // Ends with the current contact's profileId, or with "null" when there is no current
            // contact.
            return KEY_BROADCAST_TEST_TIME_TO_DESC + contact?.profileId
        }
    }
}

private const val KEY_BROADCAST_TEST_TIME_TO_DESC = "KEY_BROADCAST_TEST_TIME_TO_DESC_"
