/*
 * Supplies GalriViaManager objects assembled from fifteen dependencies held as Provider fields.
 * get() asks fourteen holders for their values and hands them, together with the JClient holder
 * itself, to newInstance, which passes all fifteen straight into the manager's constructor. Field
 * names follow the manager's constructor parameters (groupsLoaderProvider holds a GroupsLoader,
 * visibilityStateProvider a VisibilityState), but every step relies on position and type alone.
 * The constructor and create only store holders; no dependency is read until get() is called, and
 * each call builds a separate manager.
 */
package lesson.conduction;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.database.cursor.GalriViaDao;

import app.di3.BooleanValue;
import app.di3.UserSessionData;

import app.content3.ProfileManager;

import app.textbook.TextbookCache;

import app.lesson.dialog.VisibilityState;

import app.journal.groups.GroupsLoader;

import melsano.LessonStatusListener;

import provider.LessonRepository;

import schedulers.SchedulerProvider;

import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.api2.util.JabberUtils;
import ru.telralor.mes.lesson_conduction.report.LessonStatisticsProvider;
import ru.telralor.mes.utils.GalriViaController;
import ru.telralor.mes.utils.BookComponentsLoader;

/** фабрика для создания GalriViaManager. */
public final class LessonSessionFactory implements Factory<GalriViaManager> {

	/** The lesson repository provider. */
	private final Provider<LessonRepository> lessonRepositoryProvider;

	/** The groups loader provider. */
	private final Provider<GroupsLoader> groupsLoaderProvider;

	/** The lesson status listener provider. */
	private final Provider<LessonStatusListener> lessonStatusListenerProvider;

	/** The jabber utils provider. */
	private final Provider<JabberUtils> jabberUtilsProvider;

	/** The scheduler provider provider. */
	private final Provider<SchedulerProvider> schedulerProviderProvider;

	/** The user session data provider. */
	private final Provider<UserSessionData> userSessionDataProvider;

	/** The report sink provider. */
	private final Provider<BooleanValue> reportSinkProvider;

	/** The statistics provider provider. */
	private final Provider<LessonStatisticsProvider> statisticsProviderProvider;

	/** The visibility state provider. */
	private final Provider<VisibilityState> visibilityStateProvider;

	/** The profile manager provider. */
	private final Provider<ProfileManager> profileManagerProvider;

	/** The textbook cache provider. */
	private final Provider<TextbookCache> textbookCacheProvider;

	/** The galri via dao provider. */
	private final Provider<GalriViaDao> galriViaDaoProvider;

	/** The j client provider. */
	private final Provider<JClient> jClientProvider;

	/** The lesson activity opener provider. */
	private final Provider<GalriViaController> lessonActivityOpenerProvider;

	/** The components loader provider. */
	private final Provider<BookComponentsLoader> componentsLoaderProvider;

	/**
	 * Instantiates a new lesson session factory.
	 *
	 * @param lessonRepositoryProvider the lesson repository provider
	 * @param groupsLoaderProvider the groups loader provider
	 * @param lessonStatusListenerProvider the lesson status listener provider
	 * @param jabberUtilsProvider the jabber utils provider
	 * @param schedulerProviderProvider the scheduler provider provider
	 * @param userSessionDataProvider the user session data provider
	 * @param reportSinkProvider the report sink provider
	 * @param statisticsProviderProvider the statistics provider provider
	 * @param visibilityStateProvider the visibility state provider
	 * @param profileManagerProvider the profile manager provider
	 * @param textbookCacheProvider the textbook cache provider
	 * @param galriViaDaoProvider the galri via dao provider
	 * @param jClientProvider the j client provider
	 * @param lessonActivityOpenerProvider the lesson activity opener provider
	 * @param componentsLoaderProvider the components loader provider
	 */
	public LessonSessionFactory(Provider<LessonRepository> lessonRepositoryProvider, Provider<GroupsLoader> groupsLoaderProvider, Provider<LessonStatusListener> lessonStatusListenerProvider, Provider<JabberUtils> jabberUtilsProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<UserSessionData> userSessionDataProvider, Provider<BooleanValue> reportSinkProvider, Provider<LessonStatisticsProvider> statisticsProviderProvider, Provider<VisibilityState> visibilityStateProvider, Provider<ProfileManager> profileManagerProvider, Provider<TextbookCache> textbookCacheProvider, Provider<GalriViaDao> galriViaDaoProvider, Provider<JClient> jClientProvider, Provider<GalriViaController> lessonActivityOpenerProvider, Provider<BookComponentsLoader> componentsLoaderProvider) {
		// All fifteen holders are kept as given and none is read here, so a dependency whose value
		// is not yet available does not stop the factory from being built. Nothing is checked for
		// null: a null holder surfaces as a NullPointerException in get(), except jClientProvider,
		// which get() never dereferences and only forwards.
		this.lessonRepositoryProvider = lessonRepositoryProvider;
		this.groupsLoaderProvider = groupsLoaderProvider;
		this.lessonStatusListenerProvider = lessonStatusListenerProvider;
		this.jabberUtilsProvider = jabberUtilsProvider;
		this.schedulerProviderProvider = schedulerProviderProvider;
		this.userSessionDataProvider = userSessionDataProvider;
		this.reportSinkProvider = reportSinkProvider;
		this.statisticsProviderProvider = statisticsProviderProvider;
		this.visibilityStateProvider = visibilityStateProvider;
		this.profileManagerProvider = profileManagerProvider;
		this.textbookCacheProvider = textbookCacheProvider;
		this.galriViaDaoProvider = galriViaDaoProvider;
		// jClientProvider is the one field whose holder, not its value, ends up in the manager.
		this.jClientProvider = jClientProvider;
		this.lessonActivityOpenerProvider = lessonActivityOpenerProvider;
		this.componentsLoaderProvider = componentsLoaderProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param lessonRepositoryProvider the lesson repository provider
	 * @param groupsLoaderProvider the groups loader provider
	 * @param lessonStatusListenerProvider the lesson status listener provider
	 * @param jabberUtilsProvider the jabber utils provider
	 * @param schedulerProviderProvider the scheduler provider provider
	 * @param userSessionDataProvider the user session data provider
	 * @param reportSinkProvider the report sink provider
	 * @param statisticsProviderProvider the statistics provider provider
	 * @param visibilityStateProvider the visibility state provider
	 * @param profileManagerProvider the profile manager provider
	 * @param textbookCacheProvider the textbook cache provider
	 * @param galriViaDaoProvider the galri via dao provider
	 * @param jClientProvider the j client provider
	 * @param lessonActivityOpenerProvider the lesson activity opener provider
	 * @param componentsLoaderProvider the components loader provider
	 * @return the lesson session factory
	 */
	public static LessonSessionFactory create(Provider<LessonRepository> lessonRepositoryProvider, Provider<GroupsLoader> groupsLoaderProvider, Provider<LessonStatusListener> lessonStatusListenerProvider, Provider<JabberUtils> jabberUtilsProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<UserSessionData> userSessionDataProvider, Provider<BooleanValue> reportSinkProvider, Provider<LessonStatisticsProvider> statisticsProviderProvider, Provider<VisibilityState> visibilityStateProvider, Provider<ProfileManager> profileManagerProvider, Provider<TextbookCache> textbookCacheProvider, Provider<GalriViaDao> galriViaDaoProvider, Provider<JClient> jClientProvider, Provider<GalriViaController> lessonActivityOpenerProvider, Provider<BookComponentsLoader> componentsLoaderProvider) {
		// Equivalent to the constructor with the same fifteen holders in the same order; it reads
		// none of them. Its parameter list mirrors the constructor's, so a change to one must be
		// repeated in the other and in get().
		return new LessonSessionFactory(lessonRepositoryProvider, groupsLoaderProvider, lessonStatusListenerProvider, jabberUtilsProvider, schedulerProviderProvider, userSessionDataProvider, reportSinkProvider, statisticsProviderProvider, visibilityStateProvider, profileManagerProvider, textbookCacheProvider, galriViaDaoProvider, jClientProvider, lessonActivityOpenerProvider, componentsLoaderProvider);
	}

	/**
	 * New instance.
	 *
	 * @param lessonRepository the lesson repository
	 * @param groupsLoader the groups loader
	 * @param lessonStatusListener the lesson status listener
	 * @param jabberUtils the jabber utils
	 * @param schedulerProvider the scheduler provider
	 * @param userSessionData the user session data
	 * @param reportSink the report sink
	 * @param statisticsProvider the statistics provider
	 * @param visibilityState the visibility state
	 * @param profileManager the profile manager
	 * @param textbookCache the textbook cache
	 * @param galriViaDao the galri via dao
	 * @param jClientProvider the j client provider
	 * @param lessonActivityOpener the lesson activity opener
	 * @param componentsLoader the components loader
	 * @return the lesson conduction manager
	 */
	public static GalriViaManager newInstance(LessonRepository lessonRepository, GroupsLoader groupsLoader, LessonStatusListener lessonStatusListener, JabberUtils jabberUtils, SchedulerProvider schedulerProvider, UserSessionData userSessionData, BooleanValue reportSink, LessonStatisticsProvider statisticsProvider, VisibilityState visibilityState, ProfileManager profileManager, TextbookCache textbookCache, GalriViaDao galriViaDao, Provider<JClient> jClientProvider, GalriViaController lessonActivityOpener, BookComponentsLoader componentsLoader) {
		// Takes fourteen plain values and, in thirteenth position, an Provider<JClient>, and forwards
		// all of them in unchanged order to GalriViaManager. Callers that already hold the
		// values can use it without holders but must still wrap the JClient in a Provider. Example: a
		// GroupsLoader passed second lands second in the manager's constructor.
		return new GalriViaManager(lessonRepository, groupsLoader, lessonStatusListener, jabberUtils, schedulerProvider, userSessionData, reportSink, statisticsProvider, visibilityState, profileManager, textbookCache, galriViaDao, jClientProvider, lessonActivityOpener, componentsLoader);
	}

	/**
	 * Each call yields a new GalriViaManager; nothing built by an earlier call is returned
	 * again.
	 */
	@Override
	public GalriViaManager get() {
		// Arguments are evaluated left to right, so the fourteen get() calls run in field order
		// from lessonRepositoryProvider to componentsLoaderProvider, skipping jClientProvider,
		// which is passed as the holder. If any get() throws, the later holders are not asked and
		// no manager is built.
		return newInstance(lessonRepositoryProvider.get(), groupsLoaderProvider.get(), lessonStatusListenerProvider.get(), jabberUtilsProvider.get(), schedulerProviderProvider.get(), userSessionDataProvider.get(), reportSinkProvider.get(), statisticsProviderProvider.get(), visibilityStateProvider.get(), profileManagerProvider.get(), textbookCacheProvider.get(), galriViaDaoProvider.get(), jClientProvider, lessonActivityOpenerProvider.get(), componentsLoaderProvider.get());
	}
}
