/*
 * Wraps a detail screen inside a ScrollView. It holds publisher views, dividers, a cover, a rating
 * and a moderation-history view, a player container, a sharing frame, an empty-state stub and
 * three nested layouts. bind looks up seventeen children by id in a fixed order and wraps the
 * nested layouts with MaterialInfoBinding, TextbookInfoBinding and ShareDownloadBarBinding.
 * inflate inflates the screen and then calls bind. Any missing child aborts with
 * NullPointerException naming the first absent id, so every instance holds all its views.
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

/**
 * A view binding for the {@code fragment_material_library_video_detailed.xml} layout.
 */
public final class VideoDetailedBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the root to it. A root of another class throws
   * ClassCastException after all lookups have succeeded.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final PublisherView authorView;

  @NonNull
  public final EmptyDataStubView emptyStub;

  @NonNull
  public final View loadedItemDivider;

  /**
   * Three fields, authorView, loadedView and publisherView, share the PublisherView type. They are
   * told apart only by their ids.
   */
  @NonNull
  public final PublisherView loadedView;

  /**
   * mainInfo, titleInfo and toolbarContainer hold nested bindings rather than views. Callers reach
   * those layouts' children through them.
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
  public final FrameLayout playerContainer;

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
  public final TextbookInfoBinding titleInfo;

  @NonNull
  public final ShareDownloadBarBinding toolbarContainer;

  /**
   * Private and called only from bind's success path, so all eighteen arguments are non-null when
   * it runs.
   */
  private VideoDetailedBinding(@NonNull ScrollView root, @NonNull PublisherView authorView,
      @NonNull EmptyDataStubView emptyStub, @NonNull View loadedItemDivider,
      @NonNull PublisherView loadedView, @NonNull MaterialInfoBinding mainInfo,
      @NonNull LinearLayout materialContainer, @NonNull LibraryCover materialCover,
      @NonNull MaterialRatingView materialRating,
      @NonNull MaterialRenveNiaContainerView renveNia,
      @NonNull FrameLayout playerContainer, @NonNull LinearLayout publisherContainer,
      @NonNull View publisherDivider, @NonNull View publisherItemDivider,
      @NonNull PublisherView publisherView, @NonNull FrameLayout sharing,
      @NonNull TextbookInfoBinding titleInfo, @NonNull ShareDownloadBarBinding toolbarContainer) {
    this.root = root;
    this.authorView = authorView;
    this.emptyStub = emptyStub;
    this.loadedItemDivider = loadedItemDivider;
    this.loadedView = loadedView;
    this.mainInfo = mainInfo;
    this.materialContainer = materialContainer;
    this.materialCover = materialCover;
    this.materialRating = materialRating;
    this.renveNia = renveNia;
    this.playerContainer = playerContainer;
    this.publisherContainer = publisherContainer;
    this.publisherDivider = publisherDivider;
    this.publisherItemDivider = publisherItemDivider;
    this.publisherView = publisherView;
    this.sharing = sharing;
    this.titleInfo = titleInfo;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static VideoDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater. With attachToParent true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_material_library_video_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // id is set before each lookup and the block is left by break on the first null. A failure in
    // the sixth lookup therefore leaves the later ids unchecked and unreported.
    missingId: {
      id = R.id.authorView;
      PublisherView authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }

      id = R.id.emptyStubView;
      EmptyDataStubView emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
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
      // Wrapping happens right after the null check, so MaterialInfoBinding.bind always gets a
      // non-null view. The nested binding, not the raw view, goes to the constructor.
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

      id = R.id.playerContainer;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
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

      // The id tittleInfo fills the field titleInfo, so a search by field name will not find this
      // id.
      id = R.id.tittleInfo;
      View tittleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tittleInfo == null) {
        break missingId;
      }
      // TextbookInfoBinding.bind receives the included layout's root only after its null check
      // passed.
      TextbookInfoBinding binding_tittleInfo = TextbookInfoBinding.bind(tittleInfo);

      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The view under toolbarContainer is replaced by its ShareDownloadBarBinding, and the field
      // of that name holds the binding.
      ShareDownloadBarBinding binding_toolbarContainer = ShareDownloadBarBinding.bind(toolbarContainer);

      // Argument order follows the constructor, not the lookup order: binding_mainInfo comes sixth
      // and binding_tittleInfo second to last.
      return new VideoDetailedBinding((ScrollView) rootView, authorView, emptyStub,
          loadedItemDivider, loadedView, binding_mainInfo, materialContainer, materialCover,
          materialRating, renveNia, playerContainer, publisherContainer, publisherDivider,
          publisherItemDivider, publisherView, sharing, binding_tittleInfo,
          binding_toolbarContainer);
    }
    // getResourceName yields the full resource name. For example, if playerContainer is missing
    // after the first nine lookups passed, the message names playerContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
