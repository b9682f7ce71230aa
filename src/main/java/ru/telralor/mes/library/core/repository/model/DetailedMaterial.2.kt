/*
 * Compares the material's contentType with the apiType of seven ContentType2 values in turn and
 * returns the first match.
 */
package ru.telralor.mes.library.core.repository.model

import book.contributor.ContentType2

fun DetailedMaterial.getAtomicContentType(): ContentType2? {
    return when {
        contentType == ContentType2.LABORATORY.apiType -> ContentType2.LABORATORY
        contentType == ContentType2.IMAGE.apiType -> ContentType2.IMAGE
        contentType == ContentType2.TEXT.apiType -> ContentType2.TEXT
        contentType == ContentType2.VIDEO.apiType -> ContentType2.VIDEO
        contentType == ContentType2.TEST.apiType -> ContentType2.TEST
        contentType == ContentType2.SOUND.apiType -> ContentType2.SOUND
        // An unrecognised or missing contentType gives null, so callers must handle a material
        // with no known type.
        contentType == ContentType2.FILE.apiType -> ContentType2.FILE
        else -> null
    }
}
