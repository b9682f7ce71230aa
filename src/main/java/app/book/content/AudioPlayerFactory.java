/*
 * Dagger factory that builds an AudioPlayer from the ContentFolders supplied by callbackProvider.
 */
package app.book.content;

import app.content2.ContentFolders;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioPlayerFactory implements Factory<AudioPlayer> {
  private final Provider<ContentFolders> callbackProvider;

  public AudioPlayerFactory(Provider<ContentFolders> callbackProvider) {
    this.callbackProvider = callbackProvider;
  }

  public static AudioPlayerFactory create(Provider<ContentFolders> callbackProvider) {
    return new AudioPlayerFactory(callbackProvider);
  }

  public static AudioPlayer newInstance(ContentFolders storage) {
    return new AudioPlayer(storage);
  }

  @Override
  public AudioPlayer get() {
    // Every call reads the provider and constructs a new AudioPlayer, so each call yields a
    // separate set of players.
    return newInstance(callbackProvider.get());
  }
}
