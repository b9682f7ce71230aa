/*
 * Shows who stands behind a material: an avatar, a role label and a name. One of three setters
 * fills them, for publisher, uploader or author. Each setter fixes the avatar color, role string
 * and initials rule. Only the publisher variant shows the grant icon and the outlined avatar.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.PublisherViewBinding
import ru.telralor.mes.R

@StabilityInferred(parameters = 0)
class PublisherView : ConstraintLayout {

    val binding = PublisherViewBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setPublisherInfo(name: String) {
        // Takes just the first character, whatever it is; an empty name yields a single space.
        val initials = "${name.firstOrNull() ?: ' '}"
        binding.publisherPicture.setColorAndText(R.color.orange_sunset, initials)
        binding.publisherTypeText.setText(context.getString(R.string.publisher))
        binding.publisherNameText.text = name
        binding.publisherGrantIcon.isVisible = true
    }

    fun setLoadedInfo(name: String) {
        // Takes the first letter of each space-separated word, at most two, so "Anna Maria
        // Petrova" gives "AM". Words without letters are skipped, and an empty name yields an
        // empty string.
        val initials = name.split(' ').mapNotNull { it.firstOrNull { char -> char.isLetter() } }
            .take(2)
            .joinToString("")
        binding.publisherPicture.setColorAndText(R.color.blue_primrose, initials, false)
        binding.publisherTypeText.setText(context.getString(R.string.uploaded_by))
        binding.publisherNameText.text = name
        binding.publisherGrantIcon.isVisible = false
    }

    /**
     * The arrow hint is shown exactly when a click listener is present, so passing null hides it
     * again.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        binding.arrowIcon.isVisible = listener != null
    }

    fun setAuthorInfo(name: String) {
        val initials = name.split(' ').mapNotNull { it.firstOrNull { char -> char.isLetter() } }
            .take(2)
            .joinToString("")
        binding.publisherPicture.setColorAndText(R.color.red_rose, initials, false)
        binding.publisherTypeText.setText(context.getString(R.string.author))
        binding.publisherNameText.text = name
        binding.publisherGrantIcon.isVisible = false
    }
}
