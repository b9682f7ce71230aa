/*
 * Parcelable parameters naming a material to share: its id and type string, optional content and
 * book types, and ownership and moderation flags that stay private to the class.
 */
package ru.telralor.mes.library.detail.sharing.core.presenter.model

import android.os.Parcelable

import book.contributor.ContentType2
import kotlinx.parcelize.Parcelize
import ru.telralor.mes.model.BookType

@Parcelize
data class SharingMaterialParams(
    val materialId: Long,
    val materialType: String,
    val atomicType: ContentType2?,
    val bookType: BookType?,
    private val ownMaterial: Boolean,
    private val isModerationPassed: Boolean,
) : Parcelable {

    /**
     * Ownership can be read only through this getter, and isModerationPassed has no public
     * accessor.
     */
    fun isOwnMaterial(): Boolean = ownMaterial

    companion object Factory {
        /**
         * Builds a placeholder with id -1, no atomic or book type, and both flags false.
         */
        fun empty(): SharingMaterialParams = SharingMaterialParams(
            materialId = -1,
            materialType = "",
            atomicType = null,
            bookType = null,
            ownMaterial = false,
            isModerationPassed = false,
        )
    }
}
