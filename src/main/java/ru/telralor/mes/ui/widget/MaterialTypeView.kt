/*
 * Shows a colored badge naming the kind of a learning material. The companion factory turns
 * content flags, a content type and a material type string into a pair of string and color
 * resource ids held by MaterialTypeIdentify, and setMaterialType applies that pair to the inflated
 * text view. The text size is read once at construction from styled attributes, so it stays fixed,
 * while the label and tint can change on every setMaterialType call.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import book.contributor.ContentType2
import app.ui.binding.MaterialTypeBinding
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds
import ru.telralor.mes.common_ui.ext.applyTint

class MaterialTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout as the frame's child, and
     * tvMaterialType is reached through this binding.
     */
    val binding: MaterialTypeBinding = MaterialTypeBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Only index 0 of the styleable array is read here, as a text size that falls back to the
        // text_size_12 dimension when the XML leaves it unset.
        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttrIds.materialTypeView, defStyleAttr, 0)
        val fontSize = a.getDimension(
            0,
            a.resources.getDimension(R.dimen.text_size_12),
        )
        // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX, since the default sp
        // unit would scale the value a second time.
        binding.tvMaterialType.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        // The typed array is recycled only after its last read.
        a.recycle()
    }

    fun setMaterialType(materialTypeIdentify: MaterialTypeIdentify) {
        with(binding) {
            tvMaterialType.text = context.getString(materialTypeIdentify.titleRes)
            tvMaterialType.applyTint(materialTypeIdentify.colorRes)
        }
    }

    /**
     * Holds resource ids rather than resolved text or colors, so data class equality compares the
     * two ids.
     */
    data class MaterialTypeIdentify(val titleRes: Int, val colorRes: Int) {
        companion object {
            fun create(
                hasContentBadge: Boolean,
                contentType: ContentType2?,
                materialType: String?,
                isBook: Boolean,
                isTextbook: Boolean,
            ): MaterialTypeIdentify {
                // Checks run in a fixed priority: the content badge flag wins over isBook, which
                // wins over isTextbook, which wins over the material type string. For example,
                // hasContentBadge false, isBook true and materialType "GameApp" give badge_book
                // with fig_green. A null or unlisted contentType under a content badge, or an
                // unknown or null materialType, falls back to the other badge.
                val badge = if (hasContentBadge) {
                    when (contentType) {
                        ContentType2.VIDEO -> R.string.badge_video to R.color.red_rose

                        ContentType2.VIDEO_LESSON -> R.string.badge_video_lesson to R.color.red_rose

                        ContentType2.TEST -> R.string.badge_test_specification to R.color.sunglow

                        ContentType2.IMAGE -> R.string.atomic_image to R.color.amethyst_starling

                        ContentType2.TEXT -> R.string.atomic_text to R.color.amethyst_starling

                        ContentType2.SOUND -> R.string.atomic_audio to R.color.amethyst_starling

                        ContentType2.FILE -> R.string.atomic_file to R.color.amethyst_starling

                        else -> defaultBadge()
                    }
                } else if (isBook) {
                    R.string.badge_book to R.color.fig_green
                } else if (isTextbook) {
                    R.string.badge_textbook to R.color.munsell_blue
                } else when (materialType) {
                    "GameApp" -> R.string.badge_game_app to R.color.orange_sunset
                    "ComposedDocument" -> R.string.badge_manual_book to R.color.munsell_blue_80
                    "LessonTemplate" -> R.string.badge_scenario to R.color.blue_primrose
                    "TestSpecification" -> R.string.badge_test to R.color.sunglow
                    "ExternalMaterial" -> R.string.badge_external to R.color.amethyst_starling
                    else -> defaultBadge()
                }

                // badge is a Pair whose first item is the string id and whose second is the color
                // id.
                return MaterialTypeIdentify(
                    titleRes = badge.first,
                    colorRes = badge.second,
                )
            }

            /**
             * Gives the same ids as getDefault and is used by both when expressions for unmatched
             * values.
             */
            private fun defaultBadge() = R.string.badge_other to R.color.amethyst_starling

            /**
             * Public counterpart of defaultBadge for callers that have nothing to classify.
             */
            fun getDefault() : MaterialTypeIdentify{
                return MaterialTypeIdentify(
                    titleRes = R.string.badge_other,
                    colorRes = R.color.amethyst_starling)
            }
        }

    }
}
