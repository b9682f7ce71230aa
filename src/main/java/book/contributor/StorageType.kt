/*
 * Names the storage kinds that a StorageContent can record: cache, memory or DB.
 */
package book.contributor

enum class StorageType {
    CACHE,
    MEMORY,
    DB,
}
