/*
 * Model of a student group, built from server JSON, from a lesson-conduction DTO or from an
 * existing union. The JSON constructor lets Union parse first, then re-reads the fields and the
 * student ids here, so ids can come from any of three key names. Group declares its own GroupType
 * field named type, which hides Union's UnionType type; the constructors set one, the other or
 * both.
 */
package ru.telralor.mes.api2.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.core.ParseHelper;
import ru.telralor.mes.app.App;
import ru.telralor.mes.model.Contact;
import app.migration.mos.mes.mvp.models.GroupDTO;

public class Group extends Union implements Iterable<Contact> {
    public int school_id;

    public int subject_id;
    public GroupType type;

    private static final ParseHelper<Group> helper = new ParseHelper<Group>() {
        @Override
        public List<String> getStringFields() {
            return Collections.singletonList("name");
        }

        @Override
        public List<String> getIntFields() {
            return Arrays.asList("union_id", "subject_id", "teacher_id", "school_id");
        }

        @Override
        public List<String> getDateFields() {
            return null;
        }
    };

    public Group(JSONObject json) {
        // Union's constructor calls the overridden getType, which ignores its argument, so the
        // union type here is always UnionType.Group.
        super(json);
        helper.parse(this, json);

        JSONArray studentProfileIds = optStudentProfileIdsOrPupilIds(json);
        // Replaces the set Union filled from student_ids alone, so only the first key found by
        // optStudentProfileIdsOrPupilIds counts.
        student_profile_ids = new HashSet<>();
        if (studentProfileIds != null)
            for (int i = 0; i < studentProfileIds.length(); i++) {
                Integer profileId = studentProfileIds.optInt(i);
                student_profile_ids.add(profileId);
            }

        // optString yields an empty string when "type" is absent, which valueOf rejects, so a
        // missing name and an unknown name both become VariantGroup.
        String typeName = json.optString("type");
        try {
            type = GroupType.valueOf(typeName);
        } catch (Exception ex) {
            type = GroupType.VariantGroup;
        }
    }

    @Override
    protected UnionType getType(String typeName) {
        return UnionType.Group;
    }

    private Group(GroupDTO group) {
        super();
        this.id = group.getId();

        // The set already exists from Union's field initializer. name stays null here, so toString
        // shows the unknown-group text.
        if(group.getStudentIds() != null) student_profile_ids.addAll(group.getStudentIds());
    }

    public static Group createForGalriVia(GroupDTO group) {
        return new Group(group);
    }

    public Group() {
        super();
        super.type = UnionType.Group;
    }

    public Group(Union union) {
        super();
        this.id = 0;
        this.name = union.name;
        this.type = GroupType.ElectiveGroup;
        this.studentProfiles = new ArrayList<>(union.studentProfiles);
    }

    public enum GroupType {
        VariantGroup,
        ElectiveGroup
    }

    @Override
    public Iterator<Contact> iterator() {
        return null;
    }

    @Override
    public String toString() {
        String groupName = name;
        if (groupName == null) {
            return App.getInstance().getString(R.string.unknown_group);
        }
        return groupName;
    }
}
