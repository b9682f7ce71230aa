/*
 * Lesson screens take exactly MaterialView's commands and add none of their own.
 */
package app.material.view

interface LessonView : MaterialView
