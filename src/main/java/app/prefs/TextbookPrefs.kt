/*
 * Keeps a loading flag and a timestamp for each textbook component. They live in a preferences
 * file named after the component's class, so components of the same class share one file and are
 * told apart by the baseId in each key. savedLink returns the component's own link only while the
 * loading flag key exists.
 */
package app.prefs

import android.content.Context
import android.text.TextUtils
import app.model.book.TextbookComponent

class TextbookPrefs(context: Context, private val textbookComponent: TextbookComponent) :
    BasePrefs(context, textbookComponent.javaClass.name) {

    /** Ссылка компонента, если для него сохранён флаг загрузки, иначе пустая строка */
    val savedLink: String?
        get() {
            return if (!getPrefs().contains(loadingKey)) {
                ""
            } else {
                textbookComponent.link
            }
        }

    fun clearLink() {
        val editor = getPrefs().edit()
        editor.remove(loadingKey)
        editor.apply()
    }

    fun saveLink(link: String) {
        val editor = getPrefs().edit()

        // An empty link removes the flag, so savedLink then returns an empty string.
        if (TextUtils.isEmpty(link)) {
            editor.remove(loadingKey)
        } else {
            // The stored value is true only when link equals the component's own link. Any other
            // non-empty link stores false, but the key is still created.
            editor.putBoolean(loadingKey, link == textbookComponent.link)
        }
        editor.apply()
    }

    /**
     * The key is computed once, on first use. For example, baseId 42 gives
     * 42_COMPONENT_IS_LOADING_FROM_LOCAL_SERVER.
     */
    private val loadingKey: String by lazy {
        String.format("%s_COMPONENT_IS_LOADING_FROM_LOCAL_SERVER", textbookComponent.baseId);
    }

    fun saveTimestamp() {
        val editor = getPrefs().edit()
        editor.putLong(timestampKey, System.currentTimeMillis())
        editor.apply()
    }

    /**
     * The key is rebuilt on every access from the class's simple name and baseId, joined by an
     * underscore.
     */
    private val timestampKey: String
        get() = String.format(
            "%s_%s",
            textbookComponent.javaClass.simpleName,
            textbookComponent.baseId
        )

    fun hasTimestamp(): Boolean {
        return getPrefs().contains(timestampKey)
    }
}
