/*
 * Binds the views of the view_login_mos layout, whose root is a ConstraintLayout, to typed fields.
 * inflate builds the tree and hands it to bind, which requires seven views by id and throws naming
 * the first absent one. Only bind creates instances, so all fields are non-null. There is no
 * single-argument inflate here, so callers supply parent and attachToParent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ViewLoginMosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button guestLoginButton;

  /**
   * Typed ConstraintLayout even though it is bound from btnMosRu; if the view with that id has
   * another class, bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout mosRuButton;

  @NonNull
  public final ImageView mosIcon;

  @NonNull
  public final TextView loginHelp;

  @NonNull
  public final TextView mosLogin;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView termsOfUse;

  private ViewLoginMosBinding(@NonNull ConstraintLayout rootView, @NonNull Button guestLoginButton,
      @NonNull ConstraintLayout mosRuButton, @NonNull ImageView mosIcon,
      @NonNull TextView loginHelp, @NonNull TextView mosLogin, @NonNull TextView register,
      @NonNull TextView termsOfUse) {
    this.rootView = rootView;
    this.guestLoginButton = guestLoginButton;
    this.mosRuButton = mosRuButton;
    this.mosIcon = mosIcon;
    this.loginHelp = loginHelp;
    this.mosLogin = mosLogin;
    this.register = register;
    this.termsOfUse = termsOfUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginMosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout params. attachToParent
    // true needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_login_mos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginMosBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves id naming the missing view. The block
    // exits normally only through the return.
    missingId: {
      id = R.id.btGuestLogin;
      Button guestLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (guestLoginButton == null) {
        break missingId;
      }

      id = R.id.btnMosRu;
      ConstraintLayout mosRuButton = ViewBindings.findChildViewById(rootView, id);
      if (mosRuButton == null) {
        break missingId;
      }

      id = R.id.ivMosIcon;
      ImageView mosIcon = ViewBindings.findChildViewById(rootView, id);
      if (mosIcon == null) {
        break missingId;
      }

      id = R.id.tvLoginHelp;
      TextView loginHelp = ViewBindings.findChildViewById(rootView, id);
      if (loginHelp == null) {
        break missingId;
      }

      id = R.id.tvMosLogin;
      TextView mosLogin = ViewBindings.findChildViewById(rootView, id);
      if (mosLogin == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.tvTermsOfUse;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven views were found, so a wrong
      // root type surfaces as ClassCastException here.
      return new ViewLoginMosBinding((ConstraintLayout) rootView, guestLoginButton, mosRuButton,
          mosIcon, loginHelp, mosLogin, register, termsOfUse);
    }
    // Converts the failing id to its resource name for the message; for example, a missing
    // tvRegister gives a name ending in id/tvRegister.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
