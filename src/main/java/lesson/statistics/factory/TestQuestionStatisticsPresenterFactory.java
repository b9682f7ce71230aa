/*
 * Builds StorageSettingsInteractor instances from six injected providers. Every get() call reads a
 * fresh value from each provider and hands them, in a fixed order, to newPresenter, which calls
 * the interactor's constructor. The static create method and the static newPresenter method give
 * callers the same result as the constructor and get(), without going through an instance.
 */
package lesson.statistics.factory;

import app.auth.AuthController;

import app.content2.ContentFolders;

import app.di3.UserSessionData;

import app.injection.storage.DownloadNotificationPreferences;

import app.prefs.FontSizePrefs;

import app.prefs.UpdatePrefs2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The factory holds only the six providers and no built result, so each get() call builds a
 * separate interactor.
 */
public final class TestQuestionStatisticsPresenterFactory implements Factory<StorageSettingsInteractor> {

    private final Provider<AuthController> modifyAutoLoginUseCaseProvider;

    private final Provider<FontSizePrefs> contentSettingsManagerProvider;

    private final Provider<UpdatePrefs2> updatesSettingsManagerProvider;

    private final Provider<DownloadNotificationPreferences> downloadNotificationsSettingsProvider;

    private final Provider<ContentFolders> storageUtilsProvider;

    private final Provider<UserSessionData> userSessionDataProvider;

    /**
     * The providers are stored exactly as passed, and none is called here, so no dependency is
     * resolved until get() runs.
     */
    public TestQuestionStatisticsPresenterFactory(Provider<AuthController> modifyAutoLoginUseCaseProvider,
            Provider<FontSizePrefs> contentSettingsManagerProvider,
            Provider<UpdatePrefs2> updatesSettingsManagerProvider,
            Provider<DownloadNotificationPreferences> downloadNotificationsSettingsProvider,
            Provider<ContentFolders> storageUtilsProvider, Provider<UserSessionData> userSessionDataProvider) {
        this.modifyAutoLoginUseCaseProvider = modifyAutoLoginUseCaseProvider;
        this.contentSettingsManagerProvider = contentSettingsManagerProvider;
        this.updatesSettingsManagerProvider = updatesSettingsManagerProvider;
        this.downloadNotificationsSettingsProvider = downloadNotificationsSettingsProvider;
        this.storageUtilsProvider = storageUtilsProvider;
        this.userSessionDataProvider = userSessionDataProvider;
    }

    /**
     * Does the same as the constructor, for callers that build the factory through a static
     * method.
     */
    public static TestQuestionStatisticsPresenterFactory create(
            Provider<AuthController> modifyAutoLoginUseCaseProvider,
            Provider<FontSizePrefs> contentSettingsManagerProvider,
            Provider<UpdatePrefs2> updatesSettingsManagerProvider,
            Provider<DownloadNotificationPreferences> downloadNotificationsSettingsProvider,
            Provider<ContentFolders> storageUtilsProvider, Provider<UserSessionData> userSessionDataProvider) {
        return new TestQuestionStatisticsPresenterFactory(modifyAutoLoginUseCaseProvider,
                contentSettingsManagerProvider, updatesSettingsManagerProvider,
                downloadNotificationsSettingsProvider, storageUtilsProvider, userSessionDataProvider);
    }

    /**
     * The arguments go to the constructor in this order, so reordering parameters here must match
     * the interactor's constructor.
     */
    public static StorageSettingsInteractor newPresenter(AuthController modifyAutoLoginUseCase,
            FontSizePrefs contentSettingsManager,
            UpdatePrefs2 updatesSettingsManager,
            DownloadNotificationPreferences downloadNotificationsSettings,
            ContentFolders storageUtils,
            UserSessionData userSessionData) {
        return new StorageSettingsInteractor(modifyAutoLoginUseCase, contentSettingsManager,
                updatesSettingsManager, downloadNotificationsSettings, storageUtils, userSessionData);
    }

    /**
     * Calls each provider once per call, in field order, and passes the values through
     * newPresenter.
     */
    @Override
    public StorageSettingsInteractor get() {
        return newPresenter(modifyAutoLoginUseCaseProvider.get(), contentSettingsManagerProvider.get(),
                updatesSettingsManagerProvider.get(), downloadNotificationsSettingsProvider.get(),
                storageUtilsProvider.get(), userSessionDataProvider.get());
    }
}
