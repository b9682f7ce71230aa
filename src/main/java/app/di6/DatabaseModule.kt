/*
 * Builds three Room databases, each under its own file name, along with the default
 * SharedPreferences and a preference-backed statistics storage binding. Each database provider
 * calls build() anew, so every call creates a new database instance and the caller decides whether
 * instances are shared.
 */
package app.di6

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.room.Room
import db.migrations.DatabaseCreateCallback
import db.migrations.Migration107To108
import ru.telralor.mes.database.AppDatabase
import ru.telralor.mes.lesson_conduction.report.dao.LessonStatisticsStorage
import ru.telralor.mes.lesson_conduction.report.dao.PrefLessonStatisticsStorage
import ru.telralor.mes.library.search_history.database.SearchHistoryDatabase
import ru.telralor.mes.statistics.lrs.db.LrsDatabase

class DatabaseModule {

    /**
     * Only the main database registers a creation callback and the 107-to-108 migration. Room runs
     * that migration only when it upgrades an existing file across versions 107 to 108.
     */
    fun provideAppDatabase(appContext: Context, appDatabaseCallback: DatabaseCreateCallback): AppDatabase {
        return Room.databaseBuilder(appContext, AppDatabase::class.java, "room_database").fallbackToDestructiveMigration()
            .addCallback(appDatabaseCallback).addMigrations(Migration107To108).build()
    }

    fun provideLrsDatabase(appContext: Context): LrsDatabase {
        return Room.databaseBuilder(appContext, LrsDatabase::class.java, "db_statistics").fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }

    fun provideSearchHistoryDatabase(appContext: Context): SearchHistoryDatabase {
        return Room.databaseBuilder(appContext, SearchHistoryDatabase::class.java, "search_history").fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }

    /**
     * Every caller gets the default preferences file for the context's package, so they all read
     * and write the same data.
     */
    fun provideDefaultSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun bindLessonStatisticsStorage(impl: PrefLessonStatisticsStorage): LessonStatisticsStorage {
        return impl
    }
}
