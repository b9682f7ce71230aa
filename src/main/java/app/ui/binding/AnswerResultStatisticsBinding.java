/*
 * Gives typed access to a statistics block of five FrameLayout containers, each paired with a
 * TextView, plus a title text and an inner LinearLayout. Only bind is offered, so the view tree
 * must already exist before this holder can be made. bind resolves all twelve children by id,
 * casts the root to LinearLayout and throws if any child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

 public final class AnswerResultStatisticsBinding implements ViewBinding {
  /**
   * The bound root. It is a different view from the statistics field below, even though both are
   * LinearLayouts.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five containers and the five texts below pair up by name: correctAnswer,
   * requiresVerification, unviewed, viewUnanswered and wrongAnswer.
   */
  @NonNull
  public final FrameLayout correctAnswerContainer;

  @NonNull
  public final FrameLayout requiresVerificationContainer;

  @NonNull
  public final FrameLayout unviewedContainer;

  @NonNull
  public final FrameLayout viewUnansweredContainer;

  @NonNull
  public final FrameLayout wrongAnswerContainer;

  @NonNull
  public final TextView correctAnswerText;

  @NonNull
  public final TextView requiresVerificationText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView unviewedText;

  @NonNull
  public final TextView viewUnansweredText;

  @NonNull
  public final TextView wrongAnswerText;

  /**
   * Found by its own id and held apart from the root field.
   */
  @NonNull
  public final LinearLayout statistics;

  /**
   * Private; bind is the only caller, and it passes each view only after that view's lookup
   * succeeded.
   */
  private AnswerResultStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout correctAnswerContainer,
      @NonNull FrameLayout requiresVerificationContainer, @NonNull FrameLayout unviewedContainer,
      @NonNull FrameLayout viewUnansweredContainer, @NonNull FrameLayout wrongAnswerContainer,
      @NonNull TextView correctAnswerText, @NonNull TextView requiresVerificationText,
      @NonNull TextView titleText, @NonNull TextView unviewedText,
      @NonNull TextView viewUnansweredText, @NonNull TextView wrongAnswerText,
      @NonNull LinearLayout statistics) {
    this.rootView = rootView;
    this.correctAnswerContainer = correctAnswerContainer;
    this.requiresVerificationContainer = requiresVerificationContainer;
    this.unviewedContainer = unviewedContainer;
    this.viewUnansweredContainer = viewUnansweredContainer;
    this.wrongAnswerContainer = wrongAnswerContainer;
    this.correctAnswerText = correctAnswerText;
    this.requiresVerificationText = requiresVerificationText;
    this.titleText = titleText;
    this.unviewedText = unviewedText;
    this.viewUnansweredText = viewUnansweredText;
    this.wrongAnswerText = wrongAnswerText;
    this.statistics = statistics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Works on a view inflated elsewhere. The caller must pass the view whose children carry the
   * item_list_answer_result and item_test_answer_statistics ids, not one of those children.
   */
  @NonNull
  public static AnswerResultStatisticsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run containers first, then texts, then statistics, and id always holds the last one
    // tried. For example, if both the wrongAnswer container and the title text are missing, the
    // break fires at the container and that name is reported.
    missingId: {
      id = R.id.item_list_answer_result_frameLayout_correctAnswer;
      FrameLayout correctAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswerContainer == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_frameLayout_requiresVerification;
      FrameLayout requiresVerificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (requiresVerificationContainer == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_frameLayout_unviewed;
      FrameLayout unviewedContainer = ViewBindings.findChildViewById(rootView, id);
      if (unviewedContainer == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_frameLayout_viewUnanswered;
      FrameLayout viewUnansweredContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewUnansweredContainer == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_frameLayout_wrongAnswer;
      FrameLayout wrongAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrongAnswerContainer == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_textView_correctAnswer;
      TextView correctAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswerText == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_textView_requiresVerification;
      TextView requiresVerificationText = ViewBindings.findChildViewById(rootView, id);
      if (requiresVerificationText == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_textView_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_textView_unviewed;
      TextView unviewedText = ViewBindings.findChildViewById(rootView, id);
      if (unviewedText == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_textView_viewUnanswered;
      TextView viewUnansweredText = ViewBindings.findChildViewById(rootView, id);
      if (viewUnansweredText == null) {
        break missingId;
      }

      id = R.id.item_list_answer_result_textView_wrongAnswer;
      TextView wrongAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (wrongAnswerText == null) {
        break missingId;
      }

      id = R.id.item_test_answer_statistics;
      LinearLayout statistics = ViewBindings.findChildViewById(rootView, id);
      if (statistics == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException here
      // rather than the missing-view error.
      return new AnswerResultStatisticsBinding((LinearLayout) rootView, correctAnswerContainer,
          requiresVerificationContainer, unviewedContainer, viewUnansweredContainer,
          wrongAnswerContainer, correctAnswerText, requiresVerificationText, titleText, unviewedText,
          viewUnansweredText, wrongAnswerText, statistics);
    }
    // Reached only through a break, so id is the child that was not found; getResourceName gives
    // its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a required child fails here at bind time, not later at first use of a
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
