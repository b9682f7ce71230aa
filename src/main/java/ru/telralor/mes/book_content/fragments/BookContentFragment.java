/*
 * Shows one book content entry in a WebView and also serves as that page's JavaScript bridge. URL
 * entries go straight to the presenter. Other entries are first rendered to a local HTML file by
 * BookContentCache and then loaded as a file URL; the page must call onLoad from JavaScript within
 * 5000 ms, or a timeout shows a retry button or hides the progress bar. The parent fragment or
 * activity, cast in onAttach, receives page events through jsCallback and bookCallback, and one
 * main-thread handler carries both the load timeout and script-result timeouts. Media in the page
 * is stopped with StopMedia or StopVideoPlayer on pause, on destroy and before switching content.
 * The root view's logical visibility is kept in a field and saved across recreation.
 */
package ru.telralor.mes.book_content.fragments;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.book.content.AudioJsBridge;
import app.book.content.AudioPlayer;
import app.book.content.BookContentCache;
import app.book.content.JsBridgeMarkers;
import app.book.content.LifecycleLog;
import app.book.content.PlayerJsBridge;
import app.book.content.VideoFixJsHandler;

import app.content3.ProfileManager;

import app.dialog.TextbookComponentEditDialog;

import app.dialog3.SearchDialogView;

import app.error.report.ErrorReporter;

import app.logging.AppLogger;

import app.model.book.TextBook;

import app.prefs.FontSizePrefs;

import app.tip.DismissView;

import app.textbook.TextbookCache;

import java.net.HttpURLConnection;
import java.util.Map;

import lesson.conduction.LessonStartParams;

import lesson.launch.FullscreenWebChromeClient;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.ContentFileParams;
import ru.telralor.mes.book_content.presenter.BookContentPresenter;
import ru.telralor.mes.fragments.BaseEventFragment;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.utils.SingleValueCallback;
import ru.telralor.mes.utils.UiUtils;
import ru.telralor.mes.utils.UrlHelper;

import ui.viewbinding.ScreenOrientation;

/**
 * Abstract base: subclasses can change which views exist and how loading starts by overriding
 * bindViews, getContentView, getRetryButton, shouldRestoreContent and createWebInterface.
 */
@JsBridgeMarkers.JsHandlerName("android")
public abstract class BookContentFragment
        extends BaseEventFragment
        implements JsBridgeMarkers, DismissView, SearchDialogView {

    // Web Content builder instance
    protected final BookContentCache contentBuilder = new BookContentCache();
    /**
     * Filled in by the presenter binder, which calls createPresenter; it loads URLs into the page
     * (loadUrl) and refreshes and reloads after an HTTP 401 (refreshAndLoad).
     */
    @InjectPresenter
    public BookContentPresenter presenter;
    protected ProfileManager profileManager;
    // Active Content Entry
    protected ContentEntry contentEntry = null;
    /**
     * Optional; when it lists animation or video types the screen is kept on in onContentStart,
     * and when it lists map, fetchLayersData runs after display.
     */
    protected ContentInfo contentInfo = null;
    // Views
    protected ContentWebView webView;
    protected View progressBar;

    /**
     * Stopped in stopMedia and handleOuterLink, and toggled per block by onSound.
     */
    protected AudioPlayer mediaPlayer;//медиаплеер для аудио js интерфейса
    // User Preferences
    protected FontSizePrefs fontSettings;
    /**
     * Looked up by base id in getComponents and resolveOuterLink to find textbooks and components.
     */
    protected TextbookCache textBookStore;
    /**
     * JavaScript callback.
     */
    private ContentWebEventListener jsCallback = new ContentWebEventListener.EmptyContentWebEventListener();
    /**
     * Same no-op default as jsCallback; openEntry checks for the empty type and then skips
     * installing the fullscreen chrome client, because that client needs the host's container.
     */
    private ContentFragmentCallbacks bookCallback = new ContentFragmentCallbacks.EmptyContentFragmentCallbacks();

    /**
     * Block anchor added as a URL fragment when a built file is loaded; onTitleBegin updates it as
     * the reader moves through the page, and it is saved so a recreated fragment reopens at the
     * same block.
     */
    private String positionTag = null;
    /**
     * Logical visibility of the root view, kept apart from the view itself so it survives
     * recreation; loadContent builds local content only while this is VISIBLE, and hideContent
     * sets it to GONE when the fade-out ends.
     */
    private int visibility = View.VISIBLE;
    /**
     * Main-thread handler shared by the page-load timeout and the evaluateScript timeouts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops stopMedia calls for local content from overlapping; the wrapping hooks clear it when
     * the content is reset or ready.
     */
    private boolean stopInProgress = false;

    /**
     * Kept in a field so onPageLoaded can remove this exact instance; removeCallbacks matches by
     * identity, so a new lambda would leave the timeout armed.
     */
    private Runnable loadTimeoutRunnable = this::onLoadTimeout;

    /**
     * Given to the fullscreen chrome client only for eplayer book URLs: entering fullscreen shows
     * the progress bar and hides the web view, and leaving reverses that.
     */
    private FullscreenWebChromeClient.FullscreenListener fullscreenCallback = new FullscreenWebChromeClient.FullscreenListener() {

        @Override
        public void onStart() {
            setProgressVisible(true);
        }

        @Override
        public void onFinish() {
            setProgressVisible(false);
        }
    };

    /**
     * Static so any progress view can be passed; a null view is ignored, so callers need not check
     * whether their layout has one.
     */
    public static void setProgressBarVisibility(int visibility, View progressBar) {
        if (progressBar != null) {
            AppLogger.debug("setProgressBarVisibility " + visibility, new Throwable(), "TESTING_SYSTEM");
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * Builds the bundle that onCreate requires; without ARG_CONTENT_ENTRY onCreate throws
     * IllegalArgumentException. A null tag is left out, and restoreArguments then reads it back as
     * null.
     */
    public static Bundle createArguments(ContentEntry entry, ContentInfo contentInfo, String startWithTag) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_CONTENT_ENTRY", entry);
        args.putParcelable("ARG_CONTENT_INFO", contentInfo);
        if (startWithTag != null)
            args.putString("ARG_POSITION_TAG", startWithTag);
        return args;
    }

    protected View getProgressBar() {
        return progressBar;
    }

    /**
     * Returns null when detached; tryOpenExternal treats that as no app able to handle the link.
     */
    private PackageManager getPackageManager() {
        Activity activity = getActivity();
        if (activity == null)
            return null;

        return activity.getPackageManager();
    }

    /**
     * Fades the root view in, but only while it is not VISIBLE; onViewCreated makes a fresh
     * fragment's root INVISIBLE before calling this, so new fragments fade in. Posting runs the
     * fade on a later main-thread turn.
     */
    public void renderContent() {
        logDebug("%s: отображаем содержимое фрагмента", contentEntry.getAddress());

        View view = getView();
        if (view == null || view.getVisibility() == View.VISIBLE) {
            logDebug("%s: невозможно отобразить фрагмент", contentEntry.getAddress());
            return;
        }

        view.post(this::fadeInContent);
    }

    /**
     * Adapter with empty start, cancel and repeat callbacks; hideContent and hideAndRun override
     * onAnimationEnd.
     */
    public static class AnimationEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            throw new NullPointerException();
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    /**
     * Runs on the UI thread through ContentBuildCallback when the cache cannot build the page:
     * hides the progress bar, logs, and shows the content_build_error message.
     */
    protected void onBuildError(ContentFileParams contentFileParams) {
        setProgressVisibility(View.GONE);
        String errorMessage = App.getInstance().getString(R.string.content_build_error);
        AppLogger.warn(errorMessage, new Throwable(), "CONTENT_LIFECYCLE");
        UiUtils.showError(errorMessage);
    }

    /**
     * Null in, null out; isExternalUrl reads a null host on either side as "keep inside the
     * WebView".
     */
    private static String extractHost(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    /**
     * Проверка, что переход со страницы идет на хост другого сервиса,
     * требующий авторизации
     */
    private boolean isExternalUrl(String url) {
        // Compares the host of the page now shown with the target's host. Example: current host A,
        // target host B gives true. Target on host A whose URL contains "A/ui/auth" or
        // "A/authenticate" and also "backurl" gives true. Any other target on host A gives false.
        String backurlKey = "backurl";
        String redirectedHost =
                extractHost(webView.getUrl());
        String newHost = extractHost(url);
        if (redirectedHost == null || newHost == null) {
            return false;
        }
        boolean urlContainsUiAuth = url.contains(redirectedHost + "/authenticate")
                || url.contains(redirectedHost + "/ui/auth");
        boolean authWithBackUrl = urlContainsUiAuth && url.contains(backurlKey);
        return !redirectedHost.equals(newHost) || authWithBackUrl;
    }

    /**
     * Hands an external URL to another app through ACTION_VIEW, but only when some activity
     * resolves the intent. Returning true makes the WebViewClient cancel its own navigation; false
     * lets the WebView load the URL itself.
     */
    private boolean tryOpenExternal(String url) {
        if (isExternalUrl(url)) {
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                this.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Expects the activity to be an AppCompatActivity for the action bar. Only eplayer book URLs
     * get fullscreenCallback, so only they switch the progress bar around fullscreen.
     */
    private WebChromeClient createChromeClient(ContentEntry entry, FrameLayout container) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (entry.getUrl().contains("eplayer/books")) {
            return new FullscreenWebChromeClient(container, webView, actionBar, fullscreenCallback);
        }
        return new FullscreenWebChromeClient(container, webView, actionBar);
    }

    /**
     * Drops the action when detached or finishing, so late page callbacks, which arrive on the
     * WebView's bridge thread, do not run against a closing activity.
     */
    protected final void runOnUi(Runnable action) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(action);
        }
    }

    /**
     * Does nothing until bindViews has set the web view.
     */
    public void runScript(String script) {
        if (webView == null)
            return;
        webView.callJs(script);
    }

    /**
     * Reads the three keys written by createArguments; onCreate may then replace the entry and tag
     * with values from savedInstanceState.
     */
    protected void restoreArguments(Bundle args) {
        contentEntry = args.getParcelable("ARG_CONTENT_ENTRY");
        contentInfo = args.getParcelable("ARG_CONTENT_INFO");
        positionTag = args.getString("ARG_POSITION_TAG");
    }

    /**
     * Column width is the last touch point's x when positive, else the dp width from
     * computeColumnSize. Scale is column width over screen width in dp: a 720 px screen at 320 dpi
     * is 720 × 160/320 = 360 dp, so a 360 dp column gives 1.0 and 180 gives 0.5. The host hears
     * about the new params before they are returned.
     */
    protected ContentFileParams createFileParams(ContentEntry entry) {
        ContentFileParams params = new ContentFileParams(entry);

        params.setFontScale(fontSettings.getFontScale());
        PointF pt = getBookCallback().getLastTouchPoint();
        float swipePosition = (pt == null) ? 0 : pt.x;
        float columnWidth = (swipePosition > 0) ? swipePosition : computeColumnSize().x;

        params.setColumnWidth(columnWidth);

        DisplayMetrics m = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);
        float scale = columnWidth / (m.widthPixels * (160.0f / m.densityDpi));
        params.setContentScale(scale);
        getBookCallback().onFileParamsChanged(params);

        return params;
    }

    //---------------------------------------------------------

    private PointF computeColumnSize() {
        // Converts the root view's pixel width to dp, for example 1080 px at 480 dpi gives 1080 ×
        // 160/480 = 360. Height is always -1; with no view both are 0, which makes
        // createFileParams compute a scale of 0.
        if (getView() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float columnWidth = getView().getWidth() * (160.0f / metrics.densityDpi);
            float columnHeight = -1.0f;
            return new PointF(columnWidth, columnHeight);
        }
        return new PointF(0.0f, 0.0f);
    }

    private void buildContent(ContentEntry entry) {
        // Runs on the UI thread through the post in loadContent and returns early when detached,
        // because createFileParams needs the activity's window manager. The build itself runs in
        // BookContentCache, which reports back through ContentBuildCallback.
        if (getActivity() == null) {
            logDebug("%s: getActivity() == null, ничего не делаем", entry.getAddress());
            return;
        }
        logDebug("%s: получаем ContentFileParams", entry.getAddress());
        ContentFileParams params = createFileParams(entry);
        logDebug("%s: ContentFileParams = %s", entry.getAddress(), params.toString());
        AfterContentBuildParams afterBuildParams = new AfterContentBuildParams(params);
        ContentBuildCallback callback = new ContentBuildCallback(afterBuildParams);
        contentBuilder.submit(params, getActivity(), callback);
    }

    /**
     * Обрабатываем нажатие на кнопку retry
     *
     * @param retryButton
     */
    private void onRetryClicked(View retryButton) {
        // Does nothing without an entry. A BookContentHostFragment parent is asked to reopen the
        // entry; any other parent means the content is rebuilt here with loadContent.
        if (contentEntry != null) {
            AppLogger.warn("Переоткрываем контент по нажатию на кнопку retry", "CONTENT_LIFECYCLE");
            UiUtils.showErrorRes(R.string.trying_to_show_content_once_more);
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof BookContentHostFragment) {
                BookContentHostFragment bookContentHostFragment = (BookContentHostFragment) parentFragment;
                String newContentClass = BookContentFragment.class.getSimpleName();
                AppLogger.debug("Открываем " + contentEntry + " в новом " + newContentClass, "CONTENT_LIFECYCLE");
                //вызываем openContentInAppearance через родительский хостовый ContentFragment
                bookContentHostFragment.openContentInAppearance(contentEntry, null, true);
            } else {
                AppLogger.warn("Родительский фрагмент - не ContentFragment, открываем статью в текущем фрагменте", "CONTENT_LIFECYCLE");
                loadContent(contentEntry);
            }
        }
    }

    /**
     * Обрабатываем ситуацию, когда страница доступна для работы (прошла инициализация)
     */
    private void onPageLoaded() {
        //мы убедились, что страница отрисовалась (пришел ответ от JS)
        handler.removeCallbacks(loadTimeoutRunnable);

        // The timeout was cancelled just above, so a retry button that is visible now was shown by
        // a timeout that fired before this late onLoad; it is hidden because the page did load.
        View retryButton = getRetryButton();
        if (retryButton != null && retryButton.getVisibility() == View.VISIBLE) {
            logDebug("%s: Скрываем retry-кнопку, т.к. вызвался onLoad, когда retry-кнопка видна пользователю", contentEntry.getAddress());
            retryButton.setVisibility(View.GONE);
        }

        // The timeout and retry button are dealt with before this check, so nothing stays pending
        // even when the fragment is detached.
        if (isDetached() || getActivity() == null) {
            logDebug("%s: onLoad() - activity уничтожена, отменяем отображение", contentEntry.getAddress());
            return;
        }

        //если WebView пустой, нам не нужно там ничего отображать
        if ("about:blank".equals(webView.getUrl())) {
            // A blank WebView has nothing to show, so the content is not revealed.
            logDebug("%s: onLoad() - пустой URL, отменяем отображение", contentEntry.getAddress());
            return;
        }

        //покажем содержимое, если все прошло ок
        webView.clearCache(false);
        // clearCache(false) above drops only the in-memory cache and keeps disk files.
        showContent();
    }

    /**
     * Отображение загруженной контентной страницы
     */
    private void showPage(String pageUrl) {
        // Part of the chain onFileBuilt, then showFile (posted on the root view), then showPage,
        // then loadPageUrl (posted on the WebView). onContentStart runs here, so screen-on flags
        // and the host's onContentStarted come before the page loads.
        if (getActivity() == null) {
            logDebug("%s: getActivity() = null, отменяем отображение контента", contentEntry.getAddress());
            return;
        }

        onContentStart();
        webView.post(() -> loadPageUrl(pageUrl));
    }

    /**
     * Отображения контентой страницы
     */
    private void loadPageUrl(String pageUrl) {
        StringBuilder pageUrlBuilder = new StringBuilder()
                .append("file://")
                .append(pageUrl);
        if (positionTag != null) {
            pageUrlBuilder.append("#").append(positionTag);
        }

        String newPageUrl = pageUrlBuilder.toString();
        logDebug("%s:отображаем страницу в WebView, ждём вызов метода onLoad из JavaScript (" + newPageUrl + ")", contentEntry.getAddress());
        presenter.loadUrl(newPageUrl);

        // Arms the 5000 ms onLoad timeout, which onPageLoaded removes; if the page never calls
        // onLoad, onLoadTimeout runs.
        handler.postDelayed(loadTimeoutRunnable, 5000);
    }

    /**
     * Without a retry button (the base class returns none) only the progress bar is hidden;
     * subclasses that supply one show it so the user can reload.
     */
    private void onLoadTimeout() {
        logWarning("%s: таймаут вызова onLoad", contentEntry.getAddress());

        View retryButton = getRetryButton();
        if (retryButton == null) {
            logWarning("%s: нет retry-кнопки, по таймауту вызова onLoad ничего не делаем", contentEntry.getAddress());
            setProgressVisibility(View.GONE);
        } else {
            logWarning("%s: таймаут вызова onLoad показываем retry-кнопку", contentEntry.getAddress());
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no root view the built file is not shown.
     */
    protected void showFile(String pageUrl) {
        logDebug("%s: метод show()", contentEntry.getAddress());
        if (getView() == null) {
            logDebug("%s: getView() = null, отменяем отображение контента", contentEntry.getAddress());
            return;
        }

        getView().post(() -> showPage(pageUrl));
    }

    /**
     * contentEntry is taken from the built params, so it matches the page about to load.
     */
    protected void onFileBuilt(ContentFileParams contentFileParams, String pageUrl) {
        logDebug("%s: получили callback от HtmlBuilder, filePath = %s", contentEntry.getAddress(), pageUrl);
        contentEntry = contentFileParams.getEntry();
        showFile(pageUrl);
    }

    /**
     * Returns the logical visibility field, not the view's current visibility.
     */
    private int getVisibility2() {
        return visibility;
    }

    private void setProgressVisibility(int visibility) {
        View progressBar = getProgressBar();
        setProgressBarVisibility(visibility, progressBar);
    }

    /**
     * When the content view's parent has a LayoutTransition, onContentDisplayed waits for a
     * transition end; the listener fires once and removes itself. Without a transition it is
     * called right after showWebView. The listener is added before showWebView so the transition
     * that call triggers is caught.
     */
    protected void showContent() {
        logDebug("%s: showContent()", contentEntry.getAddress());
        // Скрываем progress bar
        if (getProgressBar() != null) {
            logDebug("%s: скрываем ProgressBar", contentEntry.getAddress());
            setProgressVisibility(View.INVISIBLE);
        }

        if (getView() == null) {
            logDebug("%s: showContent(): getView() == null, отменяем отображение контента", contentEntry.getAddress());
            return;
        }

        // Marks the fragment logically visible before the view appears, so saved state and
        // loadContent see the new state.
        visibility = View.VISIBLE;

        LayoutTransition lt = ((ViewGroup) getContentView().getParent()).getLayoutTransition();
        if (lt != null) {
            lt.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                }

                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    if (getActivity() != null) {
                        onContentDisplayed();
                    } else {
                        AppLogger.warn("Не вызываем onContentDisplayed, потому что фрагмент не присоединен к активити", "CONTENT_LIFECYCLE");
                    }
                    lt.removeTransitionListener(this);
                }
            });
        }

        //делаем WebView видимой
        logDebug("%s: делаем WebView видимой", contentEntry.getAddress());
        showWebView();

        if (lt == null) {
            onContentDisplayed();
        }
    }

    /**
     * Changes only the content view (the WebView by default); the root view's visibility is
     * handled separately through the visibility field.
     */
    private void showWebView() {
        View contentView = getContentView();
        if (contentView != null) contentView.setVisibility(View.VISIBLE);
    }

    protected void hideWebView() {
        View contentView = getContentView();
        if (contentView != null) contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the root VISIBLE and animates its alpha from 0 to 1 over 500 ms.
     */
    private void fadeInContent() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
            fadeInView(getView(), null);
        }
    }

    /**
     * Only URL entries are loaded, and only when needToLoadContent is true; with a real host a new
     * chrome client is set first, using the host's container for fullscreen. Exam player URLs get
     * the user's lesson-start parameters added as a query. For entries with a URL, the progress
     * bar is then shown while loading, or hidden otherwise.
     */
    void openEntry(ContentEntry entry, boolean needToLoadContent) {
        if (getActivity() == null) {
            AppLogger.warn("getActivity() == null, not opening content entry " + entry.getUrl(), new Throwable(), "IN_LESSON");
            return;
        }

        if (needToLoadContent && entry.isUrl()) {
            ContentFragmentCallbacks callbacks = getBookCallback();
            if (!(callbacks instanceof ContentFragmentCallbacks.EmptyContentFragmentCallbacks)) {
                WebChromeClient chromeClient = createChromeClient(entry, callbacks.getContainer());
                webView.setWebChromeClient(chromeClient);
            }
            String url = entry.getUrl();

            if (url.contains("/exam/player")) {
                url = UrlHelper.appendQuery(url,
                        App.getAppComponent().getUserStore().buildParams(LessonStartParams.StartType.LESSON));
            }

            presenter.loadUrl(url);
        }


        View progressBar = getProgressBar();
        if (progressBar != null && entry.getUrl() != null) {
            int visibility = View.GONE;
            if (needToLoadContent) {
                logDebug("%s: показываем ProgressBar", entry.getAddress());
                visibility = View.VISIBLE;
            }
            setProgressVisibility(visibility);
        }
    }

    protected void openUrlContent(ContentEntry entry) {
        openEntry(entry, true);
    }

    protected void setContentEntry(ContentEntry entry) {
        this.contentEntry = entry;
    }

    public ContentEntry getContentEntry() {
        return contentEntry;
    }

    /**
     * Set by a host that has scheduled reloadContent for the next layout pass; reloadContent clears
     * it.
     */
    private boolean reloadPending;

    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    /**
     * The pending flag is cleared and any running builds are cancelled before the current entry
     * goes through the normal load path again.
     */
    public void reloadContent() {
        reloadPending = false;
        AppLogger.warn("Повторно загружаем текущий контент", "CONTENT_LIFECYCLE");
        contentBuilder.cancelTasks();
        loadContent(contentEntry);
    }

    /**
     * A null entry is reported and ignored. URL entries go straight to openUrlContent. Local
     * entries are built only when the root view exists and logical visibility is VISIBLE, after
     * showing progress and hiding retry. Any other case is only logged, but contentEntry has
     * already been updated.
     */
    protected void loadContent(ContentEntry entry) {
        if (entry == null) {
            ErrorReporter.logError("contentEntry cannot be null", "CONTENT_LIFECYCLE");
            return;
        }

        logDebug("%s: запускаем процесс построения контента", entry.getAddress());

        contentEntry = entry;

        if (entry.isUrl()) {
            openUrlContent(entry);
        } else if (getView() != null && getVisibility2() == View.VISIBLE) {
            if (getProgressBar() != null) {
                logDebug("%s: показываем ProgressBar", entry.getAddress());
                setProgressVisibility(View.VISIBLE);
            }
            View retryButton = getRetryButton();
            if (retryButton != null) {
                logDebug("%s: скрываем retryButton", entry.getAddress());
                retryButton.setVisibility(View.GONE);
            }
            getView().post(() -> buildContent(entry));
        } else {
            logDebug("%s: отображение контента невозможно", entry.getAddress());
        }
    }

    /**
     * The base class has no overlay web view.
     */
    public ContentWebView getOverlayWebView() {
        return null;
    }

    public ContentWebView getWebView() {
        return webView;
    }

    /**
     * Without a view nothing runs, and the hooks are not called.
     */
    protected void hideThenRun(BookContentHooks callback) {
        if (getView() == null) {
            return;
        }
        hideAndRun(callback);
    }

    /**
     * For URL entries the video player is stopped and onContentReset is called at once, without
     * waiting. For local entries StopMedia() runs with a 5000 ms timeout, and its answer fades the
     * root out before onContentReset. Further calls are ignored while one is in progress; the
     * wrapper clears the flag before delegating.
     */
    public final void stopMedia(final BookContentHooks callback) {
        if (contentEntry.isUrl()) {
            evaluateScriptWithCallback("StopVideoPlayer()", BookContentFragment::onScriptEvaluated);
            callback.onContentReset();
            return;
        }
        if (stopInProgress)
            return;
        stopInProgress = true;
        BookContentHooks resetProgressCallback = new DelegatingCallback(callback) {
            @Override
            public void onContentReady() {
                stopInProgress = false;
                super.onContentReady();
            }

            @Override
            public void onContentReset() {
                stopInProgress = false;
                super.onContentReset();
            }
        };

        SingleValueCallback callback2 = new SingleValueCallback() {

            private void runAfterHide(BookContentHooks hooks) {
                hideThenRun(hooks);
            }

            @Override
            public void onValue(String result) {
                // Moves the fade-out to the UI thread, where view animation has to run.
                runOnUi(() -> runAfterHide(resetProgressCallback));
            }
        };
        evaluateScript("StopMedia()", 5000, callback2);
        // Native audio stops at once, without waiting for the script's answer.
        mediaPlayer.stopAll();
    }

    /**
     * Text content (a built entry, or no entry at all) and URL content are set up differently.
     * Only text content registers this fragment and the video_fix and audio_play bridges, and only
     * text content lets file URLs read other files or any origin. Needs webView, so bindViews must
     * run first.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void setupWebView() {
        boolean isTextContent = contentEntry == null || !contentEntry.isUrl();
        if (isTextContent) {
            webView.registerJsInterfaces(this);
            VideoFixJsHandler videoFix = new VideoFixJsHandler();
            webView.addJavascriptInterface(videoFix, "video_fix");
        }
        // Page start hides the web view and page finish shows it again, so the user does not see a
        // page while it is still loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showWebView();
                handleHomeLink(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                hideWebView();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String url = request.getUrl().toString();
                // A 401 makes the presenter refresh and reload, except for request URLs that
                // contain /api/users/NaN.
                if (errorResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && !url.contains("/api/users/NaN")) {
                    presenter.refreshAndLoad();
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Both overloads use tryOpenExternal: true keeps external hosts and auth redirects out
            // of the WebView, false lets it navigate.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return tryOpenExternal(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return tryOpenExternal(url);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE always fetches from the network and ignores the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(isTextContent);
        webSettings.setAllowUniversalAccessFromFileURLs(isTextContent);
        webSettings.setDomStorageEnabled(true);

        // Remote debugging follows the app's debuggable flag.
        WebView.setWebContentsDebuggingEnabled(
                (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setBackgroundColor(Color.TRANSPARENT);

        if (isTextContent) {
            AudioJsBridge bridge = new AudioJsBridge();
            webView.addJavascriptInterface(bridge, "audio_play");
        }
        // Registered for both content kinds, after the text-only bridges.
        PlayerJsBridge handler = createWebInterface();
        webView.registerJsInterfaces(handler);
    }

    /**
     * progressBar is already bound at this point, because onViewCreated assigns it before calling
     * setupWebView.
     */
    protected PlayerJsBridge createWebInterface() {
        return new PlayerJsBridge(webView, progressBar, null);
    }

    // Hides the progress bar once the home page has been reached
    protected void handleHomeLink(WebView view, String url) {
        // Prefix match: any URL that starts with the home page address, deeper paths included,
        // hides the progress bar.
        if (url != null && url.startsWith(App.getAppComponent().getUpdateChecker().getHomePage())) {
            setProgressVisibility(View.GONE);
        }
    }

    /**
     * With cookies, all existing cookies are removed first, and the new ones are set only in the
     * removal callback so the removal cannot wipe them; the load follows. With an empty map the
     * URL loads at once and old cookies stay.
     */
    @Override
    public void setCookiesAndLoadUrl(String baseUrl, String fullUrl, Map<String, String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (!cookies.isEmpty()) {
            cookieManager.removeAllCookies(aBoolean ->
                    setCookiesAndLoad(cookies, cookieManager, baseUrl, fullUrl, aBoolean));
        } else {
            webView.loadUrl(fullUrl);
        }
    }

    private static void onCookiesRemoved(Boolean aBoolean) {
    }

    /**
     * Each entry becomes a name=value cookie for baseUrl; the removal result flag is not used.
     */
    private void setCookiesAndLoad(Map<String, String> cookies, CookieManager cookieManager,
                                   String baseUrl, String fullUrl, Boolean aBoolean) {
        for (String key : cookies.keySet()) {
            cookieManager.setCookie(baseUrl, key + "=" + cookies.get(key));
        }
        webView.loadUrl(fullUrl);
    }

    /**
     * Finishes the whole activity, not just this fragment.
     */
    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Progress and content are shown alternately: showing progress hides the content view, and
     * hiding progress shows it.
     */
    @Override
    public void setProgressVisible(boolean value) {
        if (getProgressBar() != null) {
            setProgressVisibility(value ? View.VISIBLE : View.GONE);
        }
        if (value) {
            hideWebView();
        } else {
            showWebView();
        }
    }

    //---------------------------------------------------------------------------------------------------

    /**
     * Скрываем с анимацией фрагмент
     *
     * @param listener Колбек на анимацию
     */
    public void hideContent(AnimationEndListener listener) {
        // Only a VISIBLE root fades out (alpha 1 to 0, 500 ms). The wrapper passes each event on
        // to the caller and, at the end, sets visibility to GONE after the caller's handler has
        // run. With no view or a hidden one, the caller's onAnimationEnd runs at once with a null
        // animator.
        if (getView() != null && getView().getVisibility() == View.VISIBLE) {
            fadeOutView(getView(), new AnimationEndListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationStart(animator);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationCancel(animator);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationEnd(animator);
                    }

                    visibility = View.GONE;

                    if (getView() != null) {
                        getView().setVisibility(visibility);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animator);
                    }
                }
            });
            return;
        }

        if (listener != null) {
            listener.onAnimationEnd(null);
        }

    }

    /**
     * Keeps the screen on when the info lists animation or video, and clears the flag otherwise,
     * so it does not carry over from an earlier entry. Needs an attached activity; showPage checks
     * that first.
     */
    public void onContentStart() {
        logDebug("%s: onContentStart()", contentEntry.getAddress());

        Window window = getActivity().getWindow();

        if (contentInfo != null && contentInfo.hasAnyContentType(ContentType.animation, ContentType.video)) {
            // Keep the screen on during the video/animation playback
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        getJsCallback().onContentStarted(contentEntry, this);
    }

    /**
     * Tells the host the entry is open; map content, detected from the entry's type or from the
     * info, then has the page fetch its layer data.
     */
    protected void onContentDisplayed() {
        logDebug("%s: onContentDisplayed()", contentEntry.getAddress());

        getBookCallback().onEntryOpened(contentEntry, this);

        if (contentEntry.getContentType() == ContentType.map
                || (contentInfo != null && contentInfo.hasAnyContentType(ContentType.map))) {
            runScript("fetchLayersData();");
        }
    }

    private void fadeInView(View view, AnimationEndListener listener) {
        // Animates alpha from 0 to 1 over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.f, 1.f);

        animator.setDuration(500);

        animator.start();
    }

    private void fadeOutView(View view, AnimationEndListener listener) {
        @SuppressLint("ObjectAnimatorBinding")
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.f, 0.f);

        animator.setDuration(500);

        if (listener != null) {
            animator.addListener(listener);
        }

        animator.start();
    }

    /**
     * The host is the parent fragment when there is one, otherwise the activity. Each interface is
     * cast separately, so a host that implements only one still receives those events, and the
     * other falls back to its no-op version.
     */
    @Override
    public void onAttach(Activity activity) {
        Object caller = activity;
        super.onAttach(activity);

        if (getParentFragment() != null) {
            caller = getParentFragment();
        }

        try {
            jsCallback = (ContentWebEventListener) caller;
        } catch (ClassCastException e) {
            jsCallback = new ContentWebEventListener.EmptyContentWebEventListener();
            Log.d(getClass().getName(), "Parent fragment/activity doesn't implement JavaScriptCallback");
        }

        try {
            bookCallback = (ContentFragmentCallbacks) caller;
        } catch (ClassCastException e) {
            bookCallback = new ContentFragmentCallbacks.EmptyContentFragmentCallbacks();
            Log.d(getClass().getName(), "Parent fragment/activity doesn't implement BookContentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes before the arguments are read.
        getComponent().injectBookContentFragment(this);

        Bundle args = getArguments();
        if (args != null && args.containsKey("ARG_CONTENT_ENTRY")) {
            restoreArguments(args);
        } else {
            throw new IllegalArgumentException("Фрагменту заданы неверные аргументы. Use BookContentFragment.createArguments(...)");
        }

        // Saved state overrides the arguments, because the entry and tag can change after
        // creation, for example in onFileBuilt and onTitleBegin.
        if (savedInstanceState != null) {
            positionTag = savedInstanceState.getString("ARG_POSITION_TAG");
            contentEntry = savedInstanceState.getParcelable("ARG_CONTENT_ENTRY");
        }

        if (contentEntry != null) {
            logDebug("%s: onCreate", contentEntry.getAddress());
        }
    }

    @Override
    public ScreenOrientation getOrientation() {
        return ScreenOrientation.SENSOR;
    }

    @Override
    public void onDestroy() {
        // Pending builds are cancelled and the page's media is stopped: URL pages use
        // StopVideoPlayer, built pages use StopMedia.
        contentBuilder.cancelTasks();
        if (getWebView() != null) {
            String stopFunctionName = contentEntry.isUrl() ? "StopVideoPlayer" : "StopMedia";
            runScript(stopFunctionName + "()");
        }
        super.onDestroy();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.book_content_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // CookieManager is shared by the whole process, so this clears cookies for every WebView
        // in the app.
        clearCookies();
        webView.resetPage();
    }

    private void clearCookies() {
        CookieManager.getInstance().removeAllCookies(BookContentFragment::onCookiesRemoved);
    }

    /**
     * Subclasses may bind other views; webView must be set before setupWebView runs.
     */
    protected void bindViews(View view) {
        webView = view.findViewById(R.id.webView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: views are bound, then the WebView is configured, then the root visibility
        // is set, the web view stays hidden until a page finishes, and finally content loads if
        // shouldRestoreContent allows it.
        super.onViewCreated(view, savedInstanceState);

        // Bind views
        bindViews(view);
        progressBar = view.findViewById(R.id.progressBar);

        // Setup Web View for the new entry
        setupWebView();
        if (savedInstanceState == null) {
            visibility = View.VISIBLE;
            view.setVisibility(View.INVISIBLE);

            renderContent();
        } else {
            // Value written by onSaveInstanceState; a missing key gives 0, which equals
            // View.VISIBLE.
            visibility = savedInstanceState.getInt("ARG_VISIBILITY");
            view.setVisibility(getVisibility2());
        }

        hideWebView();

        View retryButton = getRetryButton();
        if (retryButton != null) {
            retryButton.setOnClickListener(this::onRetryClicked);
        }

        if (shouldRestoreContent()) {
            loadContent(contentEntry);
        }
    }

    @Override
    public void onPause() {
        // Stops page media on every pause; when there is no entry yet, StopMedia is used.
        if (contentEntry != null && contentEntry.isUrl()) {
            runScript("StopVideoPlayer()");
        } else {
            runScript("StopMedia()");
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the entry and tag that onCreate prefers over the arguments, plus the logical
        // visibility that onViewCreated restores.
        super.onSaveInstanceState(outState);

        outState.putParcelable("ARG_CONTENT_ENTRY", contentEntry);
        outState.putString("ARG_POSITION_TAG", positionTag);
        outState.putInt("ARG_VISIBILITY", visibility);
    }

    @JavascriptInterface
    public void getComponents() {
        // Called from the page on the bridge thread; opens the component dialog for the entry's
        // textbook, or only logs when no textbook matches the base id.
        TextBook textBook = textBookStore.findTextbookById(contentEntry.getBaseId());

        if (textBook == null) {
            AppLogger.debug("Не найден TextBook с base_id=" + contentEntry.getBaseId(), TextbookComponentEditDialog.TAG);
            return;
        }

        if (getActivity() == null)
            return;

        TextbookComponentEditDialog editDialog = TextbookComponentEditDialog.newInstance(textBook.getId());
        editDialog.show(getActivity().getSupportFragmentManager(),
                TextbookComponentEditDialog.TAG);
    }

    @JavascriptInterface
    public void assertFalse(String message) {
        Log.d("JAVASCRIPT", message);
    }

    public boolean onWebViewReady(ContentWebView webView) {
        return false;
    }

    public void addJavascriptHandler(JsBridgeMarkers callback) {
        webView.registerJsInterfaces(callback);
    }

    @JavascriptInterface
    public void log(String message) {
        App.logMessage(message);
    }

    /**
     * The page calls this once it has started up, finishing the handshake begun in loadPageUrl;
     * the work moves from the bridge thread to the UI thread.
     */
    @JavascriptInterface
    public final void onLoad() {
        logDebug("%s: вызов метода onLoad из JavaScript", contentEntry.getAddress());
        runOnUi(this::onPageLoaded);
    }

    /**
     * Like the other event bridges below, this arrives on the JavaScript bridge thread and reaches
     * the host listener on the UI thread; if detached, or with the no-op listener, the event is
     * dropped.
     */
    @JavascriptInterface
    public void onClick(String blockId, String flashId) {
        runOnUi(() -> notifyClick(blockId, flashId));
    }

    private void notifyClick(String blockId, String mediaId) {
        getJsCallback().onClick(blockId, mediaId);
    }

    /**
     * Passes the page's image event to the host's onImage.
     */
    @JavascriptInterface
    public void onImage(String blockId, String imageId) {
        runOnUi(() -> notifyImage(blockId, imageId));
    }

    private void notifyImage(String h5pId, String imagePath) {
        getJsCallback().onImage(h5pId, imagePath);
    }

    /**
     * Links inside the same book use the current entry's base id in hex form and then follow the
     * outer-link path.
     */
    @JavascriptInterface
    public void onLink(final int cBlock, final int cItem, final String fase) {
        String base_id = contentEntry.getBaseIdHexStr();

        onOuterLink(base_id, cBlock, cItem, fase);
    }

    @JavascriptInterface
    public void onOuterLink(final String baseIdStr, final int cBlock, final int cItem, final String fase) {
        // The base id comes as a hex string, so "1f" becomes 31. It is resolved on the bridge
        // thread, and only a non-null result is handled on the UI thread.
        long id = Long.valueOf(baseIdStr, 16);

        final ContentFileParams params = resolveOuterLink(id, cBlock, cItem, fase);

        if (params != null) {
            runOnUi(() -> handleOuterLink(params));
        }
    }

    /**
     * Обработчик нажатия на ссылку на другой контент
     *
     * @param params параметры контента, который надо открыть
     */
    private void handleOuterLink(final ContentFileParams params) {
        // A move between diagram or interactive entries, such as diagram to interactive, reuses
        // this fragment: media stops, the new entry loads here and the host is told the page
        // closed. Any other pair, such as text to diagram, is handed to the host through
        // onAppearanceChanged with no appearance.
        ContentType newEntryType = params.getEntry().getContentType();
        final boolean needToContainerReset = (getContentEntry().getContentType() == ContentType.diagram
                || getContentEntry().getContentType() == ContentType.interactive)
                && (newEntryType == ContentType.diagram
                || newEntryType == ContentType.interactive);

        if (needToContainerReset) {
            runScript("StopMedia();");

            mediaPlayer.stopAll();

            loadContent(params.getEntry());

            getJsCallback().onPageClosed(params.getEntry());
        } else {
            getJsCallback().onAppearanceChanged(params.getEntry(), null);
        }
    }

    @JavascriptInterface
    public void lockRotation(boolean isLock) {
        // Locking keeps the current orientation family while the sensor may still flip within it:
        // landscape becomes sensor-landscape, anything else sensor-portrait. Unlocking returns the
        // choice to the system.
        if (isLock) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Cancels the pending timeout before handing over the result, so an answer that arrives in
     * time does not also trigger timeout().
     */
    private void deliverResult(Runnable timeout, SingleValueCallback callback, String result) {
        handler.removeCallbacks(timeout);
        callback.onReceiveValue(result);
    }

    public void evaluateScript(String jsFunctionCall, int timeoutMs, final SingleValueCallback callback) {
        // Three cases: without a callback the script just runs; without a web view the callback
        // gets an empty string at once; otherwise the result cancels the timeout, or timeout()
        // runs after timeoutMs. A result that comes after the timeout is still delivered.
        if (callback == null) {
            // В этом случае не чего таймаута не ставим
            runScript(jsFunctionCall);
        } else if (webView == null) {
            // Нельзя отсылать в webview фунцию. поробуем просто завершить
            callback.onReceiveValue("");
        } else {
            Runnable timeout = () -> callback.timeout();
            webView.callJsWithCallback(jsFunctionCall,
                    result -> deliverResult(timeout, callback, result));
            handler.postDelayed(timeout, timeoutMs);
        }
    }

    /**
     * Same three cases as evaluateScript, but with no timeout.
     */
    public void evaluateScriptWithCallback(String script, ValueCallback<String> callback) {
        if (callback == null) {
            runScript(script);
            return;
        }
        if (webView == null) {
            callback.onReceiveValue("");
            return;
        }
        webView.callJsWithCallback(script, callback);
    }

    private static void onScriptEvaluated(String result) {
    }

    /**
     * Passed on to the host as onScrollChanged with the column and number.
     */
    @JavascriptInterface
    public void onPopUp(String blockId, String flashId, int colNum, int number) {
        runOnUi(() -> notifyPopUp(blockId, flashId, colNum, number));
    }

    private void notifyPopUp(String blockId, String mediaId, int colNum, int number) {
        getJsCallback().onScrollChanged(blockId, mediaId, colNum, number);
    }

    @JavascriptInterface
    public void onScene(String blockId, String flashId) {
    }

    /**
     * Slideshow start and stop go to the host on the UI thread.
     */
    @JavascriptInterface
    public void onSlideshowStart(String blockId) {
        runOnUi(() -> notifySlideshowStart(blockId));
    }

    private void notifySlideshowStart(String mediaId) {
        getJsCallback().onSlideshowStart(mediaId);
    }

    @JavascriptInterface
    public void onSlideshowStop(String blockId) {
        runOnUi(() -> notifySlideshowStop(blockId));
    }

    private void notifySlideshowStop(String mediaId) {
        getJsCallback().onSlideshowStop(mediaId);
    }

    @JavascriptInterface
    public void onSound(final String blockId, final String flashId) {
        // Toggles native audio for the block; the completion action posts the page update to the
        // WebView.
        mediaPlayer.togglePlayback(blockId, () -> updatePlayStatus(flashId));
    }

    private void updatePlayStatus(final String flashId) {
        webView.post(() -> changePlayStatus2(flashId));
    }

    private void changePlayStatus2(final String flashId) {
        // Builds a call such as changePlayStatus('m3') for the id m3.
        webView.callJs("changePlayStatus('" + flashId + "')");
    }

    @JavascriptInterface
    public void onTitleBegin(String blockId) {
        // The tag is stored at once on the bridge thread, so it is saved and used by the next load
        // even if the UI notification is dropped after detach.
        positionTag = blockId;
        runOnUi((Runnable) () -> notifyTitleBegin());
    }

    private void notifyTitleBegin() {
        getJsCallback().onEntryLabelChanged(contentEntry, positionTag);
    }

    /**
     * Video play and stop events go to the host on the UI thread.
     */
    @JavascriptInterface
    public void onVideoPlay(String blockId, String flashId) {
        runOnUi(() -> notifyVideoPlay(blockId, flashId));
    }

    private void notifyVideoPlay(String blockId, String mediaId) {
        getJsCallback().onVideoPlay(blockId, mediaId);
    }

    @JavascriptInterface
    public void onVideoStop(String blockId) {
        runOnUi(() -> notifyVideoStop(blockId));
    }

    private void notifyVideoStop(String mediaId) {
        getJsCallback().onVideoStop(mediaId);
    }

    /**
     * Passes a web path from the page to the host's onWeb.
     */
    @JavascriptInterface
    public void onWeb(String path) {
        runOnUi(() -> notifyWeb(path));
    }

    private void notifyWeb(String path) {
        getJsCallback().onWeb(path);
    }

    @JavascriptInterface
    public void scrollNumPages(int pages, boolean animated) {
    }

    private void notifySwipe(int pos) {
        getJsCallback().swipeToPosition(pos);
    }

    /**
     * Page-requested swipes reach the host's swipeToPosition on the UI thread.
     */
    @JavascriptInterface
    public void swipeToPosition(int pos) {
        runOnUi(() -> notifySwipe(pos));
    }

    protected ContentWebEventListener getJsCallback() {
        return jsCallback;
    }

    protected ContentFragmentCallbacks getBookCallback() {
        return bookCallback;
    }

    /**
     * Subclasses can swap the view that is shown and hidden; showContent also expects its parent
     * to be a ViewGroup.
     */
    protected View getContentView() {
        return webView;
    }

    /**
     * The base class has no retry button, so load timeouts only hide the progress bar.
     */
    protected View getRetryButton() {
        return null;
    }

    /**
     * When false, onViewCreated does not load the entry, and loadContent must be called from
     * elsewhere.
     */
    protected boolean shouldRestoreContent() {
        return true;
    }

    ContentFileParams resolveOuterLink(long baseId, int cBlock, int cItem,
                                       String fase) {

        // Negative block or item indexes mean there is no target.
        if (cBlock < 0 || cItem < 0) {
            return null;
        }

        // With no component for this base id in the store, the textbook's component dialog opens
        // instead (if the textbook exists) and no navigation happens.
        if (textBookStore.findComponentByBaseId(BookContentCache.formatId(baseId)) == null) {
            TextBook textBook = textBookStore.findTextbookById(baseId);
            if (textBook == null) {
                AppLogger.debug("Не найден TextBook с base_id=" + baseId, TextbookComponentEditDialog.TAG);
                return null;
            }
            TextbookComponentEditDialog dialog = TextbookComponentEditDialog.newInstance(textBook.getId());
            dialog.show(getActivity().getSupportFragmentManager(), TextbookComponentEditDialog.TAG);
            return null;
        }

        // A missing provider also yields null; otherwise the page at block, item and fase becomes
        // the new params.
        BookContentProvider provider = BookContentCache
                .getProvider(getActivity(), baseId);
        if (provider == null) {
            return null;
        }

        // Находим страницу в книге
        ContentEntry nextEntry = provider.getEntryByIndex(cBlock, cItem, fase);
        return new ContentFileParams(nextEntry);
    }

    //---------------------------------------------------------

    protected void hideAndRun(final BookContentHooks cb) {
        // Fades the root out and reports onContentReset when the animation ends, or at once if the
        // view is already hidden.
        hideContent(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cb != null) {
                    cb.onContentReset();
                }
            }
        });
    }

    /**
     * Log lines are tagged with the concrete subclass name.
     */
    private void logDebug(String message, Object... args) {
        LifecycleLog.logTransition(getClass().getSimpleName(), message, args);
    }

    private void logWarning(String message, Object... args) {
        LifecycleLog.logTransitionError(null, getClass().getSimpleName(), message, args);
    }

    @ProvidePresenter
    public BookContentPresenter createPresenter() {
        return App.getSessionComponent().getBookContentPresenter();
    }

    @Override
    public void hideTip() {
        // Dismissing the tip reopens the current entry the same way the retry button does: through
        // a BookContentHostFragment parent when there is one, otherwise in place.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BookContentHostFragment) {
            BookContentHostFragment bookContentHostFragment = (BookContentHostFragment) parentFragment;
            String newContentClass = BookContentFragment.class.getSimpleName();
            AppLogger.debug("Открываем " + contentEntry + " в новом " + newContentClass, "CONTENT_LIFECYCLE");
            //вызываем openContentInAppearance через родительский хостовый ContentFragment
            bookContentHostFragment.openContentInAppearance(contentEntry, null, true);
        } else {
            AppLogger.warn("Родительский фрагмент - не ContentFragment, открываем статью в текущем фрагменте", "CONTENT_LIFECYCLE");
            loadContent(contentEntry);
        }
    }

    /**
     * Passes both hooks on to an optional delegate; stopMedia subclasses it to clear
     * stopInProgress before delegating.
     */
    public static class DelegatingCallback extends BookContentHooks {
        private final BookContentHooks callback;

        DelegatingCallback(BookContentHooks callback2) {
            callback = callback2;
        }

        @Override
        public void onContentReady() {
            if (callback != null) {
                callback.onContentReady();
            }
        }

        @Override
        public void onContentReset() {
            if (callback != null) {
                callback.onContentReset();
            }
        }
    }

    /**
     * Takes build results from BookContentCache and re-posts them to the UI thread; results that
     * arrive after detach are dropped.
     */
    private final class ContentBuildCallback implements BookContentCache.ContentBuildListener {

        private final AfterContentBuildParams buildParams;

        ContentBuildCallback(AfterContentBuildParams params) {
            this.buildParams = params;
        }


        @Override
        public void onContentFailed(final ContentFileParams contentFileParams) {
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> notifyBuildError(contentFileParams));
        }


        @Override
        public void onContentReady(final ContentFileParams contentFileParams, String aPath) {
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> notifyFileBuilt(contentFileParams, aPath));
        }

        private void notifyBuildError(ContentFileParams contentFileParams) {
            onBuildError(contentFileParams);
        }

        private void notifyFileBuilt(ContentFileParams contentFileParams, String path) {
            onFileBuilt(contentFileParams, path);
        }
    }

    /**
     * Written and read in the same order: the params first, then the display mode's enum name.
     */
    public static class AfterContentBuildParams implements Parcelable {
        public static final Parcelable.Creator<AfterContentBuildParams> CREATOR = new Parcelable.Creator<AfterContentBuildParams>() {

            @Override
            public AfterContentBuildParams createFromParcel(Parcel in) {
                return new AfterContentBuildParams(in);
            }

            @Override
            public AfterContentBuildParams[] newArray(int size) {
                return new AfterContentBuildParams[size];
            }
        };
        private final ContentFileParams params;

        private ContentAppearance displayMode = null;

        AfterContentBuildParams(ContentFileParams params2) {
            params = params2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(params, 0);
            dest.writeString(displayMode.name());
        }

        AfterContentBuildParams(Parcel in) {
            params = (ContentFileParams) in.readParcelable(ContentFileParams.class.getClassLoader());
            displayMode = ContentAppearance.valueOf(in.readString());
        }
    }
}
