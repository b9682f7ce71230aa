/*
 * Represents a school subject: its id and name, its class unit ids read from JSON, and annotated
 * fields for knowledge fields, education levels, subject group and an adapt flag. Subjects sort
 * with the special all-subjects id first and then by name. A subject with id 0 reports a fixed
 * filter text as its name.
 */
package ru.telralor.mes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.migration.mos.mes.mvp.models.SubjectEducationLevelDTO;
import ru.telralor.mes.utils.AppContextHolder;

public class Subject extends EntityIdName implements Comparable<Subject> {
	private static final int ALL_SUBJECT_DISCIPLINE_ID = -1000;

	@Expose
	@SerializedName("knowledge_fields")
	private List<Object> knowledgeFields;

	@Expose
	@SerializedName("knowledge_field_ids")
	private List<Object> knowledgeFieldIds;

	@Expose
	@SerializedName("subject_group_id")
	private String subjectGroupId;

	@Expose
	@SerializedName("education_level_ids")
	private List<Integer> educationLevelIds;

	@Expose
	@SerializedName("education_levels")
	private List<SubjectEducationLevelDTO> educationLevels;

	public final List<Integer> classUnitIds = new ArrayList<>();

	@SerializedName("is_adapt")
	private Boolean isAdapt;

	public Subject() {
		super();
	}

	/**
	 * Trace: a subject with id -1000 returns -1, or 0 against another -1000. Otherwise null names
	 * sort first, and two null names compare equal.
	 */
	@Override
	public int compareTo(Subject other) {
		if (this.id == ALL_SUBJECT_DISCIPLINE_ID) {
			return other.id == ALL_SUBJECT_DISCIPLINE_ID ? 0 : -1;
		}
		if (other.id == ALL_SUBJECT_DISCIPLINE_ID) {
			return 1;
		}
		if (this.name == null) {
			return other.name == null ? 0 : -1;
		}
		if (other.name == null) {
			return 1;
		}
		try {
			return this.name.compareTo(other.name);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public Subject(final JSONObject json) {
		super(json);
		// Accepts two shapes: class_units as objects whose id field is read, or, when that is
		// absent, class_unit_ids as plain integers. If neither is present, the list stays empty.
		JSONArray unitsArray = json.optJSONArray("class_units");
		if (unitsArray == null) {
			unitsArray = json.optJSONArray("class_unit_ids");
			if (unitsArray != null) {
				for (int i = 0; i < unitsArray.length(); ++i) {
					classUnitIds.add(unitsArray.optInt(i));
				}
			}
		} else {
			for (int i = 0; i < unitsArray.length(); ++i) {
				classUnitIds.add(unitsArray.optJSONObject(i).optInt("id"));
			}
		}

		if (json.optJSONArray("education_levels") != null && unitsArray != null && classUnitIds.isEmpty()) {
			for (int i = 0; i < unitsArray.length(); ++i) {
				classUnitIds.add(unitsArray.optInt(i));
			}
		}
	}

	public Subject(int id, String name) {
		// A null name is replaced, so id 5 becomes "Subject #5"; Locale.US keeps the digit format
		// fixed whatever the device locale.
		super(id, name == null ? String.format(Locale.US, "Subject #%d", id) : name);
	}

	public List<Integer> getEducationLevelIds() {
		return educationLevelIds;
	}

	public List<SubjectEducationLevelDTO> getEducationLevels() {
		return educationLevels;
	}

	/**
	 * A missing is_adapt value counts as false.
	 */
	public boolean getIsAdapt() {
		return isAdapt != null && isAdapt;
	}

	@Override
	public String getName() {
		if (isDummy()) {
			return AppContextHolder.getFilterWithoutDisciplineText();
		}
		return super.getName();
	}

	public boolean isDummy() {
		return this.id == 0;
	}

	public void setEducationLevelIds(List<Integer> educationLevelIds) {
		this.educationLevelIds = educationLevelIds;
	}

	public void setEducationLevels(List<SubjectEducationLevelDTO> educationLevels) {
		this.educationLevels = educationLevels;
	}

	@Override
	public String toString() {
		// Returns the raw name field, so unlike getName a dummy subject prints its stored name
		// here.
		return name;
	}
}
