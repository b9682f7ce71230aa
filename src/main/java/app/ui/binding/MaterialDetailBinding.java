/*
 * Holds typed references to the views of the material detail screen, whose root is a ScrollView.
 * Callers get an instance either from inflate, which inflates the layout and then hands off to
 * bind, or by calling bind on a view tree they already have. bind looks up every required child by
 * id in a fixed order and wraps three included sub-layouts in their own binding classes. It then
 * passes everything to the private constructor, so an instance exists only when all seventeen
 * references were found. A missing child stops the lookups and raises a NullPointerException
 * naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.ui.view.LibraryCover;
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView;
import ru.telralor.mes.library.detail.ui.view.MaterialRatingView;
import ru.telralor.mes.library.detail.ui.view.PublisherView;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class MaterialDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; it is the same view bind received, cast to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PublisherView authorView;

  @NonNull
  public final EmptyDataStubView emptyStubView;

  @NonNull
  public final View loadedItemDivider;

  @NonNull
  public final PublisherView loadedView;

  /**
   * Holds the nested binding built from the included view with id mainInfo, not the raw view, so
   * its children are reached through this object.
   */
  @NonNull
  public final MaterialInfoBinding mainInfo;

  @NonNull
  public final LinearLayout materialContainer;

  @NonNull
  public final LibraryCover materialCover;

  @NonNull
  public final MaterialRatingView materialRating;

  @NonNull
  public final MaterialRenveNiaContainerView renveNia;

  @NonNull
  public final LinearLayout publisherContainer;

  @NonNull
  public final View publisherDivider;

  @NonNull
  public final View publisherItemDivider;

  @NonNull
  public final PublisherView publisherView;

  @NonNull
  public final FrameLayout sharing;

  @NonNull
  public final TextbookInfoBinding tittleInfo;

  /**
   * Holds the ShareDownloadBarBinding wrapping the toolbarContainer view, not the container view
   * itself.
   */
  @NonNull
  public final ShareDownloadBarBinding toolbarContainer;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every
   * argument was found; it stores references and checks nothing.
   */
  private MaterialDetailBinding(@NonNull ScrollView rootView, @NonNull PublisherView authorView,
      @NonNull EmptyDataStubView emptyStubView, @NonNull View loadedItemDivider,
      @NonNull PublisherView loadedView, @NonNull MaterialInfoBinding mainInfo,
      @NonNull LinearLayout materialContainer, @NonNull LibraryCover materialCover,
      @NonNull MaterialRatingView materialRating,
      @NonNull MaterialRenveNiaContainerView renveNia,
      @NonNull LinearLayout publisherContainer, @NonNull View publisherDivider,
      @NonNull View publisherItemDivider, @NonNull PublisherView publisherView,
      @NonNull FrameLayout sharing, @NonNull TextbookInfoBinding tittleInfo,
      @NonNull ShareDownloadBarBinding toolbarContainer) {
    this.rootView = rootView;
    this.authorView = authorView;
    this.emptyStubView = emptyStubView;
    this.loadedItemDivider = loadedItemDivider;
    this.loadedView = loadedView;
    this.mainInfo = mainInfo;
    this.materialContainer = materialContainer;
    this.materialCover = materialCover;
    this.materialRating = materialRating;
    this.renveNia = renveNia;
    this.publisherContainer = publisherContainer;
    this.publisherDivider = publisherDivider;
    this.publisherItemDivider = publisherItemDivider;
    this.publisherView = publisherView;
    this.sharing = sharing;
    this.tittleInfo = tittleInfo;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the view, so attaching stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_material_detail, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end in bind, so a layout lacking any required id fails here the same way as a
    // direct bind call.
    return bind(root);
  }

  @NonNull
  public static MaterialDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still names the view that was not found.
    int id;
    // Labeled block used as a single failure exit: a failed lookup breaks past the return inside
    // the block and falls through to the throw below.
    missingId: {
      id = R.id.authorView;
      PublisherView authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }

      id = R.id.emptyStubView;
      EmptyDataStubView emptyStubView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStubView == null) {
        break missingId;
      }

      id = R.id.loadedItemDivider;
      View loadedItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (loadedItemDivider == null) {
        break missingId;
      }

      id = R.id.loadedView;
      PublisherView loadedView = ViewBindings.findChildViewById(rootView, id);
      if (loadedView == null) {
        break missingId;
      }

      id = R.id.mainInfo;
      View mainInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainInfo == null) {
        break missingId;
      }
      // The included view is wrapped at once; if MaterialInfoBinding.bind throws, that exception
      // propagates before the later ids are looked up.
      MaterialInfoBinding binding_mainInfo = MaterialInfoBinding.bind(mainInfo);

      id = R.id.materialContainer;
      LinearLayout materialContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialContainer == null) {
        break missingId;
      }

      id = R.id.materialCover;
      LibraryCover materialCover = ViewBindings.findChildViewById(rootView, id);
      if (materialCover == null) {
        break missingId;
      }

      id = R.id.materialRating;
      MaterialRatingView materialRating = ViewBindings.findChildViewById(rootView, id);
      if (materialRating == null) {
        break missingId;
      }

      id = R.id.renveNia;
      MaterialRenveNiaContainerView renveNia = ViewBindings.findChildViewById(rootView, id);
      if (renveNia == null) {
        break missingId;
      }

      id = R.id.publisherContainer;
      LinearLayout publisherContainer = ViewBindings.findChildViewById(rootView, id);
      if (publisherContainer == null) {
        break missingId;
      }

      id = R.id.publisherDivider;
      View publisherDivider = ViewBindings.findChildViewById(rootView, id);
      if (publisherDivider == null) {
        break missingId;
      }

      id = R.id.publisherItemDivider;
      View publisherItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (publisherItemDivider == null) {
        break missingId;
      }

      id = R.id.publisherView;
      PublisherView publisherView = ViewBindings.findChildViewById(rootView, id);
      if (publisherView == null) {
        break missingId;
      }

      id = R.id.sharing;
      FrameLayout sharing = ViewBindings.findChildViewById(rootView, id);
      if (sharing == null) {
        break missingId;
      }

      id = R.id.tittleInfo;
      View tittleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tittleInfo == null) {
        break missingId;
      }
      TextbookInfoBinding binding_tittleInfo = TextbookInfoBinding.bind(tittleInfo);

      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ShareDownloadBarBinding binding_toolbarContainer = ShareDownloadBarBinding.bind(toolbarContainer);

      // The cast assumes the layout's top element is a ScrollView; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new MaterialDetailBinding((ScrollView) rootView, authorView, emptyStubView,
          loadedItemDivider, loadedView, binding_mainInfo, materialContainer, materialCover,
          materialRating, renveNia, publisherContainer, publisherDivider, publisherItemDivider, publisherView, sharing, binding_tittleInfo,
          binding_toolbarContainer);
    }
    // Only the first missing id is reported: if both loadedView and sharing are absent, loadedView
    // is looked up earlier, so the message names it and sharing is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
