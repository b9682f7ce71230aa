/*
 * Holds the detailed fields of one material, including moderation state, ownership and launch and
 * player URLs; rating is its only mutable field.
 */
package app.viewmodel.detail

import book.contributor.ContentType2
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.ui.widget.MaterialTypeView

data class DetailedMaterialViewModel(
    val id: Long,
    val name: String,
    val description: String,
    val topic: String,
    val coverUrl: String,
    val fileUrl: String,
    var rating: Float,
    val userVotes: Int,
    val viewCount: Int,
    val bookTypeId: Long?,
    val userId: Long?,
    val profileId: Long?,
    val subjects: List<String>?,
    val type: String?,
    val author: String?,
    val userName: String?,
    val publisher: String?,
    val contentType: ContentType2?,
    val educationLevelsName: String,
    val moderationStatus: MaterialModerationStatus?,
    val materialTypeIdentify: MaterialTypeView.MaterialTypeIdentify,

    val isNewComposer: Boolean,
    val ownMaterial: Boolean,
    val launchUrl: String?,
    val playerUrl: String?,
) {

    /**
     * Each flag is computed once on first read, which stays correct because type and bookTypeId
     * are vals; both need type to equal "Book" exactly, case-sensitive, and a non-null bookTypeId
     * of the given value.
     */
    private val bookTypeTwoFlag by lazy { type == "Book" && bookTypeId == 2L }
    val isBookTypeTwo get() = bookTypeTwoFlag

    private val bookTypeFiveFlag by lazy { type == "Book" && bookTypeId == 5L }
    val isBookTypeFive get() = bookTypeFiveFlag

}
