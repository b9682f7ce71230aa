/*
 * Gives typed access to the fragment_variant_distribution layout: a CoordinatorLayout root holding
 * a button, a floating action button, a progress bar, header and footer RelativeLayouts, a
 * RecyclerView and a TextView. inflate builds the tree and hands it to bind, which fetches seven
 * required children and constructs the binding only when none is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.telralor.mes.R;

public final class FragmentVariantDistributionBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Like the other public fields, this is set once by the private constructor and is never null,
   * because bind refuses to build a binding with a missing view.
   */
  public final Button btnDistribute;

  public final FloatingActionButton fabStartTest;

  public final ProgressBar progressBar;

  public final RelativeLayout rlFooter;

  public final RelativeLayout rlHeader;

  public final RecyclerView rvStudents;

  public final TextView tvSelectVariant;

  private FragmentVariantDistributionBinding(CoordinatorLayout rootView, Button btnDistribute,
      FloatingActionButton fabStartTest, ProgressBar progressBar, RelativeLayout rlFooter,
      RelativeLayout rlHeader, RecyclerView rvStudents, TextView tvSelectVariant) {
    this.rootView = rootView;
    this.btnDistribute = btnDistribute;
    this.fabStartTest = fabStartTest;
    this.progressBar = progressBar;
    this.rlFooter = rlFooter;
    this.rlHeader = rlHeader;
    this.rvStudents = rvStudents;
    this.tvSelectVariant = tvSelectVariant;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentVariantDistributionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the new CoordinatorLayout rather than
    // parent. A non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_variant_distribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the seven views in declaration order. Example: in a tree with btnDistribute,
   * fabStartTest and progressBar but no rlFooter, the fourth lookup returns null, id still holds
   * R.id.rlFooter, and the exception names it. rlHeader and the views after it are never searched.
   */
  public static FragmentVariantDistributionBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.btnDistribute;
      Button btnDistribute = ViewBindings.findChildViewById(rootView, id);
      if (btnDistribute == null) {
        break missingId;
      }

      id = R.id.fabStartTest;
      FloatingActionButton fabStartTest = ViewBindings.findChildViewById(rootView, id);
      if (fabStartTest == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlFooter;
      RelativeLayout rlFooter = ViewBindings.findChildViewById(rootView, id);
      if (rlFooter == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rvStudents;
      RecyclerView rvStudents = ViewBindings.findChildViewById(rootView, id);
      if (rvStudents == null) {
        break missingId;
      }

      id = R.id.tvSelectVariant;
      TextView tvSelectVariant = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVariant == null) {
        break missingId;
      }

      // rootView is cast only here, so a wrong root type shows up as ClassCastException after all
      // seven children were found.
      return new FragmentVariantDistributionBinding((CoordinatorLayout) rootView, btnDistribute,
          fabStartTest, progressBar, rlFooter, rlHeader, rvStudents, tvSelectVariant);
    }
    // getResourceName turns the int back into the full package:id/name string, so the message
    // shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
