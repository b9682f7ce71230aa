/*
 * Hosts a single fragment chosen by class name in the launch intent. createIntent packs that name
 * and optional arguments. onCreate reads them back and finishes at once when the name is missing
 * or a loading-components dialog is already on screen. A signed-out user gets a login prompt
 * instead of the fragment. Otherwise the fragment is built once and added under the
 * content_fragment tag, or found again by that tag when the activity is recreated. currentFragment
 * remembers it, so the dismiss event can close the activity only when the hosted fragment is the
 * loading dialog. A dialog click also finishes the activity.
 */
package ru.telralor.mes.common.android.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base.EventBindingActivity
import app.content3.ProfileManager
import app.di4.injectSingleton
import app.dialog.DismissableMessageDialog
import app.dialog.MessageDialogFragment
import app.dialog.ResultDialogFragment
import app.logging.AppLogger
import app.notification.NotificationEvent
import app.screenstate.ScreenPropertyStore
import app.ui.binding.ActivityFragmentContainerBinding
import lesson.loading.LessonLoadingComponentsDialog
import ru.telralor.mes.R
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.utils.CollectionUtils

/**
 * Use [createIntent] for starting the activity.
 */
class FragmentContainerActivity : EventBindingActivity<ActivityFragmentContainerBinding>(),
    ResultDialogFragment.ResultHost, DialogInterface.OnClickListener {
    /**
     * Resolved lazily as a singleton; it is read only for the flag that says a download dialog is
     * already showing.
     */
    private val storageProvider: Lazy<ScreenPropertyStore> = injectSingleton { paymentGateway }
    private val storage: ScreenPropertyStore get() = storageProvider.value

    /**
     * Its isLoggedIn decides between the login prompt and creating the fragment.
     */
    private val sessionProvider: Lazy<ProfileManager> = injectSingleton { provider }
    private val session: ProfileManager get() = sessionProvider.value

    /**
     * Set at the end of onCreate whether the fragment was created or restored; it stays null when
     * onCreate leaves early.
     */
    private var currentFragment: Fragment? = null

    companion object {

        /**
         * The extra keys used here must match the ones onCreate reads.
         */
        fun createIntent(
            context: Context,
            fragmentClass: Class<out Fragment>,
            fragmentExtras: Bundle?
        ): Intent {
            val intent = Intent(context, FragmentContainerActivity::class.java);
            intent.putExtra("fragment_name", fragmentClass.getName());
            if (fragmentExtras != null) {
                intent.putExtra("fragment_extras", fragmentExtras);
            }
            // A context that is not an Activity has no task to join, so starting from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }

    }

    /**
     * Диалог загрузки уже показывается - второй экземпляр не показываем
     */
    private fun shouldSkipDownloadDialog(
        fragmentName: String,
    ): Boolean {
        if (fragmentName == LessonLoadingComponentsDialog::class.java.name) {
            // The stored value is nullable; the == true test below treats null the same as false.
            val isShowingDownloadDialog: Boolean? =
                storage.getProperty(ScreenPropertyStore.PropertyKey.IS_SHOWING_DOWNLOAD_DIALOG, false) as? Boolean

            if (isShowingDownloadDialog == true) {
                AppLogger.debug(
                    "Не показываем диалог загрузки, потому что один его экземпляр уже показываем (getProperty(\"isShowingDownloadDialog\" = true)",
                    "BASES_DOWNLOADING",
                    "LESSON_LIFECYCLE"
                )
                return true
            }
        }

        return false
    }

    private fun createFragment(
        fragmentName: String,
        extras: Bundle,
    ): Fragment {

        // Only LessonLoadingComponentsDialog is built through its own factory, and that path
        // expects the COMPONENTS extra to hold DefaultLoadingComponentsData.
        if(session.isLoggedIn && TextUtils.equals(LessonLoadingComponentsDialog::class.java.name, fragmentName)) {

            val serializable = extras.getSerializable("COMPONENTS") as DefaultLoadingComponentsData

            return LessonLoadingComponentsDialog.newInstance(serializable)
        }

        // Any other fragment is instantiated from its class name, with the extras as its
        // arguments.
        return Fragment.instantiate(this, fragmentName, extras);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        if(isRedirecting) {
            return
        }

        val fragmentName: String? = intent.getStringExtra("fragment_name");
        // The && means the property store is consulted only when a name is present.
        val shouldSkipDownloadDialog = fragmentName != null && shouldSkipDownloadDialog(fragmentName)
        if (fragmentName == null || shouldSkipDownloadDialog) {
            finish()
            return;
        }

        // After recreation the fragment manager brings back the fragment under the same tag, so it
        // is reused rather than added a second time.
        var contentFragment = findContentFragment();
        if (contentFragment == null) {

            if(!session.isLoggedIn) {

                // The activity stays open behind this dialog, and currentFragment is not set.
                DismissableMessageDialog.ofMessageAndButton(
                    R.string.please_login_to_proceed,
                    android.R.string.ok
                )
                    .show(supportFragmentManager, MessageDialogFragment.TAG)

                return;

            }

            // Missing arguments are replaced with an empty Bundle, so createFragment always gets a
            // non-null one.
            val fragmentExtras = intent.getBundleExtra("fragment_extras") ?: bundleOf()

            contentFragment = createFragment(fragmentName, fragmentExtras)

            // The fragment is added without a container view under the same tag that
            // findContentFragment looks up.
            supportFragmentManager
                .beginTransaction()
                .add(contentFragment, "content_fragment")
                .commit();
        }
        currentFragment = contentFragment

    }

    private fun findContentFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag("content_fragment");
    }

    // Only the loading dialog's dismiss event is requested, so handleEvent reacts to nothing else.
    override val eventTypes: Set<NotificationEvent>
        get() = CollectionUtils.toSet(NotificationEvent.LESSON_LOADING_COMPONENTS_DIALOG_FRAGMENT_DISMISSED)

    override fun handleEvent(event: NotificationEvent, args: Array<out Any>) {

        when(event) {

            NotificationEvent.LESSON_LOADING_COMPONENTS_DIALOG_FRAGMENT_DISMISSED -> {

                val lessonLoadingComponentsDialog: Fragment? = currentFragment
                // The !is check also rejects null, so any other hosted fragment leaves the
                // activity open.
                if(lessonLoadingComponentsDialog == null || lessonLoadingComponentsDialog !is LessonLoadingComponentsDialog) {
                    return
                }

                finish()

            }

            else -> {}

        }

    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityFragmentContainerBinding {
        return ActivityFragmentContainerBinding.inflate(inflater);
    }

    /**
     * Every button routed to this listener finishes the activity, whichever button it is.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        finish()
    }

}
