/*
 * Pairs a media URI string with its content type and compares by value.
 */
package app.media2

data class MediaModel(
    val uri: String,
    val contentType: String
)
