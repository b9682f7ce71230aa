/*
 * One moderation-history entry read by Gson, with every field nullable so absent keys stay null.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Several property names carry a moderator prefix the JSON keys lack, so only SerializedName ties
 * them together.
 */
@Keep
data class MaterialRenveNiaItemDTO(
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("moderation_status") val moderationStatus: Int?,
    @SerializedName("name") val moderatorName: String?,
    @SerializedName("profile_id") val moderatorProfileId: Int?,
    @SerializedName("profile_type") val moderatorProfileType: String?,
    @SerializedName("reject_reason") val rejectReason: String?,
    @SerializedName("user_id") val moderatorUserId: Int?
)
