package app.presenter;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.content3.ProfileManager;

public final class PresenterFactory implements Factory<CalendarLessonInitDelegate> {
    private final Provider<ProfileManager> dependencyProvider;

    public PresenterFactory(Provider<ProfileManager> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static PresenterFactory of(Provider<ProfileManager> dependencyProvider) {
        return new PresenterFactory(dependencyProvider);
    }

    public static CalendarLessonInitDelegate create(ProfileManager dependency) {
        return new CalendarLessonInitDelegate(dependency);
    }

    @Override
    public CalendarLessonInitDelegate get() {
        return create(dependencyProvider.get());
    }
}
