/*
 * Holds typed references to the views of the tablet lesson-distribution stages layout: two
 * buttons, a progress bar, a footer and a stages list. inflate creates the layout and hands it to
 * bind, which checks the five required children in a fixed order. bind throws an exception naming
 * the first id it cannot find. Only a fully resolved set of views produces a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class FragmentLessonDistributionStagesTabletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button selfDistributionButton;

  @NonNull
  public final Button startTestButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RecyclerView stagesList;

  private FragmentLessonDistributionStagesTabletBinding(@NonNull FrameLayout rootView,
      @NonNull Button selfDistributionButton, @NonNull Button startTestButton,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout footer,
      @NonNull RecyclerView stagesList) {
    this.rootView = rootView;
    this.selfDistributionButton = selfDistributionButton;
    this.startTestButton = startTestButton;
    this.progressBar = progressBar;
    this.footer = footer;
    this.stagesList = stagesList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonDistributionStagesTabletBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, the view is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lesson_distribution_stages_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonDistributionStagesTabletBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block early, with id still set to the missing view's id.
    missingId: {
      id = R.id.btnSelfDistribution;
      Button selfDistributionButton = ViewBindings.findChildViewById(rootView, id);
      if (selfDistributionButton == null) {
        break missingId;
      }

      id = R.id.btnStartTest;
      Button startTestButton = ViewBindings.findChildViewById(rootView, id);
      if (startTestButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlFooter;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.rvStages;
      RecyclerView stagesList = ViewBindings.findChildViewById(rootView, id);
      if (stagesList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentLessonDistributionStagesTabletBinding((FrameLayout) rootView,
          selfDistributionButton, startTestButton, progressBar, footer, stagesList);
    }
    // Only reached after a break, so id is always one of the five ids just looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
