/*
 * Hosts textbook pages in web-content fragments and adds page-turn gestures and a script bridge on
 * top of the base host. Page scripts call the @JavascriptInterface methods to report block data,
 * slide touches and test results. The fragment answers by running script in the current content
 * fragment. A touch listener on each ordinary page's web view drags the page sideways and, on
 * release, either animates it back or asks the ContentActivity for the next or previous entry.
 * Flags set from script can suspend or cancel that swiping, and a configuration change reloads the
 * page once the new layout is done.
 */
package ru.telralor.mes.book_content.fragments.textbook;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;

import androidx.core.view.VelocityTrackerCompat;
import androidx.fragment.app.FragmentActivity;

import app.book.content.JsBridgeMarkers;

import app.content.SentenceContext;

import java.util.ArrayDeque;
import java.util.Queue;

import app.model.book.TextBook;

import bookcontent.handlers.BookUsageTracker;
import bookcontent.handlers.SearchHighlighter;

import ru.telralor.mes.ContentActivity;
import ru.telralor.mes.R;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.BookContentHostFragment;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.fragments.MaximizedContentFragment;
import ru.telralor.mes.book_content.fragments.PopupContentFragment;
import ru.telralor.mes.book_content.fragments.TestFragment;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.utils.DateUtils;
import ru.telralor.mes.utils.UiUtils;
import ru.telralor.mes.app.App;

@JsBridgeMarkers.JsHandlerName({"androidTest", "androidTextbook"})
public class TextbookContentFragment extends BookContentHostFragment
  implements JsBridgeMarkers {
  public TextbookContentFragment() {
  }

  // Passes the count and the formatted time to the page's SetResultBallTimeBals function, then
  // zeroes both so the next report starts from zero.
  private void sendBallResults() {
    String str = "SetResultBallTimeBals(" + this.ballCount + ",'" + DateUtils.formatDuration(this.ballTime) + "')";
    getCurrentFragment().runScript(str);
    this.ballCount = 0;
    this.ballTime = 0L;
  }

  // Wraps the value in double quotes and escapes embedded quotes, so a"b becomes "a\"b"; null
  // becomes the bare script literal null, not a string.
  private String quoteJsString(String s) {
    // Backslashes are escaped first so the value stays a single JS string literal
    return s == null ? "null" : String.format("\"%s\"", s.replace("\\", "\\\\").replace("\"", "\\\"")
            .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029"));
  }

  // Marks the page as waiting for a reload, then reloads it on the next global layout pass so the
  // content is rebuilt at the view's new size; with no fragment or no view nothing is scheduled.
  private void scheduleLayoutRefresh() {
    BookContentFragment web = getCurrentFragment();
    if (web == null) return;
    View root = web.getView();
    if (root == null) return;
    web.setReloadPending(true);
    ViewTreeObserver viewtreeobserver = root.getViewTreeObserver();
    viewtreeobserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        web.reloadContent();
        // Removing the listener here makes the reload run once per refresh request instead of on
        // every later layout pass.
        viewtreeobserver.removeOnGlobalLayoutListener(this);
      }
    });
  }

  // Asks the page to scroll to the sentence, passing the words before and after it as extra
  // context; a null or empty sentence is skipped because there is nothing to locate.
  private void scrollToSentence(SentenceContext sentence) {
    if (TextUtils.isEmpty(sentence.getSentence())) return;
    String str = String.format(
            "scrollTo(%s, %s, %s)",
            quoteJsString(sentence.getSentence()),
            quoteJsString(sentence.getWordsBefore()),
            quoteJsString(sentence.getWordsAfter()));
    getCurrentFragment().runScript(str);
  }

  @Override
  protected BookContentFragment createFragment(ContentEntry contententry, ContentInfo contentinfo, ContentAppearance contentappearance) {
    // Tests and questions get a TestFragment; every other entry uses the base host's choice.
    return BookContentHostFragment.isTestOrQuestion(contententry, contentinfo) ? new TestFragment() : super.createFragment(contententry, contentinfo, contentappearance);
  }

  @Override
  protected MaximizedContentFragment createDefaultFragment() {
    return MaximizedContentFragment.create(false);
  }

  @Override
  public void onContentStarted(ContentEntry contententry, BookContentFragment web) {
    super.onContentStarted(contententry, web);
    // Registering this fragment as a handler is what lets the page's scripts reach the
    // @JavascriptInterface methods below.
    web.addJavascriptHandler(this);
  }

  @Override
  protected void onContentResume(ContentEntry contententry, BookContentFragment web) {
    // The usage tracker is built lazily on the first resume; if the textbook lookup fails the
    // field stays null, so the lookup and the error message repeat on every later resume.
    if (usageTracker == null) {
      TextBook textbook = App.getAppComponent().getTextbookCache().findTextbookByBaseId(contententry.getBaseIdHexStr());
      if (textbook != null) {
        usageTracker = new BookUsageTracker(textbook.getPublisher(), "BookVersion", textbook.getType());
        addListener(usageTracker);
      } else {
        UiUtils.showError("Не найден учебник, статистика отключена");
      }
    }
    if (contententry.getContentType() == ContentType.Chapter) {
      web.runScript("performSetUp()");
    }
    if (contententry instanceof SentenceContext) {
      scrollToSentence((SentenceContext) contententry);
    }
    super.onContentResume(contententry, web);
  }

  @Override
  public void onEntryOpened(ContentEntry contententry, BookContentFragment web) {
    // Reads the host's current fragment rather than the web argument; tests and popups keep their
    // own touch handling, so only ordinary pages get the swipe listener.
    BookContentFragment web1 = getCurrentFragment();
    if (!(web1 instanceof TestFragment) && !(web1 instanceof PopupContentFragment)) {
      web1.getWebView().setOnTouchListener(swipeListener);
    }
    super.onEntryOpened(contententry, web);
  }

  // Answers the oldest waiting BlocksCallback with the three values sent by the page; a report
  // that arrives with nothing queued is dropped. Replies are matched to callbacks purely by order.
  @JavascriptInterface
  public void currentBlocks(String s, String s1, String s2) {
    if (!pendingCallbacks.isEmpty()) {
      pendingCallbacks.poll().onBlocks(s, s1, s2);
    }
  }

  // Only onDoubleTap returns true, so onTouchEvent reports true just for a double tap, which
  // onTouch then handles as an edge tap.
  private final GestureDetector gestureDetector = new GestureDetector(
          getContext(),
          new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onDoubleTap(MotionEvent motionevent) {
      return true;
    }
  });

  // Per-gesture state machine: a down records the start point, moves update the velocity fields
  // and drag the view, and an up decides between snapping back and turning the page.
  private final View.OnTouchListener swipeListener = new View.OnTouchListener() {
    // Velocities in pixels per second, stored on each move event; the up branch decides with these
    // stored values.
    private float velocityY = 0.0F;
    private float velocityX = 0.0F;
    private boolean isTouch = false;
    private int startY;
    private int startX;
    VelocityTracker velocityTracker;

    // A swipe must cover 35% of the view width to change the page
    private int getSwipeThreshold(View view) {
      int w = view.getWidth();
      return (int) (w * 0.35);
    }

    // The first argument is horizontal travel, start minus end, so a positive value means the
    // finger moved left. Moving left past the threshold or flinging left faster than 4000 px/s
    // gives 1 (next); the mirror case gives -1 (previous); anything else gives 0. Example: width
    // 1000 gives threshold 350, so travel 400 with a next entry returns 1, while travel 200 at
    // -1000 px/s returns 0.
    private int resolveDirection(int startX, View view) {
      int direction = 0;
      ContentActivity ca = getContentActivity();
      if (ca == null) return direction;

      boolean hasNext = ca.hasNextEntry();
      boolean hasPrev = ca.hasPreviousEntry();

      String directionStr = String.format("direction(%d, %.2f)", startX, velocityX);
      Log.d("onTouchListener", directionStr
        + (hasNext ? " has next" : "") + (hasPrev ? " has previous" : ""));

      // A positive travel never enters the previous branch, so with no next entry it falls through
      // and returns 0.
      if (startX > 0 && hasNext) {
        int swipeThreshold = getSwipeThreshold(view);
        if (startX > swipeThreshold
          || (velocityX < -4000.0F)) {
          direction = 1;
        }
        return direction;
      }

      if (startX < 0 && hasPrev) {
        int swipeThreshold = getSwipeThreshold(view);
        if (-startX > swipeThreshold || velocityX > 4000.0F) direction = -1;
      }
      return direction;
    }

    private void handleSwipe(View v, int deltaX) {
        ContentActivity activity = getContentActivity();
        if(activity == null) return;

        // 0 means the swipe was too short or too slow, so the page animates back to rest.
        switch (resolveDirection(deltaX, v)) {
          case 0:
            resetTranslation(v);
            break;
          case -1:
            activity.goPrevious();
            break;
          case 1:
            activity.goNext();
            break;
        }
    }

    // A double tap in the left third goes back and one in the right third goes forward when such
    // an entry exists; the middle third does nothing. With width 900, x at or below 300 goes back
    // and x at or above about 600 goes forward.
    private void handleTapEdge(View view, MotionEvent motionevent) {
      ContentActivity activity = getContentActivity();
      if(activity == null) return;

      boolean hasNext = activity.hasNextEntry();
      boolean hasPrevious = activity.hasPreviousEntry();
      float viewSize = view.getWidth();
      float eventX = motionevent.getX();
      if(hasPrevious && eventX <= 0.33333334F * viewSize)
        activity.goPrevious();
      else if(hasNext && eventX >= 0.6666666F * viewSize)
        activity.goNext();
    }

    // Returns null when the fragment is detached or hosted by another activity type, and every
    // caller then does nothing.
    ContentActivity getContentActivity() {
      FragmentActivity act = TextbookContentFragment.this.getActivity();
      return act instanceof ContentActivity ? (ContentActivity) act : null;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionevent) {
      // While slides own the touch, events pass straight through to the web view.
      if(!touchEnabled) return false;

      else if(gestureDetector.onTouchEvent(motionevent)) {
        handleTapEdge(view, motionevent);
        return true;
      }

      int action;
      int deltaX;
      int deltaY;
      int pointerId = motionevent.getPointerId(motionevent.getActionIndex());
      int rawX = (int) motionevent.getRawX();
      int rawY = (int) motionevent.getRawY();
      // Masking with ACTION_MASK strips the pointer index bits and leaves the bare action code.
      action = motionevent.getAction() & MotionEvent.ACTION_MASK;
      // Cancelled gesture or touches handled by the slides: drop the swipe
      if(action == MotionEvent.ACTION_CANCEL || slidesTouching) {
        // Only a gesture in progress holds a tracker, so the reset and recycle run at most once
        // per gesture.
        if(velocityTracker != null) {
          resetTranslation(view);
          velocityTracker.recycle();
          velocityTracker = null;
          view.invalidate();
        }
        return false;
      }
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          // Subtracting the current translation keeps a new drag continuous when the page is still
          // offset from an unfinished snap-back.
          startX = rawX - (int) view.getTranslationX();
          startY = rawY - (int) view.getTranslationY();
          isTouch = true;
          // A tracker still held is reused, cleared first so old samples do not affect the new
          // gesture.
          if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
          else velocityTracker.clear();
          velocityTracker.addMovement(motionevent);
          break;
        case MotionEvent.ACTION_UP:
          if(velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            // Positive deltaX means the finger moved left, toward the next entry.
            deltaX = startX - rawX;
            deltaY = startY - rawY;
            String velocityStr = String.format("velocity: (%.2f, %.2f) with delta (%d, %d) and threshold: %d",
                    velocityX, velocityY, deltaX, deltaY, getSwipeThreshold(view));
            Log.d("onTouchListener", velocityStr + (isTouch ? " is touch" : ""));

            // The tracker is released before deciding, so a later up without a new down does
            // nothing.
            velocityTracker.recycle();
            velocityTracker = null;
            // Mostly horizontal movement swipes unless the fling was fast and vertical
            if((Math.abs(deltaY) <= Math.abs(deltaX / 2)) && (isTouch))
            {
              // Example: deltaX 300 with deltaY 150 passes the ratio test (150 <= 150) and may
              // swipe, while deltaY 151 snaps back. A passing gesture still snaps back if vertical
              // speed exceeds 4000 px/s and beats the horizontal speed.
              if(Math.abs(velocityX) < Math.abs(velocityY) && 4000.0F < Math.abs(velocityY))
                resetTranslation(view);
                else handleSwipe(view, deltaX);
            } else
              resetTranslation(view);
            isTouch = false;
          }
          break;
        case MotionEvent.ACTION_MOVE:
          if(velocityTracker != null) {
            velocityTracker.addMovement(motionevent);
            velocityTracker.computeCurrentVelocity(1000);
            // Velocities are read for the pointer of the current action.
            velocityX = VelocityTrackerCompat.getXVelocity(velocityTracker, pointerId);
            velocityY = VelocityTrackerCompat.getYVelocity(velocityTracker, pointerId);
            // The view follows the finger only after the first 200 px
            if(rawX - startX > 200) view.setTranslationX(rawX - startX - 200);
            // Mirror for leftward drags: 260 px left of the start shifts the page by -60 px;
            // within 200 px either way the translation is left unchanged.
            if(rawX - startX < -200) view.setTranslationX(rawX - startX + 200);
          }
          break;
      }
      view.invalidate();
      // Returning false lets the web view still receive every event, so page scrolling and scripts
      // keep working under the swipe handling.
      return false;
    }

    // Animation time is half the offset in milliseconds, so 120 px takes 60 ms; the end callback
    // forces the translation to exactly zero.
    private void resetTranslation(View view) {
      view.animate().translationX(0.0F).setDuration((long)
              (Math.abs(view.getTranslationX()) / 2.0F)).setListener(new
              AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                  view.clearAnimation();
                  view.setTranslationX(0.0F);
                  view.invalidate();
                }
              });
    }
  };

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    scheduleLayoutRefresh();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Registers the search highlighter as a content listener; getResultsHolder hands out this same
    // instance.
    addListener(resultsHolder);
  }

  @JavascriptInterface
  public void RefreshTestResults(String s, String s1, String s2) {
  }

  @JavascriptInterface
  public void SetAllResults() {
    // Bridge calls from page scripts arrive off the main thread, so running the script is posted
    // to the UI thread.
    getActivity().runOnUiThread(()-> {
        sendBallResults();
    });
  }

  @Override
  public void onContentCreate(ContentEntry contententry) {
    super.onContentCreate(contententry);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
    return inflater.inflate(R.layout.textbook_content_fragment, viewgroup, false);
  }

  // FIFO of callbacks waiting for currentBlocks replies; addBlocksCallback appends and each reply
  // removes one.
  private final Queue<BlocksCallback> pendingCallbacks = new ArrayDeque<>();

  // While slidesTouching is true, onTouch resets any drag in progress and ignores further events
  // until this call clears it.
  @JavascriptInterface
  public void onSlidesTouchEnd() {
    slidesTouching = false;
  }

  @JavascriptInterface
  public void onSlidesTouchStart() {
    slidesTouching = true;
  }

  // Unlike the slidesTouching pair, this switches the swipe listener off completely until
  // onStopTouchSlides.
  @JavascriptInterface
  public void onStartTouchSlides() {
    setTouchEnabled(false);
  }

  @JavascriptInterface
  public void onStopTouchSlides() {
    setTouchEnabled(true);
  }

  private void setTouchEnabled(boolean flag) {
    touchEnabled = flag;
  }

  public void addBlocksCallback(BlocksCallback blockscallback) {
    pendingCallbacks.add(blockscallback);
  }

  public SearchHighlighter getResultsHolder() {
    return resultsHolder;
  }

  private boolean slidesTouching = false;
  private boolean touchEnabled = true;
  private long ballTime = 0L;
  private int ballCount = 0;
  private final SearchHighlighter resultsHolder = new SearchHighlighter();
  private BookUsageTracker usageTracker;

  // Receives the three values from one currentBlocks report.
  public interface BlocksCallback {
    void onBlocks(String s, String s1, String s2);
  }
}
