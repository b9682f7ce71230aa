/*
 * Builds MaterialPresetsProvider objects for the injection graph from six providers held at
 * construction. On every call, get pulls one value from each provider and hands them, in
 * constructor order, to newInstance, which only calls the MaterialPresetsProvider constructor.
 * create is the static form of the constructor, and newInstance serves callers that already hold
 * the six objects.
 */
package app.di7;

import app.channels.ChannelActions;
import app.content3.ProfileManager;
import app.di3.UserSessionData;
import app.injection.context.ResourceStrings;
import material.repository.MaterialRepository;
import session.SessionProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DependencyFactory implements Factory<MaterialPresetsProvider> {

    /**
     * The six provider fields are read only in get, so each provider is queried once per built
     * MaterialPresetsProvider and never at construction.
     */
    private final Provider<MaterialRepository> materialRepositoryProvider;

    private final Provider<ChannelActions> channelActionsProvider;

    private final Provider<SessionProvider> sessionProvider;

    private final Provider<UserSessionData> userSessionDataProvider;

    private final Provider<ResourceStrings> resourceStringsProvider;

    private final Provider<ProfileManager> profileManagerProvider;

    public DependencyFactory(Provider<MaterialRepository> materialRepositoryProvider, Provider<ChannelActions> channelActionsProvider, Provider<SessionProvider> sessionProvider, Provider<UserSessionData> userSessionDataProvider, Provider<ResourceStrings> resourceStringsProvider, Provider<ProfileManager> profileManagerProvider) {
        this.materialRepositoryProvider = materialRepositoryProvider;
        this.channelActionsProvider = channelActionsProvider;
        this.sessionProvider = sessionProvider;
        this.userSessionDataProvider = userSessionDataProvider;
        this.resourceStringsProvider = resourceStringsProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static DependencyFactory create(Provider<MaterialRepository> materialRepositoryProvider, Provider<ChannelActions> channelActionsProvider, Provider<SessionProvider> sessionProvider, Provider<UserSessionData> userSessionDataProvider, Provider<ResourceStrings> resourceStringsProvider, Provider<ProfileManager> profileManagerProvider) {
        return new DependencyFactory(materialRepositoryProvider, channelActionsProvider, sessionProvider, userSessionDataProvider, resourceStringsProvider, profileManagerProvider);
    }

    /**
     * All six parameter types differ, so swapping two arguments here or in get fails to compile
     * instead of wiring the wrong object.
     */
    public static MaterialPresetsProvider newInstance(MaterialRepository materialRepository, ChannelActions channelActions, SessionProvider sessionProvider, UserSessionData userSessionData, ResourceStrings resourceStrings, ProfileManager profileManager) {
        return new MaterialPresetsProvider(materialRepository, channelActions, sessionProvider, userSessionData, resourceStrings, profileManager);
    }

    /**
     * Each call builds a new MaterialPresetsProvider; whether its dependencies are shared depends
     * on what each Provider returns.
     */
    @Override public MaterialPresetsProvider get() {
        return newInstance(materialRepositoryProvider.get(), channelActionsProvider.get(), sessionProvider.get(), userSessionDataProvider.get(), resourceStringsProvider.get(), profileManagerProvider.get());
    }
}
