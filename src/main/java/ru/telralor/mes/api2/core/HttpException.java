/*
 * Checked exception carrying a failed response's status code, the request URL, the raw response
 * text and a header map, alongside the short message passed to Exception.
 */
package ru.telralor.mes.api2.core;

import java.util.Locale;
import java.util.Map;

public class HttpException extends Exception {
    public final int responseCode;
    private final String url;
    private final String data;
    private final Map<String, String> headers;

    public HttpException(int responseCode, String url, String data, String detailMessage, Map<String, String> headers) {
        super(detailMessage);
        this.responseCode = responseCode;
        this.data = data;
        this.url = url;
        this.headers = headers;
    }

    /**
     * Prints the stored response text rather than the super message. Locale.US keeps the code in
     * ASCII digits, for example "HTTP 404, message: ..., url: ..., headers: {...}".
     */
    public String getDetailMessage() {
        return String.format(Locale.US, "HTTP %d, message: %s, url: %s, headers: %s", getResponseCode(), getData(), getUrl(), getHeaders());
    }

    public String getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Leaves out the headers, unlike getDetailMessage.
     */
    @Override
    public String toString() {
        return "HttpException{" +
                "responseCode=" + responseCode +
                ", url='" + url + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
