/*
 * Binds a statistics screen. It holds header and description texts, a set-mark button, an info
 * container, a nested statistics block, an expandable pupils list, and a mark-is-set panel with
 * its own progress bar and text. inflate creates the screen and calls bind, which resolves nine
 * children in a fixed order. The child under pupilStatisticView is not stored as a view. It goes
 * to AnswerResultStatisticsBinding.bind, so this binding holds a nested binding for that block. An
 * absent child ends bind with an exception that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class TestRespondentStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final Button setMarkButton;

  @NonNull
  public final FrameLayout infoContainer;

  /**
   * This holds a binding, not a view. Its root is the child found under R.id.pupilStatisticView.
   */
  @NonNull
  public final AnswerResultStatisticsBinding statisticView;

  @NonNull
  public final ExpandableListView pupilsList;

  /**
   * markSetLayout, progressBar and markSetText are each looked up from rootView by their own id.
   * bind does not check which of them contains the others.
   */
  @NonNull
  public final RelativeLayout markSetLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView markSetText;

  private TestRespondentStatisticsBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView descriptionView, @NonNull final TextView headerView,
      @NonNull final Button setMarkButton, @NonNull final FrameLayout infoContainer,
      @NonNull final AnswerResultStatisticsBinding statisticView,
      @NonNull final ExpandableListView pupilsList, @NonNull final RelativeLayout markSetLayout,
      @NonNull final ProgressBar progressBar, @NonNull final TextView markSetText) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.headerView = headerView;
    this.setMarkButton = setMarkButton;
    this.infoContainer = infoContainer;
    this.statisticView = statisticView;
    this.pupilsList = pupilsList;
    this.markSetLayout = markSetLayout;
    this.progressBar = progressBar;
    this.markSetText = markSetText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestRespondentStatisticsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only supplies layout params, and attaching happens through addView. A true
    // attachToParent therefore needs a non-null parent.
    final View view = inflater.inflate(R.layout.test_respondent_statistics_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TestRespondentStatisticsBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    // id keeps the last id tried, so a break names the exact child that failed. This includes the
    // include root pupilStatisticView.
    missingId: {
      id = R.id.check_each_other_description;
      final TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.check_each_other_header;
      final TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.check_each_other_set_mark;
      final Button setMarkButton = ViewBindings.findChildViewById(rootView, id);
      if (setMarkButton == null) {
        break missingId;
      }

      id = R.id.pupilInfoContainer;
      final FrameLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.pupilStatisticView;
      // This is looked up as a plain View because only its presence is checked here. Its typed
      // children come from the nested bind that follows.
      final View statisticViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (statisticViewRoot == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, so it finishes before pupilsListView
      // and the stub views are looked up. This method's own null check covers only the include
      // root's id.
      final AnswerResultStatisticsBinding statisticView = AnswerResultStatisticsBinding.bind(statisticViewRoot);

      id = R.id.pupilsListView;
      final ExpandableListView pupilsList = ViewBindings.findChildViewById(rootView, id);
      if (pupilsList == null) {
        break missingId;
      }

      id = R.id.stub_mark_is_set_rl;
      final RelativeLayout markSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (markSetLayout == null) {
        break missingId;
      }

      id = R.id.stub_progress_bar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stub_tv_mark_is_set;
      final TextView markSetText = ViewBindings.findChildViewById(rootView, id);
      if (markSetText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups and the nested bind succeed.
      return new TestRespondentStatisticsBinding((LinearLayout) rootView, descriptionView,
          headerView, setMarkButton, infoContainer, statisticView, pupilsList, markSetLayout,
          progressBar, markSetText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
