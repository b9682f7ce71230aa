/*
 * Adds an optional action bar and one replaceable back handler on top of the binding activity. The
 * parent's onCreate calls setContentView, which looks up the toolbar, so the toolbar is found
 * before this onCreate installs it as the support action bar. A press on the home button is
 * offered first to the registered back handler. If that handler does not consume it, the press
 * falls through to onBackPressed, where an active, visible toggleable fragment can swallow it.
 */
package app.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import toggle.Toggleable
import ru.telralor.mes.R
import ui.folders.StepsCallbacks

abstract class BaseToolbarActivity<VB : ViewBinding> : BaseBindingActivity<VB>(), StepsCallbacks {

    private var toolbar: Toolbar? = null
    private var backHandler: StepsCallbacks.BackHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips action bar setup while isRedirecting is set.
        if (isRedirecting) return

        if (isToolbarEnabled) {
            setSupportActionBar(toolbar)

            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
        }
    }

    /**
     * Subclasses override this to return false when they need no action bar or home button.
     */
    protected open val isToolbarEnabled: Boolean
        get() = true

    open fun currentBackHandler(): StepsCallbacks.BackHandler? = backHandler

    override fun setBackHandler(backHandler: StepsCallbacks.BackHandler?) {
        // Passing null always clears the current handler, because clearBackHandler(null) clears
        // unconditionally.
        if (backHandler == null) {
            clearBackHandler(null)
        } else {
            this.backHandler = backHandler
        }
    }

    override fun clearBackHandler(backHandler: StepsCallbacks.BackHandler?): Boolean {
        // Clears the handler only if the caller passes the current handler (compared by identity)
        // or null; returns whether it cleared.
        if (this.backHandler === backHandler || backHandler == null) {
            this.backHandler = null
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // A handler that returns true consumes the press; false or no handler goes on to
            // onBackPressed.
            if (backHandler?.handle() == true) return true

            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The topmost visible fragment that handles back consumes the press
        for (fragment in supportFragmentManager.fragments.reversed()) {
            if (fragment != null && fragment.isVisible && fragment is Toggleable && fragment.isActive()) {
                return
            }
        }

        super.onBackPressed()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)

        // If the layout has no R.id.toolbar, toolbar stays null and setSupportActionBar receives
        // null.
        toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
    }

}
