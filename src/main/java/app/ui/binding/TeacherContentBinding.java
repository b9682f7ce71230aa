/*
 * Wraps the inflated teacher-content layout: a content frame with a stub image and text, a frame
 * for test results, and a TabHost whose three tab layouts, tab widget and tab content frame are
 * exposed as typed fields. inflate creates the view tree and passes it to bind. bind finds all
 * eleven children by id in a fixed order and throws on the first one that is missing. Otherwise
 * the private constructor stores the views unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telralor.mes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TeacherContentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout contentStub;

  @NonNull
  public final FrameLayout frameForTestResults;

  @NonNull
  public final ImageView ivContentStub;

  /**
   * The tabs and tabContent fields below are the children this TabHost needs, found under the
   * platform ids rather than app ids.
   */
  @NonNull
  public final TabHost statisticPanels;

  @NonNull
  public final LinearLayout tabForPupil;

  @NonNull
  public final LinearLayout tabForQuestion;

  @NonNull
  public final LinearLayout tabForSummary;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView tvContentStub;

  private TeacherContentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull FrameLayout contentStub, @NonNull FrameLayout frameForTestResults,
      @NonNull ImageView ivContentStub, @NonNull TabHost statisticPanels,
      @NonNull LinearLayout tabForPupil, @NonNull LinearLayout tabForQuestion,
      @NonNull LinearLayout tabForSummary, @NonNull FrameLayout tabContent, @NonNull TabWidget tabs,
      @NonNull TextView tvContentStub) {
    // Private constructor: values arrive only from bind, after each one has been checked for null.
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.contentStub = contentStub;
    this.frameForTestResults = frameForTestResults;
    this.ivContentStub = ivContentStub;
    this.statisticPanels = statisticPanels;
    this.tabForPupil = tabForPupil;
    this.tabForQuestion = tabForQuestion;
    this.tabForSummary = tabForSummary;
    this.tabContent = tabContent;
    this.tabs = tabs;
    this.tvContentStub = tvContentStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent with attachToRoot false only shapes the layout params. The view is attached
    // by the addView call below when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_teacher_content, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Leaving this block at the first failed lookup skips the return, and id keeps the id of the
    // view that was not found.
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.contentStub;
      FrameLayout contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.frameForTestResults;
      FrameLayout frameForTestResults = ViewBindings.findChildViewById(rootView, id);
      if (frameForTestResults == null) {
        break missingId;
      }

      id = R.id.ivContentStub;
      ImageView ivContentStub = ViewBindings.findChildViewById(rootView, id);
      if (ivContentStub == null) {
        break missingId;
      }

      id = R.id.statisticPanels;
      TabHost statisticPanels = ViewBindings.findChildViewById(rootView, id);
      if (statisticPanels == null) {
        break missingId;
      }

      // These three tab ids use underscore names while the fields use camelCase, so an error
      // message shows the underscore form, such as tab_for_question.
      id = R.id.tab_for_pupil;
      LinearLayout tabForPupil = ViewBindings.findChildViewById(rootView, id);
      if (tabForPupil == null) {
        break missingId;
      }

      id = R.id.tab_for_question;
      LinearLayout tabForQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tabForQuestion == null) {
        break missingId;
      }

      id = R.id.tab_for_summary;
      LinearLayout tabForSummary = ViewBindings.findChildViewById(rootView, id);
      if (tabForSummary == null) {
        break missingId;
      }

      // These two lookups use android.R.id.tabcontent and android.R.id.tabs because TabHost finds
      // its content frame and tab widget by those platform ids when it is set up. A layout that
      // gave them other ids would make bind throw here and name the android id.
      id = android.R.id.tabcontent;
      FrameLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvContentStub;
      TextView tvContentStub = ViewBindings.findChildViewById(rootView, id);
      if (tvContentStub == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The cast requires the layout's root to be a
      // LinearLayout.
      return new TeacherContentBinding((LinearLayout) rootView, contentFrame, contentStub,
          frameForTestResults, ivContentStub, statisticPanels, tabForPupil, tabForQuestion,
          tabForSummary, tabContent, tabs, tvContentStub);
    }
    // If tab_for_pupil and tab_for_question are both absent, only tab_for_pupil is named, because
    // it is searched first and ends the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
