/*
 * Estimates the total download size of textbook components and converts lesson templates for the
 * session's user type. The size path maps each component's formatted id to its base version and
 * fetches all versions in one comma-joined request. It then keeps only versions that match the
 * requested version and adds up the sizes of their distinct bases.
 */
package app.di.factory

import app.book.toLessonTemplate
import app.di3.UserSessionData
import app.model.book.TextbookComponent
import io.reactivex.Single
import material.repository.MaterialRepository
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import ru.telralor.mes.model.LessonTemplate

class ComponentSizeUseCase(
    private val repository: MaterialRepository,
    private val materialDetailRepository: app.materials3.MaterialRepository,
    private val userSessionData: UserSessionData
) {
    fun calculateComponentsSize(componentsList: List<TextbookComponent>): Single<Double> {
        // A missing base version becomes an empty string, so that component matches only a version
        // with an empty version string. With duplicate ids, the id keeps its first position but
        // takes the last component's version.
        val eBookIdsToVersion = componentsList.associateTo(LinkedHashMap()) { component ->
            component.formattedId to (component.version ?: "")
        }.toMap()

        // Fails the Single here instead of sending a request with an empty id list.
        if (eBookIdsToVersion.isEmpty()) {
            return Single.error(IllegalStateException("Отсутствует список компонентов для загрузки"))
        }

        return repository.getBookVersions(eBookIdsToVersion.keys.joinToString(",")).map { bookVersions ->
            calculateComponentsSize(eBookIdsToVersion, bookVersions)
        }
    }

    fun getLessonTemplate(id: Long): Single<LessonTemplate> {
        return materialDetailRepository.getLessonTemplate(id, true).map { dto ->
            toLessonTemplate(dto)
        }
    }

    private fun toLessonTemplate(dto: LessonTemplateDTO): LessonTemplate {
        return dto.toLessonTemplate(userSessionData.type)
    }

    /**
     * A base repeated within one version is counted once, keeping its first entry, and a version
     * with null bases adds 0.0. Example: bases with ids a, a, b and sizes 10, 10, 5 give 15.0.
     */
    private fun calculateComponentsSize(eBookIdsToVersion: Map<String, String>, bookVersions: List<BookVersionDTO>): Double {
        return bookVersions
            .filter { version -> version.version == eBookIdsToVersion[version.ebookId] }
            .sumOf { bookVersionDTO ->
                bookVersionDTO.bases
                    ?.distinctBy { it.baseId }
                    ?.sumOf { it.size.toDouble() }
                    ?: 0.0
            }
    }
}
