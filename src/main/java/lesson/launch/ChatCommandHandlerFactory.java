/*
 * Produces LessonLauncher objects from four providers, fetching each dependency only when get() is
 * called, so every call yields a new launcher. createHandler() is the one place the LessonLauncher
 * constructor runs, and get() goes through it. create() only wraps the providers in a new factory.
 */
package lesson.launch;

import app.content3.ProfileManager;

import dagger.internal.Factory;

import lesson.LessonAccessChecker;

import lesson.conduction.GalriViaManager;

import javax.inject.Provider;

import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;

public final class ChatCommandHandlerFactory implements Factory<LessonLauncher> {
  private final Provider<GalriViaManager> clientProvider;

  private final Provider<MUCCommandHandler> handlerProvider;

  private final Provider<LessonAccessChecker> settingsProvider;

  private final Provider<ProfileManager> storageProvider;

  public ChatCommandHandlerFactory(Provider<GalriViaManager> clientProvider,
      Provider<MUCCommandHandler> handlerProvider,
      Provider<LessonAccessChecker> settingsProvider,
      Provider<ProfileManager> storageProvider) {
    this.clientProvider = clientProvider;
    this.handlerProvider = handlerProvider;
    this.settingsProvider = settingsProvider;
    this.storageProvider = storageProvider;
  }

  public static ChatCommandHandlerFactory create(Provider<GalriViaManager> clientProvider,
      Provider<MUCCommandHandler> handlerProvider,
      Provider<LessonAccessChecker> settingsProvider,
      Provider<ProfileManager> storageProvider) {
    return new ChatCommandHandlerFactory(clientProvider, handlerProvider, settingsProvider, storageProvider);
  }

  public static LessonLauncher createHandler(GalriViaManager client, MUCCommandHandler handler,
      LessonAccessChecker settings, ProfileManager storage) {
    return new LessonLauncher(client, handler, settings, storage);
  }

  @Override
  public LessonLauncher get() {
    // Arguments are matched by position and type: GalriViaManager, MUCCommandHandler,
    // LessonAccessChecker, ProfileManager. The field names do not describe the types they hold.
    return createHandler(clientProvider.get(), handlerProvider.get(), settingsProvider.get(), storageProvider.get());
  }
}
