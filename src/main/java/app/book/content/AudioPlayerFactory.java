/*
 * Dagger factory that builds an AudioPlayer from the ContentFolders supplied by storageProvider.
 */
package app.book.content;

import app.content2.ContentFolders;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioPlayerFactory implements Factory<AudioPlayer> {
  private final Provider<ContentFolders> storageProvider;

  public AudioPlayerFactory(Provider<ContentFolders> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static AudioPlayerFactory create(Provider<ContentFolders> storageProvider) {
    return new AudioPlayerFactory(storageProvider);
  }

  public static AudioPlayer newInstance(ContentFolders storage) {
    return new AudioPlayer(storage);
  }

  @Override
  public AudioPlayer get() {
    // Every call reads the provider and constructs a new AudioPlayer, so each call yields a
    // separate set of players.
    return newInstance(storageProvider.get());
  }
}
