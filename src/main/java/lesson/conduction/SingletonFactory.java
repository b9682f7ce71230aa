/*
 * Supplies LessonStartParams objects; only the factory is shared, through a lazily created holder
 * instance, while create and get build a new LessonStartParams on every call.
 */
package lesson.conduction;

import dagger.internal.Factory;

/**
 * A factory for creating LessonStartParams objects.
 */
public final class SingletonFactory implements Factory<LessonStartParams> {

	/**
	 * Instantiates a new singleton factory.
	 */
	public SingletonFactory() {
	}

	/**
	 * Возвращает одиночку.
	 *
	 * @return the singleton factory
	 */
	public static SingletonFactory instance() {
		// InstanceHolder is initialized on the first call, and JVM class initialization makes that
		// one-time setup thread-safe.
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Создание.
	 *
	 * @return the lesson start params
	 */
	public static LessonStartParams create() {
		return new LessonStartParams();
	}

	@Override
	public LessonStartParams get() {
		return create();
	}

	/**
	 * InstanceHolder хранит одиночку.
	 */
	private static final class InstanceHolder {
		/**
		 * Единственный экземпляр.
		 */
		private static final SingletonFactory INSTANCE = new SingletonFactory();
	}
}
