/*
 * A prompt shows only with a result, while enabled and not yet dismissed.
 */
package app.deeplink

class PromptState {
    var isEnabled: Boolean = false
    var attempts: Int = 0
    private var dismissed: Boolean = false

    fun canShow(hasResult: Boolean): Boolean = hasResult && isEnabled && !dismissed

    fun dismiss() {
        dismissed = true
    }

    /** Switches the prompt off and forgets the stored attempts. */
    fun reset() {
        isEnabled = false
        attempts = 0
    }
}
