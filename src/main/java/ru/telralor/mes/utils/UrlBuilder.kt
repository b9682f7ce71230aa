/*
 * Thin instance wrapper that passes the path and optional query map straight to
 * UrlHelper.buildUrlWithParams.
 */
package ru.telralor.mes.utils

class UrlBuilder {
    fun buildUrl(path: String, queryParams: Map<String, String>?): String {
        return UrlHelper.buildUrlWithParams(path, queryParams)
    }
}
