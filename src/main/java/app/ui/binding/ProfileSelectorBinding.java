/*
 * Collects typed references to the header bar, the progress bar with its container, and the list
 * view of the profile selector layout, so callers do not look up ids again. A caller either uses
 * inflate, which builds the layout and passes the root to bind, or calls bind directly on a view
 * that is already inflated. bind resolves every required child in a fixed order and throws with
 * the resource name of the first child it cannot find. The root view must be a ConstraintLayout,
 * because bind casts it to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Views of the profile selector screen.
 */
public final class ProfileSelectorBinding implements ViewBinding {
  /**
   * The inflated root, handed out only through getRoot; callers reach the children through the
   * public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private ProfileSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderBar headerBar, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout progressBarContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.progressBar = progressBar;
    this.progressBarContainer = progressBarContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterwards, so passing
    // true requires a non-null parent; the binding returned is the same in both cases.
    View root = inflater.inflate(R.layout.fragment_profile_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSelectorBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching, so when a null result breaks out of the
    // labelled block, id still names the view that was missing.
    int id;
    missingId: {
      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarContainer;
      FrameLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ProfileSelectorBinding((ConstraintLayout) rootView, headerBar, progressBar,
          progressBarContainer, recyclerView);
    }
    // getResourceName turns the numeric id into its resource name, so a layout without a
    // progressBar child produces a message naming that resource rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
