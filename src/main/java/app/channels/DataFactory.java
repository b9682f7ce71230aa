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
  private final Provider<PublisherRepository> provider;

  public DataFactory(Provider<PublisherRepository> provider) {
    this.provider = provider;
  }

  public static DataFactory create(Provider<PublisherRepository> provider) {
    return new DataFactory(provider);
  }

  public static ChannelActions provide(PublisherRepository provider) {
    return new ChannelActions(provider);
  }

  @Override
  public ChannelActions get() {
    return provide(provider.get());
  }
}
