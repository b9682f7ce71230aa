/*
 * Binds dialog_view_photo under a ConstraintLayout root, combining a PhotoView with two nested
 * bindings: one for a loading view and one for an error placeholder. bind finds each included root
 * by ID and passes it to that nested binding's own bind. As a result, this binding holds child
 * binding objects rather than raw views for those two parts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import ru.telralor.mes.R;

public final class DialogViewPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBarBinding commonLoading;

  @NonNull
  public final ErrorStateBinding placeHolder;

  @NonNull
  public final PhotoView photoView;

  private DialogViewPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBarBinding commonLoading,
      @NonNull ErrorStateBinding placeHolder, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.commonLoading = commonLoading;
    this.placeHolder = placeHolder;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_view_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewPhotoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before any
      // ID is checked; contentLayout and rootView are the same view.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.commonLoading;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are resolved by ProgressBarBinding.bind.
      View commonLoading = ViewBindings.findChildViewById(rootView, id);
      if (commonLoading == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates out of this method directly rather
      // than through the break path below.
      ProgressBarBinding commonLoadingBinding = ProgressBarBinding.bind(commonLoading);

      id = R.id.placeHolder;
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }
      ErrorStateBinding placeHolderBinding = ErrorStateBinding.bind(placeHolder);

      // The field is photoView but the ID is pvPhotoDetail, so a missing view is reported under
      // pvPhotoDetail.
      id = R.id.pvPhotoDetail;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      return new DialogViewPhotoBinding((ConstraintLayout) rootView, contentLayout, commonLoadingBinding, placeHolderBinding, photoView);
    }
    // For example, if commonLoading is found but placeHolder is absent, id holds placeHolder and
    // the message names it, and pvPhotoDetail is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
