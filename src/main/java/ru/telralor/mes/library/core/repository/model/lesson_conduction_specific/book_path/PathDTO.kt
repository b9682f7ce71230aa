/*
 * Shared shape that lets callers treat DatfPathDTO and EpubPathDTO alike.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path

import androidx.annotation.Keep
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO

@Keep
abstract class PathDTO {
    /**
     * Key and path are the only non-null members; type, file and index may be absent.
     */
    abstract val key: String
    abstract val materialType: UsedMaterialDTO.MaterialType?

    abstract val path: String
    abstract val file: String?
    abstract val pathIndex: String?
}
