/*
 * Formats localized string resources through the held Context, forwarding the format arguments.
 */
package app.injection.context

import android.content.Context

class ResourceStrings(private val context: Context) {
    fun getString(res: Int, vararg arguments: Any): String {
        return context.getString(res, *arguments)
    }
}
