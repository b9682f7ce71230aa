/*
 * Turns a LibraryFilterState into the flat query-parameter map for one page of a library request.
 * buildRequestParams starts from fixed paging defaults and adds mode-specific keys. Outside mode 5
 * it then adds type filters, chosen by mode, isFiltered and filterMode, and comma-joined id lists
 * built by putIdsParam. The type filters read the current session's preferences to pick a list for
 * guests or content developers, for Aupd users, or for everyone else. Later writes replace earlier
 * ones on the same key, so the order of steps decides which value a shared key such as user_id
 * keeps.
 */
package app.library.query

import app.content.HasId
import app.error.report.ErrorReporter
import app.library.filter.LibraryFilterState
import ru.telralor.mes.app.App
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType
import ru.telralor.mes.material_library.model.SortParams
import user.roles.UserTypeChecks

object LibraryQueryBuilder {
    
    /**
     * Returns a new mutable map on every call, so a request can add keys without touching any
     * other request; the page size is always 12.
     */
    private fun defaultPageParams(page: Int): MutableMap<String, Any> {
        return mutableMapOf(
            "page" to page,
            "per_page" to 12L,
            "with_favorite_info" to true,
            "with_folders" to true,
            "with_rating" to true
        )
    }

    /**
     * Adds only the filters that were passed in: an empty types array and null lists add no key,
     * so the result can be an empty map.
     */
    private fun buildTypeFilters(
        types: Array<String>,
        bookTypeIds: List<String>? = null,
        contentTypes: List<String>? = null,
        logicalTypeIds: List<String>? = null,
        gameAppCategoryIds: List<Int>? = null,
    ): Map<String, Collection<String>> {
        val result = mutableMapOf<String, Collection<String>>()
        
        if (types.isNotEmpty()) {
            result["types"] = types.toList()
        }
        if (bookTypeIds != null) {
            result["book_type_ids"] = bookTypeIds
        }
        if (contentTypes != null) {
            result["content_type"] = contentTypes
        }
        // The same list is written under two keys: content_type keeps order and duplicates, while
        // content_types holds it as a set.
        if (contentTypes != null) {
            result["content_types"] = contentTypes.toSet()
        }
        if (logicalTypeIds != null) {
            result["logical_type_ids"] = logicalTypeIds
        }
        if (gameAppCategoryIds != null) {
            // Category ids become strings so every value fits the map's Collection<String> type.
            result["game_app_category_ids"] = gameAppCategoryIds.map { it.toString() }
        }
        
        return result
    }

    /**
     * userId defaults to -1; a null userId leaves user_id out in modes 2 and 6.
     */
    fun buildRequestParams(
        params: LibraryFilterState,
        page: Int = 1,
        userId: Int? = -1,
        isStudent: Boolean
    ): Map<String, Any> {
        val result = defaultPageParams(page)
        
        // Modes other than 1, 2, 5 and 6 add no mode-specific key.
        when (params.mode) {
            // Favourites
            1 -> {
                // Students get their own favourite folder type.
                result["in_folder_types"] = if (isStudent) "favorite_student" else "favorite"
            }
            2,
            6 -> {
                userId?.let { result["user_id"] = it }
            }
            // Sorted by views, without type and level filters
            5 -> {
                result["sort_by_view"] = true
            }
        }

        // Mode 5 skips every type and id filter in this block, but the folder, search, material
        // type, sort and publisher parameters below still apply.
        if (params.mode != 5) {
            // Each collection is joined with commas, so [game_app, complex_app] becomes
            // "game_app,complex_app".
            buildContentTypeFilters(params).forEach { (key, value) ->
                result[key] = value.joinToString(",")
            }
            
            putIdsParam(result, "subject_ids", params.subjects)
            // Class levels are sent by id only.
            putIdsParam(result, "class_levels", params.classLevels.map { it.id })
            putIdsParam(result, "theme_frame_ids", params.themeIds)
            putIdsParam(result, "education_level_ids", params.educationLevels)
            putIdsParam(result, "studying_level_ids", params.levels)
        }

        // duration is sent as folder_id and left out when it is 0.
        if (params.duration != 0L) {
            result["folder_id"] = params.duration
        }
        if (params.query.isNotEmpty()) {
            result["search"] = params.query
        }
        params.materialType?.let {
            result["search_in"] = it.toString()
        }

        // In both branches the sort comes from params.sortParams and is kept only when
        // SortParams.isSet accepts it, so an unset sort adds no sort key.
        val sortParams = if (params.parentFolderId != null || params.duration != 0L ||
            params.mode == 5 ||
            params.mode == 1 ||
            params.selectedIds.isNotEmpty()) {
            params.sortParams.takeIf { SortParams.isSet(it) }
        } else {
            params.sortParams.takeIf { SortParams.isSet(it) }
        }

        sortParams?.let {
            // This condition decides the argument names. A parent folder, a non-zero duration,
            // mode 5 or 1, or selected publishers give sort_column and sort_direction with the
            // column argument true. Any other request, such as mode 2 with no folder, gives
            // sort_by and order with false.
            if (params.parentFolderId != null || params.duration != 0L ||
                params.mode == 5 ||
                params.mode == 1 ||
                params.selectedIds.isNotEmpty()) {
                result["sort_column"] = it.getV4HttpRequestSortColumnArg(true)
                result["sort_direction"] = it.httpRequestSortDirectionArg
            } else {
                result["sort_by"] = it.getV4HttpRequestSortColumnArg(false)
                result["order"] = it.httpRequestSortDirectionArg
            }
        }

        putIdsParam(result, "publishing_house_ids", params.selectedIds)

        // Written after the mode block, so a non-null parentFolderId replaces the user_id set for
        // modes 2 and 6.
        params.parentFolderId?.let { result["user_id"] = it }
        // searchText is sent as moderation_status; the search key comes only from query.
        params.searchText?.let { result["moderation_status"] = it }

        return result
    }

    /**
     * Mode 6 always narrows to game_apps whatever filterMode is; otherwise isFiltered picks
     * between the alternate set and the default set.
     */
    private fun buildContentTypeFilters(params: LibraryFilterState): Map<String, Collection<String>> {
        return when {
            params.mode == 6 -> mapOf("types" to listOf("game_apps"))
            params.isFiltered() -> buildAlternateTypeFilters(params.filterMode)
            else -> buildDefaultTypeFilters(params.filterMode)
        }
    }

    /**
     * With no session both flags are false, so ALL falls through to the general type list.
     */
    private fun buildDefaultTypeFilters(materialType: MaterialType): Map<String, Collection<String>> {
        val userData = App.getSessionOrNull()?.userSessionData
        val isGuestOrContentDeveloper = userData?.let { 
            UserTypeChecks.isGuestOrContentDeveloper(it) 
        } == true
        val isAupd = userData?.aupdUser == true

        // For ALL, the guest or content developer check is tested before the Aupd check, and Aupd
        // users get no type filter at all.
        return when (materialType) {
            MaterialType.ALL -> when {
                isGuestOrContentDeveloper -> buildTypeFilters(
                    arrayOf("game_app", "composed_document", "lesson_template", 
                        "lesson_template_meeting", "lesson_template_thematic", "test_specification", 
                        "functional_grammar_test", "test_task", "atomic_object", "video", "video_lesson")
                )
                isAupd -> emptyMap()
                else -> buildTypeFilters(
                    arrayOf("lesson_template", "lesson_template_meeting", "lesson_template_thematic",
                        "game_app", "complex_app", "test_specification", "functional_grammar_test",
                        "composed_document", "atomic_object", "video", "book", "fiction",
                        "video_lesson", "complex_app", "test_task")
                )
            }
            MaterialType.APPS -> buildTypeFilters(arrayOf("game_app", "complex_app"))
            MaterialType.TEXTBOOK -> buildTypeFilters(arrayOf("book"))
            MaterialType.MANUAL_BOOK -> buildTypeFilters(arrayOf("composed_document"))
            MaterialType.BOOK -> buildTypeFilters(arrayOf("fiction"))
            MaterialType.SCENARIO -> buildTypeFilters(
                arrayOf("lesson_template", "lesson_template_meeting", "lesson_template_thematic")
            )
            MaterialType.TEST -> buildTypeFilters(
                arrayOf("test_specification", "functional_grammar_test", "test_task")
            )
            MaterialType.VIDEO -> buildTypeFilters(arrayOf("video"))
            MaterialType.VIDEO_LESSONS -> buildTypeFilters(arrayOf("video_lesson"))
            MaterialType.OTHER -> buildTypeFilters(arrayOf("image", "sound", "text", "file"))
        }
    }

    /**
     * Uses plural type names and narrows some kinds with extra keys: TEXTBOOK is books with
     * book_type_ids "2", while BOOK is books with "5".
     */
    private fun buildAlternateTypeFilters(materialType: MaterialType): Map<String, Collection<String>> {
        val userData = App.getSessionOrNull()?.userSessionData
        val isGuestOrContentDeveloper = userData?.let { 
            UserTypeChecks.isGuestOrContentDeveloper(it) 
        } == true
        val isAupd = userData?.aupdUser == true

        return when (materialType) {
            MaterialType.ALL -> when {
                isGuestOrContentDeveloper -> buildTypeFilters(
                    arrayOf("game_apps", "books", "composed_documents", "lesson_templates", 
                        "test_specifications", "atomic_objects", "video_lessons"),
                    bookTypeIds = listOf("5")
                )
                isAupd -> emptyMap()
                else -> buildTypeFilters(
                    emptyArray(),
                    gameAppCategoryIds = (1..7).toList()
                )
            }
            MaterialType.APPS -> buildTypeFilters(
                arrayOf("game_apps"),
                gameAppCategoryIds = if (isAupd) null else (1..7).toList()
            )
            MaterialType.TEXTBOOK -> buildTypeFilters(arrayOf("books"), bookTypeIds = listOf("2"))
            MaterialType.MANUAL_BOOK -> buildTypeFilters(arrayOf("composed_documents"))
            MaterialType.BOOK -> buildTypeFilters(arrayOf("books"), bookTypeIds = listOf("5"))
            MaterialType.SCENARIO -> buildTypeFilters(arrayOf("lesson_templates"))
            MaterialType.TEST -> buildTypeFilters(
                arrayOf("test_specifications", "atomic_objects"),
                contentTypes = listOf("test")
            )
            MaterialType.VIDEO -> buildTypeFilters(
                arrayOf("atomic_objects"),
                contentTypes = listOf("video")
            )
            MaterialType.VIDEO_LESSONS -> buildTypeFilters(
                arrayOf("atomic_objects", "video_lessons"),
                logicalTypeIds = listOf("54")
            )
            MaterialType.OTHER -> buildTypeFilters(
                arrayOf("atomic_objects"),
                contentTypes = listOf("image", "sound", "text", "file")
            )
        }
    }

    /**
     * Writes nothing for an empty collection, so no key with an empty value is sent. HasId
     * elements give their id, and Int and Long values are used as they are, so [3, 7L] becomes
     * "3,7".
     */
    private fun putIdsParam(params: MutableMap<String, Any>, key: String, ids: Collection<Any>) {
        if (ids.isNotEmpty()) {
            val values = ids.map {
                when (it) {
                    is HasId -> it.id
                    is Int, is Long -> it
                    else -> {
                        // Any other element type is reported through ErrorReporter rather than
                        // thrown.
                        ErrorReporter.logError("Неподдерживаемый тип объекта: ${it::class.java}")
                        Unit
                    }
                }
            }
            params[key] = values.joinToString(",")
        }
    }
}
