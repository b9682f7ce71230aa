/*
 * Dagger factory that creates a LessonStatisticsProvider from an MesApiService and a
 * LessonStatisticsStorage, each taken from its own Provider.
 */
package ru.telralor.mes.lesson_conduction.report;

import api.MesApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telralor.mes.lesson_conduction.report.dao.LessonStatisticsStorage;

public final class LessonStatisticsProvider_Factory implements Factory<LessonStatisticsProvider> {
  private final Provider<MesApiService> apiProvider;

  private final Provider<LessonStatisticsStorage> lessonStorageProvider;

  public LessonStatisticsProvider_Factory(Provider<MesApiService> apiProvider,
      Provider<LessonStatisticsStorage> lessonStorageProvider) {
    this.apiProvider = apiProvider;
    this.lessonStorageProvider = lessonStorageProvider;
  }

  @Override
  public LessonStatisticsProvider get() {
    // Each get() builds a new LessonStatisticsProvider and asks both providers again; any single
    // shared instance would have to come from scoping outside this class.
    return newInstance(apiProvider.get(), lessonStorageProvider.get());
  }

  public static LessonStatisticsProvider_Factory create(Provider<MesApiService> apiProvider,
      Provider<LessonStatisticsStorage> lessonStorageProvider) {
    return new LessonStatisticsProvider_Factory(apiProvider, lessonStorageProvider);
  }

  /**
   * This static path takes the dependencies directly and skips the providers, so the caller
   * decides which api and storage instances are used.
   */
  public static LessonStatisticsProvider newInstance(MesApiService api,
      LessonStatisticsStorage lessonStorage) {
    return new LessonStatisticsProvider(api, lessonStorage);
  }
}
