/*
 * Shows a material's cover image with an optional play overlay, plus a placeholder badge chosen
 * from the material's kind. loadCover stores the URL that both click listeners later pass on, then
 * loads it into ivCoverNoCrop. When that load invokes the listener's a callback, the same URL is
 * loaded a second time, with a transformation, into ivCoverBack, which is then made visible.
 * applyPlaceholder does not depend on the URL: it maps the attachment flag, content type, book
 * flags and type string to a title string, a placeholder drawable and a play icon. Listeners read
 * coverUrl at click time, so they always see the latest loadCover value.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import book.contributor.ContentType2
import app.ui.binding.MaterialLibraryCoverBinding
import image.ImageLoader
import jp.wasabeef.glide.transformations.BitmapTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import com.bumptech.glide.request.RequestListener
import ru.telralor.mes.R
import com.bumptech.glide.request.target.Target

class LibraryCover @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as the parent, so the cover layout's views become children of this
     * FrameLayout. It is public so callers can reach those views directly.
     */
    val binding = MaterialLibraryCoverBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds the last URL given to loadCover, with null stored as an empty string. Both click
     * listeners read it when a click happens.
     */
    private var coverUrl = ""

    fun setPlayClickListener(listener: (String) -> Unit) {
        // Passes coverUrl on every click, even while it is still empty because loadCover has not
        // run yet.
        binding.flPlay.setOnClickListener {
            listener(coverUrl)
        }
    }

    fun setCoverClickListener(listener: (String) -> Unit) {
        // Registered on the whole view rather than on a child. Clicks are dropped while coverUrl
        // is blank, for example before loadCover runs or after loadCover(null).
        setOnClickListener {
            if (!coverUrl.isBlank()) {
                listener(coverUrl)
            }
        }
    }

    /**
     * Has the same effect as showPlayButton or hidePlayButton, chosen by a flag. GONE rather than
     * INVISIBLE means the overlay takes no space when hidden.
     */
    fun setVisibilityPlay(isSetVisibility: Boolean) {
        binding.flPlay.visibility = if (isSetVisibility) View.VISIBLE else View.GONE
    }

    fun showPlayButton() {
        binding.flPlay.visibility = View.VISIBLE
    }

    fun hidePlayButton() {
        binding.flPlay.visibility = View.GONE
    }

    fun loadCover(coverUrl: String?) {
        this.coverUrl = coverUrl.orEmpty()
        context?.let { context ->
            val builder = ImageLoader.Builder(context)
                .apply {
                    // Reads the field, which has already been turned from null into an empty
                    // string.
                    setUrl(this@LibraryCover.coverUrl)
                    centerInside()
                    setImageSize(ImageLoader.ImageSize.Large)
                    // The same drawable is used for the error and placeholder states, so a failed
                    // load looks the same as one still in progress.
                    setErrorRes(R.drawable.bg_material_detailed)
                    setPlaceholderRes(R.drawable.bg_material_detailed)
                    setListener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // ivCoverBack is made visible only here, so the back layer appears
                            // only for loads that reach onResourceReady.
                            binding.ivCoverBack.visibility = View.VISIBLE
                            // Loads the same URL again into ivCoverBack, using a
                            // bitmapTransformation built from BlurTransformation(8, 1) and the
                            // old_asphalt90_alpha color. The back layer and the front image
                            // therefore share one source.
                            ImageLoader.Builder(context)
                                .apply {
                                    setUrl(this@LibraryCover.coverUrl)
                                    setBitmapTransformation(MultiTransformation(
                                        listOf<BitmapTransformation>(
                                            BlurTransformation(8, 1),
                                            ColorFilterTransformation(
                                                ContextCompat.getColor(
                                                    context,
                                                    R.color.old_asphalt90_alpha
                                                )
                                            )
                                        )
                                    ))
                                    // When resource is null, nothing is loaded into the back
                                    // layer, although ivCoverBack has already been made visible
                                    // above.
                                    resource?.let { drawable ->
                                        into(
                                            imageView = binding.ivCoverBack,
                                            drawable = drawable,
                                            withCrossFade = false
                                        )
                                    }
                                }
                            return false
                        }

                        // onLoadFailed ignores the exception and only returns false, so a failed load leaves
                        // ivCoverBack as it was.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean = false
                    })
                }
            // The front image goes to ivCoverNoCrop, matching the centerInside() setting above. The back
            // load starts only from inside onResourceReady.
            builder.intoUrl(binding.ivCoverNoCrop, withCrossFade = false)
        }
    }

    fun applyPlaceholder(
        hasAttachments: Boolean,
        contentType: ContentType2?,
        type: String?,
        isBook: Boolean,
        isTextbook: Boolean
    ) {
        // Destructures the triple in resolvePlaceholder's order: title string, placeholder
        // drawable, play-button icon.
        val (tabTitle, placeholder, ivPlayRes) = resolvePlaceholder(
            hasAttachments, contentType, type, isBook, isTextbook
        )
        binding.ivPlaceholder.setImageResource(placeholder)
        binding.tvMaterialType.setText(tabTitle)
        binding.ivPlayBtn.setImageResource(ivPlayRes)
    }

    /**
     * The attachment flag picks the branch. With attachments, only contentType matters and the
     * book flags and type string are ignored; without attachments, only the flags and type count.
     * Example: hasAttachments=true, contentType=TEXT and isBook=true give atomic_text with the
     * other placeholder, not the book badge.
     */
    private fun resolvePlaceholder(
        hasAttachments: Boolean,
        contentType: ContentType2?,
        type: String?,
        isBook: Boolean,
        isTextbook: Boolean
    ): Triple<Int, Int, Int> {
        val tabTitleDefault = R.string.badge_other
        val tabPlaceholderDefault = R.drawable.ic_library_other_placeholder
        // ivPlayDefault is the eye icon and ivPlayActive is the play icon; every branch picks one
        // of them as the third element.
        val ivPlayDefault = R.drawable.ic_material_eye
        val ivPlayActive = R.drawable.ic_media_play
        return if (hasAttachments) {
            // A null or unlisted contentType falls through to else, which gives the other badge,
            // the other placeholder and the eye icon.
            when (contentType) {
                ContentType2.VIDEO ->
                    Triple(R.string.badge_video, R.drawable.ic_library_video_placeholder, ivPlayActive)

                ContentType2.VIDEO_LESSON ->
                    Triple(R.string.badge_video_lesson, R.drawable.ic_library_video_placeholder, ivPlayActive)

                ContentType2.TEXT ->
                    Triple(R.string.atomic_text, tabPlaceholderDefault, ivPlayDefault)

                ContentType2.IMAGE ->
                    Triple(R.string.atomic_image, tabPlaceholderDefault, ivPlayDefault)

                ContentType2.SOUND ->
                    Triple(R.string.atomic_audio, tabPlaceholderDefault, ivPlayActive)

                // TEST with attachments uses badge_test_specification, while type
                // TestSpecification without attachments uses badge_test. Both use the tests
                // placeholder and the play icon.
                ContentType2.TEST ->
                    Triple(R.string.badge_test_specification, R.drawable.ic_library_tests_placeholder, ivPlayActive)

                ContentType2.LABORATORY ->
                    Triple(R.string.atomic_laboratory, tabPlaceholderDefault, ivPlayActive)

                ContentType2.FILE ->
                    Triple(R.string.atomic_file, tabPlaceholderDefault, ivPlayDefault)

                else -> Triple(tabTitleDefault, tabPlaceholderDefault, ivPlayDefault)
            }

        } else {
            // Order matters: isBook wins over isTextbook, and both win over the type string. For
            // example, isTextbook=true with type GameApp still shows the textbook badge.
            when {
                isBook -> Triple(R.string.badge_book, R.drawable.ic_library_book_placeholder, ivPlayDefault)
                isTextbook -> Triple(
                    R.string.badge_textbook,
                    R.drawable.ic_library_textbook_placeholder, ivPlayDefault
                )

                // Type strings are compared exactly, case included. A null or unknown type ends in
                // the default triple.
                type == "GameApp" -> Triple(
                    R.string.badge_game_app, R.drawable.ic_library_apps_placeholder, ivPlayActive
                )

                type == "ComposedDocument" -> Triple(
                    R.string.badge_manual_book,
                    R.drawable.ic_library_manual_placeholder, ivPlayDefault
                )

                type == "LessonTemplate" -> Triple(
                    R.string.badge_scenario, R.drawable.ic_library_lesson_placeholder, ivPlayDefault
                )

                type == "TestSpecification" -> Triple(
                    R.string.badge_test, R.drawable.ic_library_tests_placeholder, ivPlayActive
                )

                type == "ExternalMaterial" -> Triple(
                    R.string.badge_external, R.drawable.ic_library_other_placeholder, ivPlayDefault
                )

                else -> Triple(tabTitleDefault, tabPlaceholderDefault, ivPlayDefault)
            }
        }
    }
}
