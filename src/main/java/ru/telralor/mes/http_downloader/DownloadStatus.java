/*
 * State of one download, from connecting through post-processing to its final result. The error
 * set follows the failure kinds of an HTTP download: network, HTTP codes, redirects, storage, file
 * format and CRC checks. PAUSED and CANCELED are stops asked for by the user: neither ok nor error.
 */
package ru.telralor.mes.http_downloader;

public enum DownloadStatus {
    CONNECTING,
    CHECKING_CRC_BEFORE_RESUME,
    DOWNLOADING,
    RECALCULATING_CRC_AFTER_FILE_DOWNLOADED,
    FILE_POST_PROCESSING,
    SUCCESSFULL,

    PAUSED,
    CANCELED,

    NETWORK_UNAVAILABLE,
    MISMATCHED_CRC,
    HTTP_CANNOT_RESUME,
    HTTP_DATA_ERROR,
    HTTP_CODE_500_INTERNAL_ERROR,
    HTTP_CODE_503_UNAVAILABLE,
    HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER,
    HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT,
    HTTP_CODE_all_UNHANDLED_OTHER,
    TOO_MANY_REDIRECTS,
    STORAGE_NOT_FOUND,
    STORAGE_INSUFFICIENT_SPACE,
    FILE_ERROR,
    FILE_FORMAT_ERROR,
    UNKNOWN_ERROR;

    /** Still going or finished well: connecting, checking, downloading, post-processing, success. */
    public boolean isOk() {
        return ordinal() <= SUCCESSFULL.ordinal();
    }

    /** A failure: every status after CANCELED. */
    public boolean isError() {
        return ordinal() > CANCELED.ordinal();
    }
}
