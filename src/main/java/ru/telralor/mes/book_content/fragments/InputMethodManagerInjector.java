/*
 * Assigns the given InputMethodManager to a TestFragment's inputMethodManager field under a MembersInjector
 * contract.
 */
package ru.telralor.mes.book_content.fragments;

import dagger.MembersInjector;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodManagerInjector implements MembersInjector<TestFragment> {
	
	public static void injectInputMethodManager(TestFragment instance, InputMethodManager inputMethodManager) {instance.inputMethodManager = inputMethodManager;}
}
