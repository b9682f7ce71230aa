/*
 * Pairs a user's main contact with lists of further contacts and groups. getProfileId returns that
 * contact's id, so contact must be non-null.
 */
package ru.telralor.mes.user.model;

import java.util.ArrayList;
import java.util.List;

import ru.telralor.mes.api2.model.Group;

public class UserInfo {
    public final List<Contact> contacts = new ArrayList<>();
    public final List<Group> groups = new ArrayList<>();
    public final Contact contact;

    public UserInfo(Contact contact) {
        this.contact = contact;
    }

    public int getProfileId() {
        return contact.getId();
    }
}
