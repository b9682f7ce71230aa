/*
 * Immutable snapshot of one stored base, built per component by BaseAndVersionLoader.
 */
package dependencies

import app.model.book.TextbookComponent

data class BaseAndVersion(
    val baseId: String,
    val status: TextbookComponent.LoadStatus,
    val version: String,
    val sizeBytes: Long,
    val fileDir: String
)
