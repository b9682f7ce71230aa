/*
 * Returns the test duration by reading the injected LongStateHolder on every call, with no value
 * kept locally.
 */
package app.lessontest

import app.provider.LongStateHolder

class LessonTestTimer(
    private val lessonTestInteractor: LongStateHolder,
) {

    fun getTestDuration(): Long = lessonTestInteractor.value

}
