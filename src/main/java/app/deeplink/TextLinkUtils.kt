/*
 * Extensions that restyle the first case-insensitive match of a substring in a TextView's current
 * text, plus a helper that runs a block on a host activity. Each span helper copies the text into
 * a SpannableStringBuilder, spans the matched range and writes the result back as spannable.
 */
package app.deeplink

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.view4.ProgressView
import ru.telralor.mes.R

fun TextView.applyBoldSpan(linkText: String) {
    val spannableString = SpannableStringBuilder(this.text)
    val indexStart: Int = spannableString.indexOf(linkText, ignoreCase = true)
    if (indexStart >= 0) spannableString.setSpan(
        StyleSpan(Typeface.BOLD), indexStart,
        indexStart + linkText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

fun TextView.applyColorLink(
    linkText: String = "telralor.ru",
    color: Int = R.color.blue_primrose,
    action: () -> Unit = {}
) {
    val spannableString = SpannableStringBuilder(this.text)
    val indexStart: Int = spannableString.indexOf(linkText, ignoreCase = true)
    // color is a resource id, resolved against the view's context.
    if (indexStart >= 0) spannableString.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, color)), indexStart,
        indexStart + linkText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    setText(spannableString, TextView.BufferType.SPANNABLE)
    // The listener covers the whole view, not only the matched substring.
    this.setOnClickListener { action() }
}

/**
 * Does nothing when the fragment has no activity or the activity is not a ProgressView.
 */
inline fun Fragment.withHostActivity(action: (ProgressView) -> Unit) {
    (activity as? ProgressView)?.let(action)
}
