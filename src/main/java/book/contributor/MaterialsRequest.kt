/*
 * Holds the filter, sorting and paging options for a materials search as an immutable value.
 * fromQuery builds one from a string-keyed query map, converting each entry with the private
 * parsing extensions below. withoutPaging derives a copy with paging cleared. Every field is
 * optional, and null means the option was not supplied.
 */
package book.contributor

import sort.SearchSort
import sort.SortDirection

/**
 * Only page and perPage have non-null defaults (1 and 12), and useMaterialsCaching is the one
 * non-nullable field, defaulting to true.
 */
data class MaterialsRequest(
    val search: String? = null,
    val types: List<String>? = null,
    val moderationStatus: String? = null,
    val ids: List<Long>? = null,
    val subjectIds: List<Long>? = null,
    val educationLevelIds: List<Int>? = null,
    val studyingLevelIds: List<Long>? = null,
    val genreIds: List<Long>? = null,
    val acceptedById: Long? = null,
    val rejectedById: Long? = null,
    val folderId: Long? = null,
    val userId: Long? = null,
    val publishingHouseIds: List<Long>? = null,
    val createdAtFrom: Long? = null,
    val createdAtTo: Long? = null,
    val page: Long? = 1,
    val perPage: Long? = 12,
    val sortDirection: SortDirection? = null,
    val sortColumn: SearchSort? = null,
    val withRating: Boolean? = null,
    val withFavoriteInfo: Boolean? = null,
    val withFolders: Boolean? = null,
    val sortByView: Boolean? = null,
    val contentType: String? = null,
    val contentTypes: List<String>? = null,
    val logicalTypeIds: List<Long>? = null,
    val bookTypeIds: List<Long>? = null,
    val contentModerationStatus: String? = null,
    val inFolderTypes: String? = null,
    val updatedAtFrom: Long? = null,
    val updatedAtTo: Long? = null,
    val classLevelIds: List<Int>? = null,
    val themesIds: List<Long>? = null,
    val searchIn: ContributorRole? = null,
    val gameAppCategoryIds: List<Int>? = null,
    val useMaterialsCaching: Boolean = true,
) {

    /**
     * Copies every filter but clears page, perPage and gameAppCategoryIds, and sets
     * useMaterialsCaching to true even if this instance had it false.
     */
    fun withoutPaging(): MaterialsRequest =
        this.copy(
            page = null,
            perPage = null,
            gameAppCategoryIds = null,
            useMaterialsCaching = true
        )

    /**
     * Builds a new request from the query map and the caching flag alone; the receiver's own
     * fields are not read.
     */
    fun fromQuery(
        query: Map<String, Any>,
        useMaterialsCaching: Boolean
    ): MaterialsRequest {
        // Keys missing from the map yield null, so page and perPage end up null rather than the
        // constructor defaults of 1 and 12.
        return MaterialsRequest(
            search = query["search"]?.toString(),
            types = query["types"]?.parseStringList(),
            contentTypes = query["content_types"]?.parseStringList(),
            moderationStatus = query["moderation_status"]?.toString(),
            ids = query["ids"]?.parseLongList(),
            subjectIds = query["subject_ids"]?.parseLongList(),
            classLevelIds = query["class_levels"]?.parseIntList(),
            educationLevelIds = query["education_level_ids"]?.parseIntList(),
            themesIds = query["theme_frame_ids"]?.parseLongList(),
            studyingLevelIds = query["studying_level_ids"]?.parseLongList(),
            genreIds = query["genre_ids"]?.parseLongList(),
            acceptedById = query["accepted_by_id"]?.parseLong(),
            rejectedById = query["rejected_by_id"]?.parseLong(),
            folderId = query["folder_id"]?.parseLong(),
            userId = query["user_id"]?.parseLong(),
            publishingHouseIds = query["publishing_house_ids"]?.parseLongList(),
            createdAtFrom = query["created_at_from"]?.parseLong(),
            createdAtTo = query["created_at_to"]?.parseLong(),
            page = query["page"]?.parseLong(),
            perPage = query["per_page"]?.parseLong(),
            sortDirection = SortDirection.parse(
                (query["sort_direction"] ?: query["order"])?.toString()
            ),
            sortColumn = SearchSort.parse((query["sort_column"] ?: query["sort_by"])?.toString()),
            searchIn = ContributorRole.parse(query["search_in"]?.toString()),
            withFolders = query["with_folders"]?.parseBoolean(),
            withFavoriteInfo = query["with_favorite_info"]?.parseBoolean(),
            withRating = query["with_rating"]?.parseBoolean(),
            sortByView = query["sort_by_view"]?.parseBoolean(),
            inFolderTypes = query["in_folder_types"]?.toString(),
            contentType = query["content_type"]?.toString(),
            logicalTypeIds = query["logical_type_ids"]?.parseLongList(),
            bookTypeIds = query["book_type_ids"]?.parseLongList(),
            contentModerationStatus = query["content_moderation_status"]?.toString(),
            updatedAtFrom = query["updated_at_from"]?.parseLong(),
            updatedAtTo = query["updated_at_to"]?.parseLong(),
            gameAppCategoryIds = query["game_app_category_ids"]?.parseIntList(),
            useMaterialsCaching = useMaterialsCaching
        )
    }

    /**
     * Splits a comma-separated String, e.g. "3,7" gives [3, 7]; a non-String value throws
     * ClassCastException, and an empty or non-numeric element throws NumberFormatException.
     */
    private fun Any.parseIntList(): List<Int> {
        return (this as String).split(",").map { it.toInt() }
    }

    /**
     * Works like parseIntList but yields Longs; "" splits to one empty element and so throws.
     */
    private fun Any.parseLongList(): List<Long> {
        return (this as String).split(",").map { it.toLong() }
    }

    /**
     * Does no trimming or filtering: "a,,b" gives ["a", "", "b"] and "" gives [""].
     */
    private fun Any.parseStringList(): List<String> {
        return (this as String).split(",")
    }

    /**
     * Accepts any value via toString; only "true" in any letter case gives true, any other text
     * gives false, and null stays null.
     */
    private fun Any?.parseBoolean(): Boolean? {
        return this?.toString()?.toBoolean()
    }

    /**
     * Unlike the list parsers, this goes through toString, so a numeric value such as Int 5
     * becomes 5L; non-numeric text throws NumberFormatException.
     */
    private fun Any?.parseLong(): Long? {
        return this?.toString()?.toLong()
    }
}
