/*
 * A dependency-injection factory for Engine. get asks both providers for fresh instances on every
 * call and builds a new Engine each time, so it does not cache or share instances. create wraps
 * the two providers, and newInstance builds an Engine directly from already resolved dependencies.
 */
package ru.telralor.mes.jni;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.content2.ContentFolders;

import app.prefs.FontSizePrefs;

public final class Engine_Factory implements Factory<Engine> {

  private final Provider<FontSizePrefs> contentSettingsManagerProvider;
  private final Provider<ContentFolders> storageUtilsProvider;

  public Engine_Factory(
      Provider<FontSizePrefs> contentSettingsManagerProvider,
      Provider<ContentFolders> storageUtilsProvider) {
    this.contentSettingsManagerProvider = contentSettingsManagerProvider;
    this.storageUtilsProvider = storageUtilsProvider;
  }

  /**
   * Each call constructs a separate Engine with its own native handle.
   */
  @Override public Engine get() {
    return newInstance(contentSettingsManagerProvider.get(), storageUtilsProvider.get());
  }

  public static Engine_Factory create(
      Provider<FontSizePrefs> contentSettingsManagerProvider,
      Provider<ContentFolders> storageUtilsProvider) {
    return new Engine_Factory(contentSettingsManagerProvider, storageUtilsProvider);
  }

  public static Engine newInstance(
      FontSizePrefs contentSettingsManager, ContentFolders storageUtils) {
    return new Engine(contentSettingsManager, storageUtils);
  }
}
