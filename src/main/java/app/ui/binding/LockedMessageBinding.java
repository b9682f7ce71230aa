/*
 * Binds a bottom sheet that shows a locked message with an image, a text and an enter button.
 * inflate builds the layout and passes its root to bind, which may also be called directly. bind
 * first casts the root to BottomSheetDialogView and then looks up the three children in order,
 * throwing with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LockedMessageBinding implements ViewBinding {
  @NonNull
  private final BottomSheetDialogView rootView;

  /**
   * The same view as the root, taken from the cast in bind rather than looked up by id.
   */
  @NonNull
  public final BottomSheetDialogView dialogView;

  @NonNull
  public final TextView enterButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private LockedMessageBinding(@NonNull BottomSheetDialogView rootView,
      @NonNull BottomSheetDialogView dialogView, @NonNull TextView enterButton,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.enterButton = enterButton;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static LockedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_locked_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockedMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first and is not guarded by the labelled block's break, so a root of
      // another type fails with ClassCastException before any child is searched for.
      BottomSheetDialogView dialogView = (BottomSheetDialogView) rootView;

      id = R.id.enterButton;
      TextView enterButton = ViewBindings.findChildViewById(rootView, id);
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Found through the tvText id; it is the last child checked, so it is reported only when the
      // button and the image are both present.
      id = R.id.tvText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LockedMessageBinding((BottomSheetDialogView) rootView, dialogView, enterButton,
          image, text);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
