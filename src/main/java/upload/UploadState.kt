/*
 * An upload is idle, running with progress, or failed with its last progress kept.
 */
package upload

sealed class UploadState {

    object Idle : UploadState()

    class InProgress(val progress: Float) : UploadState()

    class Failed(val progress: Float, val description: String) : UploadState()

}
