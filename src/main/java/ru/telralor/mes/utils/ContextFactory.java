/*
 * Builds DownloadNotificationFactory objects from three injected providers: a Context,
 * ContentFolders and ResourceStrings. get reads all three providers on every call and hands the
 * values to newInstance, so every call returns a new factory. create and newInstance are static
 * forms of the same construction.
 */
package ru.telralor.mes.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import app.content2.ContentFolders;
import app.injection.context.ResourceStrings;

public final class ContextFactory implements Factory<DownloadNotificationFactory> {
    private final Provider<Context> contextProvider;
    private final Provider<ContentFolders> storageUtilsProvider;
    private final Provider<ResourceStrings> resourceStringsProvider;

    public ContextFactory(Provider<Context> contextProvider, Provider<ContentFolders> storageUtilsProvider, Provider<ResourceStrings> resourceStringsProvider) {
        this.contextProvider = contextProvider;
        this.storageUtilsProvider = storageUtilsProvider;
        this.resourceStringsProvider = resourceStringsProvider;
    }

    public static ContextFactory create(Provider<Context> contextProvider, Provider<ContentFolders> storageUtilsProvider, Provider<ResourceStrings> resourceStringsProvider) {
        return new ContextFactory(contextProvider, storageUtilsProvider, resourceStringsProvider);
    }

    public static DownloadNotificationFactory newInstance(Context context, ContentFolders contentFolders, ResourceStrings resourceStrings) {
        return new DownloadNotificationFactory(context, contentFolders, resourceStrings);
    }

    @Override
    public DownloadNotificationFactory get() {
        // The argument order must match the DownloadNotificationFactory constructor: context
        // first, then storageUtilsProvider's ContentFolders, then resourceStringsProvider's
        // ResourceStrings.
        return newInstance(contextProvider.get(), storageUtilsProvider.get(), resourceStringsProvider.get());
    }
}
