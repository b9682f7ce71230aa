/*
 * Describes onboarding as a list of pages, each with a title, body, url and a filter parameter
 * that carries an optional user type.
 */
package ru.telralor.mes.mobile_services.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

data class OnBoarding(
    val pageList: List<Page>
) {
    @Keep
    data class Page(
        @SerializedName("filter_param")
        val filterParam: FilterParam,
        @SerializedName("body")
        val body: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("url")
        val url: String,
    ) {
        /**
         * userType is nullable, so a page's filter may hold no user type at all.
         */
        @Keep
        data class FilterParam(
            @SerializedName("user_type")
            val userType: String?,
        )
    }
}
