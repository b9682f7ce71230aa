/*
 * Version numbers of the app's data migrations. A migration is run while the stored migrated
 * version is below its number; VERSION_107_108 is the step from database 107 to 108, the same step
 * as Migration107To108.
 */
package db.migrations

object DbVersions {

    object Version {
        const val VERSION_107_108 = 108
    }
}
