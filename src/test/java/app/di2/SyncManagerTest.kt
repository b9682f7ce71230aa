/*
 * Runs SyncManager over a SettingsStore backed by UserPreferences and an InfoProvider reading the
 * login file, then checks the keys left in the user_properties_v1 file. The first test starts with
 * no stored version and expects a first launch record with version and device data. The second
 * stores an older version first and expects its build as both the previous run and the previous
 * install. The third writes a signed-in user into the login file and expects updateProfile to copy
 * it as strings.
 */
package app.di2

import android.content.Context
import android.os.Build
import app.context.UserPreferences
import app.data.SettingsStore
import app.device.VersionInfo
import app.info.InfoProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Opened by name to read the raw keys the code under test is expected to write.
     */
    private val properties = context.getSharedPreferences("user_properties_v1", Context.MODE_PRIVATE)
    private val preferences = UserPreferences(context)
    private val store = SettingsStore(listOf(preferences), preferences)
    private val loginPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE)
    private val infoProvider = InfoProvider(context, loginPreferences)
    private val syncManager = SyncManager(infoProvider, store)

    @Before
    fun runSavesInPlace() {
        // The store saves on the io scheduler; here every save runs on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        // reset drops the handler, so later tests get the normal io scheduler.
        RxJavaPlugins.reset()
    }

    @Test
    fun firstLaunchStoresInstalledVersionAndDevice() {
        syncManager.updateAll()

        val current = infoProvider.currentVersion()
        assertTrue(properties.getBoolean("first_launch", false))
        // After the first run, the stored version must be the installed one.
        assertEquals(current, store.loadVersion().blockingGet())
        assertEquals(current.name, properties.getString("app_version", null))
        assertEquals(Build.VERSION.SDK_INT, properties.getInt("api_level", -1))
        assertEquals(Build.MODEL, properties.getString("device_model", null))
    }

    @Test
    fun upgradeKeepsPreviousVersionAsLastRunAndLastInstalled() {
        // blockingAwait ensures the older version is stored before updateAll reads it.
        store.saveVersion(VersionInfo("1.0", 1)).blockingAwait()

        syncManager.updateAll()

        assertFalse(properties.getBoolean("first_launch", true))
        // The build number of the version stored before the sync, 1, is kept as the previous
        // run's.
        assertEquals(1, properties.getInt("ver_prev_run_build", -1))
        // A changed version records the version it replaces as the last installed one.
        assertEquals(1, properties.getInt("ver_prev_inst_build", -1))
        assertEquals(infoProvider.currentVersion(), store.loadVersion().blockingGet())
    }

    @Test
    fun profileUpdateCopiesSignedInUser() {
        // commit writes the login file at once, before updateProfile reads it through the
        // InfoProvider built on this file.
        loginPreferences.edit()
            .putInt("login_user_id", 42)
            .putInt("login_profile_id", 7)
            .putString("login_user_type", "TEACHER")
            .commit()

        syncManager.updateProfile()

        // The numbers come back as strings, so 42 is expected as "42".
        assertEquals("42", properties.getString("user_identifier", null))
        assertEquals("7", properties.getString("user_prof_id", null))
        assertEquals("TEACHER", properties.getString("user_prof_type", null))
    }
}
