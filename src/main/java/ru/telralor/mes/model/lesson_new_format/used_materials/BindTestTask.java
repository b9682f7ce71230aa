/*
 * Represents a used lesson material of the bind-test-task kind, created by Jackson from only key
 * and material_id, with BIND_TEST_TASK as its type.
 */
package ru.telralor.mes.model.lesson_new_format.used_materials;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
public class BindTestTask extends UsedMaterial {

    @JsonCreator
    public BindTestTask(@JsonProperty("key") String key,
                        @JsonProperty("material_id") int materialId
    ) {
        super(key, materialId);
    }

    @Override
    public MaterialType getType() {
        return MaterialType.BIND_TEST_TASK;
    }
}
