/*
 * Wraps the folders screen layout, whose root is a FrameLayout, and holds direct references to its
 * empty-data stub, loading ProgressBar and folder RecyclerView. Callers either use inflate, which
 * builds the view tree and then hands it to bind, or call bind on an existing tree. bind resolves
 * every child once, so later code reads fields instead of searching the hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class FoldersFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvFolders;

  private FoldersFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyDataStubView emptyDataStub, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvFolders) {
    this.rootView = rootView;
    this.emptyDataStub = emptyDataStub;
    this.pbLoading = pbLoading;
    this.rvFolders = rvFolders;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoldersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it. Attaching is always left
    // to the next step, so when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoldersFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Success returns from inside this block, so control reaches the throw below only through a
    // break. Lookups run in the order written, so the error names the first absent view, not every
    // absent one.
    missingId: {
      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvFolders;
      RecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
        break missingId;
      }

      return new FoldersFragmentBinding((FrameLayout) rootView, emptyDataStub, pbLoading, rvFolders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
