/*
 * Supplies ProfileRepository objects that need no dependencies; instance() shares one factory, but
 * create and get construct a new ProfileRepository each time, so repositories obtained through it
 * are distinct objects.
 */
package profiles2;

import dagger.internal.Factory;

/**
 * A factory for creating ProfileRepository objects.
 * Одиночка.
 * @see ProfileRepository
 */
public final class InstanceFactory implements Factory<ProfileRepository> {

	/**
	 * Instantiates a new instance factory.
	 */
	public InstanceFactory() {
	}

	/**
	 * Одиночка.
	 *
	 * @return the <CODE>InstanceFactory</CODE> instance
	 */
	public static InstanceFactory instance() {
		// The holder class, and with it the shared factory, is created on first use, and the JVM
		// runs that initialization once.
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Создание.
	 *
	 * @return the profile repository
	 */
	public static ProfileRepository create() {
		return new ProfileRepository();
	}

	@Override
	public ProfileRepository get() {
		return create();
	}

	/**
	 * The Class InstanceHolder.
	 */
	private static final class InstanceHolder {
		/**
		 * Отдает один и тот же <CODE>InstanceFactory.</CODE>
		 */
		private static final InstanceFactory INSTANCE = new InstanceFactory();
	}
}
