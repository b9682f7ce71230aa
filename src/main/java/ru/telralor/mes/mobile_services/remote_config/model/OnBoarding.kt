/*
 * Describes onboarding as a list of pages, each with a title, body, url and a filter parameter
 * that carries an optional user type.
 */
package ru.telralor.mes.mobile_services.remote_config.model

import androidx.annotation.Keep
import e9.c_2

data class OnBoarding(
    val pageList: List<Page>
) {
    @Keep
    data class Page(
        @c_2("filter_param")
        val filterParam: FilterParam,
        @c_2("body")
        val body: String,
        @c_2("title")
        val title: String,
        @c_2("url")
        val url: String,
    ) {
        /**
         * userType is nullable, so a page's filter may hold no user type at all.
         */
        @Keep
        data class FilterParam(
            @c_2("user_type")
            val userType: String?,
        )
    }
}
