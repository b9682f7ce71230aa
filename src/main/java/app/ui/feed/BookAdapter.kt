/*
 * Renders material suggestions as cards with a preview image, subject, name, material type and
 * class level. isForViewType accepts MaterialSuggestion items. BookViewHolder binds the preview,
 * the extras and the level, then the two texts and the click listener. Each holder keeps one
 * ImageLoader.Builder and reconfigures it on every bind, using one placeholder chosen from the
 * material's type and flags as both the loading image and the error image.
 */
package app.ui.feed

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import app.ui.binding.ItemSuggestionMaterialBinding
import book.contributor.ContentType2
import image.ImageLoader
import ru.telralor.mes.R
import suggestion.Suggestion
import adapters.AdapterDelegate

@StabilityInferred(parameters = 0)
class BookAdapter(
    val onItemClick: (Suggestion) -> Unit
) : AdapterDelegate<Suggestion>() {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ItemSuggestionMaterialBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BookViewHolder(binding)
    }

    override fun isForViewType(item: Suggestion, position: Int) =
        item is Suggestion.MaterialSuggestion

    override fun bindItem(
        item: Suggestion,
        position: Int,
        holder: RecyclerView.ViewHolder,
        parcelable: Parcelable?
    ) {
        (holder as? BookViewHolder)?.bindItem(item as Suggestion.MaterialSuggestion)
    }

    inner class BookViewHolder(
        override val binding: ItemSuggestionMaterialBinding
    ) : BaseViewHolder<ItemSuggestionMaterialBinding>(binding) {

        /**
         * Built once per holder and reused for every item bound to it.
         */
        private val previewHelper = ImageLoader.Builder(context)

        /**
         * Takes the first matching branch and otherwise keeps the generic placeholder. An
         * AtomicObject is decided by its content type alone: VIDEO_LESSON or VIDEO gives the video
         * placeholder. Any other content type keeps the generic placeholder even when isBookFive
         * or isBookTwo is true, because the when stops at its first true condition. For other
         * types, isBookFive is checked before isBookTwo, and both come before the type strings.
         */
        fun Suggestion.MaterialSuggestion.getPlaceholderRes(): Int {
            var placeRes = R.drawable.library_other_placeholder

            when {
                type == "AtomicObject" -> when (contentType) {

                    ContentType2.VIDEO_LESSON, ContentType2.VIDEO -> {
                        placeRes = R.drawable.library_video_placeholder
                    }

                    else -> {}
                }

                isBookFive -> {
                    placeRes = R.drawable.library_book_placeholder
                }

                isBookTwo -> {
                    placeRes = R.drawable.library_textbook_placeholder
                }

                type == "GameApp" -> {
                    placeRes = R.drawable.library_apps_placeholder
                }

                type == "ComposedDocument" -> {
                    placeRes = R.drawable.library_manual_placeholder
                }

                type == "LessonTemplate" -> {
                    placeRes = R.drawable.library_lesson_placeholder
                }

                type == "TestSpecification" -> {
                    placeRes = R.drawable.library_test_placeholder
                }
            }

            return placeRes
        }

        fun bindItem(item: Suggestion.MaterialSuggestion) {
            withBinding {
                bindPreview(item)
                bindExtras(item)
                bindEducationLevel(item)

                // Only the first subject is shown, and a null or empty list gives null text.
                subjectNameText.setText(item.subjectsStrings?.firstOrNull())
                contentNameText.setText(item.name)
            }

            itemView.setOnClickListener { onItemClick(item) }
        }

        private fun bindPreview(item: Suggestion.MaterialSuggestion) = withBinding {
            val placeRes = item.getPlaceholderRes()
            // The image goes into bookPreviewNoCrop, so bookPreview is hidden on every bind.
            bookPreview.isVisible = false

            previewHelper.apply {
                setUrl(item.iconUrl)
                setReserveUrl(item.fullCoverUrl)
                setImageSize(ImageLoader.ImageSize.Medium)
                applyDefaults()
                setErrorRes(placeRes)
                setPlaceholderRes(placeRes)
                setListener(GlideImageListener())
            }.intoUrl(bookPreviewNoCrop, false)
        }

        private fun ItemSuggestionMaterialBinding.bindExtras(item: Suggestion.MaterialSuggestion) {
            materialType.setMaterialType(item.materialType)
        }

        private fun ItemSuggestionMaterialBinding.bindEducationLevel(item: Suggestion.MaterialSuggestion) {
            // The level view is hidden when the string is null or empty, but the text is assigned
            // either way.
            val isEmpty = item.classLevelString.isNullOrEmpty()

            educationLevelText.isVisible = isEmpty.not()
            educationLevelText.text = item.classLevelString
        }

    }

}
