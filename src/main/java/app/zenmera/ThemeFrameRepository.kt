/*
 * Fetches thematic frames from the API. One request is made per education level and the results
 * are merged into one list. Single frames and their details are looked up by theme id.
 */
package app.zenmera

import api.MesApiService
import io.reactivex.Observable
import io.reactivex.Single
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

class ThemeFrameRepository(
    private val api: MesApiService
) {

    /**
     * flatMapSingle merges results in the order the requests finish, not in the order of
     * educationLevel. An empty level list yields an empty list, and one failed request fails the
     * whole Single.
     */
    fun getZenmeRaByEducation(id: Long, educationLevel: List<Int>): Single<List<ThemeFrameDTO>> =
        Observable.fromIterable(educationLevel)
            .flatMapSingle {
                requestFramesForLevel(id, it)
            }
            .toList()
            .map {
                flattenFrames(it)
            }

    private fun requestFramesForLevel(id: Long, level: Int): Single<List<ThemeFrameDTO>> {
        return api.getThematicFrames(id, level)
    }

    private fun flattenFrames(list: MutableList<List<ThemeFrameDTO>>): List<ThemeFrameDTO> {
        return list.flatten()
    }

    fun getThemeFrame(themeId: String): Single<ThemeFrameDTO> = api.getThemeFrame(themeId)
    fun getThemeFrameDetails(themeId: String): Single<ThemeFrameDTO> = api.getTheme(themeId)
}
