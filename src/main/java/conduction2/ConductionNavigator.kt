/*
 * Extends Cicerone's AppNavigator so that app-specific commands are handled before the standard
 * navigation commands. applyCommand dispatches every command. Route commands become activity
 * starts or animated fragment transactions, logout goes through ProfileManager, and dialog events
 * go to a ConductionDialogs bound to the same activity. Each fragment route is recorded both in
 * the fragment back stack and in localStackCopy under the same screen key, which keeps the base
 * navigator's back handling in step.
 */
package conduction2

import android.content.ActivityNotFoundException
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import app.event.Logout
import app.event.MessageEvent
import app.event.NoOpEvent
import app.event.ParagraphEvent
import app.event.RouteAnimationCommand
import app.event.ShowErrorEvent
import app.event.ShowLessonDownloadDialogEvent
import app.event.TaggedLogEvent
import app.event.UpdatesEvent
import exit.ExitConfirmable
import app.logging.AppLogger
import app.content3.ProfileManager
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import updates.GarteTixUseCase

class ConductionNavigator(
    activity: AppCompatActivity,
    container: Int,
    private val profileManager: ProfileManager,
    baseUpdateReceiver: GarteTixUseCase
) : AppNavigator(activity, container) {
    private val dialogs = ConductionDialogs(activity, baseUpdateReceiver)

    /**
     * Commands that are not listed here go to super, so Cicerone's built-in commands still behave
     * normally. Matching follows the listed order.
     */
    override fun applyCommand(command: Command) {
        when (command) {
            is RouteAnimationCommand -> handleNavigation(command)
            is Logout -> processLogout(command)
            is UpdatesEvent -> dialogs.handleUpdates(command.updates)
            is ShowErrorEvent -> dialogs.showErrorDialog(command.resId)
            is TaggedLogEvent -> dialogs.showNotification(command)
            is NoOpEvent -> dialogs.showRestoreFailedDialog()
            is ShowLessonDownloadDialogEvent -> dialogs.showDownloadDialog(command.extra)
            is MessageEvent -> dialogs.createInfoMessage(command)
            is ParagraphEvent -> openContent(command.paragraph)
            else -> super.applyCommand(command)
        }
    }

    private fun handleNavigation(command: RouteAnimationCommand) {
        // A screen that is neither an ActivityScreen nor a FragmentScreen is ignored without any
        // error.
        when (val screen = command.screen) {
            is ActivityScreen -> startExternalActivity(screen)
            is FragmentScreen -> showFragment(command)
        }
    }

    /**
     * A missing target activity is passed to the base unexistingActivity hook instead of crashing
     * the app.
     */
    private fun startExternalActivity(route: ActivityScreen) {
        val intent = route.createIntent(activity)
        try {
            activity.startActivity(intent, route.startActivityOptions)
        } catch (e: ActivityNotFoundException) {
            unexistingActivity(route, intent)
        }
    }

    private fun showFragment(command: RouteAnimationCommand) {
        // If either the safe cast or the fragment factory yields null, nothing is recorded and no
        // transaction is committed.
        val screen = command.screen as? FragmentScreen
        val fragment = screen?.createFragment(fragmentFactory)
        if (screen != null && fragment != null) {
            val transaction = fragmentManager.beginTransaction()
            applyAnimation(
                screen,
                transaction,
                fragmentManager.findFragmentById(containerId),
                fragment,
                command.animationType
            )
            // The key is added before commit so that localStackCopy and the back stack entry, both
            // named screen.screenKey, grow together.
            localStackCopy.add(screen.screenKey)
            // clear replaces whatever is in the container, while otherwise the new fragment is
            // added on top and the old one stays underneath. Both paths are added to the back
            // stack, so back can reverse either.
            when {
                command.clear -> transaction.replace(containerId, fragment, screen.screenKey)
                !command.clear -> transaction.add(containerId, fragment, screen.screenKey)
            }

            transaction.addToBackStack(screen.screenKey).commit()
        }
    }

    /**
     * The reordering setup runs first, and then the animation set is chosen. setCustomAnimations
     * takes enter, exit, popEnter and popExit in that order. For example, with SLIDE the new
     * fragment slides in from the right while the current one fades out, and on back the previous
     * one fades in as the popped one slides right.
     */
    private fun applyAnimation(
        screen: FragmentScreen,
        transaction: FragmentTransaction,
        hideFragment: Fragment?,
        showFragment: Fragment,
        transitionType: TransitionType
    ) {
        setupFragmentTransaction(screen, transaction, hideFragment, showFragment)
        when (transitionType) {
            TransitionType.SLIDE -> transaction.setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.fade_out_short,
                R.anim.fade_in_short,
                R.anim.slide_to_right
            )

            TransitionType.FADE -> transaction.setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out_short,
                R.anim.fade_in_short,
                R.anim.fade_out_short
            )

            TransitionType.POP_UP -> transaction.setCustomAnimations(
                R.anim.pop_up,
                R.anim.fade_out_short,
                R.anim.fade_in_short,
                R.anim.pop_from_up
            )

            else -> { /* no animation */ }
        }
    }

    /**
     * When the app stays open, the profile is logged out with profileSelected and the login screen
     * opens for a role change to profileId. When the app should close, logout runs with both flags
     * true and no activity is started.
     */
    fun processLogout(logout: Logout) {
        AppLogger.debug("Logout: $logout", "APP_TAG")

        if (!logout.needToCloseApplication) {
            profileManager.logout(logout.isProfileSelected, false)

            activity.startActivity(
                LoginActivity.roleChangeIntent(
                    activity.applicationContext,
                    logout.isProfileSelected,
                    logout.profileId
                )
            )
        } else {
            profileManager.logout(true, true)
        }
    }

    override fun setupFragmentTransaction(
        screen: FragmentScreen,
        fragmentTransaction: FragmentTransaction,
        hideFragment: Fragment?,
        nextFragment: Fragment
    ) {
        // This replaces the base setup entirely and only allows reordering, so the fragment
        // manager may optimise the add and replace operations within one transaction.
        fragmentTransaction.setReorderingAllowed(true)
    }

    /**
     * A host that implements ExitConfirmable gets a yes/no prompt instead of closing, and only
     * confirming runs the logout. Every other host keeps the default back behaviour.
     */
    override fun activityBack() {
        if (activity is ExitConfirmable) {
            dialogs.showLogoutConfirmation {
                AppLogger.debug(
                    "Выходим из приложение при подтверждении из диалогового окна",
                    "APP_TAG"
                )

                processLogout(Logout(true))
            }
        } else {
            super.activityBack()
        }
    }

    /**
     * The paragraph opens in ContentActivity, outside this navigator's container and back stack.
     */
    private fun openContent(paragraph: ru.telralor.mes.BookParagraph) {
        ru.telralor.mes.ContentActivity.openParagraph(activity, paragraph)
    }

    /**
     * NONE, like any value without a branch in applyAnimation, leaves the transaction's default
     * animations in place.
     */
    enum class TransitionType { SLIDE, FADE, POP_UP, NONE }
}
