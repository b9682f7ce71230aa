/*
 * Routes material operations to MesApiService by the material type string: copying into folders,
 * deletion, folder lookups and favorites. Folder lists come from FolderRepository instead. For
 * copy and delete, an unknown type yields Completable.error with an IllegalStateException and no request is
 * sent.
 */
package app.folders

import api.MesApiService
import app.data.repository.FolderRepository
import book.contributor.ContentType2
import io.reactivex.Completable
import io.reactivex.Single
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.AddToFavoritesRequestDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.CopyToFolderRequestDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.WellaTraInfoDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.MaterialsFoldersInfoRequestDTO

class WellaTraRepositoryFacade(
    private val api: MesApiService,
    private val foldersRepository: FolderRepository
) {
    fun copyToFolder(
        materialId: Long,
        materialType: String,
        selectedFolderIds: List<Long>
    ): Completable {


        // The material id goes into the field named materialId, and the chosen folder ids
        // go into foldersId.
        val requestDTO = CopyToFolderRequestDTO(
            materialId = materialId,
            foldersId = selectedFolderIds
        )

        // Only ComposedDocument, AtomicObject and LessonTemplate can be copied; TestSpecification,
        // for example, falls to the else branch.
        return when (materialType) {

            "ComposedDocument" -> {
                api.postComposedDocument(requestDTO)
            }

            "AtomicObject" -> {
                api.copyAtomicMaterial(requestDTO)
            }

            "LessonTemplate" -> {
                api.copyLessonTemplate(requestDTO)
            }
            else -> {
                Completable.error(IllegalStateException("Нельзя скопировать материал этого типа"))
            }
        }
    }

    /**
     * contentType is read only for AtomicObject, so it may be null for the other types.
     */
    fun deleteMaterial(materialId: Long, materialType: String, contentType: ContentType2?): Completable {
        return when (materialType) {
            "TestSpecification" -> {
                api.deleteSpec(materialId)
            }
            "LessonTemplate" -> {
                api.deleteLessonTemplate(materialId)
            }
            "AtomicObject" -> {
                // Test tasks are removed through their own endpoint.
                contentType.let {
                    // A null contentType takes the else branch, so that material is deleted as an
                    // ordinary atomic material.
                    when (it) {
                        ContentType2.TEST -> {
                            api.deleteExamTask(materialId)
                        }
                        else -> {
                            api.deleteAtomicMaterial(materialId)
                        }
                    }
                }
            }
            "ComposedDocument" -> {
                api.deleteComposedDocument(materialId)
            }
            else -> {
                Completable.error(IllegalStateException("Нельзя удалить материал этого типа"))
            }
        }
    }

    fun getWellaTra(
        materialId: Long,
        materialType: String
    ) : Single<WellaTraInfoDTO> {
        // Asks about one material only; if the reply list is empty, the lambda given to map returns
        // an entry with this id and type and an empty folder list instead of nothing.
        return api.getWellaTraInfo(
            MaterialsFoldersInfoRequestDTO(
                materials = listOf(
                    MaterialsFoldersInfoRequestDTO.MaterialInfoDTO(materialId, materialType)
                )
            )
        ).map {
            it.firstOrNull() ?: WellaTraInfoDTO(materialId, materialType, emptyList())
        }
    }

    fun addToFavorites(
        id: Long,
        folderId: Long,
        materialType: String
    ) : Completable {
        // id fills materialId and folderId fills folderId.
        return api.addMaterialToFavorites(
            AddToFavoritesRequestDTO(
                materialId = id,
                folderId = folderId,
                materialType = materialType
            )
        )
    }
    /**
     * The two folder lists differ only in the flag passed to getFoldersByType: true here, false in
     * getAllFolders.
     */
    fun getFolders(): Single<List<FolderDTO>> {
        return foldersRepository.getFoldersByType(true)
    }

    fun getAllFolders(): Single<List<FolderDTO>> {
        return foldersRepository.getFoldersByType(false)
    }

    /**
     * Only the id is sent, with no folder or type as addToFavorites uses.
     */
    fun removeFromFavorites(id: Long): Completable {
        return api.deleteFavoriteMaterial(id)
    }
}
