/*
 * Wraps a LinearLayout holding three text views, tvQuizName, tvQuizStatistic and tvQuizTimer, so
 * callers can set their texts directly. inflate builds the layout and passes it to bind. bind
 * resolves the three ids in turn, throws naming the first one not found, and otherwise builds the
 * binding through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telralor.mes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuizUserTimerBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQuizName;

  @NonNull
  public final TextView tvQuizStatistic;

  @NonNull
  public final TextView tvQuizTimer;

  private QuizUserTimerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvQuizName,
      @NonNull TextView tvQuizStatistic, @NonNull TextView tvQuizTimer) {
    this.rootView = rootView;
    this.tvQuizName = tvQuizName;
    this.tvQuizStatistic = tvQuizStatistic;
    this.tvQuizTimer = tvQuizTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizUserTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflated unattached and added to parent below only when attachToRoot is true, in which case
    // parent must not be null.
    View root = inflater.inflate(R.layout.quiz_user_timer, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizUserTimerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // The layout ids are tv_quiz_name, tv_quiz_statistic and tv_quiz_timer while the fields use
    // camelCase. The error message shows the layout form, for example tv_quiz_timer.
    missingId: {
      id = R.id.tv_quiz_name;
      TextView tvQuizName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizName == null) {
        break missingId;
      }

      id = R.id.tv_quiz_statistic;
      TextView tvQuizStatistic = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizStatistic == null) {
        break missingId;
      }

      id = R.id.tv_quiz_timer;
      TextView tvQuizTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizTimer == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new QuizUserTimerBinding((LinearLayout) rootView, tvQuizName, tvQuizStatistic,
          tvQuizTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
