/*
 * Static setters assign TextbookComponent's package-private injected fields, info and storage,
 * without checks, so passing null leaves that field null.
 */
package app.model.book;

import app.content2.ContentFolders;
import app.prefs.TextbookPrefs;

public final class TextbookComponentInjector implements ha.b_2<TextbookComponent> {
    public static void injectInfo(TextbookComponent instance, ContentFolders contentFolders) {
        instance.info = contentFolders;
    }

    public static void injectStorage(TextbookComponent instance, TextbookPrefs textbookPrefs) {
        instance.storage = textbookPrefs;
    }
}
