/*
 * Caches folder lists per request parameter map, dropping all of them on a stale read.
 */
package cache

import ru.telralor.mes.library.core.repository.model.FolderDTO

class FolderCache : TimedCache() {

    private val foldersByParams: MutableMap<Map<String, Any>, List<FolderDTO>> = HashMap()

    fun getFolders(params: Map<String, Any>) = if (isFresh()) this.foldersByParams[params] else {
        this.foldersByParams.clear()
        null
    }

    fun putFolders(params: Map<String, Any>, foldersList: List<FolderDTO>) {
        // Only the first entry into an empty map starts the window; later puts do not extend it.
        if (foldersByParams.isEmpty()) {
            touch()
        }
        foldersByParams[params] = foldersList
    }
}
