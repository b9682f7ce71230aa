/*
 * Holds typed references to the eleven child views of the lesson-stages layout and to its
 * CoordinatorLayout root, so callers use fields instead of repeated id lookups. Callers get an
 * instance from inflate, which inflates the layout and passes the result to bind, or from bind
 * directly when the view tree already exists. bind resolves every child once, up front, and either
 * returns a fully populated instance or throws, so no instance is ever partly filled. All fields
 * are final and set only by the private constructor, so the references stay fixed for the life of
 * the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.telralor.mes.R;

public final class FragmentBrateRoBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns this same object on every
   * call.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnAddVariant;

  @NonNull
  public final Button btnDistribute;

  @NonNull
  public final FloatingActionButton fabStartTest;

  @NonNull
  public final FrameLayout flChildContent;

  @NonNull
  public final LinearLayout llTestPassing;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlFooter;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RecyclerView rvStages;

  @NonNull
  public final TextView tvStageNumber;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so that bind is the only way in; it receives views that bind has already checked for
   * null and only stores them, validating nothing itself.
   */
  private FragmentBrateRoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnAddVariant, @NonNull Button btnDistribute,
      @NonNull FloatingActionButton fabStartTest, @NonNull FrameLayout flChildContent,
      @NonNull LinearLayout llTestPassing, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlFooter, @NonNull RelativeLayout rlHeader,
      @NonNull RecyclerView rvStages, @NonNull TextView tvStageNumber,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnAddVariant = btnAddVariant;
    this.btnDistribute = btnDistribute;
    this.fabStartTest = fabStartTest;
    this.flChildContent = flChildContent;
    this.llTestPassing = llTestPassing;
    this.progressBar = progressBar;
    this.rlFooter = rlFooter;
    this.rlHeader = rlHeader;
    this.rvStages = rvStages;
    this.tvStageNumber = tvStageNumber;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentBrateRoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself, while a non-null parent
    // still shapes the root's layout params; attaching is left to the explicit addView below, so
    // the same bind call runs either way.
    View root = inflater.inflate(R.layout.fragment_lesson_stages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrateRoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception below.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id is
    // reassigned before each lookup so that after a break it still holds the id that was not
    // found; for example, if btnAddVariant and btnDistribute resolve but fabStartTest does not, id
    // equals R.id.fabStartTest when control leaves the block.
    missingId: {
      id = R.id.btnAddVariant;
      Button _btnAddVariant = ViewBindings.findChildViewById(rootView, id);
      if (_btnAddVariant == null) {
        break missingId;
      }

      id = R.id.btnDistribute;
      Button _btnDistribute = ViewBindings.findChildViewById(rootView, id);
      if (_btnDistribute == null) {
        break missingId;
      }

      id = R.id.fabStartTest;
      FloatingActionButton _fabStartTest = ViewBindings.findChildViewById(rootView, id);
      if (_fabStartTest == null) {
        break missingId;
      }

      id = R.id.flChildContent;
      FrameLayout _flChildContent = ViewBindings.findChildViewById(rootView, id);
      if (_flChildContent == null) {
        break missingId;
      }

      id = R.id.llTestPassing;
      LinearLayout _llTestPassing = ViewBindings.findChildViewById(rootView, id);
      if (_llTestPassing == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar _progressBar = ViewBindings.findChildViewById(rootView, id);
      if (_progressBar == null) {
        break missingId;
      }

      id = R.id.rlFooter;
      RelativeLayout _rlFooter = ViewBindings.findChildViewById(rootView, id);
      if (_rlFooter == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout _rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (_rlHeader == null) {
        break missingId;
      }

      id = R.id.rvStages;
      RecyclerView _rvStages = ViewBindings.findChildViewById(rootView, id);
      if (_rvStages == null) {
        break missingId;
      }

      id = R.id.tvStageNumber;
      TextView _tvStageNumber = ViewBindings.findChildViewById(rootView, id);
      if (_tvStageNumber == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView _tvTime = ViewBindings.findChildViewById(rootView, id);
      if (_tvTime == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout; a root of another type fails here with
      // ClassCastException, and only after all child lookups have passed.
      return new FragmentBrateRoBinding((CoordinatorLayout) rootView, _btnAddVariant,
          _btnDistribute, _fabStartTest, _flChildContent, _llTestPassing, _progressBar, _rlFooter,
          _rlHeader, _rvStages, _tvStageNumber, _tvTime);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps bind's non-null return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
