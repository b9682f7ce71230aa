/*
 * Cache storage settings whose duration is in milliseconds and is ten minutes by default.
 */
package book.contributor

import java.util.concurrent.TimeUnit

class CacheContentConfig(val duration: Long = TimeUnit.MINUTES.toMillis(10))  : StorageContent(StorageType.CACHE)
