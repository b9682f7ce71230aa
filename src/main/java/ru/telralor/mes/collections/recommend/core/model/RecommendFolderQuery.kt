/*
 * Recommendation payload pairing target group ids with shared folders, bound to the group_ids and
 * shared_folders keys.
 */
package ru.telralor.mes.collections.recommend.core.model

import androidx.annotation.Keep
import e9.c_2
import ru.telralor.mes.notification.core.model.NotificationDataDTO

@Keep
data class RecommendFolderQuery(
    @c_2("group_ids")
    val groupIds: List<Int>,
    @c_2("shared_folders")
    val sharedFolders: List<NotificationDataDTO.SharedFolderDTO>
)
