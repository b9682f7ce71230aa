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
  private final Provider<GalriViaManager> lcManagerProvider;

  private final Provider<MUCCommandHandler> handlerProvider;

  private final Provider<LessonAccessChecker> accessCheckerProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  public ChatCommandHandlerFactory(Provider<GalriViaManager> lcManagerProvider,
      Provider<MUCCommandHandler> handlerProvider,
      Provider<LessonAccessChecker> accessCheckerProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.lcManagerProvider = lcManagerProvider;
    this.handlerProvider = handlerProvider;
    this.accessCheckerProvider = accessCheckerProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  public static ChatCommandHandlerFactory create(Provider<GalriViaManager> lcManagerProvider,
      Provider<MUCCommandHandler> handlerProvider,
      Provider<LessonAccessChecker> accessCheckerProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new ChatCommandHandlerFactory(lcManagerProvider, handlerProvider, accessCheckerProvider, profileManagerProvider);
  }

  public static LessonLauncher createHandler(GalriViaManager lcManager, MUCCommandHandler handler,
      LessonAccessChecker accessChecker, ProfileManager profileManager) {
    return new LessonLauncher(lcManager, handler, accessChecker, profileManager);
  }

  @Override
  public LessonLauncher get() {
    // Arguments are matched by position and type: GalriViaManager, MUCCommandHandler,
    // LessonAccessChecker, ProfileManager.
    return createHandler(lcManagerProvider.get(), handlerProvider.get(), accessCheckerProvider.get(), profileManagerProvider.get());
  }
}
