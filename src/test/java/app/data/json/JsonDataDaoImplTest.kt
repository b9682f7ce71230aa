/*
 * Tests JsonDataDaoImpl against an in-memory Room database whose json_data table is created by the
 * app's 107-to-108 migration. A hand-written JsonTestDatabase_Impl supplies the open helper, the
 * invalidation tracker and the table clearing that Room asks of a database. The tests cover
 * reading a saved record back field by field, replacing on a repeated type and id, the error for a
 * missing record, filtering by type and by an id list, and deleting by type and id.
 */
package app.data.json

import androidx.room.DatabaseConfiguration
import androidx.room.EmptyResultSetException
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import org.robolectric.RuntimeEnvironment
import db.migrations.Migration107To108
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** A database at schema 107 brought to 108 by the app's migration, which creates json_data. */
abstract class JsonTestDatabase : RoomDatabase()

/**
 * Room's builder looks up the database class name with the _Impl suffix and instantiates it, which
 * is why this class carries that name.
 */
class JsonTestDatabase_Impl : JsonTestDatabase() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 108, with onCreate running the migration. An in-memory database always starts
        // new, so onCreate builds json_data and onUpgrade has nothing to do.
        val callback = object : SupportSQLiteOpenHelper.Callback(108) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                Migration107To108.migrate(db)
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            }
        }
        // The helper comes from the factory in Room's configuration, so the context and database
        // name are the ones the in-memory builder chose.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build()
        )
    }

    /**
     * json_data is the table registered for change tracking.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, "json_data")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM json_data")
    }
}

@RunWith(RobolectricTestRunner::class)
class JsonDataDaoImplTest {

    private lateinit var database: JsonTestDatabase
    private lateinit var dao: DataSource

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the blocking calls run on the test thread without Room
        // rejecting them.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), JsonTestDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        dao = JsonDataDaoImpl(database)
    }

    @After
    fun tearDown() {
        database.close()
    }

    /**
     * Helper with a fixed default timestamp, so tests can compare createdAt with a known Date.
     */
    private fun record(type: DataJsonType, id: String, json: String, time: Long = 1_700_000_000_000L) =
        DataRecord(type, id, json, Date(time))

    @Test
    fun savedRecordIsReadBackWithAllItsFields() {
        dao.save(record(DataJsonType.LOADED_BOOK, "42", """{"id":42}""")).blockingAwait()

        val read = dao.getById(DataJsonType.LOADED_BOOK, "42").blockingGet()

        assertEquals(DataJsonType.LOADED_BOOK, read.type)
        assertEquals("42", read.id)
        assertEquals("""{"id":42}""", read.json)
        assertEquals(Date(1_700_000_000_000L), read.createdAt)
    }

    @Test
    fun savingTheSameTypeAndIdReplacesTheRow() {
        // The second save of LOADED_BOOK "1" uses other json and time 5, and the single remaining
        // row must hold "new" and Date(5).
        dao.save(record(DataJsonType.LOADED_BOOK, "1", "old")).blockingAwait()
        dao.save(record(DataJsonType.LOADED_BOOK, "1", "new", 5L)).blockingAwait()

        val all = dao.getAll(DataJsonType.LOADED_BOOK).blockingGet()

        assertEquals(1, all.size)
        assertEquals("new", all[0].json)
        assertEquals(Date(5L), all[0].createdAt)
    }

    @Test
    fun missingRecordFailsWithEmptyResultSet() {
        dao.save(record(DataJsonType.LOADED_BOOK, "1", "x")).blockingAwait()

        // Same id under another type is another record.
        val error = dao.getById(DataJsonType.LOADED_BOOK_COMPONENT, "1").test().errors()

        // test().errors() collects the failure instead of throwing it, and exactly one
        // EmptyResultSetException is expected.
        assertEquals(1, error.size)
        assertTrue(error[0] is EmptyResultSetException)
    }

    @Test
    fun listsAreFilteredByTypeAndByTheGivenIds() {
        dao.save(record(DataJsonType.LOADED_BOOK, "1", "a")).blockingAwait()
        dao.save(record(DataJsonType.LOADED_BOOK, "2", "b")).blockingAwait()
        dao.save(record(DataJsonType.LOADED_BOOK, "3", "c")).blockingAwait()
        dao.save(record(DataJsonType.LOADED_BOOK_COMPONENT, "2", "component")).blockingAwait()

        val books = dao.getAll(DataJsonType.LOADED_BOOK).blockingGet().map { it.id }.sorted()
        // Of the ids "3", "2" and "9", id 9 has no row and the component "2" has another type, so
        // only b and c come back. Both lists are sorted because row order is not asserted.
        val some = dao.getByIds(DataJsonType.LOADED_BOOK, listOf("3", "2", "9")).blockingGet().map { it.json }.sorted()

        assertEquals(listOf("1", "2", "3"), books)
        assertEquals(listOf("b", "c"), some)
    }

    @Test
    fun deleteRemovesOnlyTheRecordOfThatTypeAndId() {
        dao.save(record(DataJsonType.LOADED_BOOK, "1", "book")).blockingAwait()
        dao.save(record(DataJsonType.LOADED_BOOK_COMPONENT, "1", "component")).blockingAwait()

        // The json text of the passed record plays no part in the match.
        dao.delete(record(DataJsonType.LOADED_BOOK, "1", "whatever")).blockingAwait()

        assertTrue(dao.getAll(DataJsonType.LOADED_BOOK).blockingGet().isEmpty())
        // The component row with the same id "1" must survive the delete.
        assertEquals("component", dao.getById(DataJsonType.LOADED_BOOK_COMPONENT, "1").blockingGet().json)
    }
}
