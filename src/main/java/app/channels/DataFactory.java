/*
 * Dagger factory that builds a ChannelActions around the PublisherRepository taken from its
 * provider. get() resolves the provider on each call, so every call yields a separate
 * ChannelActions instance.
 */
package app.channels;

import channels.publisher.PublisherRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataFactory implements Factory<ChannelActions> {
  private final Provider<PublisherRepository> channelsRepositoryProvider;

  public DataFactory(Provider<PublisherRepository> channelsRepositoryProvider) {
    this.channelsRepositoryProvider = channelsRepositoryProvider;
  }

  public static DataFactory create(Provider<PublisherRepository> channelsRepositoryProvider) {
    return new DataFactory(channelsRepositoryProvider);
  }

  public static ChannelActions provide(PublisherRepository channelsRepository) {
    return new ChannelActions(channelsRepository);
  }

  @Override
  public ChannelActions get() {
    return provide(channelsRepositoryProvider.get());
  }
}
