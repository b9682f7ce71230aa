/*
 * Describes a poll shown to the user from remote config. id and title may be absent, while body,
 * variant, link and the link button text are always required.
 */
package ru.telralor.mes.mobile_services.remote_config.model

import androidx.annotation.Keep
import e9.c_2

/**
 * A plain class, not a data class, so instances compare by identity and have no copy.
 */
@Keep
class UserPollInfo(
    @c_2("id")
    val id: String?,
    @c_2("title")
    val title: String?,
    @c_2("body")
    val body: String,
    @c_2("variant")
    val variant: String,
    @c_2("link")
    val link: String,
    @c_2("link_button")
    val linkButton: String
)
