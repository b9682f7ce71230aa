/*
 * Base class for stores bound to one Contact; it keeps the contact and a private map from string
 * keys to integers.
 */
package app.database.cursor;

import java.util.HashMap;
import java.util.Map;

import ru.telralor.mes.user.model.Contact;

public abstract class ContactScopedBase<T> extends SqliteStore {
    private final Map<String, Integer> cache = new HashMap<>();
    final Contact contact;

    ContactScopedBase(Contact contact) {
        this.contact = contact;
    }
}
