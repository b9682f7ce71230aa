/*
 * Turns a resource-based font into an Android Typeface by loading its resource id through the
 * context's resources.
 */
package androidx.compose.ui.tooling

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.ResourceFont

internal object FontResolver {

    /**
     * Loads a Typeface from a [ResourceFont].
     */
    fun loadFont(context: Context, font: ResourceFont): Typeface {
        return context.resources.getFont(font.resId)
    }
}
