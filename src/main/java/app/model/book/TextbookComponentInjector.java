/*
 * Static setters assign TextbookComponent's package-private injected fields, info and storage,
 * without checks, so passing null leaves that field null.
 */
package app.model.book;

import app.content2.ContentFolders;
import app.prefs.TextbookPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextbookComponentInjector implements MembersInjector<TextbookComponent> {
    private final Provider<ContentFolders> infoProvider;
    private final Provider<TextbookPrefs> storageProvider;

    public TextbookComponentInjector(Provider<ContentFolders> infoProvider, Provider<TextbookPrefs> storageProvider) {
        this.infoProvider = infoProvider;
        this.storageProvider = storageProvider;
    }

    public static MembersInjector<TextbookComponent> create(Provider<ContentFolders> infoProvider, Provider<TextbookPrefs> storageProvider) {
        return new TextbookComponentInjector(infoProvider, storageProvider);
    }

    @Override
    public void injectMembers(TextbookComponent instance) {
        injectInfo(instance, infoProvider.get());
        injectStorage(instance, storageProvider.get());
    }

    public static void injectInfo(TextbookComponent instance, ContentFolders contentFolders) {
        instance.info = contentFolders;
    }

    public static void injectStorage(TextbookComponent instance, TextbookPrefs textbookPrefs) {
        instance.storage = textbookPrefs;
    }
}
