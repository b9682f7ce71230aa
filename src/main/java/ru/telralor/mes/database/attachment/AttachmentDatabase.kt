/*
 * Abstract Room database type that declares no members of its own.
 */
package ru.telralor.mes.database.attachment

import androidx.room.RoomDatabase

abstract class AttachmentDatabase : RoomDatabase()
