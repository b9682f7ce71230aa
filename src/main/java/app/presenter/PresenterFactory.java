package app.presenter;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.content3.ProfileManager;

public final class PresenterFactory implements Factory<CalendarLessonInitDelegate> {
    private final Provider<ProfileManager> dataProviderProvider;

    public PresenterFactory(Provider<ProfileManager> dataProviderProvider) {
        this.dataProviderProvider = dataProviderProvider;
    }

    public static PresenterFactory of(Provider<ProfileManager> dataProviderProvider) {
        return new PresenterFactory(dataProviderProvider);
    }

    public static CalendarLessonInitDelegate create(ProfileManager dataProvider) {
        return new CalendarLessonInitDelegate(dataProvider);
    }

    @Override
    public CalendarLessonInitDelegate get() {
        return create(dataProviderProvider.get());
    }
}
