/*
 * Fetches, creates, updates, deletes and shares user folders through MesApiService. Listing results
 * are stored in FolderCache under their query map, so a later failed request for the same query
 * can return the stored list instead. Create and update turn the favorites flag into a folder type
 * string through folderType before building an EditFolderRequest.
 */
package app.data.repository

import api.MesApiService
import cache.FolderCache
import app.di3.UserSessionData
import user.roles.favoriteKey
import io.reactivex.Completable
import io.reactivex.Single
import ru.telralor.mes.collections.edit.core.model.EditFolderRequest
import ru.telralor.mes.collections.recommend.core.model.RecommendFolderQuery
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.notification.core.model.NotificationDataDTO

/**
 * Репозиторий папок с кэшированием списков.
 */
class FolderRepository(
    private val api: MesApiService,
    private val userSessionData: UserSessionData,
    private val foldersCache: FolderCache
) {

    /**
     * Получает папки указанного типа.
     *
     * @param folderType тип папки
     * @param parentId идентификатор родительской папки
     */
    fun getFolders(
        folderType: String,
        parentId: Long
    ): Single<List<FolderDTO>> {
        // Example: folderType "personal" with parentId 5 gives {with_materials_count=true,
        // folder_type=personal, parent_folder_id="5"}; this same map is also the cache key.
        val queryParams = mutableMapOf<String, Any>(
            "with_materials_count" to true,
            "folder_type" to folderType
        )
        // A parentId of 0 adds no parent filter, so the request lists top-level folders.
        if (parentId != 0L) queryParams["parent_folder_id"] = parentId.toString()
        // The lambda given to doOnSuccess stores the fetched list under these params. The lambda
        // given to onErrorResumeNext falls back to the stored list, but an empty or absent list
        // counts as nothing stored, so the original throwable is passed to Single.error.
        return api.getFolders(queryParams)
            .doOnSuccess { foldersCache.putFolders(queryParams, it) }
            .onErrorResumeNext { throwable: Throwable ->
                // при ошибке сети отдаём сохранённые папки, если они есть
                val cached = foldersCache.getFolders(queryParams).orEmpty()
                if (cached.isNotEmpty()) Single.just(cached) else Single.error(
                    throwable
                )
            }
    }

    /** Создает новую папку */
    fun createFolder(
        name: String,
        isFavorites: Boolean,
        parentId: Long
    ): Single<FolderDTO> {
        val folderType = folderType(isFavorites)
        val request = EditFolderRequest(name, folderType, parentId)
        return api.createFolder(request)
    }

    /** Обновляет выбранную папку */
    fun updateFolder(
        name: String,
        isFavorites: Boolean,
        folderViewModel: FolderViewModel
    ): Single<FolderDTO> {
        val folderType = folderType(isFavorites)
        // A folder with a null parentId is sent with parent 0.
        val request = EditFolderRequest(name, folderType, folderViewModel.parentFolderId ?: 0L)
        return api.updateFolder(folderViewModel.id, request)
    }

    /** Удаляет папку */
    fun deleteFolder(folderId: Long): Completable {
        return api.deleteFolder(folderId)
    }

    /** Отправляет папку выбранным группам */
    fun shareFolder(folder: FolderViewModel, groupIds: List<Int>): Completable {
        // All the given groups receive one shared-folder entry built from the folder's type, id
        // and name.
        return api.recommendFolder(
            RecommendFolderQuery(
                groupIds,
                listOf(
                    NotificationDataDTO.SharedFolderDTO(folder.folderType, folder.id, folder.name)
                )
            )
        )
    }

    /** Возвращает папку по идентификатору */
    fun getFolder(id: Long): Single<FolderDTO> {
        // Reads a single folder through the shared-folder endpoint.
        return api.getSharedFolder(id)
    }

    /** Определяет тип папки */
    private fun folderType(isFavorites: Boolean): String {
        // The favorites type is derived from the current session data; every other folder is
        // "personal".
        return if (isFavorites) {
            userSessionData.favoriteKey()
        } else {
            "personal"
        }
    }

    /** Возвращает папки определенного типа */
    fun getFoldersByType(
        isFavorite: Boolean,
        parentFolder: Long = 0L
    ): Single<List<FolderDTO>> {
        // The default parentFolder of 0 lists top-level folders of that type.
        return getFolders(folderType(isFavorite), parentFolder)
    }

    companion object
}
