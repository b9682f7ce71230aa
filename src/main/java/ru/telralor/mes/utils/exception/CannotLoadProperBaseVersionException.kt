/*
 * Raised when textbook bases were downloaded but are still of an older version than the lesson
 * needs; bases holds the components that were loaded.
 */
package ru.telralor.mes.utils.exception

import app.model.book.TextbookComponent

/** Базы загружены, но их версия всё ещё старая. */
class CannotLoadProperBaseVersionException(
    val bases: Collection<TextbookComponent>
) : Exception("Загруженные базы старой версии: " + TextbookComponent.joinVersions(bases))
