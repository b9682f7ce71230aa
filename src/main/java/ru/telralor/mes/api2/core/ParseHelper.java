/*
 * Fills an entity's public fields from a JSONObject by reflection, using lists of field names that
 * subclasses supply for each kind of value. parse runs ints, then strings, then dates, then maps,
 * and handles each field on its own. Any exception is caught, so a field that fails to load is
 * left as it was and the remaining fields still load. A JSON key must match the Java field name
 * exactly.
 */
package ru.telralor.mes.api2.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ru.telralor.mes.api2.model.Entity;

public abstract class ParseHelper<T extends Entity> {

    public abstract List<String> getStringFields();

    public abstract List<String> getIntFields();

    public abstract List<String> getDateFields();

    private List<String> getMapFields() {
        return null;
    }

    /**
     * Names whose string-parse failures should not be printed; null by default.
     */
    public List<String> getIgnoreLogFields() {
        return null;
    }

    private void parseDateFields(T entity, JSONObject object, Class<? extends Entity> clazz) {
        List<String> dateFields = getDateFields();
        if (dateFields != null) {
            for (String fieldName : dateFields) {
                try {
                    // Class.getField finds only public fields, inherited ones included, so a
                    // missing or non-public field throws and is skipped.
                    Field field = clazz.getField(fieldName);
                    String dateStr = Entity.optString(object, fieldName);
                    field.set(entity, Entity.parseDate(dateStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseIntFields(T entity, JSONObject object, Class<? extends Entity> clazz) {
        List<String> intFields = getIntFields();
        if (intFields != null) {
            for (String fieldName : intFields) {
                try {
                    Field field = clazz.getField(fieldName);
                    // optInt gives 0 for a missing or non-numeric key, so such a field is set to 0
                    // rather than left alone; a numeric string such as "12" becomes 12.
                    int i = object.optInt(fieldName);
                    field.setInt(entity, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseMapFields(T entity, JSONObject object, Class<? extends Entity> clazz) {
        List<String> mapFields = getMapFields();
        if (mapFields != null) {
            for (String fieldName : mapFields) {
                try {
                    Field field = clazz.getField(fieldName);
                    JSONObject value = object.optJSONObject(fieldName);
                    if (value != null) {
                        ObjectMapper mapper = Entity.mapper;
                        // Jackson reads the nested object back from its text as a HashMap of
                        // String to Object; a missing or non-object value leaves the field
                        // untouched.
                        MapType type = mapper.getTypeFactory().constructMapType(HashMap.class, String.class, Object.class);
                        Map map = mapper.readValue(value.toString(), type);
                        field.set(entity, map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseStringFields(T entity, JSONObject object, Class<? extends Entity> clazz) {
        List<String> stringFields = getStringFields();
        if (stringFields != null) {
            for (String fieldName : stringFields) {
                try {
                    Field field = clazz.getField(fieldName);
                    String value = Entity.optString(object, fieldName);
                    field.set(entity, value);
                } catch (Exception e) {
                    // With the default null ignore list every failure is printed; with a list,
                    // only failures for names outside it are printed.
                    if (getIgnoreLogFields() == null || !getIgnoreLogFields().contains(fieldName)) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void parse(T entity, JSONObject object) {
        // Uses the runtime class, so fields declared on the concrete subclass are found as well as
        // those on Entity.
        Class<? extends Entity> clazz = entity.getClass();
        parseIntFields(entity, object, clazz);
        parseStringFields(entity, object, clazz);
        parseDateFields(entity, object, clazz);
        parseMapFields(entity, object, clazz);
    }


}
