/*
 * Wraps an HTTP failure together with a DownloadStatus kind, so callers can branch on the kind
 * field instead of parsing the message. fromResponse maps a status code to one of three kinds and
 * always throws rather than returning. The other constructors attach a message, a cause, or both.
 */
package ru.telralor.mes.http_downloader;

class HttpResponseException extends Exception {
    final DownloadStatus kind;

    HttpResponseException(DownloadStatus k) {
        kind = k;
    }

    /**
     * Never returns normally. 400–599 becomes the server kind, 300–399 the redirect kind, and
     * everything else, including 2xx, the other kind. For example, 404 "Not Found" yields the
     * server kind with message "Unhandled HTTP response: 404 Not Found".
     */
    static HttpResponseException fromResponse(int statusCode, String statusMessage) throws HttpResponseException {
        String msg = "Unhandled HTTP response: " + statusCode + " " + statusMessage;
        if (399 < statusCode && statusCode < 600) {
            throw new HttpResponseException(DownloadStatus.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER, msg);
        } else if (299 < statusCode && statusCode < 400) {
            throw new HttpResponseException(DownloadStatus.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT, msg);
        } else {
            throw new HttpResponseException(DownloadStatus.HTTP_CODE_all_UNHANDLED_OTHER, msg);
        }
    }

    HttpResponseException(DownloadStatus kind, String s) {
        super(s);
        this.kind = kind;
    }

    HttpResponseException(DownloadStatus kind, Throwable ex) {
        super(ex);
        this.kind = kind;
    }

    HttpResponseException(DownloadStatus kind, String s, Throwable ex) {
        super(s, ex);
        this.kind = kind;
    }
}
