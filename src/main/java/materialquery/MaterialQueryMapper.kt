/*
 * Turns a MaterialsRequest into a flat string map of query parameters, in a general material
 * variant and a folder variant. In both, a search containing '#' becomes a comma-joined list of
 * lowercase tags, and any other search is sent as plain text. Each field is written through the
 * QueryParams helper that matches its kind: string, list, value, boolean or lazily computed
 * string. The folder variant renames several keys (types to aliases, sort_direction to order,
 * sort_column to sort_by) and sends folderId as a one-element folder_ids list. It also leaves out
 * game app categories, user_id, in_folder_types, content_type and the logical and book type ids.
 */
package materialquery

import book.contributor.MaterialsRequest
import java.util.Locale
import query.QueryParams

/**
 * Every call builds a fresh map, so callers can keep or change the result without affecting the
 * request.
 */
fun MaterialsRequest.toQueryMap(): Map<String, String> {
    val result = mutableMapOf<String, String>()

    // search section
    val s = search
    // Example: the search "  #Math # Physics#" splits into "  ", "Math ", " Physics" and "";
    // trimming, lowercasing and dropping blanks gives tags "math,physics", and no search key is
    // written.
    if (s != null && s.contains("#")) {
        // Lowercasing uses the device's default locale, so results can differ by locale; under
        // Turkish, for instance, "I" becomes a dotless ı.
        val tags = s.split("#").map { it.trim().lowercase(Locale.getDefault()) }.filter { it.isNotEmpty() }
        QueryParams.putString(result, "tags", tags.joinToString(","))
    } else {
        // A null search also reaches this branch, so putString receives the null itself.
        QueryParams.putString(result, "search", s)
    }

    QueryParams.putList(result, "types", types)
    QueryParams.putList(result, "game_app_category_ids", gameAppCategoryIds)
    QueryParams.putList(result, "ids", ids)
    QueryParams.putList(result, "subject_ids", subjectIds)
    
    QueryParams.putList(result, "class_level_ids", classLevelIds)
    QueryParams.putList(result, "education_level_ids", educationLevelIds)
    QueryParams.putList(result, "theme_frame_ids", themesIds)
    QueryParams.putList(result, "studying_level_ids", studyingLevelIds)
    QueryParams.putList(result, "genre_ids", genreIds)
    QueryParams.putValue(result, "accepted_by_id", acceptedById)
    QueryParams.putValue(result, "rejected_by_id", rejectedById)
    QueryParams.putValue(result, "folder_id", folderId)
    QueryParams.putValue(result, "user_id", userId)
    QueryParams.putList(result, "publishing_house_ids", publishingHouseIds)
    QueryParams.putString(result, "in_folder_types", inFolderTypes)
    QueryParams.putValue(result, "created_at_from", createdAtFrom)
    QueryParams.putValue(result, "created_at_to", createdAtTo)
    QueryParams.putValue(result, "page", page)
    QueryParams.putValue(result, "per_page", perPage)
    // Each lambda yields null for a null field rather than the text "null", and the conversion
    // happens inside putLazy.
    QueryParams.putLazy(result, "sort_direction") { sortDirection?.toString() }
    QueryParams.putLazy(result, "sort_column") { sortColumn?.toString() }
    QueryParams.putLazy(result, "search_in") { searchIn?.toString() }
    QueryParams.putBoolean(result, "with_rating", withRating)
    QueryParams.putBoolean(result, "with_favorite_info", withFavoriteInfo)
    QueryParams.putBoolean(result, "with_folders", withFolders)
    QueryParams.putBoolean(result, "sort_by_view", sortByView)
    QueryParams.putString(result, "content_type", contentType)
    QueryParams.putList(result, "logical_type_ids", logicalTypeIds)
    QueryParams.putList(result, "book_type_ids", bookTypeIds)
    QueryParams.putString(result, "moderation_status", moderationStatus)
    QueryParams.putString(result, "content_moderation_status", contentModerationStatus)
    QueryParams.putValue(result, "updated_at_from", updatedAtFrom)
    QueryParams.putValue(result, "updated_at_to", updatedAtTo)

    return result
}

/**
 * Uses the same '#'-to-tags handling as toQueryMap, so the two must be changed together if the tag
 * rules change.
 */
fun MaterialsRequest.toFolderQueryMap(): Map<String, String> {
    val result = mutableMapOf<String, String>()

    // search section
    val s = search
    if (s != null && s.contains("#")) {
        val tags = s.split("#").map { it.trim().lowercase(Locale.getDefault()) }.filter { it.isNotEmpty() }
        QueryParams.putString(result, "tags", tags.joinToString(","))
    } else {
        QueryParams.putString(result, "search", s)
    }

    QueryParams.putList(result, "aliases", types)
    QueryParams.putList(result, "ids", ids)
    QueryParams.putList(result, "subject_ids", subjectIds)
    QueryParams.putList(result, "class_level_ids", classLevelIds)
    QueryParams.putList(result, "education_level_ids", educationLevelIds)
    QueryParams.putList(result, "theme_frame_ids", themesIds)
    QueryParams.putList(result, "studying_level_ids", studyingLevelIds)
    QueryParams.putList(result, "genre_ids", genreIds)
    QueryParams.putValue(result, "accepted_by_id", acceptedById)
    QueryParams.putValue(result, "rejected_by_id", rejectedById)
    // folderId is widened to Long and wrapped in a list, so 42 becomes [42L]; a null folderId
    // passes a null list.
    QueryParams.putList(result, "folder_ids", folderId?.let { listOf(it.toLong()) })
    QueryParams.putList(result, "publishing_house_ids", publishingHouseIds)
    QueryParams.putValue(result, "created_at_from", createdAtFrom)
    QueryParams.putValue(result, "created_at_to", createdAtTo)
    QueryParams.putValue(result, "page", page)
    QueryParams.putValue(result, "per_page", perPage)
    // These write the same sort values as toQueryMap, but under the folder parameter names order
    // and sort_by.
    QueryParams.putLazy(result, "order") { sortDirection?.toString() }
    QueryParams.putLazy(result, "sort_by") { sortColumn?.toString() }
    QueryParams.putLazy(result, "search_in") { searchIn?.toString() }
    QueryParams.putBoolean(result, "with_rating", withRating)
    QueryParams.putBoolean(result, "with_favorite_info", withFavoriteInfo)
    QueryParams.putBoolean(result, "with_folders", withFolders)
    QueryParams.putBoolean(result, "sort_by_view", sortByView)
    QueryParams.putString(result, "moderation_status", moderationStatus)
    QueryParams.putString(result, "content_moderation_status", contentModerationStatus)
    QueryParams.putValue(result, "updated_at_from", updatedAtFrom)
    QueryParams.putValue(result, "updated_at_to", updatedAtTo)

    return result
}
