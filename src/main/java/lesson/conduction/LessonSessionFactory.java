/*
 * Supplies GalriViaManager objects assembled from fifteen dependencies held as Provider fields.
 * get() asks fourteen holders for their values and hands them, together with the JClient holder
 * itself, to newInstance, which passes all fifteen straight into the manager's constructor. Field
 * names do not describe their types (settingsProvider holds a GroupsLoader, lessonProvider a
 * VisibilityState), so every step relies on position and type alone. The constructor and create
 * only store holders; no dependency is read until get() is called, and each call builds a separate
 * manager.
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

	/** The repository. */
	private final Provider<LessonRepository> repository;

	/** The settings provider. */
	private final Provider<GroupsLoader> settingsProvider;

	/** The session provider. */
	private final Provider<LessonStatusListener> sessionProvider;

	/** The jabber utils provider. */
	private final Provider<JabberUtils> jabberUtilsProvider;

	/** The connectivity provider. */
	private final Provider<SchedulerProvider> connectivityProvider;

	/** The account provider. */
	private final Provider<UserSessionData> accountProvider;

	/** The report sink provider. */
	private final Provider<BooleanValue> reportSinkProvider;

	/** The statistics provider. */
	private final Provider<LessonStatisticsProvider> statisticsProvider;

	/** The lesson provider. */
	private final Provider<VisibilityState> lessonProvider;

	/** The dispatcher provider. */
	private final Provider<ProfileManager> dispatcherProvider;

	/** The storage provider. */
	private final Provider<TextbookCache> storageProvider;

	/** The scope provider. */
	private final Provider<GalriViaDao> scopeProvider;

	/** The client provider. */
	private final Provider<JClient> clientProvider;

	/** The user provider. */
	private final Provider<GalriViaController> userProvider;

	/** The resource provider. */
	private final Provider<BookComponentsLoader> resourceProvider;

	/**
	 * Instantiates a new lesson session factory.
	 *
	 * @param repository the repository
	 * @param settingsProvider the settings provider
	 * @param sessionProvider the session provider
	 * @param jabberUtilsProvider the jabber utils provider
	 * @param connectivityProvider the connectivity provider
	 * @param accountProvider the account provider
	 * @param reportSinkProvider the report sink provider
	 * @param statisticsProvider the statistics provider
	 * @param lessonProvider the lesson provider
	 * @param dispatcherProvider the dispatcher provider
	 * @param storageProvider the storage provider
	 * @param scopeProvider the scope provider
	 * @param clientProvider the client provider
	 * @param userProvider the user provider
	 * @param resourceProvider the resource provider
	 */
	public LessonSessionFactory(Provider<LessonRepository> repository, Provider<GroupsLoader> settingsProvider, Provider<LessonStatusListener> sessionProvider, Provider<JabberUtils> jabberUtilsProvider, Provider<SchedulerProvider> connectivityProvider, Provider<UserSessionData> accountProvider, Provider<BooleanValue> reportSinkProvider, Provider<LessonStatisticsProvider> statisticsProvider, Provider<VisibilityState> lessonProvider, Provider<ProfileManager> dispatcherProvider, Provider<TextbookCache> storageProvider, Provider<GalriViaDao> scopeProvider, Provider<JClient> clientProvider, Provider<GalriViaController> userProvider, Provider<BookComponentsLoader> resourceProvider) {
		// All fifteen holders are kept as given and none is read here, so a dependency whose value
		// is not yet available does not stop the factory from being built. Nothing is checked for
		// null: a null holder surfaces as a NullPointerException in get(), except clientProvider,
		// which get() never dereferences and only forwards.
		this.repository = repository;
		this.settingsProvider = settingsProvider;
		this.sessionProvider = sessionProvider;
		this.jabberUtilsProvider = jabberUtilsProvider;
		// connectivityProvider holds a SchedulerProvider, the same type the other factories in
		// this document keep under other field names.
		this.connectivityProvider = connectivityProvider;
		this.accountProvider = accountProvider;
		this.reportSinkProvider = reportSinkProvider;
		this.statisticsProvider = statisticsProvider;
		this.lessonProvider = lessonProvider;
		this.dispatcherProvider = dispatcherProvider;
		this.storageProvider = storageProvider;
		this.scopeProvider = scopeProvider;
		// clientProvider is the one field whose holder, not its value, ends up in the manager.
		this.clientProvider = clientProvider;
		this.userProvider = userProvider;
		this.resourceProvider = resourceProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param repository the repository
	 * @param settingsProvider the settings provider
	 * @param sessionProvider the session provider
	 * @param jabberUtilsProvider the jabber utils provider
	 * @param connectivityProvider the connectivity provider
	 * @param accountProvider the account provider
	 * @param reportSinkProvider the report sink provider
	 * @param statisticsProvider the statistics provider
	 * @param lessonProvider the lesson provider
	 * @param dispatcherProvider the dispatcher provider
	 * @param storageProvider the storage provider
	 * @param scopeProvider the scope provider
	 * @param clientProvider the client provider
	 * @param userProvider the user provider
	 * @param resourceProvider the resource provider
	 * @return the lesson session factory
	 */
	public static LessonSessionFactory create(Provider<LessonRepository> repository, Provider<GroupsLoader> settingsProvider, Provider<LessonStatusListener> sessionProvider, Provider<JabberUtils> jabberUtilsProvider, Provider<SchedulerProvider> connectivityProvider, Provider<UserSessionData> accountProvider, Provider<BooleanValue> reportSinkProvider, Provider<LessonStatisticsProvider> statisticsProvider, Provider<VisibilityState> lessonProvider, Provider<ProfileManager> dispatcherProvider, Provider<TextbookCache> storageProvider, Provider<GalriViaDao> scopeProvider, Provider<JClient> clientProvider, Provider<GalriViaController> userProvider, Provider<BookComponentsLoader> resourceProvider) {
		// Equivalent to the constructor with the same fifteen holders in the same order; it reads
		// none of them. Its parameter list mirrors the constructor's, so a change to one must be
		// repeated in the other and in get().
		return new LessonSessionFactory(repository, settingsProvider, sessionProvider, jabberUtilsProvider, connectivityProvider, accountProvider, reportSinkProvider, statisticsProvider, lessonProvider, dispatcherProvider, storageProvider, scopeProvider, clientProvider, userProvider, resourceProvider);
	}

	/**
	 * New instance.
	 *
	 * @param repository the repository
	 * @param settingsProvider the settings provider
	 * @param sessionProvider the session provider
	 * @param jabberUtilsProvider the jabber utils provider
	 * @param connectivityProvider the connectivity provider
	 * @param accountProvider the account provider
	 * @param reportSinkProvider the report sink provider
	 * @param statisticsProvider the statistics provider
	 * @param lessonProvider the lesson provider
	 * @param dispatcherProvider the dispatcher provider
	 * @param storageProvider the storage provider
	 * @param scopeProvider the scope provider
	 * @param clientProvider the client provider
	 * @param userProvider the user provider
	 * @param resourceProvider the resource provider
	 * @return the lesson conduction manager
	 */
	public static GalriViaManager newInstance(LessonRepository repository, GroupsLoader settingsProvider, LessonStatusListener sessionProvider, JabberUtils jabberUtilsProvider, SchedulerProvider connectivityProvider, UserSessionData accountProvider, BooleanValue reportSinkProvider, LessonStatisticsProvider statisticsProvider, VisibilityState lessonProvider, ProfileManager dispatcherProvider, TextbookCache storageProvider, GalriViaDao scopeProvider, Provider<JClient> clientProvider, GalriViaController userProvider, BookComponentsLoader resourceProvider) {
		// Takes fourteen plain values and, in thirteenth position, an Provider<JClient>, and forwards
		// all of them in unchanged order to GalriViaManager. Callers that already hold the
		// values can use it without holders but must still wrap the JClient in a Provider. Example: a
		// GroupsLoader passed second lands second in the manager's constructor.
		return new GalriViaManager(repository, settingsProvider, sessionProvider, jabberUtilsProvider, connectivityProvider, accountProvider, reportSinkProvider, statisticsProvider, lessonProvider, dispatcherProvider, storageProvider, scopeProvider, clientProvider, userProvider, resourceProvider);
	}

	/**
	 * Each call yields a new GalriViaManager; nothing built by an earlier call is returned
	 * again.
	 */
	@Override
	public GalriViaManager get() {
		// Arguments are evaluated left to right, so the fourteen get() calls run in field order
		// from repository to resourceProvider, skipping clientProvider, which is passed as the
		// holder. If any get() throws, the later holders are not asked and no manager is built.
		return newInstance(repository.get(), settingsProvider.get(), sessionProvider.get(), jabberUtilsProvider.get(), connectivityProvider.get(), accountProvider.get(), reportSinkProvider.get(), statisticsProvider.get(), lessonProvider.get(), dispatcherProvider.get(), storageProvider.get(), scopeProvider.get(), clientProvider, userProvider.get(), resourceProvider.get());
	}
}
