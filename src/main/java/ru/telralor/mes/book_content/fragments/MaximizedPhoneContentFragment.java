/*
 * Phone variant of the maximized content fragment: it inflates the phone layout and has no retry
 * button, so getRetryButton always returns null. Its createArguments delegates to the base, so the
 * close-button rule is the same.
 */
package ru.telralor.mes.book_content.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.telralor.mes.R;

public class MaximizedPhoneContentFragment extends MaximizedContentFragment {
	public static Bundle createArguments(ContentAppearance appearance) {
		return MaximizedContentFragment.createArguments(appearance);
	}
	
	public static MaximizedPhoneContentFragment createPhone() {
		return new MaximizedPhoneContentFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unlike the base, this does not look up btn_retry, and the base retryButton field is left
		// null.
		return inflater.inflate(R.layout.maximize_content_phone_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected View getRetryButton() {
		return null;
	}
}
