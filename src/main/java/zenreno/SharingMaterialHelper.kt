/*
 * Builds the pieces needed to share a detailed material: a web link, a Russian-language type label
 * and the parameter object for the sharing screen. The link and the label both branch on the
 * material's type string and return an empty string for unknown types.
 */
package zenreno

import ru.telralor.mes.app.App
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.core.repository.model.getAtomicContentType
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams
import ru.telralor.mes.model.BookType

/**
 * Maps null to the empty string and passes any other value through unchanged.
 */
fun safeString(value: String?): String {
    return value ?: ""
}

/**
 * The id is taken as an argument rather than read from the material. For type Book with id 7, the
 * link ends in /catalogue/material_view/books/7. ExternalMaterial has a label but no link here, so
 * it yields an empty URL.
 */
fun materialUrl(material: DetailedMaterial, id: Long): String {
    val baseUrl = App.getAppComponent().updateChecker.baseUrl
    return when (material.type) {
        "TestSpecification" -> "$baseUrl/catalogue/material_view/test_specifications/$id"
        "LessonTemplate" -> "$baseUrl/catalogue/material_view/lesson_templates/$id"
        "Book" -> "$baseUrl/catalogue/material_view/books/$id"
        "AtomicObject" -> "$baseUrl/catalogue/material_view/atomic_objects/$id"
        "ComposedDocument" -> "$baseUrl/catalogue/material_view/composed_documents/$id"
        "GameApp" -> "$baseUrl/material/app/$id"
        else -> ""
    }
}

fun materialLabel(material: DetailedMaterial): String {
    return when (material.type) {
        "TestSpecification" -> "тестовая спецификация"
        "LessonTemplate" -> "сценарий урока"
        "ExternalMaterial" -> "самодиагностика"
        "Book" -> if (material.isHudLit) "Худ.лит" else "учебник"
        "AtomicObject" -> "атомик"
        "ComposedDocument" -> "электронное учебное пособие"
        "GameApp" -> "приложение"
        else -> ""
    }
}

/**
 * A null type becomes the empty string, a null ownMaterial becomes false, and the book type is
 * looked up from bookTypeId.
 */
fun sharingParams(material: DetailedMaterial): SharingMaterialParams {
    return SharingMaterialParams(
        material.id,
        material.type ?: "",
        material.getAtomicContentType(),
        BookType.byBookTypeId(material.bookTypeId),
        material.ownMaterial ?: false,
        material.isModerationPassed()
    )
}
