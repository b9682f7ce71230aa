/*
 * Represents a used lesson material of the atomic-object kind, built by Jackson from the key,
 * material_id and file properties; the file value is stored exactly as received, with no URL
 * building.
 */
package ru.telralor.mes.model.lesson_new_format.used_materials;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
public class AtomicObject extends UsedMaterial {

    @JsonProperty("file")
    private final String file;

    @JsonCreator
    public AtomicObject(@JsonProperty("key") String key,
                        @JsonProperty("material_id") int materialId,
                        @JsonProperty("file") String file
    ) {
        super(key, materialId);
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    @Override
    public MaterialType getType() {
        return MaterialType.ATOMIC_OBJECT;
    }
}
