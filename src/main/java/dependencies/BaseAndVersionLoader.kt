/*
 * Turns stored book components into BaseAndVersion entries, taking each entry's status from files
 * in its folder. loadBaseAndVersions picks which repository query to run, and mapResults maps
 * every component. For each one, ComponentDownloader computes the status from three files that all
 * sit in the component's fileDir.
 */
package dependencies

import app.content2.ContentFolders
import ext.rx.mapResults
import io.reactivex.Single
import java.io.File
import app.data.repository.LoadedBookComponentRepository
import ru.telralor.mes.utils.ComponentDownloader
import app.model.book.TextbookComponent

/**
 * Загрузчик баз
 */
class BaseAndVersionLoader(
    private val storageUtils: ContentFolders,
    private val downloaderFacade: ComponentDownloader,
    private val loadedBookComponentRepository: LoadedBookComponentRepository
) {

    fun loadBaseAndVersions(baseIds: List<String>? = null): Single<List<BaseAndVersion>> {
        // Any non-null list, even an empty one, is passed to getComponentsByIds; only null reads
        // every component.
        val loadedComponentsSingle = if (baseIds != null) {
            loadedBookComponentRepository.getComponentsByIds(baseIds)
        } else {
            loadedBookComponentRepository.getAllComponents()
        }
        return loadedComponentsSingle.mapResults {
            val baseId = it.getBaseId()
            val fileDir = it.getFileDir()
            // The final file name depends on baseId and isEpub, but both temp file names depend on
            // baseId alone.
            BaseAndVersion(
                baseId = baseId,
                status = downloaderFacade.computeStatus(
                    loaded = File(fileDir, TextbookComponent.buildFileName(baseId, it.isEpub())),
                    loading = File(fileDir, TextbookComponent.loadingTempName(baseId)),
                    paused = File(fileDir, TextbookComponent.pausedTempName(baseId))
                ),
                version = it.getVersion(),
                sizeBytes = it.getSizeBytes(),
                fileDir = fileDir
            )
        }
    }


}
