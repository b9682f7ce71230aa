/*
 * Checks that the profile view model's diary action publishes a launch intent for the diary app's
 * package. The diary app's launcher activity is registered in Robolectric's package manager first.
 */
package app.service

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.app.App

@RunWith(RobolectricTestRunner::class)
class ProfileScreenViewModelTest {

    private fun viewModel(): ProfileScreenViewModel =
        App.getAppComponent().sessionStorage.create(ProfileScreenViewModel::class.java)

    @Test
    fun diaryBannerLaunchesTheInstalledDiaryApp() {
        val app = RuntimeEnvironment.getApplication()
        val vm = viewModel()
        val diary = ComponentName("ru.mes.dnevnik", "ru.mes.dnevnik.MainActivity")
        val pm = shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(diary)
        pm.addIntentFilterForActivity(diary, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        vm.openDiaryApp()

        // The intent may name the app by package or only through its component; either way it must
        // be the diary package.
        assertEquals("ru.mes.dnevnik", vm.launchIntents.value!!.`package` ?: vm.launchIntents.value!!.component!!.packageName)
    }
}
