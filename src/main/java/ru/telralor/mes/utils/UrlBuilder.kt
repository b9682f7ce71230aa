package ru.telralor.mes.utils

class UrlBuilder {
    fun buildUrl(path: String, queryParams: Map<String, String>?): String {
        val url = UrlHelper.buildUrlWithParams(path, queryParams)
        return url
    }
}
