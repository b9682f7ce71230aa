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

	private final Provider<GalriViaManager> sessionProvider;

	private final Provider<BooleanValue> reportSinkProvider;

	private final Provider<UserSessionData> accountProvider;

	public LessonServiceInjector(Provider<Context> contextProvider, Provider<GalriViaManager> sessionProvider, Provider<BooleanValue> reportSinkProvider, Provider<UserSessionData> accountProvider) {
		this.contextProvider = contextProvider;
		this.sessionProvider = sessionProvider;
		this.reportSinkProvider = reportSinkProvider;
		this.accountProvider = accountProvider;
	}

	public static MembersInjector<LessonService> create(Provider<Context> contextProvider, Provider<GalriViaManager> sessionProvider, Provider<BooleanValue> reportSinkProvider, Provider<UserSessionData> accountProvider) {
		return new LessonServiceInjector(contextProvider, sessionProvider, reportSinkProvider, accountProvider);
	}

	@Override
	public void injectMembers(LessonService instance) {
		injectContext(instance, contextProvider.get());
		injectSession(instance, sessionProvider.get());
		injectReportSink(instance, reportSinkProvider.get());
		injectAccount(instance, accountProvider.get());
	}

	/** Внедрение поля context.
	 *
	 * @param instance the instance
	 * @param field the field
	 */
	public static void injectContext(LessonService instance, Context field) {
		// No null check is made here; what happens with a null value is decided by the setter.
		instance.setContext(field);
	}

	/** Внедрение поля session.
	 *
	 * @param instance the instance
	 * @param field the field
	 */
	public static void injectSession(LessonService instance, GalriViaManager field) {
		instance.setConductionManager(field);
	}

	/** Внедрение поля reportSink.
	 *
	 * @param instance the instance
	 * @param field the field
	 */
	public static void injectReportSink(LessonService instance, BooleanValue field) {
		instance.setLessonHost(field);
	}

	/** Внедрение поля account.
	 *
	 * @param instance the instance
	 * @param field the field
	 */
	public static void injectAccount(LessonService instance, UserSessionData field) {
		instance.setUserSessionData(field);
	}
}
