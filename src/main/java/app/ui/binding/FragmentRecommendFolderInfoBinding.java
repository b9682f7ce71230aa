/*
 * Binds a bottom sheet describing a recommended folder: a title, two body texts and an enter
 * action, all TextViews under a BottomSheetDialogView root. bind checks each child in turn and
 * returns a binding only when all four exist. inflate wraps bind with layout inflation. The root
 * doubles as the bottomsheet field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;

public final class FragmentRecommendFolderInfoBinding implements ViewBinding {
  @NonNull
  private final BottomSheetDialogView rootView;

  @NonNull
  public final BottomSheetDialogView bottomsheet;

  /**
   * Typed as TextView, so the lookup succeeds for any TextView subclass carrying the enterButton
   * id.
   */
  @NonNull
  public final TextView enterButton;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  private FragmentRecommendFolderInfoBinding(@NonNull BottomSheetDialogView rootView,
      @NonNull BottomSheetDialogView bottomsheet, @NonNull TextView enterButton,
      @NonNull TextView tvInfoTitle, @NonNull TextView tvText1, @NonNull TextView tvText2) {
    this.rootView = rootView;
    this.bottomsheet = bottomsheet;
    this.enterButton = enterButton;
    this.tvInfoTitle = tvInfoTitle;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendFolderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view by itself. With attachToParent true, the explicit addView
    // below does it, and a null parent would then fail.
    View root = inflater.inflate(R.layout.fragment_recommend_folder_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendFolderInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      BottomSheetDialogView bottomsheet = (BottomSheetDialogView) rootView;

      id = R.id.enterButton;
      TextView enterButton = ViewBindings.findChildViewById(rootView, id);
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvText1;
      TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tvText2;
      TextView tvText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      // Passes the same BottomSheetDialogView twice: once as the private root and once as the
      // public bottomsheet field.
      return new FragmentRecommendFolderInfoBinding(bottomsheet, bottomsheet, enterButton,
          tvInfoTitle, tvText1, tvText2);
    }
    // Only reached through a break, with id set to the TextView lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
