/*
 * Hosts book content in two child containers, FRONT and BACK, which are keyed by
 * ContentAppearance, and keeps a History of the entries visited. Every navigation
 * (openContentInAppearance, onCloseRequested, goForward, onBackgroundClicked) starts with
 * closeCurrentContent, which stops media in the FRONT fragment and then the BACK fragment through
 * BookContentHooks callbacks. History changes only when onContentReset fires, and then
 * displayContent loads the target. displayContent asks the BookContentProvider for ContentInfo,
 * lets createFragment choose the fragment class and replaces the container's child fragment. Child
 * fragments report back through the listener interfaces, which attach the registered
 * BaseContentHandler set, drive the image viewer and record last-viewed labels. History and
 * image-viewer state are written to the saved-state bundle and restored from it.
 */
package ru.telralor.mes.book_content.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.book.content.BookContentCache;
import app.book.content.LifecycleLog;
import app.textbook.TextbookCache;
import app.ui.book.FullImageDialog;
import app.ui.message.MessageFragment;
import bookcontent.handlers.BaseContentHandler;
import lesson.launch.FullscreenWebChromeClient;
import navigation2.ContentNavigator;
import ui.base.LoggingFragment;
import ui.viewbinding.ScreenOrientation;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.info.ContentInfoException;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.ContentFileParams;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.model.HistoryEntry;
import ru.telralor.mes.utils.UiUtils;
import ru.telralor.mes.utils.UrlHelper;

/**
 * Фрагмент, отображающий контент книги во FRONT/BACK-контейнерах ({@link ContentAppearance})
 * и ведущий историю переходов по контенту.
 */
public class BookContentHostFragment extends LoggingFragment implements
    ContentWebEventListener,
    ContentFragmentCallbacks {

  /**
   * The whole object is replaced in onActivityCreated when saved state exists, so references to it
   * must not be kept across recreation.
   */
  protected History history = new History();

  protected TextbookCache contentLoader;
  /**
   * Created in onViewCreated; onImage, onScrollChanged and the closeImageOnUi/closeVideoOnUi
   * runnables use it without a null check and rely on that having run.
   */
  private FullImageDialog imageViewer;
  /**
   * The R.id.extraView container; it is handed to FullscreenWebChromeClient for fullscreen views
   * and returned by getContainer for the image viewer.
   */
  private FrameLayout extraView;
  /**
   * Filled lazily by getPathProviderOrDefault through createPathProvider.
   */
  private PathProvider pathProvider;
  /**
   * One listener shared by every bind call on imageViewer; onShow reports completion to the
   * content callback and then closes any overlay, while onHide reports an error.
   */
  private final FullImageDialog.DialogListener imageViewerListener = new FullImageDialog.DialogListener() {
    @Override
    public void onShow() {
      getContentCallback().onCompleted();
      closeOverlay();
    }

    @Override
    public void onHide() {
      getContentCallback().onError();
    }
  };

  /**
   * Starts as the empty listener, and onAttach replaces it with the parent fragment or activity
   * when that implements ContentEventListener.
   */
  private @NonNull ContentEventListener contentCallback = new ContentEventListener.EmptyContentEventListener();

  /**
   * Handlers notified when content opens, resumes or changes, and on resume and pause; because
   * this is a HashSet, adding an equal handler twice keeps a single copy.
   */
  private final Set<BaseContentHandler> listeners = new HashSet<>();

  protected final void addListener(BaseContentHandler listener) {
    listeners.add(listener);
  }

  /**
   * Источник сообщения для фрагмента-заглушки при невалидном пути к контенту.
   */
  public interface PathProvider {
    /**
     * Возвращает сообщение о неверной ссылке на путь к контенту книги
     */
    String getInvalidPathMessage();
  }

  /**
   * Runs after history.navigateTo has already moved the index. A return from a FRONT entry to the
   * BACK entry still held in the BACK container only resumes that fragment through
   * onContentResume; any other move reloads the entry with displayHistoryEntry.
   */
  protected void restoreHistoryEntry(HistoryEntry oldEntry, HistoryEntry curEntry) {
    boolean isBackNavigation = isBackTransition(oldEntry, curEntry);

    if (isBackNavigation) {
      onContentResume(curEntry.getEntry(), findFragmentByAppearance(curEntry.getAppearance()));
    } else {
      displayHistoryEntry(curEntry);
    }
  }

  private void logFormatted(String msg, Object... values) {
    LifecycleLog.logTransition(getClass().getSimpleName(), msg, values);
  }

  private void logError(String errMsg, Throwable thr, Object... values) {
    LifecycleLog.logTransitionError(thr, getClass().getSimpleName(), errMsg, values);
  }

  /**
   * Default PathProvider that returns the R.string.path_is_invalid text from the App instance;
   * subclasses supply another one by overriding createPathProvider.
   */
  public static class InvalidPathProvider implements PathProvider {

    protected InvalidPathProvider() {
    }

    @Override
    public String getInvalidPathMessage() {
      return App.getInstance().getString(R.string.path_is_invalid);
    }
  }

  @Override
  public ScreenOrientation getOrientation() {
    return ScreenOrientation.SENSOR;
  }

  protected @NonNull ContentEventListener getContentCallback() {
    return contentCallback;
  }

  protected void onContentCreate(ContentEntry entry) {
    logFormatted("%s: onContentCreate", entry.getFullPathString());
  }

  protected void onContentReplaced(BookContentFragment currentFragment, BookContentFragment newFragment,
                                   ContentEntry entry) {
  }

  protected PathProvider createPathProvider() {
    return new InvalidPathProvider();
  }

  /**
   * The key is appearance.toString(), the same string passed as the last argument of ft.replace in
   * displayContent, so the two must stay in step. Callers treat a null result as an empty
   * container.
   */
  protected BookContentFragment findFragmentByAppearance(ContentAppearance appearance) {
    return (BookContentFragment) getChildFragmentManager().findFragmentByTag(appearance.toString());
  }

  /**
   * Second step of closeCurrentContent. BACK media is stopped only when the new content targets
   * BACK (or has no appearance) and differs from the content BACK shows; in that case stopMedia
   * takes over the hooks. Otherwise hooks.onContentReset runs at once, so opening a FRONT popup
   * over a BACK article leaves that article running.
   */
  private void closeBackContent(final ContentEntry entry, final ContentAppearance appearance,
                                @Nullable final BookContentHooks hooks) {
    // закрываем предыдущую BACK-статью
    final BookContentFragment oldFragment = findFragmentByAppearance(ContentAppearance.BACK);

    boolean closeOldFragment = oldFragment != null
        && (appearance == ContentAppearance.BACK || appearance == null)
        && !oldFragment.getContentEntry().equals(entry);

    if (closeOldFragment) {
      logFormatted("%s: пробуем закрыть BACK-статью (%s)", entry.getFullPathString(), oldFragment.getContentEntry().getFullPathString());
      oldFragment.stopMedia(hooks);
    } else {
      logFormatted("%s: закрыть BACK-статью не надо, просто продолжаем отображение", entry.getFullPathString());
      if (hooks != null) {
        hooks.onContentReset();
      }
    }
  }

  /**
   * если есть видео, то скрываем его
   *
   * @return результат запроса скрытия видео
   */
  private boolean hideCustomViewIfShown() {
    FullscreenWebChromeClient client = FullscreenWebChromeClient.getCurrent();
    // Returns false when no custom view is showing, so closeOverlay goes on to check the image
    // viewer.
    if (client != null && client.isCustomViewShowing()) {
      client.onHideCustomView();
      return true;
    }
    return false;
  }

  /**
   * Закрытие Overlay-окон (полноэкранного видео или просмотра изображения), если таковые имеются.
   *
   * @return true, если была сделана попытка закрыть Overlay
   */
  protected boolean closeOverlay() {
    // Fullscreen video is closed before a zoomed image, and at most one overlay is closed per
    // call; callers stop on true, so each back press removes one overlay.
    if (hideCustomViewIfShown()) {
      return true;
    }
    if (imageViewer != null && imageViewer.isZoomed()) {
      imageViewer.hideAnimated();
      return true;
    }
    return false;
  }

  /**
   * Возвращает размеры экрана, исходя из DPI.
   */
  private PointF getScreenSizeDp() {
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    float defaultDpi = DisplayMetrics.DENSITY_DEFAULT;
    // Converts pixels to dp with DENSITY_DEFAULT (160) divided by densityDpi; for example,
    // 1080x1920 px at 320 dpi gives a factor of 0.5 and a point of 540x960 dp.
    float factorDp = defaultDpi / metrics.densityDpi;
    return new PointF(metrics.widthPixels * factorDp, metrics.heightPixels * factorDp);
  }

  private PathProvider getPathProviderOrDefault() {
    if (pathProvider == null) {
      pathProvider = createPathProvider();
    }
    return pathProvider;
  }

  public void scrollToAnchor(String anchor) {
    // Does nothing when no fragment shows the current history entry; otherwise the string is
    // passed to runScript unchanged.
    if (getCurrentFragment() == null) return;

    getCurrentFragment().runScript(anchor);
  }

  /**
   * Checks run in order. URLs get a maximized fragment without appearance arguments, and tests and
   * questions get TestFragment. Other content is maximized when it goes to BACK, when its list id
   * is among the provider's textbook and dictionary ids, or when it is full-screen media. Ordinary
   * articles that match none of these become a PopupContentFragment.
   */
  protected BookContentFragment createFragment(ContentEntry path, ContentInfo info, ContentAppearance appearance) {
    if (path.isUrl()) {
      return createDefaultFragment();
    }
    if (isTestOrQuestion(path, info)) {
      return new TestFragment();
    }
    BookContentProvider provider = BookContentCache.getProvider(getActivity(), path.getBaseId());
    boolean isSchoolBook = false;
    if (provider != null) {
      isSchoolBook = provider.getTextBookAndDictionaryIds().contains(path.getListId());
    }

    final BookContentFragment newFragment;
    EnumSet<ContentType> fullScreenContentTypes = EnumSet.of(ContentType.video, ContentType.slideshow, ContentType.interactive, ContentType.map, ContentType.diagram, ContentType.media);
    // This parses as (info present and sharing a type with the set) or (the entry's own type is in
    // the set), so the entry type alone selects full screen; for example, null info with type
    // video gives true.
    boolean isVideo = info != null && !Collections.disjoint(fullScreenContentTypes, info.getContentTypes())
        || fullScreenContentTypes.contains(path.getContentType());
    if (appearance == ContentAppearance.BACK || isSchoolBook || isVideo) {
      newFragment = createDefaultFragment();
      // These appearance arguments are later merged with putAll in displayContent, so they are not
      // lost.
      Bundle mArgs = MaximizedContentFragment.createArguments(appearance);
      newFragment.setArguments(mArgs);
    } else {
      //эта ветка исполняется для обычных статей
      newFragment = new PopupContentFragment();
    }
    return newFragment;
  }

  protected MaximizedContentFragment createDefaultFragment() {
    return MaximizedContentFragment.newInstance();
  }

  protected BookContentFragment getCurrentFragment() {
    // Null both when history is empty and when the container for the current entry's appearance
    // holds no fragment.
    return history.getCurrentEntry() == null ? null : findFragmentByAppearance(history.getCurrentEntry().getAppearance());
  }

  /**
   * For example, a question entry whose ContentInfo is not test info returns false and falls
   * through to the normal fragment choice, while the same entry with no info returns true.
   */
  public static boolean isTestOrQuestion(ContentEntry path, @Nullable ContentInfo info) {
    ContentType type = path.getContentType();
    return (type == ContentType.test || type == ContentType.question) &&
        (info == null || info.isTestInfo());
  }

  /**
   * The old content is closed first. The history index moves, and the target is shown, only inside
   * onContentReset. The old and new entries are read there, after closing has finished, so
   * restoreHistoryEntry compares the state at that moment. onContentReady is forwarded to the
   * caller's hooks as well.
   */
  private void switchToHistoryEntry(int index, @Nullable final BookContentHooks hooks) {
    final HistoryEntry targetEntry = history.getEntryAt(index);

    closeCurrentContent(targetEntry, targetEntry.getAppearance(), new BookContentHooks() {
      @Override
      public void onContentReset() {
        HistoryEntry oldEntry = history.getCurrentEntry();
        HistoryEntry newEntry = history.getEntryAt(index);
        history.navigateTo(index);
        restoreHistoryEntry(oldEntry, newEntry);

        if (hooks != null) {
          hooks.onContentReset();
        }
      }

      @Override
      public void onContentReady() {
        super.onContentReady();
        if (hooks != null) {
          hooks.onContentReady();
        }
      }
    });
  }

  /**
   * <p>
   * Показываем новый контент.
   */
  private void showContent(ContentEntry entry, ContentAppearance appearance) {
    // Closes a fullscreen video or zoomed image before new content replaces the fragment beneath
    // it.
    closeOverlay();
    onContentCreate(entry);
    displayContent(entry, appearance, entry.getAnchor());
  }

  /**
   * Loads one entry into the container for its appearance. By the time this runs, the history
   * already points at the target, so getCurrentFragment returns the fragment still occupying that
   * container until the transaction is committed.
   */
  private void displayContent(final @NonNull ContentEntry entry, final @NonNull ContentAppearance appearance, String jumpToAnchor) {
    String path = entry.getFullPathString();

    logFormatted("%s: отображаем контент в Appearance.%s", path, appearance.name());

    // This can run from a media-stop callback after the fragment was detached or the activity was
    // gone; nothing is committed in that case.
    if (isDetached() || getActivity() == null) {
      logFormatted("%s: активити уничтожена, ничего не делаем", path);
      return;
    }

    ContentInfo info = null;
    if (!entry.isUrl()) {
      BookContentProvider provider = BookContentCache.getProvider(getActivity(), entry.getBaseId());
      if (provider != null) {
        try {
          ContentEntry fixedPath = entry;
          // Entries that need translation are looked up as the full path plus ".0". fixedPath is
          // used only for the availability check and the ContentInfo; the fragment still receives
          // the original entry.
          if (provider.hasTranslation(entry)) {
            fixedPath = provider.findEntry(path + ".0");
          }

          // An unavailable entry puts a MessageFragment with the PathProvider's text into the same
          // container under the same key, replacing whatever was shown there.
          if (!provider.isEntryAvailable(fixedPath)) {
            logError("%s: невалидный path для " + fixedPath + ", показываем фрагмент-заглушку", new Throwable(), path);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            MessageFragment fragment = MessageFragment.newInstance(getPathProviderOrDefault().getInvalidPathMessage());
            ft.replace(appearance.id(), fragment, appearance.toString());
            ft.commitAllowingStateLoss();
            return;
          }

          logFormatted("%s: запрашиваем ContentInfo", path);
          info = provider.getContentInfo(fixedPath);
          logFormatted("%s: ContentInfo = %s", path, info.toString());

        } catch (ContentInfoException ex) {
          logError("%s: ошибка при получении ContentInfo", ex, path);
        } catch (Throwable th) {
          logError("%s: ошибка при получении ContentInfo", th, path);
          throw th;
        }
      }
    }

    logFormatted("%s: переходим в фабричный метод createAppropriateFragment", path);
    BookContentFragment newFragment = createFragment(entry, info, appearance);
    Bundle mArgs = BookContentFragment.createArguments(entry, info, jumpToAnchor);
    logFormatted("%s: выбрали фрагмент %s", path, newFragment.getClass().getName());

    // createFragment may already have set appearance arguments; putAll keeps them and adds the
    // content arguments, overwriting only keys that match.
    if (newFragment.getArguments() == null) {
      newFragment.setArguments(mArgs);
    } else {
      newFragment.getArguments().putAll(mArgs);
    }

    // currentFragment here is the fragment being replaced in the target container, not the new
    // one.
    onContentReplaced(getCurrentFragment(), newFragment, entry);

    logFormatted("%s: запускаем транзакцию на замену фрагмента", path);
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.replace(appearance.id(), newFragment, appearance.toString());
    ft.commitAllowingStateLoss();
  }

  private void displayHistoryEntry(HistoryEntry entry) {
    // The saved last-viewed label becomes the anchor, so reopened content jumps to where it was
    // left; it is empty when none was recorded.
    String label = !entry.getLastViewedLabel().isEmpty() ? entry.getLastViewedLabel() : "";

    displayContent(entry.getEntry(), entry.getAppearance(), label);
  }

  /**
   * First step of every navigation. When nothing is shown, hooks.onContentReset runs at once. When
   * the current entry is in FRONT, its media is stopped first and closeBackContent follows inside
   * that callback; otherwise only closeBackContent runs. The caller's reset hook therefore fires
   * after both containers are settled.
   */
  private void closeCurrentContent(final ContentEntry entry, final ContentAppearance appearance, @Nullable final BookContentHooks hooks) {
    logFormatted("%s: пробуем закрыть старый контент", entry.getFullPathString());

    if (getCurrentFragment() == null) {
      logFormatted("%s: старого контента нет, продолжаем отображение", entry.getFullPathString());

      if (hooks != null) {
        hooks.onContentReset();
      }
      return;
    }

    final BookContentFragment oldFragment = findFragmentByAppearance(ContentAppearance.FRONT);

    if (oldFragment != null && getCurrentFragment() == oldFragment) {
      logFormatted("%s: сейчас отображается FRONT-статья, закрываем сначала её (%s)", entry.getFullPathString(), findFragmentByAppearance(ContentAppearance.FRONT).getContentEntry().getFullPathString());
      oldFragment.stopMedia(new BookContentHooks() {
        @Override
        public void onContentReset() {
          logFormatted("%s: удалось закрыть FRONT-статью", entry.getFullPathString());

          closeBackContent(entry, appearance, hooks);
        }

        @Override
        public void onContentReady() {
          hooks.onContentReady();
        }
      });
    } else {
      closeBackContent(entry, appearance, hooks);
    }
  }

  /**
   * True only for a move from a FRONT entry to a BACK entry that is history's back entry and still
   * held by the BACK fragment. A missing BACK fragment or back entry gives false, which makes
   * restoreHistoryEntry reload the content.
   */
  private boolean isBackTransition(HistoryEntry oldEntry, HistoryEntry curEntry) {
    boolean cameFromFront = curEntry.getAppearance() == ContentAppearance.BACK &&
        oldEntry.getAppearance() == ContentAppearance.FRONT;
    HistoryEntry cachedEntry = history.getBackEntry();
    BookContentFragment backFragment = findFragmentByAppearance(ContentAppearance.BACK);

    if (backFragment == null || cachedEntry == null) {
      return false;
    }

    boolean isBackEntrySame = cachedEntry.equals(curEntry) && backFragment.getContentEntry().equals(curEntry);

    return cameFromFront && isBackEntrySame;
  }

  /**
   * Reached from onEntryOpened for a fresh fragment and from restoreHistoryEntry for a kept BACK
   * fragment. It runs the isHtml5() script, reports the entry to the content callback, attaches
   * every handler with the entry's provider and resets the requested orientation to UNSPECIFIED.
   */
  protected void onContentResume(ContentEntry entry, BookContentFragment newFragment) {
    logFormatted("%s: onContentResume", entry.getFullPathString());

    newFragment.runScript("isHtml5()");
    getContentCallback().onEntryLoaded(entry);

    BookContentProvider provider = BookContentCache.getProvider(getActivity(), entry.getBaseId());
    for (BaseContentHandler listener : listeners) {
      listener.attach(newFragment, provider);
    }

    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }

  @Override
  public void onEntryOpened(@NonNull final ContentEntry entry, @NonNull final BookContentFragment newFragment) {
    logFormatted("%s: onContentDisplayed", entry.getFullPathString());

    WebView webView = newFragment.getWebView();
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    webView.setWebChromeClient(new FullscreenWebChromeClient(extraView, webView, actionBar));

    // тут надо вычислить провайдер и проинициализировать слушателей
    BookContentProvider provider = BookContentCache.getProvider(getActivity(), entry.getBaseId());
    for (BaseContentHandler listener : listeners) {
      listener.attachFragment(newFragment, provider);
    }

    if (getCurrentFragment() == newFragment) {
      onContentResume(entry, newFragment);
    }
  }

  @Override
  public void onContentStarted(final @NonNull ContentEntry entry, final @NonNull BookContentFragment newFragment) {
    logFormatted("%s: onContentStarted", entry.getFullPathString());

    for (BaseContentHandler listener : listeners) {
      listener.onEntryChanged(entry, newFragment);
    }
  }

  @Override
  public void onPageClosed(final @NonNull ContentEntry entry) {
  }

  @Override
  public void onEntrySelected(ContentEntry entry) {
    // Removes from history every entry equal to the one found for this content entry; nothing
    // changes when the entry is not in history.
    HistoryEntry foundEntry = history.findEntry(entry);
    if (foundEntry == null) {
      return;
    }

    for (int i = 0; i < history.size(); i++) {
      if (foundEntry.equals(history.getEntryAt(i))) {
        history.removeAt(i);
        i--;
      }
    }
  }

  /**
   * The test fragment closes itself after this through hideAndRun, so the host only records which
   * entry the test ended on.
   */
  @Override
  public void onTestFinished(ContentEntry entry) {
    logFormatted("onTestFinished(%s)", entry);
  }

  @Override
  public void onCloseRequested() {
    if (getCurrentFragment() == null) {
      return;
    }

    if (closeOverlay()) {
      return;
    }

    final HistoryEntry previousEntry = history.getPreviousEntry();
    if (previousEntry == null) {
      return;
    }

    final int currentIndex = history.getCurrentIndex();
    final int previousIndex = currentIndex - 1;
    final int backIndex = history.findPreviousBackIndex(previousIndex);
    final HistoryEntry backEntry = backIndex == -1 ? null : history.getEntryAt(backIndex);
    final BookContentFragment backFragment = findFragmentByAppearance(ContentAppearance.BACK);
    // Any of these conditions means the BACK container needs no switch, so the previous entry
    // opens directly. Otherwise the BACK entry from findPreviousBackIndex is switched in first,
    // and the previous FRONT entry opens only after that switch has reset, so it reappears over
    // the right background.
    final boolean notRevertables = history.getEntryAt(previousIndex).getAppearance() != ContentAppearance.FRONT
        || backEntry == null
        || backFragment == null
        || backFragment.getContentEntry().equals(backEntry);

    if (notRevertables) {
      openHistoryEntryAt(previousIndex);
    } else {
      switchToHistoryEntry(backIndex, new BookContentHooks() {
                               @Override
                               public void onContentReset() {
                                 super.onContentReset();
                                 openHistoryEntryAt(previousIndex);
                               }
                             }
      );
    }
  }

  @Override
  public void onSlideshowStart(String url) {
  }

  @Override
  public void onSlideshowStop(String url) {
  }

  @Override
  public void onFileParamsChanged(ContentFileParams params) {
  }

  @Override
  public void onVideoPlay(String poster, String videoUrl) {
  }

  @Override
  public void onVideoStop(String videoUrl) {
  }

  @Override
  public void onClick(String n, String uri) {
  }

  @Override
  public void onBackgroundClicked() {
    // A value of -1 means history has no BACK entry, and the click is ignored.
    int backIndex = getHistory().getBackIndex();
    if (backIndex != -1) {
      openHistoryEntryAt(backIndex);
    }
  }

  @Override
  public void onWeb(String url) {
    // A null or empty link shows the R.string.empty_web_link error instead of calling UrlHelper.
    if (TextUtils.isEmpty(url)) {
      UiUtils.showErrorRes(R.string.empty_web_link);
      return;
    }

    UrlHelper.openUrl(getActivity(), url);
  }

  private void closeImageOnUi() {
    imageViewer.show();
  }

  @Override
  public void onImage(String url, String desc) {
    // Ignored when there is no activity, the activity is finishing or no container exists.
    // Otherwise the viewer is bound with the screen size in dp and the container, then shown on
    // the UI thread.
    if (getActivity() == null || getActivity().isFinishing() || getContainer() == null) {
      return;
    }

    imageViewer.bind(url, desc, getScreenSizeDp(), getContainer(), imageViewerListener);
    getActivity().runOnUiThread(this::closeImageOnUi);
  }

  private void closeVideoOnUi() {
    imageViewer.show();
  }

  @Override
  public void onScrollChanged(String url, String title, int x, int y) {
    if (getActivity() == null || getActivity().isFinishing() || getContainer() == null) {
      return;
    }

    // Follows the same steps as onImage, but binds with bindFitted and passes on the x and y
    // values.
    imageViewer.bindFitted(url, title, getScreenSizeDp(), getContainer(), imageViewerListener, x, y);
    getActivity().runOnUiThread(this::closeVideoOnUi);
  }

  @Override
  public void onEntryLabelChanged(ContentEntry entry, String label) {
    // displayHistoryEntry later uses the stored label as the anchor when this entry is reopened.
    history.updateLabel(entry, label);
  }

  @Override
  public void onAppearanceChanged(ContentEntry entry, ContentAppearance appearance) {
    // Goes through the normal open path, which does nothing if the current fragment already shows
    // this entry.
    openContentIn(entry, appearance);
  }

  @Override
  public void swipeToPosition(int index) {
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Must run before onActivityCreated, which binds and shows the viewer when restoring a zoomed
    // image.
    imageViewer = new FullImageDialog(getLayoutInflater(), null, getActivity());
    extraView = view.findViewById(R.id.extraView);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_fragment, container, false);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // колбэк берём у родительского фрагмента, а если его нет — у активити
    Object listener = getParentFragment() == null && activity != null ? activity : getParentFragment();
    try {
      contentCallback = (ContentEventListener) listener;
    } catch (ClassCastException e) {
      contentCallback = new ContentEventListener.EmptyContentEventListener();
      Log.d(getClass().getName(), "Parent activity/fragment doesn't implement ContentCallback");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    for (BaseContentHandler listener : listeners) {
      listener.resume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    Activity activity = getActivity();
    // Lets handlers tell a pause caused by a configuration change, such as rotation, from a real
    // one.
    boolean isRotation = activity != null && activity.isChangingConfigurations();
    for (BaseContentHandler listener : listeners) {
      listener.onVisibilityChanged(isRotation);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result is forwarded to the BACK child and then the FRONT child, whichever exist.
    Fragment back = findFragmentByAppearance(ContentAppearance.BACK);
    if (back != null) {
      back.onActivityResult(requestCode, resultCode, data);
    }
    Fragment front = findFragmentByAppearance(ContentAppearance.FRONT);
    if (front != null) {
      front.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      // Uses the same keys that onSaveInstanceState writes. The image viewer reopens only if it
      // was zoomed and the container exists.
      history = savedInstanceState.getParcelable("KEY_HISTORY");
      if (savedInstanceState.getBoolean("KEY_IMAGE_OPENED")) {
        String path =  savedInstanceState.getString("KEY_IMAGE_PATH");
        String text = savedInstanceState.getString("KEY_IMAGE_TEXT");
        if (getContainer() != null) {
          imageViewer.bind(path, text, getScreenSizeDp(), getContainer(), imageViewerListener);
          imageViewer.show();
        }
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("KEY_HISTORY", history);
    // The zoomed flag is saved whenever the viewer exists; the path and text are saved only while
    // it is zoomed.
    if (imageViewer != null) {
      boolean showingImage = imageViewer.isZoomed();
      outState.putBoolean("KEY_IMAGE_OPENED", showingImage);
      if (showingImage) {
        outState.putString("KEY_IMAGE_PATH", imageViewer.getSource().getPath());
        outState.putString("KEY_IMAGE_TEXT", imageViewer.getSource().getCaption());
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getComponent().injectBookContentHostFragment(this);
  }

  @Override
  public FrameLayout getContainer() {
    return extraView;
  }

  public History getHistory() {
    return history;
  }

  /**
   * Открывает контент, подбирая место отображения (FRONT или BACK) автоматически.
   * Если этот контент уже отображается, то ничего не произойдет.
   */
  public void openContent(ContentEntry path) {
    openContentIn(path, null);
  }

  public void openContentIn(ContentEntry entry, @Nullable ContentAppearance appearance) {
    openContentInAppearance(entry, appearance, false);
  }

  /**
   * Открывает контент, подбирая место отображения (FRONT или BACK) автоматически.
   *
   * @param force отображать контент принудительно, даже если он уже отображается.
   * @see BookContentHostFragment#openContent(ContentEntry)
   */
  public void openContentOptional(ContentEntry entry, boolean force) {
    openContentInAppearance(entry, null, force);
  }

  /**
   * When no appearance is given, ContentNavigator picks one, or FRONT when there is no activity.
   * Without force, a request for the entry already held by the current fragment stops here instead
   * of reloading it.
   */
  public void openContentInAppearance(ContentEntry entry, @Nullable ContentAppearance appearance, boolean force) {
    logFormatted("%s: открываем контент", entry.getFullPathString());

    // если параметр явно не передан, то подбираем подходящий appearance для контента
    if (appearance == null) {
      FragmentActivity activity = getActivity();
      appearance = activity != null ? ContentNavigator.resolve(activity, entry) : ContentAppearance.FRONT;
    }

    logFormatted("%s: контент будет открыт в Appearance.%s", entry.getFullPathString(), appearance.name());

    if (!force) {
      final BookContentFragment current = getCurrentFragment();
      if (current != null && current.getContentEntry() != null && current.getContentEntry().equals(entry)) {
        // в нужном месте уже загружен запрашиваемый контент, ничего не делаем
        logFormatted("%s: контент уже отображен, ничего не делаем", entry.getFullPathString());
        return;
      }
    }

    openNewContent(entry, appearance);
  }

  public void goForward() {
    // Moves one entry forward without the BACK-restoring step of onCloseRequested; closing an
    // overlay uses up the call.
    if (getCurrentFragment() == null) return;

    if (closeOverlay()) return;

    if (history.getNextEntry() == null) {
      return;
    }

    openHistoryEntryAt(history.getCurrentIndex() + 1);
  }

  /**
   * Returns false only when nothing is shown, so the caller handles the back press itself. After
   * the first entry it steps back through onCloseRequested; on the first entry it stops media and
   * then reports cancellation to the content callback.
   */
  public boolean onBackPressed() {
    final BookContentFragment currentFragment = getCurrentFragment();
    if (currentFragment == null) {
      return false;
    }

    if (closeOverlay()) {
      return true;
    }

    if (history.getCurrentIndex() > 0) {
      onCloseRequested();
    } else {
      getCurrentFragment().stopMedia(new BookContentHooks() {
        @Override
        public void onContentReset() {
          getContentCallback().onCancelled();
        }
      });
    }
    return true;
  }

  @Override
  public PointF getLastTouchPoint() {
    View view = getView();
    // Returns (0, 0) without a view. Otherwise x is the view width in dp and y is -1; for example,
    // 720 px at 240 dpi gives x = 480.
    if (view == null) return new PointF(0, 0);

    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int defaultDpi = DisplayMetrics.DENSITY_DEFAULT;
    float factorDp = defaultDpi / (float) metrics.densityDpi;
    float contentLeft = view.getWidth() * factorDp;
    return new PointF(contentLeft, -1);
  }

  private void openHistoryEntryAt(int index) {
    switchToHistoryEntry(index, null);
  }

  private void openNewContent(final ContentEntry entry, final ContentAppearance appearance) {
    // Runs only after the old content was closed. The new entry is pushed before showContent, so
    // displayContent and onContentReplaced see the target container as current.
    final BookContentHooks failedCallback = new BookContentHooks() {
      @Override
      public void onContentReset() {
        logFormatted("%s: удалось закрыть старый контент, продолжаем отображение", entry.getFullPathString());

        final HistoryEntry newEntry = new HistoryEntry(entry, appearance);
        history.push(newEntry);

        showContent(entry, appearance);
      }
    };
    closeCurrentContent(entry, appearance, failedCallback);
  }
}
