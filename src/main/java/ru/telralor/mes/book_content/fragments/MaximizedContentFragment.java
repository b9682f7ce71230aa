/*
 * A full-size book content fragment that can reuse a ContentWebView already held in its webView
 * field instead of the one in its own layout. bindViews puts that existing view into the layout's
 * slot and sets webViewSwapped, which later makes openUrlContent pass false as openEntry's second
 * argument. Arguments control only whether the close button shows. When the host activity is a
 * LessonHostActivity, setupWebView adds video and slide JavaScript handlers for the current lesson
 * stage. The create factory returns the phone subclass only on non-tablets when full screen is
 * requested.
 */
package ru.telralor.mes.book_content.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.book.content.PlayerJsBridge;
import app.book.content.SlideJsHandler;
import app.book.content.VideoJsHandler;

import app.tip.LessonHostActivity;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.TeacherLessonModel;
import ru.telralor.mes.utils.UiUtils;

public class MaximizedContentFragment extends BookContentFragment {
	
	public static Bundle createArguments(ContentAppearance appearance) {
		Bundle args = new Bundle();
		// The close button is shown only for FRONT; BACK or null gives false.
		args.putBoolean("ARG_CLOSE_BUTTON_VISIBLE", appearance == ContentAppearance.FRONT);
		return args;
	}
	
	public static MaximizedContentFragment create(boolean useFullScreen) {
		// On a tablet this is always the base class; on a phone, the phone subclass is returned
		// only when useFullScreen is true.
		return !UiUtils.isTablet() && useFullScreen ? new MaximizedPhoneContentFragment() : new MaximizedContentFragment();
	}
	
	public static MaximizedContentFragment newInstance() {
		return create(true);
	}
	
	private boolean closeButtonVisible;
	
	private View retryButton;
	
	private View webViewContainer;
	
	/**
	 * {@code true}, если в разметку подставлен уже существующий webView
	 */
	private boolean webViewSwapped = false;
	
	@Override
	protected void restoreArguments(Bundle args) {
		super.restoreArguments(args);
		// A missing key means the close button stays hidden.
		closeButtonVisible = args.getBoolean("ARG_CLOSE_BUTTON_VISIBLE", false);
	}
	
	@Override
	protected void bindViews(View view) {
		
		ContentWebView externalWebView = (ContentWebView) view.findViewById(R.id.webView);
		boolean userWebView = true;
		// The swap happens only when a web view is already held, the layout contains one, and the
		// layout's one sits in a ViewGroup that can take a replacement.
		if (null != webView && null != externalWebView && externalWebView.getParent() instanceof ViewGroup) {
			// убираем webView из разметки и ставим на его место свой//
			ViewGroup parent = (ViewGroup) externalWebView.getParent();
			// The index is read before removal, so the reused view takes the same position among
			// its siblings.
			int childIndex = parent.indexOfChild(externalWebView);
			parent.removeView(externalWebView);
			
			// A View may have only one parent, so the reused view is taken out of its old
			// container before it is added here.
			if (webView.getParent() instanceof ViewGroup) {
				int index = ((ViewGroup) webView.getParent()).indexOfChild(webView);
				((ViewGroup) webView.getParent()).removeViewAt(index);
			}
			// The slot is filled with MATCH_PARENT in both directions; the removed view's layout
			// params are not carried over.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			parent.addView(webView, childIndex, lp);
			webViewSwapped = true;
			userWebView = false;
		}
		// Otherwise the layout's own view becomes the fragment's web view, and it is null if the
		// layout has none.
		if (userWebView) {
			webView = externalWebView;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.maximize_content_fragment, container, false);
		retryButton = view.findViewById(R.id.btn_retry);
		return view;
	}
	
	private void onCloseClicked(View v) {
		getBookCallback().onCloseRequested();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		webViewContainer = view.findViewById(R.id.webViewContainer);
		
		View closeButton = view.findViewById(R.id.closeButton);
		closeButton.setVisibility(closeButtonVisible ? View.VISIBLE : View.GONE);
		
		if (closeButtonVisible) {
			// A click listener is attached only when the button is visible.
			closeButton.setOnClickListener(this::onCloseClicked);
		}
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void setupWebView() {
		super.setupWebView();
		
		TeacherLessonModel lessonModel = getTeacherLessonModel();
		// Without a LessonHostActivity, the extra handlers are skipped; each one is registered
		// under the names from its own JsHandlerName annotations.
		if (lessonModel != null) {
			DorreTro stage = lessonModel.getCurrentStage();
			webView.registerJsInterfaces(new VideoJsHandler(stage));
			webView.registerJsInterfaces(new SlideJsHandler(stage));
		}
	}
	
	protected final TeacherLessonModel getTeacherLessonModel() {
		final FragmentActivity activity = getActivity();
		// Returns null when the fragment has no activity, since instanceof is false for null, or
		// when the activity is of another type.
		if (activity instanceof LessonHostActivity) {
			return ((LessonHostActivity) activity).getTeacherLessonModel();
		}

		return null;
	}
	
	@Override
	protected View getRetryButton() {
		return retryButton;
	}
	
	@Override
	public ContentWebView getOverlayWebView() {
		return super.getOverlayWebView();
	}
	
	@Override
	public boolean onWebViewReady(final ContentWebView webView) {
		return super.onWebViewReady(webView);
	}
	
	@Override
	public void hideTip() {
		// Hiding the tip reopens the current entry through openUrlContent.
		openUrlContent(getContentEntry());
	}
	
	@Override
	protected void openUrlContent(final ContentEntry entry) {
		// The second argument is false once a reused web view has been swapped in, and true
		// otherwise.
		openEntry(entry, !webViewSwapped);
	}

	@Override
	protected PlayerJsBridge createWebInterface() {
		// Built from the current web view and progress bar, with null as the third argument.
		return new PlayerJsBridge(webView, progressBar, null);
	}
	
	@Override
	protected View getContentView() {
		return webViewContainer;
	}
	
	public MaximizedContentFragment() {}
}
