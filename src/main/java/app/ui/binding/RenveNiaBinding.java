/*
 * Gives typed access to the four child views of the fragment_moderation_history layout, whose root
 * is a BottomSheetDialogView. inflate builds the tree and hands its root to bind. bind finds the
 * progress bar, history list, scroll view and title in that order and reaches the private
 * constructor only when all four exist. This keeps every public field non-null. The field names
 * drop the pb, rv and tv prefixes of their ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;

public final class RenveNiaBinding implements ViewBinding {
  @NonNull
  private final BottomSheetDialogView rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound from R.id.rvRenveNia. It is a separate reference from scrollView, so code can
   * update the list and scroll the container independently.
   */
  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView historyTitle;

  private RenveNiaBinding(@NonNull BottomSheetDialogView rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView historyList,
      @NonNull NestedScrollView scrollView, @NonNull TextView historyTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.historyList = historyList;
    this.scrollView = scrollView;
    this.historyTitle = historyTitle;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static RenveNiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent provide layout params without attaching. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_moderation_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenveNiaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if the progress bar and list are found but R.id.scrollView is not, id still
    // holds R.id.scrollView at the break. The title lookup is skipped and the exception names
    // scrollView.
    missingId: {
      id = R.id.pbRenveNiaProgress;
      // A view with this id but a different class throws ClassCastException at the assignment, not
      // the missing-view exception.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvRenveNia;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvRenveNiaTitle;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a BottomSheetDialogView; this is
      // checked only after all four children were found.
      return new RenveNiaBinding((BottomSheetDialogView) rootView, progressBar, historyList,
          scrollView, historyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
