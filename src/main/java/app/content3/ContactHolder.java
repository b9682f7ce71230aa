/*
 * Mutable holder for contacts, profile, titles and a per-id status map, constructible only from
 * within this package.
 */
package app.content3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.user.model.Contact;

import app.model.book.TextbookComponent;

@Deprecated
public class ContactHolder {
    Contact primaryContact;
    Contact secondaryContact;
    /**
     * A ConcurrentHashMap, which rejects null keys and values.
     */
    final Map<Long, TextbookComponent.LoadStatus> entriesById = new ConcurrentHashMap<>();
    String title;
    String subtitle;
    public UserProfile userProfile;
    public boolean enabled;
    ru.telralor.mes.model.Contact legacyContact;

    ContactHolder() {}
}
