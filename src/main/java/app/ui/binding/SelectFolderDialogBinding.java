/*
 * Binds the select-folder dialog layout, a LinearLayout root with fourteen required children.
 * These are an app bar, a header frame and header bar, a nested scroll view, a folder list, an
 * empty-data stub, an apply-button layout, check and expand images, parent and create-collection
 * rows, and cancel and title texts. inflate creates the tree unattached, adds it to parent only on
 * request, then calls bind. bind resolves each child once in a fixed order and returns a fully
 * populated instance or throws. Fields are final and set only through the private constructor, so
 * the references never change after binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.FiltersApplyButtonLayout;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class SelectFolderDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FiltersApplyButtonLayout applyButtonLayout;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final ConstraintLayout createCollectionLayout;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final RecyclerView foldersList;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView createCollectionTitle;

  @NonNull
  public final TextView parentTitle;

  /**
   * Argument order must match the call in bind, since several parameters share a type (three
   * TextViews, two ImageViews, and two LinearLayouts counting the root), so a swap would still
   * compile.
   */
  private SelectFolderDialogBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FiltersApplyButtonLayout applyButtonLayout, @NonNull ImageView checkBox,
      @NonNull ConstraintLayout createCollectionLayout,
      @NonNull EmptyDataStubView emptyDataStub, @NonNull FrameLayout headerFrame,
      @NonNull HeaderBar headerBar, @NonNull ImageView expandIcon,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout parentLayout,
      @NonNull RecyclerView foldersList, @NonNull TextView cancelButton,
      @NonNull TextView createCollectionTitle, @NonNull TextView parentTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.applyButtonLayout = applyButtonLayout;
    this.checkBox = checkBox;
    this.createCollectionLayout = createCollectionLayout;
    this.emptyDataStub = emptyDataStub;
    this.headerFrame = headerFrame;
    this.headerBar = headerBar;
    this.expandIcon = expandIcon;
    this.nestedScrollView = nestedScrollView;
    this.parentLayout = parentLayout;
    this.foldersList = foldersList;
    this.cancelButton = cancelButton;
    this.createCollectionTitle = createCollectionTitle;
    this.parentTitle = parentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFolderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it after
    // the view is inflated without attaching.
    View root = inflater.inflate(R.layout.select_folder_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFolderDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception below.
    int id;
    // id is set before every lookup, so after a break it names the view that was not found; with
    // appBar, applyChangesBtnLayout and cbCheck present but clCreateCollection absent, the message
    // reports clCreateCollection's resource name.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.applyChangesBtnLayout;
      FiltersApplyButtonLayout applyButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyButtonLayout == null) {
        break missingId;
      }

      id = R.id.cbCheck;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.clCreateCollection;
      ConstraintLayout createCollectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (createCollectionLayout == null) {
        break missingId;
      }

      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      // Here the header id is bound as a FrameLayout, while the HeaderBar comes from the separate
      // headerBar id; in the library filters layout the header id is bound as a HeaderBar, so the
      // expected type must be checked per layout.
      id = R.id.header;
      FrameLayout headerFrame = ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.ivExpandIcon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // The id rvFolders feeds the foldersList field; field names and ids differ throughout this
      // class, and errors report the id.
      id = R.id.rvFolders;
      RecyclerView foldersList = ViewBindings.findChildViewById(rootView, id);
      if (foldersList == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.tvCreateCollectionTitle;
      TextView createCollectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (createCollectionTitle == null) {
        break missingId;
      }

      id = R.id.tvParentTitle;
      TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded; the cast requires a LinearLayout root.
      return new SelectFolderDialogBinding((LinearLayout) rootView, appBar, applyButtonLayout,
          checkBox, createCollectionLayout, emptyDataStub, headerFrame, headerBar, expandIcon,
          nestedScrollView, parentLayout, foldersList, cancelButton, createCollectionTitle,
          parentTitle);
    }
    // The resource name rather than the numeric id goes into the message, so the missing view can
    // be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
