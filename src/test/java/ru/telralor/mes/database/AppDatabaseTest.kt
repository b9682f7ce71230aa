/*
 * Builds the database through DatabaseModule before each test and closes it after, keeping the
 * DownloadPrefs given to the creation callback so a test can read what the callback wrote. Each
 * DAO call returns an RxJava Single or Completable. The get and run extensions subscribe it on the
 * io scheduler and block, so each call finishes before the next line runs.
 */
package ru.telralor.mes.database

import android.app.Application
import androidx.room.EmptyResultSetException
import app.data.json.DataJsonType
import app.data.json.DataRecord
import app.di6.DatabaseModule
import app.prefs.DownloadPrefs
import app.textbook.TextbookCache
import db.migrations.DatabaseCreateCallback
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import login2.LoginDataEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The main database as DatabaseModule builds it at app start (file "room_database", creation
 * callback, 107-to-108 migration): login data of a profile and the JSON records of the loaded-book
 * repositories are stored, read back and deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    private lateinit var prefs: DownloadPrefs
    private lateinit var database: AppDatabase

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        prefs = DownloadPrefs(context, TextbookCache())
        database = DatabaseModule().provideAppDatabase(context, DatabaseCreateCallback(prefs))
    }

    @After
    fun tearDown() {
        // Closing releases the database before the next test builds it again.
        database.close()
    }

    // Room refuses database work on the main thread, which is the test thread under Robolectric.
    private fun <T : Any> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()
    private fun Completable.run() = subscribeOn(Schedulers.io()).blockingAwait()

    @Test
    fun loginDataIsSavedReplacedReadAndDeletedByProfile() {
        val dao = database.attachmentDao
        dao.saveLoginData(LoginDataEntity(11, "ivanov", "h1", "n1", "")).run()
        dao.saveLoginData(LoginDataEntity(12, "petrov", "h2", "n2", "{}")).run()
        // Saving profile 11 again replaces its row rather than adding one, so the read returns the
        // third save.
        dao.saveLoginData(LoginDataEntity(11, "ivanov", "h3", "n3", "{\"a\":1}")).run()

        assertEquals(LoginDataEntity(11, "ivanov", "h3", "n3", "{\"a\":1}"), dao.getLoginData(11).get())
        // The callback DatabaseModule registers ran when the file was created.
        assertEquals(108, prefs.getMigratedVersion())

        dao.deleteLoginData(11).run()
        // The Single fails with EmptyResultSetException when no row matches. materialize turns the
        // error into a notification, so it can be inspected without throwing.
        val error = dao.getLoginData(11).subscribeOn(Schedulers.io()).materialize().blockingGet().error
        assertTrue(error is EmptyResultSetException)
        // Deleting profile 11 leaves profile 12 in place.
        assertEquals("petrov", dao.getLoginData(12).get().login)
    }

    @Test
    fun jsonRecordsAreKeptPerTypeAndId() {
        val dao = database.itemDao
        val component = DataJsonType.LOADED_BOOK_COMPONENT
        dao.save(DataRecord(component, "a", "{\"v\":1}", Date(1000L))).run()
        dao.save(DataRecord(component, "b", "{\"v\":2}", Date(2000L))).run()
        dao.save(DataRecord(DataJsonType.LOADED_BOOK, "a", "{\"book\":1}", Date(3000L))).run()
        // Records are keyed by type and id together. This fourth save replaces the first, while
        // the LOADED_BOOK record with the same id "a" stays separate.
        dao.save(DataRecord(component, "a", "{\"v\":3}", Date(4000L))).run()

        val a = dao.getById(component, "a").get()
        assertEquals(listOf(component, "a", "{\"v\":3}", Date(4000L)), listOf(a.type, a.id, a.json, a.createdAt))
        // No order is asserted for getAll, so the ids are sorted before comparing.
        assertEquals(listOf("a", "b"), dao.getAll(component).get().map { it.id }.sorted())
        // getByIds skips ids that have no record, such as "x".
        assertEquals(listOf("b"), dao.getByIds(component, listOf("b", "x")).get().map { it.id })

        // Deleting by entity removes only that type and id pair, as the LOADED_BOOK read below
        // shows.
        dao.delete(a).run()
        assertEquals(listOf("b"), dao.getAll(component).get().map { it.id })
        assertEquals("{\"book\":1}", dao.getById(DataJsonType.LOADED_BOOK, "a").get().json)
    }
}
