/*
 * Collects the 22 required views of the activity_playback_lesson_phone layout, under a
 * RelativeLayout root, into typed final fields. inflate inflates that layout and passes the root
 * to bind. bind checks each id in a fixed order and returns a fully populated object when all
 * exist; otherwise it throws a NullPointerException naming the first missing id. Because the
 * private constructor is reachable only from bind, no instance ever has a null view field, and
 * getRoot hands back the RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ActivityPlaybackLessonPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout demoTestDescriptionView;

  /**
   * Bound from the expanded_webview_fl id but typed RelativeLayout, so the view with that id must
   * be a RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout expandedWebviewContainer;

  @NonNull
  public final FrameLayout extraContentView;

  @NonNull
  public final FrameLayout zalteDorContainer;

  @NonNull
  public final FrameLayout testStageContent;

  /**
   * Declared as plain View, so a view of any class with the h_lesson_footer_divider id satisfies
   * bind.
   */
  @NonNull
  public final View lessonFooterDivider;

  @NonNull
  public final LinearLayout displayButtonsBlock;

  @NonNull
  public final LinearLayout stageInfo;

  @NonNull
  public final ConstraintLayout mainFragmentContainer;

  @NonNull
  public final RelativeLayout nextBlockButton;

  @NonNull
  public final RelativeLayout prevBlockButton;

  @NonNull
  public final FrameLayout screenshotGreed;

  @NonNull
  public final ImageView screenshotView;

  @NonNull
  public final FrameLayout settingsLayout;

  @NonNull
  public final FrameLayout stepsLayout;

  /**
   * The androidx.appcompat Toolbar, not the platform android.widget.Toolbar; a platform toolbar
   * with this id would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound from the toolbar_content_display_fragment id.
   */
  @NonNull
  public final FrameLayout toolbarContentDisplay;

  @NonNull
  public final TextView lessonTitleStepName;

  @NonNull
  public final TextView stageDuration;

  @NonNull
  public final TextView stageNumber;

  /**
   * Platform WebView bound from wvTestPreview; like every field here, it is non-null once bind
   * returns.
   */
  @NonNull
  public final WebView testPreviewWebView;

  /**
   * Only bind calls this. Argument order must match the order in bind's return: many parameters
   * share the FrameLayout type, so the compiler would not catch a swap.
   */
  private ActivityPlaybackLessonPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout demoTestDescriptionView,
      @NonNull RelativeLayout expandedWebviewContainer, @NonNull FrameLayout extraContentView,
      @NonNull FrameLayout zalteDorContainer, @NonNull FrameLayout testStageContent,
      @NonNull View lessonFooterDivider, @NonNull LinearLayout displayButtonsBlock,
      @NonNull LinearLayout stageInfo, @NonNull ConstraintLayout mainFragmentContainer,
      @NonNull RelativeLayout nextBlockButton, @NonNull RelativeLayout prevBlockButton,
      @NonNull FrameLayout screenshotGreed, @NonNull ImageView screenshotView,
      @NonNull FrameLayout settingsLayout, @NonNull FrameLayout stepsLayout,
      @NonNull Toolbar toolbar, @NonNull FrameLayout toolbarContentDisplay,
      @NonNull TextView lessonTitleStepName, @NonNull TextView stageDuration,
      @NonNull TextView stageNumber, @NonNull WebView testPreviewWebView) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.demoTestDescriptionView = demoTestDescriptionView;
    this.expandedWebviewContainer = expandedWebviewContainer;
    this.extraContentView = extraContentView;
    this.zalteDorContainer = zalteDorContainer;
    this.testStageContent = testStageContent;
    this.lessonFooterDivider = lessonFooterDivider;
    this.displayButtonsBlock = displayButtonsBlock;
    this.stageInfo = stageInfo;
    this.mainFragmentContainer = mainFragmentContainer;
    this.nextBlockButton = nextBlockButton;
    this.prevBlockButton = prevBlockButton;
    this.screenshotGreed = screenshotGreed;
    this.screenshotView = screenshotView;
    this.settingsLayout = settingsLayout;
    this.stepsLayout = stepsLayout;
    this.toolbar = toolbar;
    this.toolbarContentDisplay = toolbarContentDisplay;
    this.lessonTitleStepName = lessonTitleStepName;
    this.stageDuration = stageDuration;
    this.stageNumber = stageNumber;
    this.testPreviewWebView = testPreviewWebView;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, the class bind casts the root to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: it passes null and false, so the result is detached and the
   * root's layout params are not resolved.
   */
  @NonNull
  public static ActivityPlaybackLessonPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackLessonPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches separately below; parent, when given, still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_playback_lesson_phone, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView, after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackLessonPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks to the error path after it, and the only normal exit
    // is the return inside.
    missingId: {
      // content_frame is checked first. Lookups stop at the first null, so later ids are never
      // queried once one fails.
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.demoTestDescriptionView;
      FrameLayout demoTestDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (demoTestDescriptionView == null) {
        break missingId;
      }

      id = R.id.expanded_webview_fl;
      RelativeLayout expandedWebviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedWebviewContainer == null) {
        break missingId;
      }

      id = R.id.extra_content_view;
      FrameLayout extraContentView = ViewBindings.findChildViewById(rootView, id);
      if (extraContentView == null) {
        break missingId;
      }

      id = R.id.flZalteDor;
      FrameLayout zalteDorContainer = ViewBindings.findChildViewById(rootView, id);
      if (zalteDorContainer == null) {
        break missingId;
      }

      id = R.id.flTestStageContent;
      FrameLayout testStageContent = ViewBindings.findChildViewById(rootView, id);
      if (testStageContent == null) {
        break missingId;
      }

      id = R.id.h_lesson_footer_divider;
      View lessonFooterDivider = ViewBindings.findChildViewById(rootView, id);
      if (lessonFooterDivider == null) {
        break missingId;
      }

      id = R.id.llDisplayButtonsBlock;
      LinearLayout displayButtonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (displayButtonsBlock == null) {
        break missingId;
      }

      id = R.id.llStageInfo;
      LinearLayout stageInfo = ViewBindings.findChildViewById(rootView, id);
      if (stageInfo == null) {
        break missingId;
      }

      id = R.id.mainFragmentContainer;
      ConstraintLayout mainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.nextBlockButton;
      RelativeLayout nextBlockButton = ViewBindings.findChildViewById(rootView, id);
      if (nextBlockButton == null) {
        break missingId;
      }

      id = R.id.prevBlockButton;
      RelativeLayout prevBlockButton = ViewBindings.findChildViewById(rootView, id);
      if (prevBlockButton == null) {
        break missingId;
      }

      id = R.id.screenshot_greed;
      FrameLayout screenshotGreed = ViewBindings.findChildViewById(rootView, id);
      if (screenshotGreed == null) {
        break missingId;
      }

      id = R.id.screenshot_iv;
      ImageView screenshotView = ViewBindings.findChildViewById(rootView, id);
      if (screenshotView == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      FrameLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.stepsLayout;
      FrameLayout stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_content_display_fragment;
      FrameLayout toolbarContentDisplay = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContentDisplay == null) {
        break missingId;
      }

      id = R.id.tvLessonTitleStepName;
      TextView lessonTitleStepName = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitleStepName == null) {
        break missingId;
      }

      id = R.id.tvStageDuration;
      TextView stageDuration = ViewBindings.findChildViewById(rootView, id);
      if (stageDuration == null) {
        break missingId;
      }

      id = R.id.tvStageNumber;
      TextView stageNumber = ViewBindings.findChildViewById(rootView, id);
      if (stageNumber == null) {
        break missingId;
      }

      id = R.id.wvTestPreview;
      WebView testPreviewWebView = ViewBindings.findChildViewById(rootView, id);
      if (testPreviewWebView == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed. The root cast to RelativeLayout happens here,
      // so a root of another class throws ClassCastException only now.
      return new ActivityPlaybackLessonPhoneBinding((RelativeLayout) rootView, contentFrame,
          demoTestDescriptionView, expandedWebviewContainer, extraContentView, zalteDorContainer,
          testStageContent, lessonFooterDivider, displayButtonsBlock, stageInfo, mainFragmentContainer,
          nextBlockButton, prevBlockButton, screenshotGreed, screenshotView, settingsLayout,
          stepsLayout, toolbar, toolbarContentDisplay, lessonTitleStepName, stageDuration,
          stageNumber, testPreviewWebView);
    }
    // Maps the id saved before the failing lookup to its resource name. For example, with
    // everything present but wvTestPreview, id is R.id.wvTestPreview and the message ends in
    // id/wvTestPreview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
