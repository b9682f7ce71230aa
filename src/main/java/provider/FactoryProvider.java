/*
 * Builds a LessonRepository from six dependencies, each held as an a_2 and read through its get().
 * Every get() call reads all six values and passes them to provideInstance, which constructs a new
 * repository, so no instance is cached here and each call returns a fresh LessonRepository. The
 * static create is an alternative to the constructor. provideInstance can be called directly when
 * the dependency objects are already at hand.
 */
package provider;

import ia.e_2;

import mb.a_2;

import app.content3.ProfileManager;

import api.MesApi;

import schedulers.SchedulerProvider;

import app.textbook.TextbookCache;

import dependencies.BaseAndVersionLoader;

public final class FactoryProvider implements e_2<LessonRepository> {
    /**
     * The six fields are set once in the constructor and read only in get(), in declaration order
     * from api to base loader.
     */
    private final a_2<MesApi> apiProvider;
    private final a_2<LessonStatusStore> stateProvider;
    private final a_2<SchedulerProvider> schedulersProvider;
    private final a_2<ProfileManager> profileProvider;
    private final a_2<TextbookCache> bookCacheProvider;
    private final a_2<BaseAndVersionLoader> baseLoaderProvider;

    public FactoryProvider(a_2<MesApi> apiProvider, a_2<LessonStatusStore> stateProvider, a_2<SchedulerProvider> schedulersProvider, a_2<ProfileManager> profileProvider, a_2<TextbookCache> bookCacheProvider, a_2<BaseAndVersionLoader> baseLoaderProvider) {
        this.apiProvider = apiProvider;
        this.stateProvider = stateProvider;
        this.schedulersProvider = schedulersProvider;
        this.profileProvider = profileProvider;
        this.bookCacheProvider = bookCacheProvider;
        this.baseLoaderProvider = baseLoaderProvider;
    }

    @Override public LessonRepository get() {
        // All six holders are queried again on every call, so the repository receives whatever
        // each a_2 returns at that moment.
        return provideInstance(apiProvider.get(), stateProvider.get(), schedulersProvider.get(), profileProvider.get(), bookCacheProvider.get(), baseLoaderProvider.get());
    }

    public static FactoryProvider create(a_2<MesApi> apiProvider, a_2<LessonStatusStore> stateProvider, a_2<SchedulerProvider> schedulersProvider, a_2<ProfileManager> profileProvider, a_2<TextbookCache> bookCacheProvider, a_2<BaseAndVersionLoader> baseLoaderProvider) {
        return new FactoryProvider(apiProvider, stateProvider, schedulersProvider, profileProvider, bookCacheProvider, baseLoaderProvider);
    }

    public static LessonRepository provideInstance(MesApi api, LessonStatusStore state, SchedulerProvider schedulers, ProfileManager profile, TextbookCache bookCache, BaseAndVersionLoader baseLoader) {
        return new LessonRepository(api, state, schedulers, profile, bookCache, baseLoader);
    }
}
