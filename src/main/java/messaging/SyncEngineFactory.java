/*
 * Supplies TopicSubscriptionManager objects from three stored Provider holders, which hold a
 * MesApiService, a SchedulerProvider and a TopicManager. Nothing is read from the holders until
 * get() runs, and each get() builds a new manager through newInstance.
 */
package messaging;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;

import schedulers.SchedulerProvider;

import di.settings.TopicManager;

/**
 * A factory for creating TopicSubscriptionManager objects.
 */
public final class SyncEngineFactory implements Factory<TopicSubscriptionManager> {

	/** The api provider. */
	private final Provider<MesApiService> apiProvider;

	/** The scheduler provider provider. */
	private final Provider<SchedulerProvider> schedulerProviderProvider;

	/** The cloud messaging provider. */
	private final Provider<TopicManager> cloudMessagingProvider;

	/**
	 * Instantiates a new sync engine factory.
	 *
	 * @param apiProvider the api provider
	 * @param schedulerProviderProvider the scheduler provider provider
	 * @param cloudMessagingProvider the cloud messaging provider
	 */
	public SyncEngineFactory(Provider<MesApiService> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<TopicManager> cloudMessagingProvider) {
		this.apiProvider = apiProvider;
		this.schedulerProviderProvider = schedulerProviderProvider;
		this.cloudMessagingProvider = cloudMessagingProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param apiProvider the api provider
	 * @param schedulerProviderProvider the scheduler provider provider
	 * @param cloudMessagingProvider the cloud messaging provider
	 * @return the sync engine factory
	 */
	public static SyncEngineFactory create(Provider<MesApiService> apiProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<TopicManager> cloudMessagingProvider) {
		return new SyncEngineFactory(apiProvider, schedulerProviderProvider, cloudMessagingProvider);
	}

	/**
	 * New instance.
	 *
	 * @param api the api
	 * @param schedulerProvider the scheduler provider
	 * @param cloudMessaging the cloud messaging
	 * @return the topic subscription manager
	 */
	public static TopicSubscriptionManager newInstance(MesApiService api, SchedulerProvider schedulerProvider, TopicManager cloudMessaging) {
		// newInstance can be called directly when the three values are already at hand, with no
		// holders involved.
		return new TopicSubscriptionManager(api, schedulerProvider, cloudMessaging);
	}

	@Override
	public TopicSubscriptionManager get() {
		// Java evaluates arguments left to right, so the holders are asked in the order
		// MesApiService, SchedulerProvider, TopicManager; if one throws, the later ones are not
		// asked.
		return newInstance(apiProvider.get(), schedulerProviderProvider.get(), cloudMessagingProvider.get());
	}
}
