/*
 * Builds LessonStartChecker objects. get pulls a ProfileManager from the stored Provider provider on
 * every call and passes it to newInstance, so each call returns a new checker. create and
 * newInstance are static shortcuts for the same construction.
 */
package ru.telralor.mes.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.content3.ProfileManager;

public final class ResolverFactory implements Factory<LessonStartChecker> {
    private final Provider<ProfileManager> profileManagerProvider;

    public ResolverFactory(Provider<ProfileManager> profileManagerProvider) {
        this.profileManagerProvider = profileManagerProvider;
    }

    public static ResolverFactory create(Provider<ProfileManager> profileManagerProvider) {
        return new ResolverFactory(profileManagerProvider);
    }

    public static LessonStartChecker newInstance(ProfileManager profileManager) {
        return new LessonStartChecker(profileManager);
    }

    @Override
    public LessonStartChecker get() {
        return newInstance(profileManagerProvider.get());
    }
}
