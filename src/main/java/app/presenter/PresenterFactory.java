package app.presenter;

import ia.e_2;
import mb.a_2;

import app.content3.ProfileManager;

public final class PresenterFactory implements e_2<CalendarLessonInitDelegate> {
    private final a_2<ProfileManager> dependencyProvider;

    public PresenterFactory(a_2<ProfileManager> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static PresenterFactory of(a_2<ProfileManager> dependencyProvider) {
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
