/*
 * Room database exposing a ReportDao; Room generates the concrete implementation.
 */
package ru.telralor.mes.statistics.lrs.db

import androidx.room.RoomDatabase
import reports.ReportDao

/** БД для хранения данных по статистике.
 */
abstract class LrsDatabase : RoomDatabase()
{
    abstract fun lrsDao(): ReportDao
}
