package zlib

import okio.ByteString.Companion.decodeHex

/**
 * Bytes `00 00 00 ff ff` that end deflated data after a sync flush (an empty stored block).
 */
val SYNC_FLUSH_TRAILER = "000000ffff".decodeHex()
