/*
 * Shows notification messages in a full-screen dialog, one message per page, while the moxy
 * presenter decides what is shown. The adapter receives the list through showNotifications, and
 * the pager reports each selected position back to the presenter. The buttons send the current
 * pager index to the presenter. The presenter moves the pager with setCurrentMessage, switches the
 * buttons off during loading and closes the dialog through closeDialog.
 */
package app.notifications2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.NotificationMessageBinding
import com.google.android.flexbox.FlexDirection
import androidx.appcompat.content.res.AppCompatResources
import moxy.ktx.moxyPresenter
import app.notification.view.NotificationsView
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.notification.core.model.NotificationMessageDTO
import ru.telralor.mes.notification.core.presenter.NotificationMessagesPresenter
import ru.telralor.mes.utils.UiUtils
import ru.telralor.mes.utils.UrlHelper
import ui.viewbinding.BaseViewBindingDialogFragment
import ui.viewbinding.OrientationProvider
import ui.viewbinding.ScreenOrientation

class NotificationMessagesFragment :
    BaseViewBindingDialogFragment<NotificationMessageBinding>(),
    NotificationsView,
    OrientationProvider {

    companion object {

        fun newInstance() =
            NotificationMessagesFragment().also {
                // Back presses and outside taps do not close the dialog, so it leaves through
                // closeDialog.
                it.isCancelable = false
            }
    }

    /**
     * Lazy, so the presenter is first touched when the pager is set up; link clicks go to openLink
     * and folder clicks to onFolderClicked.
     */
    private val adapter by lazy {
        NotificationAdapter(
            { link -> presenter.openLink(link) },
            { folder -> presenter.onFolderClicked(folder) }
        )
    }

    /**
     * moxyPresenter keeps the presenter across configuration changes, so a rotation does not
     * reload the messages.
     */
    private val presenter: NotificationMessagesPresenter by moxyPresenter {
        App.getSessionComponent().notificationMessagesPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same style that getTheme returns, so both paths give the frameless
        // full-screen look.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogWithAnimation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setupButtons()
    }

    private fun setupButtons() = withBinding {
        // На планшете или в альбомной ориентации кнопки в ряд, иначе столбцом
        if (UiUtils.isTablet() || UiUtils.isLandscape()) {
            buttonContainer.flexDirection = FlexDirection.ROW
            // The divider drawable follows the direction: horizontal spacing between buttons in a
            // row, vertical spacing in a column.
            buttonContainer.setDividerDrawable(AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.horizontal_space
            ))
        } else {
            buttonContainer.flexDirection = FlexDirection.COLUMN
            buttonContainer.setDividerDrawable(AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.vertical_space
            ))
        }
        // Each button sends the visible index; on the third message the presenter gets 2.
        skipButton.setOnClickListener {
            presenter.skipMessage(messagesPager.currentItem)
        }
        notShowButton.setOnClickListener {
            presenter.dismissMessage(messagesPager.currentItem)
        }
        closeIcon.setOnClickListener {
            presenter.skipMessageAndClose(messagesPager.currentItem)
        }
    }

    private fun setupViewPager() = withBinding {
        messagesPager.adapter = adapter
        // Swiping is off, so pages change only when the code moves the pager, as in
        // setCurrentMessage.
        messagesPager.isUserInputEnabled = false
        messagesPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Every selected page, including ones set in code, reaches the presenter.
                    presenter.showMessageAt(position)
                }
            }
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): NotificationMessageBinding =
        NotificationMessageBinding.inflate(inflater, container, false)

    /**
     * All three buttons go off so no second request can start while one is pending; hideLoading
     * turns them back on.
     */
    override fun showLoading() = withBinding {
        skipButton.isEnabled = false
        notShowButton.isEnabled = false
        closeIcon.isEnabled = false
        progressBar.isVisible = true
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    override fun hideLoading() = withBinding {
        skipButton.isEnabled = true
        notShowButton.isEnabled = true
        closeIcon.isEnabled = true
        progressBar.isVisible = false
    }

    override fun showCounter(count: Int) {
        withBinding {
            // count picks the plural form and is also the number written into it.
            counter.text = resources.getQuantityString(R.plurals.num_of_messages, count, count)
            counter.isVisible = true
        }
    }

    override fun getTheme() = R.style.FullScreenDialogWithAnimation

    override fun closeDialog() {
        // The AllowingStateLoss variant still closes the dialog if the presenter calls this after
        // the state is saved.
        dismissAllowingStateLoss()
    }

    override fun showNotifications(notifications: List<NotificationMessageDTO>) {
        adapter.submitList(notifications)
    }

    override fun openUrl(url: String) {
        UrlHelper.openUrl(requireContext(), url)
    }

    override fun setBackgroundColor(color: Int) {
        // The safe calls make these methods do nothing when no view binding exists.
        binding?.container?.setBackgroundColor(color)
    }

    override fun getOrientation() = ScreenOrientation.SENSOR

    override fun setNotShowButtonVisible(visible: Boolean) {
        binding?.notShowButton?.isVisible = visible
    }

    override fun setCurrentMessage(index: Int) {
        // Moving the pager here also reaches showMessageAt through the page callback.
        binding?.messagesPager?.setCurrentItem(index)
    }

    override fun hideCounter() {
        // This hides the counter that showCounter made visible.
        binding?.counter?.isVisible = false
    }

}
