/*
 * Binds a collections screen. It holds a header area with a title, a HeaderBar and an add button
 * with its icon, plus a loading bar, a materials RecyclerView and an empty-data stub. inflate
 * builds the screen from its layout and calls bind. bind resolves nine children in a fixed order
 * and returns them in one instance, or throws naming the first id it cannot find. The binding sets
 * no visibility or content; it only holds references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class CollectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addButton;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  /**
   * headerContainer and header are looked up from rootView by separate ids. bind does not check
   * that header sits inside headerContainer.
   */
  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final HeaderBar header;

  @NonNull
  public final ImageView addIcon;

  /**
   * This is a child found under R.id.parentLayout, a different view from rootView.
   */
  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView materialsList;

  @NonNull
  public final TextView parentTitle;

  private CollectionsBinding(@NonNull final LinearLayout rootView,
      @NonNull final FrameLayout addButton, @NonNull final EmptyDataStubView emptyDataStub,
      @NonNull final FrameLayout headerContainer, @NonNull final HeaderBar header,
      @NonNull final ImageView addIcon, @NonNull final FrameLayout parentLayout,
      @NonNull final ProgressBar progressBar, @NonNull final RecyclerView materialsList,
      @NonNull final TextView parentTitle) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.emptyDataStub = emptyDataStub;
    this.headerContainer = headerContainer;
    this.header = header;
    this.addIcon = addIcon;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.materialsList = materialsList;
    this.parentTitle = parentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only supplies layout params, and attaching happens through addView. A true
    // attachToParent therefore needs a non-null parent.
    final View view = inflater.inflate(R.layout.fragment_collections, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CollectionsBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    // If btnAdd is found but emptyMaterialsDataStub is absent, the break leaves id at
    // R.id.emptyMaterialsDataStub. The message then ends in that entry name.
    missingId: {
      id = R.id.btnAdd;
      final FrameLayout addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.emptyMaterialsDataStub;
      final EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.flHeader;
      final FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.header;
      final HeaderBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      final ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      final FrameLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvMaterials;
      final RecyclerView materialsList = ViewBindings.findChildViewById(rootView, id);
      if (materialsList == null) {
        break missingId;
      }

      id = R.id.tvParentTitle;
      final TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups pass. A root of another type
      // throws ClassCastException here.
      return new CollectionsBinding((LinearLayout) rootView, addButton, emptyDataStub,
          headerContainer, header, addIcon, parentLayout, progressBar, materialsList, parentTitle);
    }
    // Resources is touched only on the failure path, and id still holds the last id tried.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
