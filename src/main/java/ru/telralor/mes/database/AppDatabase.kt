/*
 * Abstract Room database that exposes two data-access objects as abstract properties.
 */
package ru.telralor.mes.database

import androidx.room.RoomDatabase
import app.data.json.DataSource
import login2.LoginDataDao

abstract class AppDatabase : RoomDatabase() {
    abstract val itemDao: DataSource
    abstract val attachmentDao: LoginDataDao

    companion object
}
