/*
 * Singleton factory whose get() returns a new NavigationMenuStore on every call, while the factory
 * instance itself is created lazily through the nested holder class.
 */
package navigation3;

import dagger.internal.Factory;

public final class NoArgFactory implements Factory<NavigationMenuStore> {

	public static NoArgFactory getInstance() {
		return Holder.instance;
	}

	public static NavigationMenuStore createInstance() {
		return new NavigationMenuStore();
	}

	@Override
	public NavigationMenuStore get() {
		return createInstance();
	}

	/**
	 * Ленивое хранение единственного экземпляра фабрики
	 */
	private static final class Holder {

		private static final NoArgFactory instance = new NoArgFactory();
	}
}
