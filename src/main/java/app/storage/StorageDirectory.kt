package app.storage

/**
 * Pairs a storage path with whether it is internal memory or an SD card.
 */
data class StorageDirectory(
    val path: String,
    val type: StorageType,
) {
    enum class StorageType {
        INTERNAL_MEMORY,
        SDCARD
    }
}
