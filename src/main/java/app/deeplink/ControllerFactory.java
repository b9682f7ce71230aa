/*
 * Builds DeepLinkHandler instances from ten dependencies. An instance keeps one Provider per dependency
 * and, on every get(), calls get() on each and passes the results to provideInstance. Each call
 * therefore yields a new DeepLinkHandler built from freshly fetched values. create is a static
 * shorthand for the constructor, and provideInstance can be called directly with already resolved
 * values. Each value is tied to its slot in the DeepLinkHandler constructor by position and type,
 * not by its name.
 */
package app.deeplink;

import app.di.factory.TextBookInteractor;

import app.textbook.TextbookCache;

import dagger.internal.Factory;

import lesson.conduction.GalriViaManager;

import lesson.launch.LessonLauncher;

import material.repository.MaterialRepository;

import javax.inject.Provider;

import navigation.AppRouter;

import provider.LessonRepository;

import ru.telralor.mes.api2.jabber.QueueHandler;

import ru.telralor.mes.utils.ComponentDownloader;

import schedulers.SchedulerProvider;

@SuppressWarnings("all")
public final class ControllerFactory implements Factory<DeepLinkHandler> {
  private final Provider<TextbookCache> bookProviderProvider;

  private final Provider<ComponentDownloader> downloaderFacadeProvider;

  private final Provider<LessonRepository> lmsRepositoryProvider;

  private final Provider<TextBookInteractor> materialDetailedInteractorProvider;

  private final Provider<MaterialRepository> materialsRepositoryProvider;

  private final Provider<LessonLauncher> startLessonControllerProvider;

  private final Provider<QueueHandler> handlerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<GalriViaManager> galriViaManagerProvider;

  private final Provider<AppRouter> routerProvider;

  /**
   * Only stores the ten Provider values; nothing is fetched from them until get() runs.
   */
  public ControllerFactory(Provider<TextbookCache> bookProviderProvider,
      Provider<ComponentDownloader> downloaderFacadeProvider,
      Provider<LessonRepository> lmsRepositoryProvider,
      Provider<TextBookInteractor> materialDetailedInteractorProvider,
      Provider<MaterialRepository> materialsRepositoryProvider,
      Provider<LessonLauncher> startLessonControllerProvider, Provider<QueueHandler> handlerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<GalriViaManager> galriViaManagerProvider, Provider<AppRouter> routerProvider) {
    this.bookProviderProvider = bookProviderProvider;
    this.downloaderFacadeProvider = downloaderFacadeProvider;
    this.lmsRepositoryProvider = lmsRepositoryProvider;
    this.materialDetailedInteractorProvider = materialDetailedInteractorProvider;
    this.materialsRepositoryProvider = materialsRepositoryProvider;
    this.startLessonControllerProvider = startLessonControllerProvider;
    this.handlerProvider = handlerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.galriViaManagerProvider = galriViaManagerProvider;
    this.routerProvider = routerProvider;
  }

  public static ControllerFactory create(Provider<TextbookCache> bookProviderProvider,
      Provider<ComponentDownloader> downloaderFacadeProvider,
      Provider<LessonRepository> lmsRepositoryProvider,
      Provider<TextBookInteractor> materialDetailedInteractorProvider,
      Provider<MaterialRepository> materialsRepositoryProvider,
      Provider<LessonLauncher> startLessonControllerProvider, Provider<QueueHandler> handlerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<GalriViaManager> galriViaManagerProvider, Provider<AppRouter> routerProvider) {
    return new ControllerFactory(bookProviderProvider, downloaderFacadeProvider, lmsRepositoryProvider,
        materialDetailedInteractorProvider, materialsRepositoryProvider, startLessonControllerProvider,
        handlerProvider, schedulerProviderProvider, galriViaManagerProvider, routerProvider);
  }

  /**
   * Passes its ten arguments straight through in the same order and creates a new handler on every
   * call.
   */
  public static DeepLinkHandler provideInstance(TextbookCache bookProvider,
      ComponentDownloader downloaderFacade, LessonRepository lmsRepository,
      TextBookInteractor materialDetailedInteractor, MaterialRepository materialsRepository,
      LessonLauncher startLessonController, QueueHandler handler,
      SchedulerProvider schedulerProvider, GalriViaManager galriViaManager, AppRouter router) {
    return new DeepLinkHandler(bookProvider, downloaderFacade, lmsRepository, materialDetailedInteractor,
        materialsRepository, startLessonController, handler, schedulerProvider, galriViaManager, router);
  }

  @Override
  public DeepLinkHandler get() {
    // The get() calls run in argument order, from bookProviderProvider to routerProvider, before
    // the handler is built.
    return provideInstance(bookProviderProvider.get(), downloaderFacadeProvider.get(), lmsRepositoryProvider.get(), materialDetailedInteractorProvider.get(), materialsRepositoryProvider.get(), startLessonControllerProvider.get(), handlerProvider.get(), schedulerProviderProvider.get(), galriViaManagerProvider.get(), routerProvider.get());
  }
}
