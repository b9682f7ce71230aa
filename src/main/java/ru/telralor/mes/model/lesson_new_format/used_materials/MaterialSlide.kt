/*
 * A slide of the lesson composer used in a lesson template. Unlike the other used materials its
 * material id is the slide's string id, and its type is always SLIDE.
 */
package ru.telralor.mes.model.lesson_new_format.used_materials

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
class MaterialSlide @JsonCreator constructor(
    @JsonProperty("key") materialKey: String?,
    @JsonProperty("material_id") materialId: String?
) : UsedMaterial(materialKey, materialId) {

    override val type: MaterialType
        get() = MaterialType.SLIDE
}
