/*
 * Binds the dialog_book_toc layout, whose root is a BottomSheetDialogView, to typed fields for its
 * empty-data stub, content container, list, scroll view and title. inflate builds the view tree,
 * optionally attaches it to a parent, and passes the new root to bind. bind looks up the five
 * children in a fixed order and throws on the first one missing. The holder's fields are final, so
 * it describes one inflated tree for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class BookTocDialogBinding implements ViewBinding {
  /**
   * Typed as BottomSheetDialogView, so getRoot returns that type without a cast at the call site.
   */
  @NonNull
  private final BottomSheetDialogView rootView;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  @NonNull
  public final LinearLayout llContentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvBookContentsTitle;

  private BookTocDialogBinding(@NonNull final BottomSheetDialogView rootView,
      @NonNull final EmptyDataStubView emptyDataStub,
      @NonNull final LinearLayout llContentContainer, @NonNull final RecyclerView recyclerView,
      @NonNull final NestedScrollView scrollView,
      @NonNull final TextView tvBookContentsTitle) {
    this.rootView = rootView;
    this.emptyDataStub = emptyDataStub;
    this.llContentContainer = llContentContainer;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.tvBookContentsTitle = tvBookContentsTitle;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookTocDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.llContentContainer;
      LinearLayout llContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContentContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvBookContentsTitle;
      TextView tvBookContentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookContentsTitle == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root of another type therefore
      // throws ClassCastException here rather than the missing-view error.
      return new BookTocDialogBinding((BottomSheetDialogView) rootView, emptyDataStub,
          llContentContainer, recyclerView, scrollView, tvBookContentsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BookTocDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, when given, only supplies layout parameters to the new
    // root. Adding the root is left to the attachToParent branch.
    View root = inflater.inflate(R.layout.dialog_book_toc, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
