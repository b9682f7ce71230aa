/*
 * Builds ProfileManager objects from seven injected providers. An instance keeps the providers. On
 * each get it asks every provider for its current value and passes those values to newInstance,
 * which calls the ProfileManager constructor. So each get yields a new ProfileManager, and whether
 * its dependencies are shared or fresh depends on each provider. The constructor and create build
 * the factory the same way, and newInstance can be called directly when the dependencies are
 * already resolved.
 */
package app.content3;

import app.auth.AuthController;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import melsano.LrsStatisticsSender;

import javax.inject.Provider;

import ru.telralor.mes.lesson_conduction.report.LessonStatisticsProvider;

import app.scheduling.SessionComponentHolder;

import session.SessionProvider;

import messaging.TopicSubscriptionManager;

public final class LessonStatisticsFactory implements Factory<ProfileManager> {
    /**
     * Field names follow the ProfileManager constructor's parameters, not their types:
     * modifyAutoLoginUseCaseProvider holds the AuthController provider,
     * lrsStatisticsProviderProvider the LrsStatisticsSender, sessionComponentHolderProvider the
     * SessionComponentHolder, mainSessionProviderProvider the SessionProvider and
     * cloudMessagingInteractorProvider the TopicSubscriptionManager.
     */
    private final Provider<LessonStatisticsProvider> lessonStatisticsProviderProvider;
    private final Provider<AuthController> modifyAutoLoginUseCaseProvider;
    private final Provider<LrsStatisticsSender> lrsStatisticsProviderProvider;
    private final Provider<Executor> backgroundWorkerProvider;
    private final Provider<SessionComponentHolder> sessionComponentHolderProvider;
    private final Provider<SessionProvider> mainSessionProviderProvider;
    private final Provider<TopicSubscriptionManager> cloudMessagingInteractorProvider;

    public LessonStatisticsFactory(Provider<LessonStatisticsProvider> lessonStatisticsProviderProvider,
                                   Provider<AuthController> modifyAutoLoginUseCaseProvider,
                                   Provider<LrsStatisticsSender> lrsStatisticsProviderProvider,
                                   Provider<Executor> backgroundWorkerProvider,
                                   Provider<SessionComponentHolder> sessionComponentHolderProvider,
                                   Provider<SessionProvider> mainSessionProviderProvider,
                                   Provider<TopicSubscriptionManager> cloudMessagingInteractorProvider) {
        this.lessonStatisticsProviderProvider = lessonStatisticsProviderProvider;
        this.modifyAutoLoginUseCaseProvider = modifyAutoLoginUseCaseProvider;
        this.lrsStatisticsProviderProvider = lrsStatisticsProviderProvider;
        this.backgroundWorkerProvider = backgroundWorkerProvider;
        this.sessionComponentHolderProvider = sessionComponentHolderProvider;
        this.mainSessionProviderProvider = mainSessionProviderProvider;
        this.cloudMessagingInteractorProvider = cloudMessagingInteractorProvider;
    }

    /**
     * Static entry point equal to calling the constructor with the same seven providers in the
     * same order.
     */
    public static LessonStatisticsFactory create(Provider<LessonStatisticsProvider> lessonStatisticsProviderProvider,
                                                 Provider<AuthController> modifyAutoLoginUseCaseProvider,
                                                 Provider<LrsStatisticsSender> lrsStatisticsProviderProvider,
                                                 Provider<Executor> backgroundWorkerProvider,
                                                 Provider<SessionComponentHolder> sessionComponentHolderProvider,
                                                 Provider<SessionProvider> mainSessionProviderProvider,
                                                 Provider<TopicSubscriptionManager> cloudMessagingInteractorProvider) {
        return new LessonStatisticsFactory(lessonStatisticsProviderProvider, modifyAutoLoginUseCaseProvider, lrsStatisticsProviderProvider, backgroundWorkerProvider, sessionComponentHolderProvider, mainSessionProviderProvider, cloudMessagingInteractorProvider);
    }

    /**
     * Takes already resolved dependencies and forwards them in the same order to the
     * ProfileManager constructor, with nothing cached between calls.
     */
    public static ProfileManager newInstance(LessonStatisticsProvider lessonStatisticsProvider,
                                             AuthController authController,
                                             LrsStatisticsSender lrsStatisticsSender,
                                             Executor executor,
                                             SessionComponentHolder sessionComponentHolder,
                                             SessionProvider sessionProvider,
                                             TopicSubscriptionManager topicSubscriptionManager) {
        return new ProfileManager(lessonStatisticsProvider, authController, lrsStatisticsSender, executor, sessionComponentHolder, sessionProvider, topicSubscriptionManager);
    }

    @Override
    public ProfileManager get() {
        // Java evaluates the arguments left to right, so the providers are resolved in parameter
        // order. If any provider throws, no ProfileManager is created and the exception
        // propagates.
        return newInstance(this.lessonStatisticsProviderProvider.get(), this.modifyAutoLoginUseCaseProvider.get(), this.lrsStatisticsProviderProvider.get(), this.backgroundWorkerProvider.get(), this.sessionComponentHolderProvider.get(), this.mainSessionProviderProvider.get(), this.cloudMessagingInteractorProvider.get());
    }
}
