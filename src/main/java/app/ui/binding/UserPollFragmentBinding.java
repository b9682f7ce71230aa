/*
 * Binds the user poll sheet, whose root is a BottomSheetDialogView, to its title, body and two
 * action TextViews. inflate creates the sheet and forwards it to bind. bind casts the root first,
 * then finds the four children in order, and builds the binding only when all of them are present.
 * The container field and getRoot return the same BottomSheetDialogView.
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

public final class UserPollFragmentBinding implements ViewBinding {
  @NonNull
  private final BottomSheetDialogView rootView;

  @NonNull
  public final BottomSheetDialogView container;

  @NonNull
  public final TextView btnNotShowAgain;

  @NonNull
  public final TextView btnOpenPoll;

  @NonNull
  public final TextView tvPollBody;

  @NonNull
  public final TextView tvPollTitle;

  private UserPollFragmentBinding(@NonNull BottomSheetDialogView rootView,
      @NonNull BottomSheetDialogView container, @NonNull TextView btnNotShowAgain,
      @NonNull TextView btnOpenPoll, @NonNull TextView tvPollBody, @NonNull TextView tvPollTitle) {
    this.rootView = rootView;
    this.container = container;
    this.btnNotShowAgain = btnNotShowAgain;
    this.btnOpenPoll = btnOpenPoll;
    this.tvPollBody = tvPollBody;
    this.tvPollTitle = tvPollTitle;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPollFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The sheet is inflated detached. The next step attaches it only on request, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.user_poll_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPollFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // findChildViewById never matches the root itself, so the root is cast directly. The cast
      // comes before any lookup, so a root of the wrong type fails with ClassCastException even if
      // the layout also lacks btnNotShowAgain or another child.
      BottomSheetDialogView container = (BottomSheetDialogView) rootView;

      id = R.id.btnNotShowAgain;
      TextView btnNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnNotShowAgain == null) {
        break missingId;
      }

      id = R.id.btnOpenPoll;
      TextView btnOpenPoll = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenPoll == null) {
        break missingId;
      }

      id = R.id.tvPollBody;
      TextView tvPollBody = ViewBindings.findChildViewById(rootView, id);
      if (tvPollBody == null) {
        break missingId;
      }

      id = R.id.tvPollTitle;
      TextView tvPollTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPollTitle == null) {
        break missingId;
      }

      // This cast repeats the first one on the same object, so rootView and container end up
      // identical.
      return new UserPollFragmentBinding((BottomSheetDialogView) rootView, container, btnNotShowAgain,
          btnOpenPoll, tvPollBody, tvPollTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
