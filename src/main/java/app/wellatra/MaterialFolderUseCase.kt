/*
 * Manages the folders one material belongs to. It reads folders through the folder repository
 * facade and returns a material's binds, kept only for folders whose type equals the session's
 * favorite key. It adds and removes binds, deletes, copies, and records moves, and sends each
 * write's progress to selectFolderInteractor. Every write that returns binds uses a fresh
 * getMaterialFolderBinds call as its result. Delete, copy and update each pass the materials
 * repository an invalidation, and each gives its start and error callbacks one fixed
 * FolderOperation value.
 */
package app.wellatra

import androidx.compose.runtime.internal.StabilityInferred
import app.di3.UserSessionData
import app.folder2.SelectFolderPresenter
import app.folder2.SelectFolderState
import app.folders.WellaTraRepositoryFacade
import book.contributor.ContentType2
import io.reactivex.Completable
import io.reactivex.Single
import material.repository.MaterialRepository
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.WellaTraInfoDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.MaterialWithFolderBindDTO
import user.roles.favoriteKey

@StabilityInferred(parameters = 0)
class MaterialFolderUseCase(
    private val repository: WellaTraRepositoryFacade,
    private val selectFolderInteractor: SelectFolderPresenter,
    private val materialsRepository: MaterialRepository,
    private val userSessionData: UserSessionData
) {
    fun getFolders(): Single<List<FolderDTO>> {
        return repository.getFolders()
    }

    fun getUserType(): Profiles.UserType {
        // A session with no user type is reported as UNKNOWN rather than null, so callers never
        // have to handle a missing type.
        return userSessionData.type ?: Profiles.UserType.UNKNOWN
    }

    fun getSelectedFolderIds(): Single<List<Long>> {
        return selectFolderInteractor.getFolderResult()
    }

    fun getAllFolders(): Single<List<FolderDTO>> {
        return repository.getAllFolders()
    }

    fun getMaterialFolderBinds(
        materialId: Long,
        materialType: String
    ): Single<List<MaterialWithFolderBindDTO>> {
        return repository.getWellaTra(
            materialId = materialId,
            materialType = materialType
        ).map {
            // Raw folder info is turned into bind objects here, so every caller of this method
            // gets only favorite-type binds.
            it.buildBindsForFolders() ?: emptyList()
        }
    }

    /**
     * Keeps only folders whose folderType equals userSessionData.favoriteKey and maps each one to
     * a bind, filling null ids with 0L and a null material type with "". For example, folders of
     * types favoriteKey and another type give a single bind. A null folders list gives null
     * instead of an empty list.
     */
    private fun WellaTraInfoDTO.buildBindsForFolders(): List<MaterialWithFolderBindDTO>? {
        return folders
            ?.filter { it.folderType == userSessionData.favoriteKey() }
            ?.map {
                MaterialWithFolderBindDTO(
                    it.materialWithFolderBindId ?: 0L,
                    materialId ?: 0L,
                    materialType ?: "",
                    it.folderId ?: 0L
                )
            }
    }

    fun addMaterialToFolders(
        folderIdForAdd: List<Long>,
        materialId: Long,
        materialType: String
    ): Single<List<MaterialWithFolderBindDTO>> {
        // One addToFavorites call is made per folder id, so an empty list passes an empty list to
        // Completable.merge.
        val completables = mutableListOf<Completable>()
        folderIdForAdd.forEach {
            completables.add(
                repository.addToFavorites(
                    id = materialId,
                    folderId = it,
                    materialType = materialType
                )
            )
        }
        // The getMaterialFolderBinds argument is built after the loop for the same material and
        // type, so the result is the material's binds and not an acknowledgement of the adds.
        return Completable.merge(
            completables
        ).andThen(getMaterialFolderBinds(materialId, materialType = materialType))
    }

    fun removeMaterialFromFolders(
        bindIdForRemove: List<Long>,
        materialId: Long,
        materialType: String
    ): Single<List<MaterialWithFolderBindDTO>> {
        val completables = mutableListOf<Completable>()
        // These ids are bind ids, the value buildBindsForFolders puts first in each
        // MaterialWithFolderBindDTO, and not folder ids as in addMaterialToFolders.
        bindIdForRemove.forEach {
            completables.add(
                repository.removeFromFavorites(
                    id = it
                )
            )
        }
        return Completable.merge(
            completables
        ).andThen(getMaterialFolderBinds(materialId, materialType = materialType))
    }

    fun deleteMaterialFromFolders(
        materialId: Long,
        materialType: String,
        contentType: ContentType2?
    ): Completable {
        // One operation value is created per call and given to both the start and the error
        // callbacks, so both report the same operation.
        val operation =
            SelectFolderState.FolderOperation.MoveOperation
        return repository.deleteMaterial(
            materialId = materialId,
            materialType = materialType,
            contentType = contentType
        ).andThen(
            materialsRepository.invalidateAfterDelete(
                materialId = materialId
            )
        ).doOnSubscribe {
            startDeleteOperation(
                operation
            )
        }.doOnError {
            reportDeleteError(
                operation,
                it
            )
        }
    }

    fun copyMaterialToFolders(
        materialId: Long,
        type: String,
        selectedFolderIds: List<Long>
    ): Completable {
        val operation =
            SelectFolderState.FolderOperation.CancelOperation
        return repository.copyToFolder(
            materialId = materialId,
            materialType = type,
            selectedFolderIds = selectedFolderIds
        ).andThen(
            materialsRepository.invalidateAfterFolderCopy(
                selectedFolderIds = selectedFolderIds
            )
        ).doOnSubscribe {
            startCopyOperation(
                operation
            )
        }.doOnError {
            reportCopyError(
                operation,
                it
            )
        }
    }

    fun updateFolderAssignments(
        inFoldersAdded: List<Long>,
        fromFoldersRemoved: List<Long>
    ): Completable {
        val operation =
            SelectFolderState.FolderOperation.ResetOperation
        // No folder repository call is made here. Only the materials repository gets the added and
        // removed folder ids.
        return materialsRepository.invalidateAfterFolderMove(
            inFoldersAdded = inFoldersAdded,
            fromFoldersRemoved = fromFoldersRemoved
        ).doOnSubscribe {
            startUpdateOperation(
                operation
            )
        }.doOnError {
            reportUpdateError(
                operation,
                it
            )
        }
    }

    /**
     * Each helper below accepts one FolderOperation subtype, so a delete, copy or update can only
     * report the operation its public method created.
     */
    private fun startCopyOperation(
        operation: SelectFolderState.FolderOperation.CancelOperation
    ) {
        selectFolderInteractor.onOperationStarted(operation)
    }

    private fun reportCopyError(
        operation: SelectFolderState.FolderOperation.CancelOperation,
        e: Throwable
    ) {
        selectFolderInteractor.onOperationError(
            operation = operation,
            error = e
        )
    }

    private fun startDeleteOperation(
        operation: SelectFolderState.FolderOperation.MoveOperation
    ) {
        selectFolderInteractor.onOperationStarted(operation)
    }

    private fun reportDeleteError(
        operation: SelectFolderState.FolderOperation.MoveOperation,
        e: Throwable
    ) {
        selectFolderInteractor.onOperationError(
            operation = operation,
            error = e
        )
    }

    private fun startUpdateOperation(
        operation: SelectFolderState.FolderOperation.ResetOperation
    ) {
        selectFolderInteractor.onOperationStarted(operation)
    }

    private fun reportUpdateError(
        operation: SelectFolderState.FolderOperation.ResetOperation,
        e: Throwable
    ) {
        selectFolderInteractor.onOperationError(
            operation = operation,
            error = e
        )
    }
}
