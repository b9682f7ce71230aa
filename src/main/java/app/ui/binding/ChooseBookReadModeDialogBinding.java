/*
 * Binds the dialog_choose_book_read_mode layout, whose BottomSheetDialogView root offers two text
 * options, to typed fields. bind first casts the root to BottomSheetDialogView for dialogView,
 * then looks up both text views in order. inflate builds the tree detached, optionally attaches
 * it, and returns the result of bind on the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;

public final class ChooseBookReadModeDialogBinding implements ViewBinding {
  @NonNull
  private final BottomSheetDialogView rootView;

  /**
   * The same object as rootView, taken by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final BottomSheetDialogView dialogView;

  @NonNull
  public final AppCompatTextView tvChooseDownload;

  @NonNull
  public final AppCompatTextView tvChooseReadOnline;

  private ChooseBookReadModeDialogBinding(@NonNull final BottomSheetDialogView rootView,
      final BottomSheetDialogView dialogView,
      @NonNull final AppCompatTextView tvChooseDownload,
      @NonNull final AppCompatTextView tvChooseReadOnline) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.tvChooseDownload = tvChooseDownload;
    this.tvChooseReadOnline = tvChooseReadOnline;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseBookReadModeDialogBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of another type throws ClassCastException at once, before
    // the missing-view checks run.
    BottomSheetDialogView dialogView = (BottomSheetDialogView) rootView;
    int id;
    missingId: {
      id = R.id.tvChooseDownload;
      AppCompatTextView tvChooseDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseDownload == null) {
        break missingId;
      }

      id = R.id.tvChooseReadOnline;
      AppCompatTextView tvChooseReadOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseReadOnline == null) {
        break missingId;
      }

      // The root field and dialogView both receive the same view, cast once more here.
      return new ChooseBookReadModeDialogBinding((BottomSheetDialogView) rootView, dialogView,
          tvChooseDownload, tvChooseReadOnline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChooseBookReadModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only with attachToParent false; otherwise addView is called on it.
    View root = inflater.inflate(R.layout.dialog_choose_book_read_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
