/*
 * Gives typed access to the views of the activity_playback_lesson layout: a RelativeLayout root
 * plus twenty-nine child views, each held in a public final field. Either inflate overload turns
 * the layout resource into a view tree and hands its root to bind. Callers that already hold an
 * inflated tree call bind directly. bind looks up every required id below the root in a fixed
 * order and calls the private constructor only when all twenty-nine are found, so a finished
 * binding never holds a null view. The object only keeps references and never changes the views it
 * holds.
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhaarman.supertooltips.ToolTipRelativeLayout;

import ru.telralor.mes.R;

/**
 * Instances come only from bind, so all fields point into the one tree under getRoot(). Keeping
 * the binding keeps that whole tree reachable.
 */
public final class PlaybackLessonBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout. bind casts the passed root to this type, so the
   * layout's top element must be a RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Like every public field here, this is non-null and fixed after construction. bind breaks out
   * before the constructor if this view is missing, and the field is final, so callers need no
   * null checks.
   */
  public final ConstraintLayout contentFrame;

  public final FrameLayout demoTestDescriptionView;

  public final ToolTipRelativeLayout descTooltipLayout;

  public final FrameLayout displayContentLessonLayout;

  public final RelativeLayout expandedWebviewFl;

  public final FrameLayout extraContentView;

  public final FrameLayout flZalteDor;

  public final FrameLayout flStepsContainer;

  public final FrameLayout leftPanelLayout;

  public final LinearLayout lessonStepsLayout;

  public final TextView lessonTimeView;

  public final LinearLayout llDisplayButtonsBlock;

  public final LinearLayout llStageInfo;

  public final RelativeLayout nextBlockButton;

  public final RelativeLayout prevBlockButton;

  public final LinearLayout rightPanelLayout;

  public final FrameLayout screenshotGreed;

  public final ImageView screenshotIv;

  public final SlidingPaneLayout slidePanel;

  public final FrameLayout studentListContainer;

  public final LinearLayout studentListLayout;

  public final FrameLayout testStagesDistributionLayout;

  public final FrameLayout testStagesPreviewLayout;

  public final Toolbar toolbar;

  public final FrameLayout toolbarContentDisplayFragment;

  public final TextView tvLessonTitleStepName;

  public final TextView tvStageDuration;

  public final TextView tvStageNumber;

  public final WebView wvTestPreview;

  /**
   * Private so that bind, which has already checked every argument for null, is the only caller.
   */
  private PlaybackLessonBinding(RelativeLayout rootView, ConstraintLayout contentFrame,
      FrameLayout demoTestDescriptionView, ToolTipRelativeLayout descTooltipLayout,
      FrameLayout displayContentLessonLayout, RelativeLayout expandedWebviewFl,
      FrameLayout extraContentView, FrameLayout flZalteDor, FrameLayout flStepsContainer,
      FrameLayout leftPanelLayout, LinearLayout lessonStepsLayout, TextView lessonTimeView,
      LinearLayout llDisplayButtonsBlock, LinearLayout llStageInfo, RelativeLayout nextBlockButton,
      RelativeLayout prevBlockButton, LinearLayout rightPanelLayout, FrameLayout screenshotGreed,
      ImageView screenshotIv, SlidingPaneLayout slidePanel, FrameLayout studentListContainer,
      LinearLayout studentListLayout, FrameLayout testStagesDistributionLayout,
      FrameLayout testStagesPreviewLayout, Toolbar toolbar, FrameLayout toolbarContentDisplayFragment,
      TextView tvLessonTitleStepName, TextView tvStageDuration, TextView tvStageNumber,
      WebView wvTestPreview) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.demoTestDescriptionView = demoTestDescriptionView;
    this.descTooltipLayout = descTooltipLayout;
    this.displayContentLessonLayout = displayContentLessonLayout;
    this.expandedWebviewFl = expandedWebviewFl;
    this.extraContentView = extraContentView;
    this.flZalteDor = flZalteDor;
    this.flStepsContainer = flStepsContainer;
    this.leftPanelLayout = leftPanelLayout;
    this.lessonStepsLayout = lessonStepsLayout;
    this.lessonTimeView = lessonTimeView;
    this.llDisplayButtonsBlock = llDisplayButtonsBlock;
    this.llStageInfo = llStageInfo;
    this.nextBlockButton = nextBlockButton;
    this.prevBlockButton = prevBlockButton;
    this.rightPanelLayout = rightPanelLayout;
    this.screenshotGreed = screenshotGreed;
    this.screenshotIv = screenshotIv;
    this.slidePanel = slidePanel;
    this.studentListContainer = studentListContainer;
    this.studentListLayout = studentListLayout;
    this.testStagesDistributionLayout = testStagesDistributionLayout;
    this.testStagesPreviewLayout = testStagesPreviewLayout;
    this.toolbar = toolbar;
    this.toolbarContentDisplayFragment = toolbarContentDisplayFragment;
    this.tvLessonTitleStepName = tvLessonTitleStepName;
    this.tvStageDuration = tvStageDuration;
    this.tvStageNumber = tvStageNumber;
    this.wvTestPreview = wvTestPreview;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast. It is the same object bind received.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. With a null parent the inflater has no
   * container to build layout params from, so the root's layout_ attributes from the XML are
   * dropped.
   */
  public static PlaybackLessonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaybackLessonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true. With attach true,
    // LayoutInflater returns the parent rather than the new root, and bind would then look up ids
    // below the wrong view. Passing parent still lets the inflater build the root's layout params
    // for that parent type.
    View root = inflater.inflate(R.layout.activity_playback_lesson, parent, false);
    // Attaches by hand only on request. If attachToParent is true while parent is null, addView
    // throws a NullPointerException after the layout is already inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the new root in both cases, never from parent.
    return bind(root);
  }

  /**
   * Collects the twenty-nine required views below rootView and builds the binding, or throws if
   * any is absent. Each lookup stores its id before searching, so a null result breaks out with id
   * set to that view, and later views are not searched. Example: if everything up to slidePanel
   * exists but R.id.studentListContainer does not, the twentieth lookup fails and the message
   * names studentListContainer, even if later views are missing too.
   */
  public static PlaybackLessonBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    // The labeled block stands in for a chain of nested ifs. The only ways out are the return at
    // its end or a break to the exception code below it.
    missingId: {
      id = R.id.content_frame;
      ConstraintLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.demoTestDescriptionView;
      FrameLayout demoTestDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (demoTestDescriptionView == null) {
        break missingId;
      }

      id = R.id.desc_tooltip_layout;
      // findChildViewById is generic, so the assignment carries an implicit cast. A view found
      // under this id but of another class throws ClassCastException here instead of the
      // missing-view message. The same holds for every lookup in this method.
      ToolTipRelativeLayout descTooltipLayout = ViewBindings.findChildViewById(rootView, id);
      if (descTooltipLayout == null) {
        break missingId;
      }

      id = R.id.display_content_lesson_layout;
      FrameLayout displayContentLessonLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayContentLessonLayout == null) {
        break missingId;
      }

      id = R.id.expanded_webview_fl;
      RelativeLayout expandedWebviewFl = ViewBindings.findChildViewById(rootView, id);
      if (expandedWebviewFl == null) {
        break missingId;
      }

      id = R.id.extra_content_view;
      FrameLayout extraContentView = ViewBindings.findChildViewById(rootView, id);
      if (extraContentView == null) {
        break missingId;
      }

      id = R.id.flZalteDor;
      FrameLayout flZalteDor = ViewBindings.findChildViewById(rootView, id);
      if (flZalteDor == null) {
        break missingId;
      }

      id = R.id.flStepsContainer;
      FrameLayout flStepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flStepsContainer == null) {
        break missingId;
      }

      id = R.id.leftPanelLayout;
      FrameLayout leftPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftPanelLayout == null) {
        break missingId;
      }

      id = R.id.lessonStepsLayout;
      LinearLayout lessonStepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lessonStepsLayout == null) {
        break missingId;
      }

      id = R.id.lessonTimeView;
      TextView lessonTimeView = ViewBindings.findChildViewById(rootView, id);
      if (lessonTimeView == null) {
        break missingId;
      }

      id = R.id.llDisplayButtonsBlock;
      LinearLayout llDisplayButtonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (llDisplayButtonsBlock == null) {
        break missingId;
      }

      id = R.id.llStageInfo;
      LinearLayout llStageInfo = ViewBindings.findChildViewById(rootView, id);
      if (llStageInfo == null) {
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

      id = R.id.rightPanelLayout;
      LinearLayout rightPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightPanelLayout == null) {
        break missingId;
      }

      id = R.id.screenshot_greed;
      FrameLayout screenshotGreed = ViewBindings.findChildViewById(rootView, id);
      if (screenshotGreed == null) {
        break missingId;
      }

      id = R.id.screenshot_iv;
      ImageView screenshotIv = ViewBindings.findChildViewById(rootView, id);
      if (screenshotIv == null) {
        break missingId;
      }

      id = R.id.slidePanel;
      SlidingPaneLayout slidePanel = ViewBindings.findChildViewById(rootView, id);
      if (slidePanel == null) {
        break missingId;
      }

      id = R.id.studentListContainer;
      FrameLayout studentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentListContainer == null) {
        break missingId;
      }

      id = R.id.studentListLayout;
      LinearLayout studentListLayout = ViewBindings.findChildViewById(rootView, id);
      if (studentListLayout == null) {
        break missingId;
      }

      id = R.id.testStagesDistributionLayout;
      FrameLayout testStagesDistributionLayout = ViewBindings.findChildViewById(rootView, id);
      if (testStagesDistributionLayout == null) {
        break missingId;
      }

      id = R.id.testStagesPreviewLayout;
      FrameLayout testStagesPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (testStagesPreviewLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_content_display_fragment;
      FrameLayout toolbarContentDisplayFragment = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContentDisplayFragment == null) {
        break missingId;
      }

      id = R.id.tvLessonTitleStepName;
      TextView tvLessonTitleStepName = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonTitleStepName == null) {
        break missingId;
      }

      id = R.id.tvStageDuration;
      TextView tvStageDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvStageDuration == null) {
        break missingId;
      }

      id = R.id.tvStageNumber;
      TextView tvStageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStageNumber == null) {
        break missingId;
      }

      // This is the last required view. Getting past this check means all twenty-nine lookups
      // succeeded.
      id = R.id.wvTestPreview;
      WebView wvTestPreview = ViewBindings.findChildViewById(rootView, id);
      if (wvTestPreview == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException even though every child was found.
      return new PlaybackLessonBinding((RelativeLayout) rootView, contentFrame,
          demoTestDescriptionView, descTooltipLayout, displayContentLessonLayout,
          expandedWebviewFl, extraContentView, flZalteDor, flStepsContainer, leftPanelLayout,
          lessonStepsLayout, lessonTimeView, llDisplayButtonsBlock, llStageInfo, nextBlockButton,
          prevBlockButton, rightPanelLayout, screenshotGreed, screenshotIv, slidePanel,
          studentListContainer, studentListLayout, testStagesDistributionLayout,
          testStagesPreviewLayout, toolbar, toolbarContentDisplayFragment, tvLessonTitleStepName,
          tvStageDuration, tvStageNumber, wvTestPreview);
    }
    // Turns the int id into its full resource name, in the package:id/entry form, so the message
    // shows which view was missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle it. A missing view means the
    // layout and this class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
