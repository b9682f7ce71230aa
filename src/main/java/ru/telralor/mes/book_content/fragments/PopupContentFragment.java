/*
 * A book content fragment shown as a popup: its view has a close button and a background area,
 * both of which report to the host callbacks, and its file parameters are marked for display in a
 * dialog.
 */
package ru.telralor.mes.book_content.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.ContentFileParams;

public class PopupContentFragment extends BookContentFragment {
	
	private View webViewContainer;
	
	private View closeButton;
	
	private View retryButton;

	private View backgroundView;
	
	private void onCloseClicked(View v) {
		getBookCallback().onCloseRequested();
		// Both listeners are removed after the first click on either view, so a second tap cannot
		// report again.
		clearClickListeners();
	}
	
	private void onRetryClicked(View v) {
		// A tap on the background is reported as onBackgroundClicked, whatever this method's name
		// suggests.
		getBookCallback().onBackgroundClicked();
		clearClickListeners();
	}
	
	protected void clearClickListeners() {
		closeButton.setOnClickListener(null);
		backgroundView.setOnClickListener(null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		webViewContainer = view.findViewById(R.id.webViewContainer);
		closeButton = view.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this::onCloseClicked);
		backgroundView = view.findViewById(R.id.backgroundView);
		backgroundView.setOnClickListener(this::onRetryClicked);
		retryButton = view.findViewById(R.id.btn_retry);
		// All views are found and both listeners attached before super.onViewCreated runs.
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Дополняет родительские параметры файла признаком показа в диалоге
	 * @param entry запрос
	 * @return параметры родителя с признаком показа в диалоге
	 */
	@Override
	protected ContentFileParams createFileParams(final ContentEntry entry) {
		ContentFileParams params = super.createFileParams(entry);
		// The flag is set on the object the parent returned, which is then handed back as is.
		params.setInDialog(true);
		return params;
	}
	
	@Override
	public View getRetryButton() {return retryButton;}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.popup_content_fragment, container, false);
	}
	
	@Override
	protected View getContentView() {
		return webViewContainer;
	}
}
