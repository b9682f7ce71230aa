/*
 * Assigns the given InputMethodManager to a TestFragment's inputMethodManager field under a dagger.MembersInjector
 * contract.
 */
package ru.telralor.mes.book_content.fragments;

import android.view.inputmethod.InputMethodManager;

public final class InputMethodManagerInjector implements dagger.MembersInjector<TestFragment> {
	
	public static void injectInputMethodManager(TestFragment instance, InputMethodManager inputMethodManager) {instance.inputMethodManager = inputMethodManager;}
}
