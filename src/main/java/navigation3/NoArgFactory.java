/*
 * Singleton factory whose get() returns a new NavigationMenuStore on every call, while the factory
 * instance itself is created lazily through the nested holder class.
 */
package navigation3;

import ia.e_2;

public final class NoArgFactory implements e_2<NavigationMenuStore> {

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
