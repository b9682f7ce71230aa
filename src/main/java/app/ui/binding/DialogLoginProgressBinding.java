/*
 * Binds the login progress dialog: a LinearLayout root with a cancel button, a loading ProgressBar
 * and an authentication label. inflate produces the view tree, and bind resolves those three
 * children by id into final fields so the dialog code can reach them directly. If any is missing,
 * bind throws with the resource name of the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class DialogLoginProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvAuthenticateLabel;

  private DialogLoginProgressBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvAuthenticateLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.pbLoading = pbLoading;
    this.tvAuthenticateLabel = tvAuthenticateLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the dialog content is never attached during inflation.
    // attachToParent controls the later addView and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.dialog_login_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginProgressBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a break happens it still holds the id that returned
    // null; for example, pbLoading if only the loading indicator is absent.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvAuthenticateLabel;
      TextView tvAuthenticateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthenticateLabel == null) {
        break missingId;
      }

      return new DialogLoginProgressBinding((LinearLayout) rootView, btnCancel, pbLoading,
          tvAuthenticateLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
