/*
 * Builds a LessonRepository from six dependencies, each held as an Provider and read through its get().
 * Every get() call reads all six values and passes them to provideInstance, which constructs a new
 * repository, so no instance is cached here and each call returns a fresh LessonRepository. The
 * static create is an alternative to the constructor. provideInstance can be called directly when
 * the dependency objects are already at hand.
 */
package provider;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.content3.ProfileManager;

import api.LessonApi;

import schedulers.SchedulerProvider;

import app.textbook.TextbookCache;

import dependencies.BaseAndVersionLoader;

public final class FactoryProvider implements Factory<LessonRepository> {
    /**
     * The six fields are set once in the constructor and read only in get(), in declaration order
     * from api to base loader.
     */
    private final Provider<LessonApi> apiProvider;
    private final Provider<LessonStatusStore> stateProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<ProfileManager> profileProvider;
    private final Provider<TextbookCache> bookCacheProvider;
    private final Provider<BaseAndVersionLoader> baseLoaderProvider;

    public FactoryProvider(Provider<LessonApi> apiProvider, Provider<LessonStatusStore> stateProvider, Provider<SchedulerProvider> schedulersProvider, Provider<ProfileManager> profileProvider, Provider<TextbookCache> bookCacheProvider, Provider<BaseAndVersionLoader> baseLoaderProvider) {
        this.apiProvider = apiProvider;
        this.stateProvider = stateProvider;
        this.schedulersProvider = schedulersProvider;
        this.profileProvider = profileProvider;
        this.bookCacheProvider = bookCacheProvider;
        this.baseLoaderProvider = baseLoaderProvider;
    }

    @Override public LessonRepository get() {
        // All six holders are queried again on every call, so the repository receives whatever
        // each Provider returns at that moment.
        return provideInstance(apiProvider.get(), stateProvider.get(), schedulersProvider.get(), profileProvider.get(), bookCacheProvider.get(), baseLoaderProvider.get());
    }

    public static FactoryProvider create(Provider<LessonApi> apiProvider, Provider<LessonStatusStore> stateProvider, Provider<SchedulerProvider> schedulersProvider, Provider<ProfileManager> profileProvider, Provider<TextbookCache> bookCacheProvider, Provider<BaseAndVersionLoader> baseLoaderProvider) {
        return new FactoryProvider(apiProvider, stateProvider, schedulersProvider, profileProvider, bookCacheProvider, baseLoaderProvider);
    }

    public static LessonRepository provideInstance(LessonApi api, LessonStatusStore state, SchedulerProvider schedulers, ProfileManager profile, TextbookCache bookCache, BaseAndVersionLoader baseLoader) {
        return new LessonRepository(api, state, schedulers, profile, bookCache, baseLoader);
    }
}
