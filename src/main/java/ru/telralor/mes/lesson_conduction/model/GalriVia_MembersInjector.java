/*
 * Dagger members injector for GalriVia. It sets the lcmDataSource field to a
 * GalriViaDao taken from a Provider.
 */
package ru.telralor.mes.lesson_conduction.model;

import dagger.MembersInjector;

import app.database.cursor.GalriViaDao;

import javax.inject.Provider;

public final class GalriVia_MembersInjector implements MembersInjector<GalriVia> {
  private final Provider<GalriViaDao> lcmDataSourceProvider;

  public GalriVia_MembersInjector(Provider<GalriViaDao> lcmDataSourceProvider) {
    this.lcmDataSourceProvider = lcmDataSourceProvider;
  }

  public static MembersInjector<GalriVia> create(
      Provider<GalriViaDao> lcmDataSourceProvider) {
    return new GalriVia_MembersInjector(lcmDataSourceProvider);
  }

  @Override
  public void injectMembers(GalriVia instance) {
    // The provider is asked again on every injectMembers call; whether that gives a shared or a
    // fresh DAO depends on the provider's binding.
    injectLcmDataSource(instance, lcmDataSourceProvider.get());
  }

  public static void injectLcmDataSource(GalriVia instance,
      GalriViaDao lcmDataSource) {
    // The field is assigned directly, so lcmDataSource must stay non-private and reachable from
    // this package.
    instance.lcmDataSource = lcmDataSource;
  }
}
