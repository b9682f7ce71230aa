/*
 * Drives a notification carousel view. On first attach it subscribes to the interactor's message
 * stream, stores the list, shows it and renders message 0. Skip and dismiss send a read-status
 * update, then advance the badge or clear the view. Folder clicks fetch a folder path and route to
 * a picker. Every stream is observed on the main-thread scheduler before touching viewState, and
 * all subscriptions go into the shared disposables container.
 */
package ru.telralor.mes.notification.core.presenter

import android.content.Context
import app.error.ErrorMapper
import app.view.ext.parseColorOrDefault
import app.logging.AppLogger
import moxy.InjectViewState
import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import navigation.AppRouter
import app.notifications.NotificationMessagesViewModel
import ru.telralor.mes.R
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.notification.core.model.NotificationDataDTO
import ru.telralor.mes.notification.core.model.NotificationMessageDTO
import ru.telralor.mes.notification.core.model.NotificationMessageType
import ru.telralor.mes.notification.core.model.ReadStatusDTO
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import app.notification.view.NotificationsView

@InjectViewState
class NotificationMessagesPresenter(
    private val notificationMessagesInteractor: NotificationMessagesViewModel,
    private val schedulerProvider: SchedulerProvider,
    private val context: Context,
    private val router: AppRouter,
    private val messageFactory: ErrorMapper
) :
    MvpPresenter<NotificationsView>() {

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Positions passed in by the view index into this list, so it is replaced only while it is
     * still empty.
     */
    private var messages: List<NotificationMessageDTO> = mutableListOf()

    override fun onFirstViewAttach() {
        notificationMessagesInteractor.getMessagesStream()
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({
                // Once a list is stored, later emissions are ignored, so positions the view
                // already holds keep pointing at the same messages.
                if (messages.isEmpty()) {
                    messages = it
                    viewState.showNotifications(messages)
                    if (messages.isNotEmpty()) showMessageAt(0)
                }
            }, { showError(it) })
            .addTo(disposables)
    }

    /**
     * A non-empty link is opened through the view; null or empty input shows a fixed error
     * message instead.
     */
    fun openLink(link: String?) {
        if (!link.isNullOrEmpty()) {
            viewState.openUrl(link)
        } else {
            viewState.showError("Невозможно открыть ссылку")
        }
    }

    /**
     * The position must be inside messages, because List.get throws for an out-of-range index.
     */
    fun showMessageAt(position: Int) {
        val message = messages[position]
        applyBackgroundColor(message)
        updateSkipButton(message)
        updateCounter(position)
    }

    override fun onDestroy() {
        disposables.dispose()
    }

    fun skipMessage(position: Int) {
        updateReadStatus(position, ReadStatusDTO.SKIP, { showNextOrClose(position) })
    }

    fun dismissMessage(position: Int) {
        updateReadStatus(position, ReadStatusDTO.DISMISS, { showNextOrClose(position) })
    }

    /**
     * Records SKIP like skipMessage, but clears the whole view instead of moving on to the next
     * message.
     */
    fun skipMessageAndClose(position: Int) {
        updateReadStatus(position, ReadStatusDTO.SKIP, { viewState.closeDialog() })
    }

    fun onFolderClicked(folder: NotificationDataDTO.SharedFolderDTO) {
        openSharedFolder(folder)
    }

    private fun showNextOrClose(position: Int) {
        // With lastIndex 4, position 2 leaves 2 messages, so the badge becomes 3; at position 4
        // nothing is left and the view is cleared.
        val messagesLeft = messages.lastIndex - position
        if (messagesLeft > 0) {
            viewState.setCurrentMessage(position + 1)
        } else {
            viewState.closeDialog()
        }
    }

    // The action runs once the request finishes, whether it succeeded or not
    private fun updateReadStatus(
        position: Int,
        status: ReadStatusDTO,
        action: () -> Unit
    ) {
        // An out-of-range position gives null here, so no request is sent and the action never
        // runs.
        messages.getOrNull(position)?.let { message ->
            notificationMessagesInteractor.updateReadStatus(message, status)
                .observeOn(schedulerProvider.getMainThreadScheduler())
                .doOnSubscribe {
                    viewState.showLoading()
                }
                .doFinally {
                    // The action runs before hideLoading. Errors are only logged, so the
                    // carousel still advances or closes after a failed update.
                    action()
                    viewState.hideLoading()
                }.subscribe({
                }, { AppLogger.error("Error $it", it, TAG) })
                .addTo(disposables)
        }
    }

    private fun applyBackgroundColor(message: NotificationMessageDTO) {
        // Any missing link in this chain gives null, which is passed to parseColorOrDefault with
        // R.color.white as the fallback.
        val color = message.data?.styles?.container?.backgroundColor
        val parsedColor = context.parseColorOrDefault(color, R.color.white)
        viewState.setBackgroundColor(parsedColor)
    }

    private fun updateSkipButton(message: NotificationMessageDTO) {
        // PERMANENT messages get setNotShowButtonVisible(false); every other type, including the
        // SIMPLE fallback, gets true.
        when (message.messageType) {
            NotificationMessageType.PERMANENT -> viewState.setNotShowButtonVisible(false)
            else -> viewState.setNotShowButtonVisible(true)
        }
    }

    private fun updateCounter(position: Int) {
        // This is the same count as in showNextOrClose. At position 1 of 4 messages (lastIndex 3),
        // 2 are left and are passed to showCounter. On the last message, hideCounter is
        // called instead.
        val messagesLeft = messages.lastIndex - position
        if (messagesLeft > 0) {
            viewState.showCounter(messagesLeft)
        } else {
            viewState.hideCounter()
        }
    }

    private fun openSharedFolder(folder: NotificationDataDTO.SharedFolderDTO) {
        // If folderType starts with "favorite", the picker's second flag is true; a null
        // folderType gives false.
        notificationMessagesInteractor.getFolderById(folder.id)
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .doOnSubscribe {
                viewState.showLoading()
            }
            .doFinally {
                viewState.hideLoading()
            }.subscribe({ folderPath ->
                router.openFolderPicker(
                    FolderViewModel(folderPath, true),
                    folder.folderType?.startsWith("favorite") == true
                )
                // The view is cleared only after routing succeeds; on error the notifications
                // stay open and showError runs.
                viewState.closeDialog()
            }, { showError(it) })
            .addTo(disposables)
    }

    /**
     * Shows the user the text mapped from the error, then logs the raw error under the presenter's
     * tag.
     */
    private fun showError(error: Throwable) {
        viewState.showError(messageFactory.toMessage(error))
        AppLogger.error("Error $error", error, TAG)
    }

    private companion object {
        const val TAG = "NOTIFICATION_MESSAGES"
    }
}
