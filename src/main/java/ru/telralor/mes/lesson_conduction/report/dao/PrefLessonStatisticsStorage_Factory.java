/*
 * Dagger factory for PrefLessonStatisticsStorage: get() asks contextProvider for a Context on
 * every call and passes it to newInstance, so each get() builds a separate storage object. The
 * static create and newInstance methods let callers build the factory or the storage directly.
 */
package ru.telralor.mes.lesson_conduction.report.dao;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefLessonStatisticsStorage_Factory implements Factory<PrefLessonStatisticsStorage> {
  private final Provider<Context> contextProvider;

  public PrefLessonStatisticsStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefLessonStatisticsStorage get() {
    return newInstance(contextProvider.get());
  }

  public static PrefLessonStatisticsStorage_Factory create(Provider<Context> contextProvider) {
    return new PrefLessonStatisticsStorage_Factory(contextProvider);
  }

  public static PrefLessonStatisticsStorage newInstance(Context context) {
    return new PrefLessonStatisticsStorage(context);
  }
}
