/*
 * Describes one downloaded part of a textbook, made through create from a TextbookComponent and a
 * file directory. The internal constructor and ConsistentCopyVisibility keep both construction and
 * copy limited to this module. The nullable fields are read only through getters that supply
 * defaults.
 */
package book.model

import app.book.content.BookContentCache
import app.model.book.TextbookComponent

@ConsistentCopyVisibility
data class LoadedBookComponent internal constructor(
    private val _baseId: String?,
    private val _version: String?,
    private val _sizeBytes: Long?,
    private val _isEpub: Boolean?,
    private val _fileDir: String?
) : BookIdentity {

    override fun getIdString() = getBaseId()

    /**
     * A missing base id or version reads as "0", a missing size as 0L, and a missing epub flag as
     * false.
     */
    fun getBaseId(): String = _baseId ?: "0"

    fun getFileDir(): String = _fileDir.orEmpty()

    fun getSizeBytes(): Long = _sizeBytes ?: 0L

    fun getVersion(): String = _version ?: "0"

    fun isEpub(): Boolean = _isEpub ?: false

    companion object {

        fun create(
            textbookComponent: TextbookComponent,
            fileDir: String
        ): LoadedBookComponent {
            return LoadedBookComponent(
                _baseId = BookContentCache.formatId(textbookComponent.getBaseId()),
                _version = textbookComponent.getParsedVersion().toString(),
                _isEpub = textbookComponent.isUnpacking,
                _sizeBytes = textbookComponent.getSizeBytes(),
                _fileDir = fileDir
            )
        }
    }
}
