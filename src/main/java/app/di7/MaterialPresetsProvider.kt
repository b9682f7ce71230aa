/*
 * Builds the materials feed one section at a time. nextType walks a fixed, role-dependent list of
 * feed types, and createPresets turns one type into a Single of FeedSection that carries a
 * PresetFilter describing its request. Most types load materials with a per-type MaterialsRequest,
 * while TOP_BY_SUBJECT uses the profile's subjects and CHANNELS uses publishers. The lazy fields
 * read session and profile data on first use, so role, class levels and subjects stay fixed for
 * the life of the instance.
 */
package app.di7

import app.channels.ChannelActions
import app.content3.ProfileManager
import app.di3.UserSessionData
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.injection.context.ResourceStrings
import book.contributor.MaterialsRequest
import io.reactivex.Observable
import io.reactivex.Single
import material.repository.MaterialRepository
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import session.SessionProvider
import sort.SearchSort
import sort.SearchSort.RATING
import sort.SearchSort.VIEW_COUNT
import sort.SortDirection
import user.roles.isGuestOrContentDeveloper

class MaterialPresetsProvider(
    private val materialsRepository: MaterialRepository,
    private val channelsInteractor: ChannelActions,
    private val sessionProvider: SessionProvider,
    private val userSessionData: UserSessionData,
    private val resourceStrings: ResourceStrings,
    private val profileManager: ProfileManager
) {

    /**
     * Computed on the first nextType call, so the role check runs once per instance.
     */
    private val materialTypes by lazy { buildDefaultTypes() }
    /**
     * An empty list when there is no current profile; captured by the first request built.
     */
    private val classLevelIds by lazy { sessionProvider.getSession().currentProfile?.classLevelIds ?: emptyList() }
    /**
     * PUBLICATION lets concurrent first reads each compute the map but keeps only one result;
     * subjects sharing an id keep the last one.
     */
    private val subjectsById by lazy(LazyThreadSafetyMode.PUBLICATION) { profileManager.subjects.associateBy { it.id.toLong() } }

    /**
     * A null current starts the feed. A type that is not in the list gives indexOf -1, so index 0
     * returns the first type again. After the last type, MANUAL_BOOK, getOrNull runs past the end
     * and returns null, which ends the sequence.
     */
    fun nextType(current: FeedType?): FeedType? {
        if (current == null) return materialTypes.firstOrNull()
        val index = materialTypes.indexOf(current)
        return materialTypes.getOrNull(index + 1)
    }

    fun createPresets(type: FeedType): Single<FeedSection> {
        // Built for every type; TOP_BY_SUBJECT and CHANNELS fall to the else branch of requestFor,
        // so their filters describe the new-materials request.
        val request = requestFor(type)
        val title = resourceStrings.getString(type.title)
        return when (type) {
            FeedType.TOP_BY_SUBJECT -> {
                val filter = PresetFilter.fromRequest(request, title)
                // No network call: all profile subjects become the section items, in the map's
                // insertion order.
                Observable.fromIterable(subjectsById.values)
                    .toList()
                    .map { FeedSection(type.name, it, type, filter) }
            }
            FeedType.CHANNELS -> {
                val filter = PresetFilter.fromRequest(request, title)
                // Keeps at most 10 publishers that are legal entities. On a load error the section
                // is emitted empty instead of failing, and the cast gives onErrorReturn a
                // FeedSection type to match.
                channelsInteractor.loadPublishers()
                    .map { channels -> channels.filter { it.legalEntity }.take(10) }
                    .map { FeedSection(type.name, it, type, filter) as FeedSection }
                    .onErrorReturn { FeedSection(type.name, emptyList(), type, filter) }
            }
            else -> {
                val materialType = type.toFilterMaterialType()
                val filter = PresetFilter.fromRequest(request, title, materialType)
                materialsRepository.getMaterialsV1(request)
                    .map { FeedSection(type.name, it, type, filter) }
            }
        }
    }

    private fun buildDefaultTypes(): List<FeedType> {
        // The guest and content-developer list differs only by lacking TOP_TEXTBOOK; HIGH_RATING
        // is in neither list, so it is used only when passed to createPresets directly.
        return if (userSessionData.isGuestOrContentDeveloper()) {
            listOf(
                FeedType.NEW_MATERIALS,
                FeedType.POPULAR,
                FeedType.TOP_BY_SUBJECT,
                FeedType.VIDEO_LESSON,
                FeedType.VIDEO,
                FeedType.TOP_APPS,
                FeedType.TOP_BOOKS,
                FeedType.CHANNELS,
                FeedType.MANUAL_BOOK
            )
        } else {
            listOf(
                FeedType.NEW_MATERIALS,
                FeedType.POPULAR,
                FeedType.TOP_BY_SUBJECT,
                FeedType.VIDEO_LESSON,
                FeedType.VIDEO,
                FeedType.TOP_APPS,
                FeedType.TOP_BOOKS,
                FeedType.CHANNELS,
                FeedType.TOP_TEXTBOOK,
                FeedType.MANUAL_BOOK
            )
        }
    }

    /**
     * Types without their own request, such as CHANNELS and TOP_BY_SUBJECT, reuse
     * newMaterialsRequest.
     */
    private fun requestFor(type: FeedType): MaterialsRequest {
        return when (type) {
            FeedType.POPULAR -> popularRequest()
            FeedType.HIGH_RATING -> highRatingRequest()
            FeedType.VIDEO_LESSON -> videoLessonRequest()
            FeedType.VIDEO -> videoRequest()
            FeedType.TOP_APPS -> topAppsRequest()
            FeedType.NEW_MATERIALS -> newMaterialsRequest()
            FeedType.TOP_BOOKS -> topBooksRequest()
            FeedType.TOP_TEXTBOOK -> topTextbookRequest()
            FeedType.MANUAL_BOOK -> manualBookRequest()
            else -> newMaterialsRequest()
        }
    }

    /**
     * The two branches differ only in that the second also asks for test_task.
     */
    private fun popularRequest(): MaterialsRequest =
        if (userSessionData.isGuestOrContentDeveloper()) {
            MaterialsRequest(
                types = listOf("test_specification", "game_app", "composed_document", "atomic_object", "lesson_template", "fiction"),
                perPage = 10,
                sortDirection = SortDirection.DESC,
                sortColumn = VIEW_COUNT,
                classLevelIds = classLevelIds
            )
        } else {
            MaterialsRequest(
                types = listOf("test_specification", "test_task", "game_app", "composed_document", "atomic_object", "lesson_template", "fiction"),
                perPage = 10,
                sortDirection = SortDirection.DESC,
                sortColumn = VIEW_COUNT,
                classLevelIds = classLevelIds
            )
        }

    private fun manualBookRequest(): MaterialsRequest {
        return MaterialsRequest(
            types = listOf("composed_document"),
            perPage = 10,
            sortDirection = SortDirection.DESC,
            sortColumn = VIEW_COUNT,
            classLevelIds = classLevelIds
        )
    }

    private fun topTextbookRequest(): MaterialsRequest {
        return MaterialsRequest(
            types = listOf("book"),
            perPage = 10,
            sortDirection = SortDirection.DESC,
            sortColumn = VIEW_COUNT,
            bookTypeIds = listOf(2L),
            classLevelIds = classLevelIds
        )
    }

    private fun topBooksRequest(): MaterialsRequest {
        return MaterialsRequest(
            types = listOf("fiction"),
            perPage = 10,
            sortDirection = SortDirection.DESC,
            sortColumn = VIEW_COUNT,
            classLevelIds = classLevelIds
        )
    }

    private fun topAppsRequest(): MaterialsRequest {
        // The only preset with 12 per page; gameAppCategoryIds is null for an AUPD user, otherwise
        // the list 1 through 7.
        return MaterialsRequest(
            types = listOf("game_app"),
            perPage = 12,
            sortDirection = SortDirection.DESC,
            sortColumn = VIEW_COUNT,
            classLevelIds = classLevelIds,
            gameAppCategoryIds = if (userSessionData.aupdUser) null else (1..7).toList()
        )
    }

    private fun newMaterialsRequest(): MaterialsRequest {
        // Newest first by ACCEPTED_AT, with contentType set; also the fallback request for unmatched
        // types.
        return MaterialsRequest(
            types = listOf("test_specification", "game_app", "test_task", "composed_document", "atomic_object", "lesson_template", "book", "video_lesson"),
            perPage = 10,
            sortDirection = SortDirection.DESC,
            sortColumn = SearchSort.ACCEPTED_AT,
            contentType = "video",
            classLevelIds = classLevelIds
        )
    }

    private fun videoRequest(): MaterialsRequest {
        return MaterialsRequest(
            types = listOf("video"),
            perPage = 10,
            sortDirection = SortDirection.DESC,
            sortColumn = VIEW_COUNT,
            classLevelIds = classLevelIds
        )

    }

    private fun videoLessonRequest(): MaterialsRequest {
        return MaterialsRequest(
            types = listOf("video_lesson"),
            perPage = 10,
            sortDirection = SortDirection.DESC,
            sortColumn = VIEW_COUNT,
            classLevelIds = classLevelIds
        )
    }

    private fun highRatingRequest(): MaterialsRequest {
        // Sets no materialTypes, so it narrows only by class levels and orders by RATING.
        return MaterialsRequest(
            perPage = 10,
            sortDirection = SortDirection.DESC,
            sortColumn = RATING,
            classLevelIds = classLevelIds
        )
    }
}
