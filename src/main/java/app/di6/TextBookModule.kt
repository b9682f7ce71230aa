/*
 * Builds TextbookPrefs from the injected Context and the TextbookComponent fixed when the module
 * is constructed.
 */
package app.di6

import android.content.Context
import app.model.book.TextbookComponent
import app.prefs.TextbookPrefs

class TextBookModule(private val textBookComponent: TextbookComponent) {

    fun provideTextbookPrefs(context: Context): TextbookPrefs {
        return TextbookPrefs(context, textBookComponent)
    }
}
