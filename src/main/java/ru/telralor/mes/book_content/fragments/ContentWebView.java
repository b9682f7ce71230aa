/*
 * A WebView that shows book content, carries JavaScript calls in both directions and takes part in
 * AndroidX nested scrolling with an enclosing parent. The constructor runs init, which registers
 * the view itself as a JavaScript interface under every name in its JsHandlerName annotations and
 * then creates the nested scroll helper. Every nested-scrolling override forwards to that helper,
 * so the helper must exist before any touch arrives. loadUrl keeps blankPage in step with whether
 * about:blank is shown. callJsWithCallback reads that flag and answers at once with an empty
 * string instead of running script on an empty page.
 */
package ru.telralor.mes.book_content.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import app.book.content.JsBridgeMarkers;
import app.book.content.LifecycleLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.telralor.mes.app.App;

@JsBridgeMarkers.JsHandlerName("contentWebViewCallback")
public class ContentWebView extends WebView implements JsBridgeMarkers, NestedScrollingChild {
	
	private static final String TAG_CALL_JS = "calljs";
	
	private NestedScrollingChildHelper nestedScrollHelper;
	
	private int lastTouchY, nestedOffsetY;
	
	/**
	 * Starts true, so script calls made before any loadUrl resolve at once with an empty result;
	 * any URL other than about:blank clears it.
	 */
	public boolean blankPage = true;

	/**
	 * Callbacks keyed by id, taken out by the JavaScript-facing callback method; a concurrent map
	 * because JavascriptInterface methods run on a WebView background thread, not the UI thread.
	 */
	private final Map<Integer, ValueCallback<String>> pendingCallbacks = new ConcurrentHashMap<>();

	/**
	 * Output arrays reused across touch events for the nested scroll helper; only index 1, the
	 * vertical component, is read, because this view dispatches only vertical deltas.
	 */
	private final int[] scrollConsumed = new int[2], scrollOffset = new int[2];

	/**
	 * The mode most recently returned by startActionMode, kept so that resetFocus can finish it.
	 */
	private ActionMode actionMode;
	private ActionMode.Callback customActionModeCallback;
	
	public void setActionModeCallback(ActionMode.Callback callback) {
		customActionModeCallback = callback;
	}
	
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		// The flag is set after the super call; exactly about:blank, as loaded by resetPage, marks
		// the page blank, and any other URL, null included, clears it.
		blankPage = "about:blank".equals(url);
	}
	
	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	public void registerJsInterfaces(JsBridgeMarkers jsInterface) {
		// собираем имена jsHandler по классу интерфейса и его предкам
		Set<String> names = new HashSet<>();
		Class iClass = jsInterface.getClass();
		// Walks from the concrete class up through its superclasses while they still implement
		// JsBridgeMarkers, so names declared on ancestors are collected too; the superclass step
		// comes before the null check so that a class without the annotation still advances the
		// loop.
		while (JsBridgeMarkers.class.isAssignableFrom(iClass)) {
			JsHandlerName handlerName = (JsHandlerName) iClass.getAnnotation(JsHandlerName.class);
			iClass = iClass.getSuperclass();
			if (null == handlerName) continue;

			names.addAll(Arrays.asList(handlerName.value()));
		}
		// Every name is bound to the same object, and the set ensures a name declared at several
		// levels is added only once.
		for (String name : names) {
			logDebug("класс %s подписан на JavascriptInterface \"%s\"", jsInterface.getClass().getName(), name);
			addJavascriptInterface(jsInterface, name);
		}
	}

	/**
	 * Logs the raw result before handing it on; the value is passed unchanged, whereas the
	 * callback method turns null into an empty string.
	 */
	private static void deliverJsResult(final String javaScriptMethod, final ValueCallback<String> callback, final String value) {
		logResult(javaScriptMethod, value);
		callback.onReceiveValue(value);
	}
	
	private void init() {
		registerJsInterfaces(this);
		nestedScrollHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}
	
	private void logDebug(String format, Object... args) {
		LifecycleLog.logTransition(getClass().getSimpleName(), format, args);
	}
	
	private static void logResult(final String javaScriptMethod, final String value) {
		App.logDebug(TAG_CALL_JS, String.format("%s -> %s", javaScriptMethod, value));
	}
	
	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		// A callback set through setActionModeCallback replaces whatever the system passes, so the
		// selection menu for this view can be customised.
		callback = customActionModeCallback != null ? customActionModeCallback : callback;
		actionMode = super.startActionMode(callback);
		return actionMode;
	}
	
	@Override
	public ActionMode startActionMode(ActionMode.Callback callback, int type) {
		callback = customActionModeCallback != null ? customActionModeCallback : callback;
		actionMode = super.startActionMode(callback, type);
		return actionMode;
	}
	
	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}
	
	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
	}
	
	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}
	
	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}
	
	@Override
	public boolean hasNestedScrollingParent() {
		return nestedScrollHelper.hasNestedScrollingParent();
	}
	
	@Override
	public boolean isNestedScrollingEnabled() {
		return nestedScrollHelper.isNestedScrollingEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Works on a copy so that shifting its location leaves the caller's event untouched.
		MotionEvent ev = MotionEvent.obtain(event);
		final int eventType = MotionEventCompat.getActionMasked(ev);
		boolean flag = false;
		// A new gesture resets the accumulated offset that makes up for how far the nested parent
		// has moved this view.
		if (eventType == MotionEvent.ACTION_DOWN) nestedOffsetY = 0;
		int eventY = (int) ev.getY();
		// Shifting the copy by the accumulated offset keeps its coordinates consistent with where
		// the gesture began, even though the view itself has moved with the parent.
		ev.offsetLocation(0, nestedOffsetY);
		switch (eventType) {
			case MotionEvent.ACTION_MOVE:
				// A positive dy means the finger moved up: lastTouchY 500 and eventY 480 give dy
				// 20.
				int dy = lastTouchY - eventY;
				// The parent gets the delta before the WebView scrolls; on success, dy is reduced
				// by what the parent reports, and the tracking values are shifted by how far the
				// view moved in the window.
				if (dispatchNestedPreScroll(0, dy, scrollOffset, scrollConsumed)) {
					dy -= scrollOffset[1];
					lastTouchY = eventY - scrollConsumed[1];
					ev.offsetLocation(0, -scrollConsumed[1]);
					nestedOffsetY += scrollConsumed[1];
				} else {
					lastTouchY = eventY;
				}
				flag = super.onTouchEvent(ev);
				// What remains of dy after the WebView's own scroll is offered to the parent as
				// unconsumed distance; if the parent moves the view, the same shift is folded into
				// the tracking values.
				if (dispatchNestedScroll(0, scrollConsumed[1], 0, dy, scrollConsumed)) {
					ev.offsetLocation(0, scrollConsumed[1]);
					nestedOffsetY += scrollConsumed[1];
					lastTouchY -= scrollConsumed[1];
				}
				break;
			case MotionEvent.ACTION_DOWN:
				flag = super.onTouchEvent(ev);
				// Tracking starts only after super has handled the down event, and nested
				// scrolling is requested for the vertical axis only.
				lastTouchY = eventY;
				startNestedScroll(View.SCROLL_AXIS_VERTICAL);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				flag = super.onTouchEvent(ev);
				// Ending the gesture releases the nested parent, so the next down event starts
				// clean.
				stopNestedScroll();
				break;
			default:
				flag = super.onTouchEvent(ev);
				break;
		}
		return flag;
	}
	
	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		nestedScrollHelper.setNestedScrollingEnabled(enabled);
	}
	
	@Override
	public boolean startNestedScroll(int axes) {
		return nestedScrollHelper.startNestedScroll(axes);
	}
	
	@Override
	public void stopNestedScroll() {
		nestedScrollHelper.stopNestedScroll();
	}
	
	public ContentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Загружает пустую страницу
	 */
	public void resetPage() {
		loadUrl("about:blank");
	}

// JS
	@JavascriptInterface
	public void callback(int callbackId, String value) {
		ValueCallback<String> callback = pendingCallbacks.remove(callbackId);
		if (callback == null) return;
		callback.onReceiveValue(value == null ? "" : value);
	}

	public void callJs(final String javaScriptMethod) {
		logDebug("вызов JavaScript-метода %s без коллбэка", javaScriptMethod);
		// A semicolon is appended to close the statement; the result is only logged.
		evaluateJavascript(javaScriptMethod + ';', new ValueCallback<String>() {
			@Override public void onReceiveValue(String value) {logResult(javaScriptMethod, value);}
		});
	}
	
	/**
	 * Вызов JavaScript-метода с коллбэком — callback.onReceiveValue будет вызван по завершении
	 */
	public void callJsWithCallback(final String javaScriptMethod, final ValueCallback<String> callback) {
		logDebug("вызов JavaScript-метода %s с коллбэком", javaScriptMethod);
		
		// Checked first, so a blank page answers even when a callback exists; with no callback on
		// a blank page, nothing runs at all.
		if (blankPage) {
			// на пустой странице сразу отдаём пустой результат
			if (null != callback) callback.onReceiveValue("");
			return;
		}
		
		if (null == callback) {
			callJs(javaScriptMethod);
			return;
		}

		// The result arrives through evaluateJavascript's callback and goes through
		// deliverJsResult, which logs it before passing it on.
		evaluateJavascript(javaScriptMethod + ';', new ValueCallback<String>() {
			@Override public void onReceiveValue(String value) {deliverJsResult(javaScriptMethod, callback, value);}
		});
	}

	/**
	 * Завершает текущий режим выделения и снимает фокус
	 */
	public void resetFocus() {
		if (null != actionMode) actionMode.finish();
		clearFocus();
	}
}
