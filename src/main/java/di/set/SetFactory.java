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
  private final Provider<Set<Timber.Tree>> treesProvider;

  public SetFactory(Provider<Set<Timber.Tree>> treesProvider) {
    this.treesProvider = treesProvider;
  }

  public static SetFactory create(
      Provider<Set<Timber.Tree>> treesProvider) {
    return new SetFactory(treesProvider);
  }

  public static TreePlantingInitializer provideInstance(Set<Timber.Tree> trees) {
    return new TreePlantingInitializer(trees);
  }

  @Override
  public TreePlantingInitializer get() {
    return provideInstance(treesProvider.get());
  }
}
