/*
 * Recommendation payload pairing target group ids with shared folders, bound to the group_ids and
 * shared_folders keys.
 */
package ru.telralor.mes.collections.recommend.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.notification.core.model.NotificationDataDTO

@Keep
data class RecommendFolderQuery(
    @SerializedName("group_ids")
    val groupIds: List<Int>,
    @SerializedName("shared_folders")
    val sharedFolders: List<NotificationDataDTO.SharedFolderDTO>
)
