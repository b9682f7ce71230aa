/*
 * Holds the metadata of a loaded book and identifies it to BookIdentity by materialId.
 */
package book.model

data class LoadedBook(
    val materialId: Long,
    val version: String,
    val authors: String?,
    val name: String?,
    val description: String?,
    val coverUrl: String?,
    val fullCoverUrl: String?,
    val baseId: String,
    val publisher: String?,
    val componentEBookIds: List<String>,
    val viewCount: Int?,
    val rating: Float?,
    val ratingMap: Map<Int, Int>?,
    val updatedAt: Long?,
    val bookTypeId: Long?,
    val subjectId: Long?
) : BookIdentity {

    /**
     * The id string is the decimal materialId; for example, 42 gives "42".
     */
    override fun getIdString() = materialId.toString()
}
