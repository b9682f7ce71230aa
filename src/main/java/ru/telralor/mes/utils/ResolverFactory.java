/*
 * Builds LessonStartChecker objects. get pulls a ProfileManager from the stored mb.a_2 provider on
 * every call and passes it to newInstance, so each call returns a new checker. create and
 * newInstance are static shortcuts for the same construction.
 */
package ru.telralor.mes.utils;

import app.content3.ProfileManager;

public final class ResolverFactory implements ia.e_2<LessonStartChecker> {
    private final mb.a_2<ProfileManager> sessionProvider;

    public ResolverFactory(mb.a_2<ProfileManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static ResolverFactory create(mb.a_2<ProfileManager> sessionProvider) {
        return new ResolverFactory(sessionProvider);
    }

    public static LessonStartChecker newInstance(ProfileManager profileManager) {
        return new LessonStartChecker(profileManager);
    }

    @Override
    public LessonStartChecker get() {
        return newInstance(sessionProvider.get());
    }
}
