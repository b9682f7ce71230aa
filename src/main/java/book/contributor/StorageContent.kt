/*
 * Base class for content with a LOCAL source that records which storage kind holds it.
 */
package book.contributor

open class StorageContent(private val storageType: StorageType) : TypeHolder(BookSource.LOCAL)
