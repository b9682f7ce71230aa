/*
 * Shows a bottom sheet telling the user that an item is locked, with a message chosen by an
 * ItemLockedType passed in the fragment arguments. newInstance stores the type in the arguments
 * bundle under a private key. onBindingReady first injects dependencies, then reads the type back,
 * picks a string resource and wires the close and enter buttons. The order matters, because the
 * router must be set before the enter button can be clicked.
 */
package app.dradedor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.LockedMessageBinding
import javax.inject.Inject
import navigation.AppRouter
import ru.telralor.mes.R
import ru.telralor.mes.ui.fragments.ItemLockedType
import ui.viewbinding.BaseViewBindingBottomSheet

class LockedItemFragment : BaseViewBindingBottomSheet<LockedMessageBinding>() {

    @Inject
    lateinit var router: AppRouter

    override fun onBindingReady(savedInstanceState: Bundle?) {
        // This must run before the click listeners are wired, because router is lateinit and
        // reading it before injection throws UninitializedPropertyAccessException.
        getComponent().injectLockedItemFragment(this@LockedItemFragment)
        withBinding {
            // ItemLockedType must be Parcelable, since it goes through bundleOf and getParcelable.
            val messageTypeStyle = arguments?.getParcelable<ItemLockedType>(MESSAGE_TYPE_KEY)
            // A missing or unknown type falls back to the "logged users only" message
            val message: Int = when (messageTypeStyle) {
                ItemLockedType.LOCKED_AUTH_SECTION -> R.string.available_only_for_logged_users
                ItemLockedType.LOCKED_MOS_USER -> R.string.available_only_for_muscovites
                ItemLockedType.LOCKED_SUBS_GUEST -> R.string.subs_available_only_for_logged_users
                else -> R.string.available_only_for_logged_users
            }
            // text and enterButton are nullable bindings; safe calls simply skip whichever view
            // the inflated layout lacks.
            text?.setText(message)
            dialogView.setOnCloseClickListener {
                dismiss()
            }
            enterButton?.setOnClickListener {
                // The enter button only asks the router for progress and leaves the sheet open.
                router.showProgress()
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ): LockedMessageBinding {
        // Always passes false, whatever attachToParent holds.
        return LockedMessageBinding.inflate(inflater, container, false)
    }

    companion object {
        private const val MESSAGE_TYPE_KEY = "message_type_key"

        /**
         * With no argument the sheet shows the logged-users message; for example,
         * newInstance(ItemLockedType.LOCKED_MOS_USER) shows available_only_for_muscovites.
         */
        fun newInstance(messageType: ItemLockedType = ItemLockedType.LOCKED_AUTH_SECTION): LockedItemFragment {
            return LockedItemFragment().apply {
                arguments = bundleOf(
                    MESSAGE_TYPE_KEY to messageType
                )
            }
        }
    }
}
