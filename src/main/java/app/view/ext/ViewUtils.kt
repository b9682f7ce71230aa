/*
 * Small view helpers. They cover guarding on the adapter position, bolding search matches, hiding
 * the keyboard, parsing colours with a resource fallback, and 500 ms alpha fades that switch
 * visibility on and off.
 */
package app.view.ext

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ui.animation.BaseAnimatorListener

inline fun RecyclerView.ViewHolder.withValidAdapterPosition(action: (position: Int) -> Unit) {
    // Runs action only when the holder has an adapter position. NO_POSITION skips it without any
    // signal.
    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(action)
}

fun String.highlightMatches(key: String): SpannableString {
    return SpannableString(this).apply {
        if (key.isNotBlank()) {
            var startIndex = this@highlightMatches.indexOf(key, ignoreCase = true)
            while (startIndex >= 0) {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    startIndex + key.length,
                    0,
                )
                // The next search starts at startIndex + 1, so overlapping matches are bolded too.
                // With "aaa" and the key "aa", spans cover 0–2 and 1–3.
                startIndex = this@highlightMatches.indexOf(key, startIndex + 1, ignoreCase = true)
            }
        }
    }
}

/**
 * Does nothing and yields null when no view has focus, because no window token is then available
 * to hide the keyboard from.
 */
fun Activity.hideKeyboardFromActivity() =
    currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
            it.windowToken,
            0,
        )
    }

fun View.hideKeyboard() {
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.hideSoftInputFromWindow(this.applicationWindowToken, 0)
}

/**
 * Any exception from Color.parseColor, for example on a malformed string, falls back to the colour
 * of defaultColorRes.
 */
fun Context.parseColorOrDefault(color: String?, defaultColorRes: Int) = try {
    Color.parseColor(color)
} catch (_: Exception) {
    ContextCompat.getColor(this, defaultColorRes)
}

fun View.createHideAnimator(): ValueAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
    duration = 500L
    addUpdateListener { this@createHideAnimator.alpha = it.animatedValue as Float }
    // Sets VISIBLE at the start so the fade can be seen, and GONE on both end and cancel, so the
    // view ends hidden either way.
    addListener(object : BaseAnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            this@createHideAnimator.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
            this@createHideAnimator.visibility = View.GONE
        }

        override fun onAnimationEnd(animation: Animator) {
            this@createHideAnimator.visibility = View.GONE
        }
    })
}

fun View.createShowAnimator(): ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
    duration = 500L
    addUpdateListener { this@createShowAnimator.alpha = it.animatedValue as Float }
    // With no end handler, a completed show leaves the view VISIBLE at alpha 1, while a cancel
    // sets it to GONE.
    addListener(object : BaseAnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            this@createShowAnimator.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
            this@createShowAnimator.visibility = View.GONE
        }

        override fun onAnimationEnd(animation: Animator) {}
    })
}
