/*
 * Assigns the given InputMethodManager to a TestFragment's inputMethodManager field under a MembersInjector
 * contract.
 */
package ru.telralor.mes.book_content.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodManagerInjector implements MembersInjector<TestFragment> {
	private final Provider<InputMethodManager> inputMethodManagerProvider;

	public InputMethodManagerInjector(Provider<InputMethodManager> inputMethodManagerProvider) {
		this.inputMethodManagerProvider = inputMethodManagerProvider;
	}

	public static MembersInjector<TestFragment> create(Provider<InputMethodManager> inputMethodManagerProvider) {
		return new InputMethodManagerInjector(inputMethodManagerProvider);
	}

	@Override
	public void injectMembers(TestFragment instance) {
		injectInputMethodManager(instance, inputMethodManagerProvider.get());
	}

	public static void injectInputMethodManager(TestFragment instance, InputMethodManager inputMethodManager) {instance.inputMethodManager = inputMethodManager;}
}
