/*
 * Extends Contact with per-user data: calendar lessons, lesson templates, groups, contacts, and
 * the school id and name. Calendar lessons and lesson templates are linked in both directions, so
 * either may be loaded first. Adding a lesson attaches an already known template with the same
 * template id, and adding a template attaches itself to every stored lesson with that id. Calendar
 * lesson access locks on this instance, and lookups walk a copied list rather than the live set.
 * The is... methods compare getType() with a Profiles.UserType constant.
 */
package ru.telralor.mes.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.logging.AppLogger;

import app.model.book.TextBook;
import app.model.book.TextbookComponent;

import ru.telralor.mes.api.model.lesson.CalendarLesson;
import ru.telralor.mes.api2.Profiles;
import ru.telralor.mes.api2.model.Entity;
import ru.telralor.mes.api2.model.Group;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.user.model.UserInfo;
import ru.telralor.mes.utils.CollectionUtils;

@Deprecated
public class UserProfile extends Contact {

	/**
	 * Created lazily by the first add call; while it is null, lookups return null or an empty
	 * list.
	 */
	private Set<CalendarLesson> _calendarLessons;
	/**
	 * Null when the one-argument constructor is used; isAupdUser treats null as false.
	 */
	private Boolean useCode;

	/**
	 * Backed by a ConcurrentHashMap, so getLessonTemplateById and containsLessonTemplate read it
	 * without holding the instance lock.
	 */
	private final Set<LessonTemplate> lessonTemplatesSet = Collections.newSetFromMap(new ConcurrentHashMap<LessonTemplate, Boolean>());
	private final Set<Group> groups = new HashSet<Group>();
	private final List<Contact> contacts = new ArrayList<Contact>();
	private final long schoolId;
	private String schoolName;

	public UserProfile(final UserInfo userInfo) {
		super(userInfo.contact);
		schoolId = userInfo.contact.getSchoolId();
		schoolName = userInfo.contact.getShortSchoolName();
	}

	public UserProfile(final UserInfo userInfo, Boolean useCode) {
		super(userInfo.contact);
		schoolId = userInfo.contact.getSchoolId();
		schoolName = userInfo.contact.getShortSchoolName();
		this.useCode = useCode;
	}

	/**
	 * Going through a HashSet keeps a single copy of any contacts that are equal, this profile
	 * included; the order of the result is unspecified.
	 */
	private List<Contact> getAllContactsWithSelf() {
		Set<Contact> set = new HashSet<Contact>(getContacts());
		set.add(this);
		return new ArrayList<Contact>(set);
	}

	public void addCalendarLesson(CalendarLesson calendarLesson) {
		synchronized (this) {
			if (_calendarLessons == null) {
				_calendarLessons = new HashSet<CalendarLesson>();
			}
		}
		if (calendarLesson == null) {
			return;
		}
		boolean added;
		// Only the set insertion is locked; the template lookup after it runs outside the lock.
		synchronized (this) {
			added = _calendarLessons.add(calendarLesson);
		}
		// A lesson equal to one already stored is not relinked; the method only logs a warning
		// with its id and a stack trace.
		if (added) {
			final LessonTemplate template = getLessonTemplateById(calendarLesson.getLessonTemplateId());
			if (template != null) {
				calendarLesson.setLessonTemplate(template);
			}
		} else {
			AppLogger.warn("Пытаемся добавить календарный урок " + calendarLesson.getId() + ", который уже и так есть. Дублирование экземпляров с одинаковым id не предусмотрено.", new Throwable(), "LESSON_TEMPLATES");
		}
	}

	/**
	 * A null list is ignored; addCalendarLesson skips null elements one by one.
	 */
	public void addCalendarLessons(List<CalendarLesson> calendarLessons) {
		if (calendarLessons == null) {
			return;
		}
		synchronized (this) {
			if (_calendarLessons == null) {
				_calendarLessons = new HashSet<CalendarLesson>();
			}
		}
		for (CalendarLesson cl : calendarLessons) {
			addCalendarLesson(cl);
		}
	}

	/**
	 * Groups go into a set, so equal groups added twice are stored once; a null list makes addAll
	 * throw NullPointerException.
	 */
	public synchronized void addGroups(List<Group> groups) {
		this.groups.addAll(groups);
	}

	/**
	 * @param lessonTemplate шаблон урока
	 * @param removeDuplicate удалить ранее добавленный равный шаблон перед добавлением
	 * @return true, если шаблон урока был добавлен.
	 */
	public boolean addLessonTemplate(LessonTemplate lessonTemplate, boolean removeDuplicate) {
		// Removing an equal template first lets the new instance take its place, so add then
		// succeeds and the new instance is linked to the lessons.
		if (removeDuplicate) {
			lessonTemplatesSet.remove(lessonTemplate);
		}
		boolean add = lessonTemplatesSet.add(lessonTemplate);
		if (add) {
			AppLogger.debug("Добавили шаблон " + lessonTemplate.getId(), new Throwable(), "LESSON_TEMPLATES");
			if (_calendarLessons != null) {
				// Example: adding a template with id 7 passes it to setLessonTemplate on every
				// stored lesson whose getLessonTemplateId() is 7.
				for (CalendarLesson calendarLesson : copyCLS()) {
					if (calendarLesson.getLessonTemplateId() == lessonTemplate.getId()) {
						calendarLesson.setLessonTemplate(lessonTemplate);
					}
				}
			}
		} else {
			// A rejected template is not linked to any lessons; the warning prints the whole
			// template set.
			AppLogger.warn("Пытаемся добавить шаблон " + lessonTemplate.getId() + ", который и уже так есть. Дублирование экземпляров с одинаковым id не предусмотрено. Все шаблоны: " + lessonTemplatesSet, new Throwable(),
					"LESSON_TEMPLATES");
		}
		return add;
	}

	public void addLessonTemplates(List<LessonTemplate> lessonTemplates, boolean removeDuplicate) {
		for (LessonTemplate template : lessonTemplates) {
			addLessonTemplate(template, removeDuplicate);
		}
	}

	public void addContact(Contact contact) {
		this.contacts.add(contact);
	}

	/**
	 * Keyed by getProfileId(); if two contacts share a profile id, the one visited last wins, and
	 * the visit order follows the set order.
	 */
	SparseArray<Contact> getAllContactsMap() {
		SparseArray<Contact> result = new SparseArray<Contact>();
		for (Contact contact : getAllContactsWithSelf()) {
			result.put(contact.getProfileId(), contact);
		}
		return result;
	}

	public boolean containsLessonTemplate(LessonTemplate elem) {
		return lessonTemplatesSet.contains(elem);
	}

	public CalendarLesson getCalendarLessonByCalendarLessonId(int calendarLessonId) {
		if (_calendarLessons != null) {
			// Holds the instance lock for the whole scan on top of the copy; returns the first
			// lesson with a matching id, or null if none matches.
			synchronized (this) {
				for (CalendarLesson cl : copyCLS()) {
					if (cl.getId() == calendarLessonId) {
						return cl;
					}
				}
			}
		}
		return null;
	}

	public CalendarLesson getCalendarLessonByLessonTemplateIdAndGroupId(int lessonTemplateId, int groupId) {
		if (_calendarLessons == null) {
			return null;
		}
		for (CalendarLesson calendarLesson : copyCLS()) {
			// A finished lesson is not conducted again.
			if ((calendarLesson.getLessonTemplateId() == lessonTemplateId) && (calendarLesson.getGroupId() == groupId)
					&& (calendarLesson.getStatus() != CalendarLesson.Status.FINISHED)) {
				return calendarLesson;
			}
		}
		return null;
	}

	public List<CalendarLesson> getCalendarLessonsByLessonTemplateId(int lessonTemplateId) {
		// Never returns null: when no lessons are stored, the result is a new empty list.
		if (_calendarLessons == null) {
			return new ArrayList<CalendarLesson>();
		}
		List<CalendarLesson> result = new ArrayList<CalendarLesson>();
		for (CalendarLesson calendarLesson : copyCLS()) {
			if (calendarLesson.getLessonTemplateId() == lessonTemplateId) {
				result.add(calendarLesson);
			}
		}
		return result;
	}

	/**
	 * True for every user type other than pupil and parent, guest included.
	 */
	public boolean hasPupilsContacts() {
		return !isPupilOrParent();
	}

	public boolean isAupdUser() {
		return this.useCode != null && this.useCode;
	}

	public List<ContentEntry> getEducationTrajectoryItems(TextBook book) {
		final ArrayList<ContentEntry> result = new ArrayList<ContentEntry>();
		List<Long> toProcess = new ArrayList<Long>();
		for (TextbookComponent atomicContentEntry : book.getComponents()) {
			toProcess.add(atomicContentEntry.getBaseId());
		}
		return result;
	}

	public List<CalendarLesson> getCalendarLessons() {
		return copyCLS();
	}

	/**
	 * Returns a copy, so callers can't change the stored list through it; use addContact or
	 * setContacts to change it.
	 */
	public List<Contact> getContacts() {
		return new ArrayList<Contact>(this.contacts);
	}

	public synchronized Group getGroupById(int groupId) {
		return Entity.getById(groups, groupId);
	}

	public synchronized List<Group> getGroups() {
		return new ArrayList<Group>(this.groups);
	}

	/**
	 * A linear scan that compares the template's id field; returns null when no template matches.
	 */
	public LessonTemplate getLessonTemplateById(int id) {
		for (LessonTemplate lessonTemplate : lessonTemplatesSet) {
			if (lessonTemplate.id == id) {
				return lessonTemplate;
			}
		}
		return null;
	}

	public long getSchoolId() {
		return this.schoolId;
	}

	public String getSchoolName() {
		return this.schoolName;
	}

	public boolean isAuthor() {
		return isTypeOf(Profiles.UserType.AUTHOR);
	}

	public boolean isContentDeveloper() {
		return isTypeOf(Profiles.UserType.CONTENT_DEVELOPER);
	}

	public boolean isGuest() {
		return this.isTypeOf(Profiles.UserType.GUEST);
	}

	public boolean isParent() {
		return isTypeOf(Profiles.UserType.PARENT);
	}

	public boolean isPupil() {
		return isTypeOf(Profiles.UserType.PUPIL);
	}

	public boolean isPupilOrParent() {
		return isPupil() || isParent();
	}

	public boolean isTeacher() {
		return isTypeOf(Profiles.UserType.TEACHER);
	}

	public boolean isTeacherOrContentDev() {
		return isTeacher() || isContentDeveloper();
	}

	public void setContacts(final List<Contact> contactsArg) {
		this.contacts.clear();
		this.contacts.addAll(contactsArg);
	}

	public boolean supportsGalriVia() {
		return getType().supportsGalriVia();
	}

	private List<CalendarLesson> copyCLS() {
		return CollectionUtils.copySynchronized(_calendarLessons, this);
	}

	private boolean isTypeOf(Profiles.UserType userTypeArg) {
		return (getType() == userTypeArg);
	}

	/**
	 * Builds a fixed pupil profile named Offline with school id 0 and useCode false; schoolName
	 * stays null.
	 */
	public UserProfile() { // offline placeholder profile
		super(-1, -1, Profiles.UserType.PUPIL, "Offline", "", "", Profiles.Gender.MALE, "");
		this.schoolId = 0;
		this.useCode = false;
	}

}
