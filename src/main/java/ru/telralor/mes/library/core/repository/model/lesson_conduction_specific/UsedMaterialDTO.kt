/*
 * Base for materials used in a lesson. Subclasses supply the key, id and type, while validity is
 * kept here.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep

@Keep
abstract class UsedMaterialDTO {

    abstract val key: String?

    /**
     * Typed Any? so each subclass can choose its own id type.
     */
    abstract val materialId: Any?

    abstract val materialType: MaterialType?

    // Признак валидности материала. Если значение не задано, материал считается валидным.
    var isValid: Boolean? = null
    get() = field ?: true


    /**
     * Uses the runtime class name, so subclasses print under their own name; isValid is left out.
     */
    override fun toString(): String {
        return "${this.javaClass.simpleName}(key='$key', materialId=$materialId, materialType=$materialType)"
    }

    enum class MaterialType {
        AtomicObject,
        BindTestSpecification,
        BindTestTask,
        BookVersion,
        Epub,
        ComposedDocument,
        Slide
    }
}
