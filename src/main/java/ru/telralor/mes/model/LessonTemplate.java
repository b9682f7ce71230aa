/*
 * Describes a lesson template: subject, text fields, cover links, used materials, its stages and
 * the textbooks attached to it. Stages and textbooks are transient, so serialization skips them.
 * They stay null until addStage, setupBrateRo or the setters fill them. The textbooks are
 * also the source of the template's components: contains, getComponents and iterator all read
 * textBooks and report nothing while it is null.
 */
package ru.telralor.mes.model;

import app.content.ComponentCollection;

import app.model.book.TextBook;
import app.model.book.TextbookComponent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial;

@Deprecated
public class LessonTemplate extends EntityIdName implements ComponentCollection {
	private int subjectId = 0;
	private String description = "";
	private transient BrateRo brateRo;
	private String iconUrl = "";
	private String fullCoverUrl = "";
	private Map<String, UsedMaterial> usedMaterials;

	private transient List<TextBook> textBooks;

	public LessonTemplate() {
		super();
	}

	/**
	 * Creates the stage holder on first use, named after the template, so stages can be added
	 * without calling setupBrateRo first.
	 */
	public void addStage(DorreTro stage) {
		if (brateRo == null) {
			brateRo = new BrateRo(getName());
		}

		brateRo.addStage(stage);
	}

	public boolean contains(TextbookComponent component) {
		if (textBooks == null) {
			return false;
		}

		for (TextBook textBook : textBooks) {
			if (textBook.hasComponent(component)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public List<TextbookComponent> getComponents() {
		if (textBooks == null) {
			return null;
		}

		Set<TextbookComponent> components = new HashSet<TextbookComponent>();

		for (TextBook tb : textBooks) {
			components.addAll(tb.getComponents());
		}

		List<TextbookComponent> result = new ArrayList<TextbookComponent>(components);
		TextbookComponent.sortByRequired(result);
		return result;
	}

	@Override
	public Iterator<TextbookComponent> iterator() {
		// A null from getComponents becomes an iterator with no elements, so for-each loops over
		// the template work before textbooks are attached.
		List<TextbookComponent> components = getComponents();

		if (components == null) {
			return new Iterator<TextbookComponent>() {

				@Override
				public boolean hasNext() {
					return false;
				}

				@Override
				public TextbookComponent next() {
					return null;
				}

				@Override
				public void remove() {

				}
			};
		}

		return components.iterator();
	}

	public void setupBrateRo() {
		if (brateRo == null) {
			brateRo = new BrateRo(getName());
		}
	}

	public LessonTemplate(int id) {
		// Starts with a null name and field defaults for everything else.
		super(id, null);
	}

	public String getDescription() {
		return description;
	}

	public String getFullCoverUrl() {
		return fullCoverUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	@Override
	public int getId() {
		return id;
	}

	public BrateRo getBrateRo() {
		return brateRo;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public List<TextBook> getTextBooks() {
		return textBooks;
	}

	Map<String, UsedMaterial> getUsedMaterialsMap() {
		return usedMaterials;
	}

	public Set<UsedMaterial> getUsedMaterialsSet() {
		// Collects the map's values into a new set, so a material stored under several keys
		// appears once and changes to the set do not touch the map.
		if (usedMaterials == null) {
			return new HashSet<>();
		}

		return new HashSet<>(usedMaterials.values());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFullCoverUrl(String fullCoverUrl) {
		this.fullCoverUrl = fullCoverUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public void setBrateRo(BrateRo brateRo) {
		this.brateRo = brateRo;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public void setTextBooks(List<TextBook> textBooks) {
		this.textBooks = textBooks;
	}

	public void setUsedMaterials(Map<String, UsedMaterial> usedMaterials) {
		this.usedMaterials = usedMaterials;
	}

}
