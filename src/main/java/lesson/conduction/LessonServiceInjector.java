/*
 * Hands dependencies to a LessonService from outside: each static method takes the service and one
 * value and passes that value to one setter on it. The class keeps no state, and the shown code
 * imposes no order among the calls, so a service can receive its Context, manager, BooleanValue
 * and UserSessionData in any sequence.
 */
package lesson.conduction;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.di3.BooleanValue;
import app.di3.UserSessionData;

import ru.telralor.mes.lesson_conduction.LessonService;

/** Внедрение зависимостей в сервис LessonService */
public final class LessonServiceInjector implements MembersInjector<LessonService> {
	private final Provider<Context> contextProvider;

	private final Provider<GalriViaManager> conductionManagerProvider;

	private final Provider<BooleanValue> lessonHostProvider;

	private final Provider<UserSessionData> userSessionDataProvider;

	public LessonServiceInjector(Provider<Context> contextProvider, Provider<GalriViaManager> conductionManagerProvider, Provider<BooleanValue> lessonHostProvider, Provider<UserSessionData> userSessionDataProvider) {
		this.contextProvider = contextProvider;
		this.conductionManagerProvider = conductionManagerProvider;
		this.lessonHostProvider = lessonHostProvider;
		this.userSessionDataProvider = userSessionDataProvider;
	}

	public static MembersInjector<LessonService> create(Provider<Context> contextProvider, Provider<GalriViaManager> conductionManagerProvider, Provider<BooleanValue> lessonHostProvider, Provider<UserSessionData> userSessionDataProvider) {
		return new LessonServiceInjector(contextProvider, conductionManagerProvider, lessonHostProvider, userSessionDataProvider);
	}

	@Override
	public void injectMembers(LessonService instance) {
		injectContext(instance, contextProvider.get());
		injectSession(instance, conductionManagerProvider.get());
		injectReportSink(instance, lessonHostProvider.get());
		injectAccount(instance, userSessionDataProvider.get());
	}

	/** Внедрение поля context.
	 *
	 * @param instance the instance
	 * @param context the context
	 */
	public static void injectContext(LessonService instance, Context context) {
		// No null check is made here; what happens with a null value is decided by the setter.
		instance.setContext(context);
	}

	/** Внедрение поля session.
	 *
	 * @param instance the instance
	 * @param conductionManager the conduction manager
	 */
	public static void injectSession(LessonService instance, GalriViaManager conductionManager) {
		instance.setConductionManager(conductionManager);
	}

	/** Внедрение поля reportSink.
	 *
	 * @param instance the instance
	 * @param lessonHost the lesson host
	 */
	public static void injectReportSink(LessonService instance, BooleanValue lessonHost) {
		instance.setLessonHost(lessonHost);
	}

	/** Внедрение поля account.
	 *
	 * @param instance the instance
	 * @param userSessionData the user session data
	 */
	public static void injectAccount(LessonService instance, UserSessionData userSessionData) {
		instance.setUserSessionData(userSessionData);
	}
}
