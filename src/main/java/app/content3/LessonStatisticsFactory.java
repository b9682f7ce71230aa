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
     * Field names do not follow their types: contentSource holds the AuthController provider,
     * dispatcher the LrsStatisticsSender, analyticsTracker the SessionComponentHolder,
     * preferencesStore the SessionProvider and configProvider the TopicSubscriptionManager.
     */
    private final Provider<LessonStatisticsProvider> statisticsProvider;
    private final Provider<AuthController> contentSource;
    private final Provider<LrsStatisticsSender> dispatcher;
    private final Provider<Executor> executor;
    private final Provider<SessionComponentHolder> analyticsTracker;
    private final Provider<SessionProvider> preferencesStore;
    private final Provider<TopicSubscriptionManager> configProvider;

    public LessonStatisticsFactory(Provider<LessonStatisticsProvider> statisticsProvider,
                                   Provider<AuthController> contentSource,
                                   Provider<LrsStatisticsSender> dispatcher,
                                   Provider<Executor> executor,
                                   Provider<SessionComponentHolder> analyticsTracker,
                                   Provider<SessionProvider> preferencesStore,
                                   Provider<TopicSubscriptionManager> configProvider) {
        this.statisticsProvider = statisticsProvider;
        this.contentSource = contentSource;
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.analyticsTracker = analyticsTracker;
        this.preferencesStore = preferencesStore;
        this.configProvider = configProvider;
    }

    /**
     * Static entry point equal to calling the constructor with the same seven providers in the
     * same order.
     */
    public static LessonStatisticsFactory create(Provider<LessonStatisticsProvider> statisticsProvider,
                                                 Provider<AuthController> authController,
                                                 Provider<LrsStatisticsSender> lrsStatisticsSender,
                                                 Provider<Executor> executor,
                                                 Provider<SessionComponentHolder> sessionComponentHolder,
                                                 Provider<SessionProvider> sessionProvider,
                                                 Provider<TopicSubscriptionManager> topicSubscriptionManager) {
        return new LessonStatisticsFactory(statisticsProvider, authController, lrsStatisticsSender, executor, sessionComponentHolder, sessionProvider, topicSubscriptionManager);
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
        return newInstance(this.statisticsProvider.get(), this.contentSource.get(), this.dispatcher.get(), this.executor.get(), this.analyticsTracker.get(), this.preferencesStore.get(), this.configProvider.get());
    }
}
