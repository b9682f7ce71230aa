/*
 * Moves a WebView's fullscreen video view into a FrameLayout overlay and back, and turns page-load
 * progress into start and finish callbacks. A static, synchronized current reference tracks the
 * instance that is showing fullscreen, so entering fullscreen in one WebView first closes it in
 * another. Showing hides the WebView, reveals the container and consumes its touches; hiding
 * reverses these steps and tells the WebView the custom view is gone. Console and alert messages
 * are only logged, and then the default handling runs.
 */
package lesson.launch;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import app.logging.AppLogger;

public class FullscreenWebChromeClient extends WebChromeClient {

  private final FrameLayout container;
  private final WebView webView;
  private final ActionBar appCompatActivity;

  private View customView;
  private CustomViewCallback customViewCallback;
  /**
   * Shared by all instances; it is read and written only through the synchronized accessors and is
   * cleared only by the instance it points to.
   */
  private static FullscreenWebChromeClient current;
  private FullscreenListener listener;
  private boolean loading;

  public FullscreenWebChromeClient(FrameLayout container, WebView webView, ActionBar appCompatActivity) {
    this.container = container;
    this.webView = webView;
    this.appCompatActivity = appCompatActivity;
  }

  public FullscreenWebChromeClient(FrameLayout container, WebView webView,
                                   ActionBar appCompatActivity, FullscreenListener listener) {
    this(container, webView, appCompatActivity);
    this.listener = listener;
  }

  /**
   * Переход в fullscreen.
   */
  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    AppLogger.debug("Открываем fullscreen-представление для видео", "JS_CONTROLLERS", "IN_LESSON");
    // Closing the previous owner first keeps at most one container showing a custom view at a
    // time, even across several WebViews.
    if (getCurrent() != null && getCurrent().isCustomViewShowing()) {
      getCurrent().onHideCustomView();
    }

    setCurrent(this);

    this.customViewCallback = callback;

    container.addView(view);
    this.customView = view;

    view.setBackgroundColor(Color.BLACK);

    webView.setVisibility(View.INVISIBLE);
    container.setVisibility(View.VISIBLE);
    container.bringToFront();
    // Touches on the overlay are consumed so they never reach the views underneath while
    // fullscreen is up.
    container.setOnTouchListener(FullscreenWebChromeClient::consumeTouch);

    if (appCompatActivity != null) {
      appCompatActivity.hide();
    }

    onFullscreenExit();
  }

  /**
   * Поглощает все касания в fullscreen-режиме.
   **/
  private static boolean consumeTouch(View v, MotionEvent event) {
    return true;
  }

  /**
   * Обработчик выхода из fullscreen.
   */
  @Override
  public void onHideCustomView() {
    // Ownership is released even when nothing is showing, so current never stays pointed at this
    // instance after a hide.
    if (getCurrent() == this) {
      setCurrent(null);
    }

    // Makes a repeated hide a no-op. On an instance that never showed a view, customViewCallback
    // is still null, so going on would throw.
    if (customView == null) {
      return;
    }

    customView.setVisibility(View.GONE);
    container.removeView(customView);
    customView = null;

    container.setVisibility(View.GONE);
    customViewCallback.onCustomViewHidden();

    webView.setVisibility(View.VISIBLE);

    if (appCompatActivity != null) {
      appCompatActivity.show();
    }

    onFullscreenExit();
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // Any value below 100 counts as loading. For example, progress 10, 40, 80 gives a single
    // onStart, and then 100 gives onFinish.
    if (newProgress < 100) {
      onLoadingStarted();
    } else {
      onLoadingFinished();
    }
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    AppLogger.debug("JavaScript console: " + consoleMessage.message(), "JS_CONTROLLERS", "IN_LESSON");
    return super.onConsoleMessage(consoleMessage);
  }

  /**
   * Обработка alert внутри страницы.
   */
  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    AppLogger.debug("JavaScript alert: " + message, "JS_CONTROLLERS", "IN_LESSON");
    return super.onJsAlert(view, url, message, result);
  }

  private void onLoadingStarted() {
    // The loading flag collapses a stream of progress updates into one onStart per load.
    if (!loading) {
      loading = true;
      if (listener != null) {
        listener.onStart();
      }
    }
  }

  private void onLoadingFinished() {
    // onFinish fires on every report of 100, even when no onStart came before it.
    loading = false;
    if (listener != null) {
      listener.onFinish();
    }
  }

  public boolean isCustomViewShowing() {
    return customView != null;
  }

  public static synchronized FullscreenWebChromeClient getCurrent() {
    return current;
  }

  private static synchronized void setCurrent(FullscreenWebChromeClient current) {
    FullscreenWebChromeClient.current = current;
  }

  public interface FullscreenListener {

    void onStart();

    void onFinish();
  }

  private void onFullscreenExit() {

  }
}
