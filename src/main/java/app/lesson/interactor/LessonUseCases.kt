/*
 * The app component's holder for lesson use cases; nothing in the app calls through it yet.
 */
package app.lesson.interactor

class LessonUseCases
