/*
 * Binds the lesson detail screen: a ScrollView holding the material cover, rating, publisher and
 * author entries, moderation history, a lesson-stages button, an empty-data stub, and sharing and
 * toolbar areas. bind resolves fifteen views plus three included layouts. Those three are wrapped
 * by their own binding classes, MaterialInfoBinding, TextbookInfoBinding and
 * ShareDownloadBarBinding, and exposed as nested bindings instead of raw views. inflate feeds the
 * freshly built tree into bind, and getRoot returns the ScrollView. Every field is required; the
 * first id that cannot be found stops binding with a NullPointerException naming it.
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
import ru.telralor.mes.library.detail.ui.view.MaterialInformationButton;
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView;
import ru.telralor.mes.library.detail.ui.view.MaterialRatingView;
import ru.telralor.mes.library.detail.ui.view.PublisherView;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class FragmentLessonDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * authorView, loadedView and publisherView share the PublisherView type and differ only by the
   * id they are bound from.
   */
  @NonNull
  public final PublisherView authorView;

  @NonNull
  public final MaterialInformationButton btnLessonsStages;

  @NonNull
  public final EmptyDataStubView emptyStubView;

  @NonNull
  public final View brateRoDivider;

  @NonNull
  public final View loadedItemDivider;

  @NonNull
  public final PublisherView loadedView;

  /**
   * Not a view but a nested binding built from the view with id mainInfo, so its children are
   * reached as that binding's own fields.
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

  /**
   * Nested TextbookInfoBinding created from the view with id tittleInfo.
   */
  @NonNull
  public final TextbookInfoBinding tittleInfo;

  /**
   * Nested ShareDownloadBarBinding over the view with id toolbarContainer, reached through this
   * field rather than as a raw view.
   */
  @NonNull
  public final ShareDownloadBarBinding toolbarContainer;

  /**
   * Private, so instances only come from bind, which passes a constructor argument only after its
   * lookup has succeeded.
   */
  private FragmentLessonDetailBinding(@NonNull ScrollView rootView,
      @NonNull PublisherView authorView, @NonNull MaterialInformationButton btnLessonsStages,
      @NonNull EmptyDataStubView emptyStubView, @NonNull View brateRoDivider,
      @NonNull View loadedItemDivider, @NonNull PublisherView loadedView,
      @NonNull MaterialInfoBinding mainInfo, @NonNull LinearLayout materialContainer,
      @NonNull LibraryCover materialCover, @NonNull MaterialRatingView materialRating,
      @NonNull MaterialRenveNiaContainerView renveNia,
      @NonNull LinearLayout publisherContainer, @NonNull View publisherDivider,
      @NonNull View publisherItemDivider, @NonNull PublisherView publisherView,
      @NonNull FrameLayout sharing, @NonNull TextbookInfoBinding tittleInfo,
      @NonNull ShareDownloadBarBinding toolbarContainer) {
    this.rootView = rootView;
    this.authorView = authorView;
    this.btnLessonsStages = btnLessonsStages;
    this.emptyStubView = emptyStubView;
    this.brateRoDivider = brateRoDivider;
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
  public static FragmentLessonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only contributes layout parameters. attachToParent
    // true adds the view afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lesson_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow alphabetical id order, which fixes which view the exception names. For
      // example, with both materialCover and sharing absent, materialCover is checked first and
      // reported.
      id = R.id.authorView;
      PublisherView authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }

      id = R.id.btnLessonsStages;
      MaterialInformationButton btnLessonsStages = ViewBindings.findChildViewById(rootView, id);
      if (btnLessonsStages == null) {
        break missingId;
      }

      id = R.id.emptyStubView;
      EmptyDataStubView emptyStubView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStubView == null) {
        break missingId;
      }

      id = R.id.brateRoDivider;
      View brateRoDivider = ViewBindings.findChildViewById(rootView, id);
      if (brateRoDivider == null) {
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
      // Looked up as a plain View because it is handed to MaterialInfoBinding.bind rather than
      // stored directly.
      View mainInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainInfo == null) {
        break missingId;
      }
      // Runs only after the presence check above, so the nested bind always receives a non-null
      // view. Anything it does with that view happens before the remaining lookups.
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

      // publisherContainer is declared as a LinearLayout, so the assignment throws
      // ClassCastException if that id belongs to a different view type.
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
      // Like mainInfo, the tittleInfo view is wrapped in its own binding immediately after it is
      // found.
      TextbookInfoBinding binding_tittleInfo = TextbookInfoBinding.bind(tittleInfo);

      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // This is the last lookup; reaching the constructor below means all eighteen entries were
      // resolved.
      ShareDownloadBarBinding binding_toolbarContainer = ShareDownloadBarBinding.bind(toolbarContainer);

      // Arguments follow the constructor's parameter order, which matches the field order; the
      // nested bindings go in place of the raw views they wrap.
      return new FragmentLessonDetailBinding((ScrollView) rootView, authorView, btnLessonsStages,
          emptyStubView, brateRoDivider, loadedItemDivider, loadedView, binding_mainInfo,
          materialContainer, materialCover, materialRating, renveNia, publisherContainer,
          publisherDivider, publisherItemDivider, publisherView, sharing, binding_tittleInfo,
          binding_toolbarContainer);
    }
    // Only reached by a break, with id holding the lookup that returned null, so the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
