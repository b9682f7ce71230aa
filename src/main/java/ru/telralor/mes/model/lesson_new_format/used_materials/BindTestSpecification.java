/*
 * Represents a used lesson material of the bind-test-specification kind, created by Jackson from
 * only the key and material_id properties and reporting BIND_TEST_SPECIFICATION as its type.
 */
package ru.telralor.mes.model.lesson_new_format.used_materials;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
public class BindTestSpecification extends UsedMaterial {

    @JsonCreator
    public BindTestSpecification(@JsonProperty("key") String key,
                                 @JsonProperty("material_id") int materialId
    ) {
        super(key, materialId);
    }

    @Override
    public MaterialType getType() {
        return MaterialType.BIND_TEST_SPECIFICATION;
    }
}
