/*
 * Supplies the download notifier with what it shows for one download: group summary titles, tap
 * and action PendingIntents, text for each Field2 slot, a large icon and a status icon. The tap
 * target depends on the payload. A textbook component loading as a group opens the
 * loading-components dialog while progress is reported. Otherwise it deep-links through
 * AppLinkActivity to a pupil lesson, a teacher lesson or a material. An attachment links to its
 * downloaded file. All text comes from ResourceStrings, so titles and status messages follow its
 * locale.
 */
package ru.telralor.mes.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import app.model.book.TextbookComponent
import app.book.content.BitmapUtils
import lesson.loading.LessonLoadingComponentsDialog
import app.injection.context.ResourceStrings
import ru.telralor.mes.R
import ru.telralor.mes.common.android.activity.FragmentContainerActivity
import ru.telralor.mes.data.AttachmentDTO
import ru.telralor.mes.http_downloader.DownloadChangeListener
import ru.telralor.mes.http_downloader.DownloadInfo
import ru.telralor.mes.http_downloader.DownloadStatus
import ru.telralor.mes.http_downloader.NotificationProvider
import ru.telralor.mes.link.AppLinkActivity
import ru.telralor.mes.model.loading_components_data.PupilLoadingComponentsData
import ru.telralor.mes.model.loading_components_data.TeacherLoadingComponentsData
import app.content2.ContentFolders

class DownloadNotificationFactory(
    private val context: Context,
    private val storageUtils: ContentFolders,
    private val resourceStrings: ResourceStrings
) : NotificationProvider {
    /**
     * Only the two known group ids get a summary title; any other id yields null.
     */
    override fun getLocalizedString(groupId: String): String? {
        return when (groupId) {
            "loaded_group" -> resourceStrings.getString(R.string.notification_summary_title_success)
            "error_group" -> resourceStrings.getString(R.string.notification_summary_title_error)
            else -> null
        }
    }

    /**
     * Picks the tap target from the payload type and task state. It returns null for any other
     * payload type. It also returns null for a textbook component that has neither pupil nor
     * teacher lesson data and whose material id is -1.
     */
    override fun createContentIntent(
        info: DownloadInfo,
        type: DownloadChangeListener.EventType
    ): PendingIntent? {
        var pendingIntent: PendingIntent? = null
        if (info.getPayload() is TextbookComponent) {
            val cloneTask = info.task
            // The dialog is used only while a group load reports progress. The same group task on
            // any other event type falls through to the lesson or material links below.
            if (cloneTask.isGroupLoading() && type === DownloadChangeListener.EventType.PROGRESS) {
                val args = Bundle()
                // The whole loading-components data travels as a Serializable under COMPONENTS, so
                // the dialog receives the group's items.
                args.putSerializable("COMPONENTS", cloneTask.loadingComponentsData)
                val intent = FragmentContainerActivity.createIntent(
                    context, LessonLoadingComponentsDialog::class.java, args
                )
                // SINGLE_TOP lets a repeated tap reuse the activity if it is already on top,
                // instead of stacking another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Request code 0 with FLAG_UPDATE_CURRENT means intents that compare equal share
                // one PendingIntent, whose extras are replaced by the latest task's data.
                // FLAG_IMMUTABLE stops the receiver from filling in or changing them.
                pendingIntent = PendingIntent.getActivity(
                    context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                val data = cloneTask.loadingComponentsData
                // Pupil data is checked before teacher data. The material link is the fallback
                // only when neither type matches and the material id is not -1.
                if (data is PupilLoadingComponentsData) {
                    pendingIntent = buildPupilLessonIntent(data)
                } else if (data is TeacherLoadingComponentsData) {
                    pendingIntent = buildTeacherLessonIntent(data)
                } else if (info.getMaterialId() != -1L) {
                    pendingIntent = buildMaterialIntent(info.getMaterialId())
                }
            }
        } else if (info.getPayload() is AttachmentDTO) {
            val dto = info.getPayload() as AttachmentDTO
            // The attachment id, as text, becomes the intent action, so intents for different
            // attachments do not compare equal.
            pendingIntent = buildFileIntent(
                dto.id.toString(),
                info.file.absolutePath
            )
        }
        return pendingIntent
    }

    /**
     * Only the successful group gets an action, a deep link to the downloads screen; error_group
     * and any other id get null.
     */
    override fun createActionIntent(groupId: String): PendingIntent? {
        var pendingIntent: PendingIntent? = null
        when (groupId) {
            "loaded_group" -> {
                val intent = AppLinkActivity.createIntent(
                    context,
                    AppLinkActivity.LinkType.DOWNLOADS
                )
                pendingIntent = AppLinkActivity.createPendingIntent(context, intent)
            }
        }
        return pendingIntent
    }

    /**
     * Returns the text for one notification slot; null leaves that slot without text for the
     * current status.
     */
    override fun formatText(
        info: DownloadInfo,
        s: NotificationProvider.Field
    ): String? {
        when (s) {
            NotificationProvider.Field.TITLE -> return ComponentDownloader.getStatusText(
                info.status
            )
            // The main text names the item: a component's display name or an attachment's file
            // name. Only for other payloads does it fall back to a status message.
            NotificationProvider.Field.TEXT -> {
                if (info.getPayload() is TextbookComponent) {
                    val component = info.getPayload() as TextbookComponent
                    return component.getDisplayName(true)
                } else if (info.getPayload() is AttachmentDTO) {
                    val attachment = info.getPayload() as AttachmentDTO
                    return attachment.fileFileName
                } else {
                    // Uses the same status-to-message table as SUB_TEXT below. CONNECTING,
                    // DOWNLOADING and any status not listed give null.
                    when (info.status) {
                        DownloadStatus.CHECKING_CRC_BEFORE_RESUME -> return resourceStrings.getString(
                            R.string.checking_crc_before_resume_sub
                        )
                        DownloadStatus.RECALCULATING_CRC_AFTER_FILE_DOWNLOADED -> return resourceStrings.getString(
                            R.string.recalculating_crc_after_file_downloaded_sub
                        )
                        DownloadStatus.MISMATCHED_CRC -> return resourceStrings.getString(R.string.mismatched_crc_sub)
                        DownloadStatus.HTTP_CANNOT_RESUME -> return resourceStrings.getString(R.string.http_cannot_resume)
                        DownloadStatus.STORAGE_NOT_FOUND -> return resourceStrings.getString(R.string.storage_not_found)
                        DownloadStatus.STORAGE_INSUFFICIENT_SPACE -> return resourceStrings.getString(
                            R.string.storage_insufficient_space
                        )
                        DownloadStatus.FILE_ERROR -> return resourceStrings.getString(R.string.http_downloader_filesystem_error)
                        DownloadStatus.SUCCESSFULL -> return resourceStrings.getString(R.string.ready_for_use)
                        DownloadStatus.UNKNOWN_ERROR -> return resourceStrings.getString(R.string.unknown_error)
                        else -> return null
                    }
                }
            }
            NotificationProvider.Field.SUB_TEXT -> when (info.status) {
                DownloadStatus.CHECKING_CRC_BEFORE_RESUME -> return resourceStrings.getString(R.string.checking_crc_before_resume_sub)
                DownloadStatus.RECALCULATING_CRC_AFTER_FILE_DOWNLOADED -> return resourceStrings.getString(
                    R.string.recalculating_crc_after_file_downloaded_sub
                )
                DownloadStatus.MISMATCHED_CRC -> return resourceStrings.getString(R.string.mismatched_crc_sub)
                DownloadStatus.HTTP_CANNOT_RESUME -> return resourceStrings.getString(R.string.http_cannot_resume)
                DownloadStatus.STORAGE_NOT_FOUND -> return resourceStrings.getString(R.string.storage_not_found)
                DownloadStatus.STORAGE_INSUFFICIENT_SPACE -> return resourceStrings.getString(R.string.storage_insufficient_space)
                DownloadStatus.FILE_ERROR -> return resourceStrings.getString(R.string.http_downloader_filesystem_error)
                DownloadStatus.SUCCESSFULL -> return resourceStrings.getString(R.string.ready_for_use)
                DownloadStatus.UNKNOWN_ERROR -> return resourceStrings.getString(R.string.unknown_error)
                else -> return null
            }
            // Downloaded bytes and the task's bufSize, each converted by bytesToMb to a float,
            // fill the two placeholders of download_size_of.
            NotificationProvider.Field.SIZE ->
                return resourceStrings.getString(
                    R.string.download_size_of,
                    ComponentDownloader.bytesToMb(info.downloadedBytes).toFloat(),
                    ComponentDownloader.bytesToMb(info.task.bufSize.get()).toFloat()
                )
            // Remaining time is bytes left divided by info.speed, using integer division, and
            // formatDuration treats the result as seconds. For example, 3,000,000 bytes left at a
            // speed of 50,000 gives 60, shown as 1 minute and 0 seconds.
            NotificationProvider.Field.REMAINING -> return resourceStrings.getString(
                R.string.download_remaining,
                formatDuration((info.task.bufSize.get() - info.downloadedBytes) / info.speed)
            )
            // While the status is FILE_POST_PROCESSING, this slot shows a post-processing label
            // instead of the speed in kilobytes.
            NotificationProvider.Field.SPEED -> return if (info.status === DownloadStatus.FILE_POST_PROCESSING)
                resourceStrings.getString(R.string.download_postprocessing)
            else
                resourceStrings.getString(R.string.download_speed, ComponentDownloader.bytesToKb(info.speed))
        }
        // Reached only when s matches none of the branches above, since every branch returns.
        throw IllegalArgumentException()
    }

    /**
     * The same drawable is returned for every download; info is not read.
     */
    override fun getLargeIcon(info: DownloadInfo): Bitmap {
        return BitmapUtils.loadResourceBitmap(R.drawable.ic_notification)
    }

    /**
     * Returns a status-bar drawable id, not a percentage. Success gets the done icon, the
     * checking, connecting and downloading phases get the download arrow, and errors or any other
     * status get the warning icon.
     */
    override fun getProgress(info: DownloadInfo): Int {
        return when (info.status) {
            DownloadStatus.SUCCESSFULL -> android.R.drawable.stat_sys_download_done
            DownloadStatus.MISMATCHED_CRC,
            DownloadStatus.HTTP_CANNOT_RESUME,
            DownloadStatus.STORAGE_INSUFFICIENT_SPACE,
            DownloadStatus.STORAGE_NOT_FOUND,
            DownloadStatus.FILE_ERROR,
            DownloadStatus.UNKNOWN_ERROR -> android.R.drawable.stat_sys_warning
            DownloadStatus.CHECKING_CRC_BEFORE_RESUME,
            DownloadStatus.RECALCULATING_CRC_AFTER_FILE_DOWNLOADED,
            DownloadStatus.CONNECTING,
            DownloadStatus.DOWNLOADING -> android.R.drawable.stat_sys_download
            else -> android.R.drawable.stat_sys_warning
        }
    }

    /**
     * Splits a count of seconds into whole minutes and the remainder. For example, 125 gives 2 and
     * 5, formatted as the minutes text, a space, then the seconds text. Below 60 the minutes part
     * is left out, so 45 gives only the seconds text.
     */
    private fun formatDuration(duration: Long): String {
        val minutes = duration / 60
        val seconds = duration % 60
        val builder = StringBuilder()
        if (minutes != 0L) {
            builder.append(resourceStrings.getString(R.string.minutes, minutes.toInt()))
            builder.append(" ")
        }
        builder.append(resourceStrings.getString(R.string.seconds, seconds.toInt()))
        return builder.toString()
    }

    private fun buildFileIntent(action: String, filePath: String): PendingIntent {
        val intent = AppLinkActivity.createIntent(
            context, AppLinkActivity.LinkType.FILE
        )
        // The attachment id is set as the action, so file intents for different attachments do not
        // compare equal.
        intent.action = action
        intent.putExtra("filePath", filePath)
        return AppLinkActivity.createPendingIntent(context, intent)
    }

    private fun buildPupilLessonIntent(data: PupilLoadingComponentsData): PendingIntent {
        val intent = AppLinkActivity.createIntent(
            context, AppLinkActivity.LinkType.STUDENT_LESSON
        )
        // The template id as action keeps intents for different lessons distinct. Only the pupil
        // intent also carries the calendar lesson id.
        intent.action = data.lessonTemplateId.toString()
        intent.putExtra("lessonTemplateId", data.lessonTemplateId.toLong())
        intent.putExtra("calendarLessonId", data.calendarLessonId.toLong())
        return AppLinkActivity.createPendingIntent(context, intent)
    }

    private fun buildTeacherLessonIntent(data: TeacherLoadingComponentsData): PendingIntent {
        val intent = AppLinkActivity.createIntent(
            context, AppLinkActivity.LinkType.TEACHER_LESSON
        )
        // Teacher links carry only the template id, used as both the action and an extra.
        intent.action = data.lessonTemplateId.toString()
        intent.putExtra("lessonTemplateId", data.lessonTemplateId.toLong())
        return AppLinkActivity.createPendingIntent(context, intent)
    }

    private fun buildMaterialIntent(materialId: Long): PendingIntent {
        val intent = AppLinkActivity.createIntent(
            context, AppLinkActivity.LinkType.BOOK_DETAILED
        )
        // Same distinctness rule as the lesson links, keyed by the material id.
        intent.action = java.lang.Long.toString(materialId)
        intent.putExtra("materialId", materialId)
        return AppLinkActivity.createPendingIntent(context, intent)
    }
}
