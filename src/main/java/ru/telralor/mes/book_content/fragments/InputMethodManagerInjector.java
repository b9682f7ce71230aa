/*
 * Assigns the given InputMethodManager to a TestFragment's inputMethodManager field under a ha.b_2
 * contract.
 */
package ru.telralor.mes.book_content.fragments;

import android.view.inputmethod.InputMethodManager;

public final class InputMethodManagerInjector implements ha.b_2<TestFragment> {
	
	public static void injectInputMethodManager(TestFragment instance, InputMethodManager inputMethodManager) {instance.inputMethodManager = inputMethodManager;}
}
