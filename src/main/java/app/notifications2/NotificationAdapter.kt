/*
 * Shows notification messages as pages with a colored HTML body, clickable web links, and one
 * detail area: either a link or a list of shared folders. submitList replaces the whole list and
 * rebinds every row. Each bind fills the title and body first, then picks exactly one detail mode.
 * Clicks are passed out through onUrlClick with the link URL or onFolderClick with the chosen
 * folder; the adapter does not handle them itself.
 */
package app.notifications2

import adapter.BaseViewHolder
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NotificationMessagePageBinding
import app.view.ext.parseColorOrDefault
import ru.telralor.mes.R
import ru.telralor.mes.notification.core.model.NotificationDataDTO
import ru.telralor.mes.notification.core.model.NotificationDataDTO.SharedFolderDTO
import ru.telralor.mes.notification.core.model.NotificationMessageDTO
import ru.telralor.mes.utils.HtmlUtils

class NotificationAdapter(
    private val onUrlClick: (String) -> Unit,
    private val onFolderClick: (SharedFolderDTO) -> Unit
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    private val items = mutableListOf<NotificationMessageDTO>()

    /**
     * Copies the items into its own list, so later changes to newPageList do not reach the
     * adapter. No diff is computed, so notifyDataSetChanged rebinds every row.
     */
    fun submitList(newPageList: List<NotificationMessageDTO>) {
        items.clear()
        items.addAll(newPageList)
        notifyDataSetChanged()
    }

    /**
     * One LinkMovementMethod instance is shared by all body views.
     */
    private val movementMethod by lazy {
        LinkMovementMethod.getInstance()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder =
        NotificationViewHolder(
            NotificationMessagePageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) =
        holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    inner class NotificationViewHolder(
        override val binding: NotificationMessagePageBinding
    ) : BaseViewHolder<NotificationMessagePageBinding>(binding) {

        fun bind(item: NotificationMessageDTO): Unit = withBinding {
            tvNotificationTitle.text =
                item.data?.title
            bindNotification(this, item)

            // Link data takes precedence, so a message with both a link and shared folders shows
            // only the link. Null data fails both checks and falls through to hideDetails.
            if (item.data?.isLinkData() == true) {
                bindLinkDetail(this, item.data)
            } else if (item.data?.existSharedFolders() == true) {
                bindSharedFolders(this, item.data)
            } else {
                hideDetails(this)
            }
        }

        private fun bindNotification(
            binding: NotificationMessagePageBinding,
            item: NotificationMessageDTO
        ) {
            // Цвет текста
            val textColor = context.parseColorOrDefault(
                item.data?.styles?.content?.fontColor, R.color.defaultTextColor
            )
            // Any null along the getStyles chain passes null as the color, with
            // R.color.defaultTextColor given as the default.
            binding.tvNotificationBody.setTextColor(textColor)
            // Тело
            binding.tvNotificationBody.text =
                HtmlUtils.toPlainText(item.data?.body)
            // Ссылки
            Linkify.addLinks(binding.tvNotificationBody, Linkify.WEB_URLS)
            // Linkify scans the text already in the view, so it must follow the body assignment.
            // This movement method is what makes the resulting link spans respond to taps.
            binding.tvNotificationBody.movementMethod = movementMethod
        }

        private fun bindLinkDetail(
            binding: NotificationMessagePageBinding,
            notificationData: NotificationDataDTO
        ) {
            // Both views get their visibility on every bind, because a recycled holder may have
            // shown the other mode before.
            binding.tvNotificationDetail.isVisible = true
            binding.llSharedFolders.isGone = true
            binding.tvNotificationDetail.text = notificationData.linkText
            // The listener is replaced on every bind, so a recycled view opens the URL of the item
            // it currently shows.
            binding.tvNotificationDetail.setOnClickListener {
                onUrlClick.invoke(notificationData.linkUrl.orEmpty())
            }
        }

        private fun bindSharedFolders(
            binding: NotificationMessagePageBinding,
            notificationData: NotificationDataDTO
        ) {
            binding.tvNotificationDetail.isGone = true
            binding.llSharedFolders.isVisible = true
            binding.llSharedFolders.removeAllViews()
            // A null folder list leaves the container visible but adds nothing to it.
            notificationData.sharedFolders?.forEach { folder ->
                binding.llSharedFolders.addView(createFolderView(binding, folder))
            }
        }

        private fun hideDetails(binding: NotificationMessagePageBinding) {
            binding.tvNotificationDetail.isGone = true
            binding.llSharedFolders.isGone = true
        }

        private fun createFolderView(
            binding: NotificationMessagePageBinding,
            folder: SharedFolderDTO
        ): View {
            // Inflated with attachToRoot false and then added by bindSharedFolders. The layout's
            // root must be a TextView, or the cast throws ClassCastException.
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.notification_shared_folder_item, binding.llSharedFolders, false)
            (itemView as TextView).text = folder.name
            // Each view captures its own folder, so a tap reports that folder object rather than a
            // position.
            itemView.setOnClickListener { onFolderClick.invoke(folder) }
            return itemView
        }
    }

}
