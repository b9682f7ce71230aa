package app.presenter;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.content3.ProfileManager;

public final class PresenterFactory implements Factory<CalendarLessonInitDelegate> {
    private final Provider<ProfileManager> profileManagerProvider;

    public PresenterFactory(Provider<ProfileManager> profileManagerProvider) {
        this.profileManagerProvider = profileManagerProvider;
    }

    public static PresenterFactory of(Provider<ProfileManager> profileManagerProvider) {
        return new PresenterFactory(profileManagerProvider);
    }

    public static CalendarLessonInitDelegate create(ProfileManager profileManager) {
        return new CalendarLessonInitDelegate(profileManager);
    }

    @Override
    public CalendarLessonInitDelegate get() {
        return create(profileManagerProvider.get());
    }
}
