/*
 * Base of the API models that carry a name next to their integer id (subjects, lessons, lesson
 * stages, test specifications and tasks). The id, equality and hashing come from Entity; the name
 * is read from the "name" key of the JSON object, or set by the subclass.
 */
package ru.telralor.mes.model;

import org.json.JSONObject;

import ru.telralor.mes.api2.model.Entity;

public abstract class EntityIdName extends Entity {

    protected String name;

    public EntityIdName() {
        super();
    }

    public EntityIdName(JSONObject json) {
        super(json);
        this.name = optString(json, "name");
    }

    public EntityIdName(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Entity asks every model for a text form; a named model prints its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
