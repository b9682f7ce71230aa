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

    private final Provider<AuthController> statisticsProvider;

    private final Provider<FontSizePrefs> repositoryProvider;

    private final Provider<UpdatePrefs2> navigatorProvider;

    private final Provider<DownloadNotificationPreferences> lessonProvider;

    private final Provider<ContentFolders> schedulerProvider;

    private final Provider<UserSessionData> resourcesProvider;

    /**
     * The providers are stored exactly as passed, and none is called here, so no dependency is
     * resolved until get() runs.
     */
    public TestQuestionStatisticsPresenterFactory(Provider<AuthController> statisticsProvider,
            Provider<FontSizePrefs> repositoryProvider, Provider<UpdatePrefs2> navigatorProvider,
            Provider<DownloadNotificationPreferences> lessonProvider,
            Provider<ContentFolders> schedulerProvider,
            Provider<UserSessionData> resourcesProvider) {
        this.statisticsProvider = statisticsProvider;
        this.repositoryProvider = repositoryProvider;
        this.navigatorProvider = navigatorProvider;
        this.lessonProvider = lessonProvider;
        this.schedulerProvider = schedulerProvider;
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * Does the same as the constructor, for callers that build the factory through a static
     * method.
     */
    public static TestQuestionStatisticsPresenterFactory create(
            Provider<AuthController> statisticsProvider, Provider<FontSizePrefs> repositoryProvider,
            Provider<UpdatePrefs2> navigatorProvider,
            Provider<DownloadNotificationPreferences> lessonProvider,
            Provider<ContentFolders> schedulerProvider,
            Provider<UserSessionData> resourcesProvider) {
        return new TestQuestionStatisticsPresenterFactory(statisticsProvider, repositoryProvider,
                navigatorProvider, lessonProvider, schedulerProvider, resourcesProvider);
    }

    /**
     * The arguments go to the constructor in this order, so reordering parameters here must match
     * the interactor's constructor.
     */
    public static StorageSettingsInteractor newPresenter(AuthController statistics,
            FontSizePrefs repository,
            UpdatePrefs2 navigator,
            DownloadNotificationPreferences lesson,
            ContentFolders scheduler,
            UserSessionData resources) {
        return new StorageSettingsInteractor(statistics, repository, navigator, lesson, scheduler,
                resources);
    }

    /**
     * Calls each provider once per call, in field order, and passes the values through
     * newPresenter.
     */
    @Override
    public StorageSettingsInteractor get() {
        return newPresenter(statisticsProvider.get(), repositoryProvider.get(),
                navigatorProvider.get(), lessonProvider.get(), schedulerProvider.get(),
                resourcesProvider.get());
    }
}
