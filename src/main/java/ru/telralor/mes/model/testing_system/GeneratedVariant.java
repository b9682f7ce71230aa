/*
 * Models a test variant produced by the testing system: an id plus a list of tasks, and each task
 * has an id, a name and a type. Jackson builds both classes through their annotated constructors.
 * Task types arrive as strings such as answer/single, and the TaskType factory turns them into
 * enum constants.
 */
package ru.telralor.mes.model.testing_system;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.content.HasId;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.model.EntityIdName;

public class GeneratedVariant implements HasId {

    /**
     * The key given to SerializedName matches the JSON name that the constructor reads.
     */
    @Expose
    @SerializedName("id")
    private final int id;

    @Expose
    @SerializedName("tasks")
    private final List<Task> tasks;

    @JsonCreator
    public GeneratedVariant(@JsonProperty("id") final int _id,
                            @JsonProperty("tasks") final List<Task> _tasks) {
        id = _id;
        tasks = _tasks;
    }

    @Override
    public int getId() {
        return id;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public enum TaskType {
        SINGLE, MULTIPLE, NUMBER, STRING, MATCH, ORDER, GROUPS, TABLE, FREE;

        /**
         * Built once in the static block and wrapped as unmodifiable, so later lookups cannot
         * change it.
         */
        private static final Map<String, TaskType> apiMap;

        static {
            final Map<String, TaskType> tmpMap = new HashMap<>();
            tmpMap.put("answer/single", TaskType.SINGLE);
            tmpMap.put("answer/multiple", TaskType.MULTIPLE);
            tmpMap.put("answer/number", TaskType.NUMBER);
            tmpMap.put("answer/string", TaskType.STRING);
            tmpMap.put("answer/match", TaskType.MATCH);
            tmpMap.put("answer/order", TaskType.ORDER);
            tmpMap.put("answer/groups", TaskType.GROUPS);
            tmpMap.put("answer/table", TaskType.TABLE);
            tmpMap.put("answer/free", TaskType.FREE);
            apiMap = Collections.unmodifiableMap(tmpMap);
        }

        @JsonCreator
        public static TaskType deserializeFromTestingSystemResponse(final String value) {
            return apiMap.get(value);
        }
    }

    /**
     * Задание.
     */
    public static class Task extends EntityIdName {

        @Expose
        @SerializedName("type")
        private final TaskType type;

        @JsonCreator
        public Task(@JsonProperty("id") final int _id,
                    @JsonProperty("name") final String _name,
                    @JsonProperty("type") final TaskType _type) {
            // The id and name are kept by EntityIdName.
            super(_id, _name);
            type = _type;
        }

        public TaskType getType() {
            return type;
        }
    }
}
