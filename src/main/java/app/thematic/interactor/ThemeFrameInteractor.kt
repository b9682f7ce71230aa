/*
 * Passes theme-frame requests straight to ThemeFrameRepository and returns its Single results
 * unchanged. The by-level query maps onto the repository's education lookup with the same
 * arguments.
 */
package app.thematic.interactor

import app.zenmera.ThemeFrameRepository
import io.reactivex.Single
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

class ThemeFrameInteractor(private val repository: ThemeFrameRepository) {

    fun getThemeFrame(themeId: String): Single<ThemeFrameDTO> {
        return repository.getThemeFrame(themeId)
    }

    fun getZenmeRaByLevel(transitionLevel: Long, educationLevel: List<Int>): Single<List<ThemeFrameDTO>> {
        return repository.getZenmeRaByEducation(transitionLevel, educationLevel)
    }

    fun getThemeFrameDetails(themeId: String): Single<ThemeFrameDTO> {
        return repository.getThemeFrameDetails(themeId)
    }
}
