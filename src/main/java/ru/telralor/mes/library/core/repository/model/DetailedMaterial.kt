/*
 * Defines a detailed material view over IBaseMaterialDTO in which almost every property defaults
 * to null, so an implementation overrides only what its source provides. rating, userVotesCount
 * and userVotes have no default, and every implementation must supply them. The classification
 * helpers combine type with bookTypeId, and the moderation checks go through
 * MaterialModerationStatus.
 */
package ru.telralor.mes.library.core.repository.model

import book.contributor.ContentType2
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

interface DetailedMaterial : IBaseMaterialDTO {

    val contentText: String?get() = null

    val userId: Long? get() = null

    val userName: String? get() = null

    val viewCount: Int? get() = null

    val profileId: Long? get() = null

    val name: String? get() = null

    val createdAt: String?  get() = null

    val updatedAt: String? get() = null

    val ownMaterial: Boolean? get() = null

    var rating: Float?

    val userVotesCount: Int?

    var userVotes: Map<Int, Int>?

    val description: String? get() = null

    val coverUrl: String? get() = null

    val playerUrl: String? get() = null

    val launchUrl: String?get() = null

    val fileUrl: String? get() = null

    val contentType: String? get() = null

    val freeLayout: Boolean? get() = null

    val publisherName: String? get() = null

    val author: String? get() = null

    override val educationLevelId: Int? get() = null

    override val educationLevelIds: List<Int>?get() = null

    override val classLevelFrom: Int? get() = null

    override val classLevelTo: Int?get() = null

    override val classLevelIds: List<List<Int>>?get() = null

    val educationMetadata: EducationMetadataDTO? get() = null

    val thematicFrames: List<ThemeFrameDTO>? get() = null

    val logicalTypeId: Int? get() = null

    val subjectId: Long?get() = null

    val publisherId: Long?get() = null

    val moderationStatus: String? get() = null

    val subjectIds: List<Int>?get() = null

    val type: String? get() = null

    val bookTypeId: Long? get() = null

    val topicName: String? get() = null

    val fullSizeCoverUrl: String?get() = null

    val isCopy: Boolean? get() = null

    /**
     * Defaults to -1 when an implementation has no id.
     */
    val id: Long
        get() = -1

    fun getMaterialModerationStatus(): MaterialModerationStatus? {
        return MaterialModerationStatus.fromApiValue(moderationStatus)
    }

    fun isAtomic(): Boolean {
        return "AtomicObject" == type
    }

    fun isTextbook(): Boolean {
        // For example, type "Book" with bookTypeId 2 is a textbook, and the same type with 5 is
        // fiction; a null bookTypeId matches neither.
        return "Book" == type && bookTypeId == 2L
    }

    fun isFiction(): Boolean {
        return "Book" == type && bookTypeId == 5L
    }

    /**
     * Always false unless overridden; unlike in BookVersionDTO, it is not computed from
     * bookTypeId, and isFiction does that check.
     */
    val isHudLit: Boolean
        get() = false

    fun isModerationPassed(): Boolean {
        // Compares by identity, which holds for enum constants; any result other than ACCEPTED,
        // including null, returns false.
        return getMaterialModerationStatus() === MaterialModerationStatus.ACCEPTED
    }
}

/**
 * Compares the material's contentType with the apiType of seven ContentType2 values in turn and
 * returns the first match.
 */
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
