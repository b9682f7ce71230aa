/*
 * Binds the detailed text-material screen, a ScrollView whose descendants include a cover, a
 * rating view, a moderation history, three PublisherView instances with their dividers, a sharing
 * frame and three included sections wrapped by their own bindings. inflate builds the layout and
 * passes the root to bind, which walks sixteen IDs in declaration order and builds the nested
 * bindings for mainInfo, tittleInfo and toolbarContainer as soon as each is found. An instance is
 * constructed only when every lookup and nested bind succeeds, so all fields are non-null; a
 * missing ID raises a NullPointerException naming it.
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

public final class MaterialLibraryTextDetailedBinding implements ViewBinding {
  /**
   * Root typed as ScrollView; bind casts to it only at the very end.
   */
  private final ScrollView rootView;

  public final @NonNull PublisherView authorView;

  public final @NonNull EmptyDataStubView emptyStubView;

  public final @NonNull View loadedItemDivider;

  public final @NonNull PublisherView loadedView;

  /**
   * Nested binding for the included block found under R.id.mainInfo, giving typed access to that
   * section's children.
   */
  public final @NonNull MaterialInfoBinding mainInfo;

  public final @NonNull LinearLayout materialContainer;

  public final @NonNull LibraryCover materialCover;

  public final @NonNull MaterialRatingView materialRating;

  public final @NonNull MaterialRenveNiaContainerView renveNia;

  public final @NonNull LinearLayout publisherContainer;

  public final @NonNull View publisherDivider;

  public final @NonNull View publisherItemDivider;

  public final @NonNull PublisherView publisherView;

  public final @NonNull FrameLayout sharing;

  /**
   * Matches the resource R.id.tittleInfo, and a failure message uses that same spelling.
   */
  public final @NonNull TextbookInfoBinding tittleInfo;

  /**
   * Nested binding over the included view at R.id.toolbarContainer.
   */
  public final @NonNull ShareDownloadBarBinding toolbarContainer;

  private MaterialLibraryTextDetailedBinding(
      @NonNull ScrollView rootView,
      @NonNull PublisherView authorView,
      @NonNull EmptyDataStubView emptyStubView,
      @NonNull View loadedItemDivider,
      @NonNull PublisherView loadedView,
      @NonNull MaterialInfoBinding mainInfo,
      @NonNull LinearLayout materialContainer,
      @NonNull LibraryCover materialCover,
      @NonNull MaterialRatingView materialRating,
      @NonNull MaterialRenveNiaContainerView renveNia,
      @NonNull LinearLayout publisherContainer,
      @NonNull View publisherDivider,
      @NonNull View publisherItemDivider,
      @NonNull PublisherView publisherView,
      @NonNull FrameLayout sharing,
      @NonNull TextbookInfoBinding tittleInfo,
      @NonNull ShareDownloadBarBinding toolbarContainer
  ) {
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
  public @NonNull ScrollView getRoot() {
    return rootView;
  }

  public static @NonNull MaterialLibraryTextDetailedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_material_library_text_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull MaterialLibraryTextDetailedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // Order decides the diagnostic: if both emptyStubView and sharing are missing, id ends as
    // R.id.emptyStubView because the break happens at the first failure.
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
      // Found as a plain View, since the included section's own binding, not this class, knows its
      // child types.
      View mainInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainInfo == null) {
        break missingId;
      }
      // The nested bind runs at once, so an exception from it propagates before materialContainer
      // and every later ID are checked.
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
      MaterialRenveNiaContainerView renveNia =
          ViewBindings.findChildViewById(rootView, id);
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
      // Same pattern as mainInfo: a failure inside TextbookInfoBinding.bind surfaces ahead of the
      // toolbarContainer lookup.
      TextbookInfoBinding binding_tittleInfo = TextbookInfoBinding.bind(tittleInfo);

      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // Last nested bind; once it returns, every required view is resolved and only the root cast
      // remains.
      ShareDownloadBarBinding binding_toolbarContainer = ShareDownloadBarBinding.bind(toolbarContainer);

      // A root that is not a ScrollView throws ClassCastException here, after all sixteen lookups
      // and three nested binds succeeded.
      return new MaterialLibraryTextDetailedBinding((ScrollView) rootView, authorView, emptyStubView,
          loadedItemDivider, loadedView, binding_mainInfo, materialContainer, materialCover,
          materialRating, renveNia, publisherContainer, publisherDivider,
          publisherItemDivider, publisherView, sharing, binding_tittleInfo,
          binding_toolbarContainer);
    }
    // Only a break reaches this line, so id holds the ID whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
