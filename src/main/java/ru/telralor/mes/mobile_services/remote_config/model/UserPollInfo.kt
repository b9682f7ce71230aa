/*
 * Describes a poll shown to the user from remote config. id and title may be absent, while body,
 * variant, link and the link button text are always required.
 */
package ru.telralor.mes.mobile_services.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A plain class, not a data class, so instances compare by identity and have no copy.
 */
@Keep
class UserPollInfo(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("body")
    val body: String,
    @SerializedName("variant")
    val variant: String,
    @SerializedName("link")
    val link: String,
    @SerializedName("link_button")
    val linkButton: String
)
