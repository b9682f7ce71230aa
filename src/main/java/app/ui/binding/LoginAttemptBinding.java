/*
 * Wraps an existing CardView tree holding a cancel text view, a SegmentedProgressBar and a status
 * text view. There is no inflate method, so the caller must already have the view and pass it to
 * bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.user.auth.login.ui.view.SegmentedProgressBar;

public final class LoginAttemptBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cancelLoginAttemptBtn;

  @NonNull
  public final SegmentedProgressBar loginAttemptBar;

  @NonNull
  public final TextView loginAttemptView;

  private LoginAttemptBinding(@NonNull CardView rootView,
      @NonNull TextView cancelLoginAttemptBtn, @NonNull SegmentedProgressBar loginAttemptBar,
      @NonNull TextView loginAttemptView) {
    this.rootView = rootView;
    this.cancelLoginAttemptBtn = cancelLoginAttemptBtn;
    this.loginAttemptBar = loginAttemptBar;
    this.loginAttemptView = loginAttemptView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a CardView containing all three ids; the first id not found is
   * reported through a NullPointerException, and a root of another type fails at the cast only
   * after all three lookups succeed.
   */
  @NonNull
  public static LoginAttemptBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it on the view that was not found.
    missingId: {
      id = R.id.cancelLoginAttemptBtn;
      TextView cancelLoginAttemptBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelLoginAttemptBtn == null) {
        break missingId;
      }

      id = R.id.loginAttemptBar;
      SegmentedProgressBar loginAttemptBar = ViewBindings.findChildViewById(rootView, id);
      if (loginAttemptBar == null) {
        break missingId;
      }

      id = R.id.loginAttemptView;
      TextView loginAttemptView = ViewBindings.findChildViewById(rootView, id);
      if (loginAttemptView == null) {
        break missingId;
      }

      return new LoginAttemptBinding((CardView) rootView, cancelLoginAttemptBtn, loginAttemptBar,
          loginAttemptView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
