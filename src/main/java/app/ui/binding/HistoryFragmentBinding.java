/*
 * Holds the four children of the fragment_history layout under its ConstraintLayout root: an
 * empty-data stub, a header bar, a progress bar and a material list. inflate creates the tree
 * without attaching it, adds it to the parent when asked, and calls bind. bind resolves each child
 * by ID in order and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class HistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  /**
   * Looked up under R.id.header, not R.id.headerBar as in the other screen bindings, so the layout
   * must use that ID.
   */
  @NonNull
  public final HeaderBar header;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvMaterials;

  private HistoryFragmentBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final EmptyDataStubView emptyDataStub, @NonNull final HeaderBar header,
      @NonNull final ProgressBar pbLoading, @NonNull final RecyclerView rvMaterials) {
    this.rootView = rootView;
    this.emptyDataStub = emptyDataStub;
    this.header = header;
    this.pbLoading = pbLoading;
    this.rvMaterials = rvMaterials;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID under test, so a break from the block below leaves it naming the absent view.
    int id;
    missingId: {
      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvMaterials;
      RecyclerView rvMaterials = ViewBindings.findChildViewById(rootView, id);
      if (rvMaterials == null) {
        break missingId;
      }

      // All four children must exist before the root is cast and the holder is built.
      return new HistoryFragmentBinding((ConstraintLayout) rootView, emptyDataStub, header,
          pbLoading, rvMaterials);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout parameters here; attachment happens in the branch
    // below.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
