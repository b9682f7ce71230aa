/*
 * Dagger factory that asks its provider for a set of SharingOption values on every get and builds
 * a new TreePlantingInitializer from that set each time.
 */
package di.set;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Set;

import timber.log.Timber;

public final class SetFactory implements Factory<TreePlantingInitializer> {
  private final Provider<Set<Timber.Tree>> setProvider;

  public SetFactory(Provider<Set<Timber.Tree>> setProvider) {
    this.setProvider = setProvider;
  }

  public static SetFactory create(
      Provider<Set<Timber.Tree>> setProvider) {
    return new SetFactory(setProvider);
  }

  public static TreePlantingInitializer provideInstance(Set<Timber.Tree> set) {
    return new TreePlantingInitializer(set);
  }

  @Override
  public TreePlantingInitializer get() {
    return provideInstance(setProvider.get());
  }
}
