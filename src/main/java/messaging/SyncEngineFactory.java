/*
 * Supplies TopicSubscriptionManager objects from three stored Provider holders, which hold a
 * MesApiService, a SchedulerProvider and a TopicManager. The field names do not follow the held
 * types, so arguments are matched by type and position alone. Nothing is read from the holders
 * until get() runs, and each get() builds a new manager through newInstance.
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

	/** The config provider. */
	private final Provider<MesApiService> configProvider;

	/** The network provider. */
	private final Provider<SchedulerProvider> networkProvider;

	/** The client provider. */
	private final Provider<TopicManager> clientProvider;

	/**
	 * Instantiates a new sync engine factory.
	 *
	 * @param configProvider the config provider
	 * @param networkProvider the network provider
	 * @param clientProvider the client provider
	 */
	public SyncEngineFactory(Provider<MesApiService> configProvider, Provider<SchedulerProvider> networkProvider, Provider<TopicManager> clientProvider) {
		this.configProvider = configProvider;
		this.networkProvider = networkProvider;
		this.clientProvider = clientProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param configProvider the config provider
	 * @param networkProvider the network provider
	 * @param clientProvider the client provider
	 * @return the sync engine factory
	 */
	public static SyncEngineFactory create(Provider<MesApiService> configProvider, Provider<SchedulerProvider> networkProvider, Provider<TopicManager> clientProvider) {
		return new SyncEngineFactory(configProvider, networkProvider, clientProvider);
	}

	/**
	 * New instance.
	 *
	 * @param configProvider the config provider
	 * @param networkProvider the network provider
	 * @param clientProvider the client provider
	 * @return the topic subscription manager
	 */
	public static TopicSubscriptionManager newInstance(MesApiService configProvider, SchedulerProvider networkProvider, TopicManager clientProvider) {
		// newInstance can be called directly when the three values are already at hand, with no
		// holders involved.
		return new TopicSubscriptionManager(configProvider, networkProvider, clientProvider);
	}

	@Override
	public TopicSubscriptionManager get() {
		// Java evaluates arguments left to right, so the holders are asked in the order
		// MesApiService, SchedulerProvider, TopicManager; if one throws, the later ones are not
		// asked.
		return newInstance(configProvider.get(), networkProvider.get(), clientProvider.get());
	}
}
