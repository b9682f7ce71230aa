/*
 * Runs versioned data migrations. The stored migratedVersion is compared with MIGRATION_VERSION.
 * If they differ, each Migration newer than the stored version runs in list order, and each
 * success saves its own version. When every step succeeds, the stored version is set to
 * MIGRATION_VERSION, so later calls return true at once.
 */
package app.startup

import app.logging.AppLogger
import app.migration.PelvaVikMigration
import app.prefs.DownloadPrefs
import app.util.pause
import io.reactivex.Single
import schedulers.SchedulerProvider

class DataMigrationManager(
    private val downloadPrefs: DownloadPrefs, private val schedulerProvider: SchedulerProvider
) {

    private val migrations: List<Migration> = listOf(PelvaVikMigration())

    fun migrate(): Single<Boolean> {
        val currentVersion: Int = downloadPrefs.getMigratedVersion()
        AppLogger.debug("Проверка миграции [$currentVersion] -> [$MIGRATION_VERSION]", TAG)
        if (currentVersion == MIGRATION_VERSION) {
            return Single.just(true)
        }
        // The pause runs on the single scheduler, inside the callable, before runMigrations.
        return Single.fromCallable {
            pauseBeforeMigration()
            runMigrations(currentVersion)
        }
            .subscribeOn(schedulerProvider.singleScheduler)
    }

    private fun pauseBeforeMigration() {
        pause(1L)
    }

    // Each successful step is stored, so a failed run resumes from the last completed version.
    private fun runMigrations(currentVersion: Int): Boolean {
        for (migration in migrations) {
            // Steps at or below the stored version are skipped. For example, stored 100 skips a
            // step with version 100 but runs one with version 105.
            if (migration.version <= currentVersion) {
                continue
            }
            AppLogger.debug("Миграця -> [${migration.version}]", TAG)
            try {
                if (migration.execute()) {
                    downloadPrefs.setMigratedVersion(migration.version)
                    continue
                }
                // A false result or a thrown error stops the loop at once. Later steps then wait
                // for the next run, and the stored version is not raised to MIGRATION_VERSION.
                return false
            } catch (throwable: Throwable) {
                AppLogger.error(
                    "Ошибка при миграции -> [${migration.version}]", throwable, TAG
                )
                return false
            }
        }
        downloadPrefs.setMigratedVersion(MIGRATION_VERSION)
        return true
    }

    abstract class Migration(val version: Int) {
        abstract fun execute(): Boolean
    }

    companion object {
        private const val MIGRATION_VERSION: Int = 108
        private const val TAG = "MIGRATION"
    }
}
