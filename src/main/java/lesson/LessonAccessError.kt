/*
 * Error codes carried by AccessErrorException when a lesson action is refused.
 */
package lesson

enum class LessonAccessError {
    START_LESSON_DENIED,
}
