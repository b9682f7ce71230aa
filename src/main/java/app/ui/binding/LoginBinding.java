/*
 * Binds the login screen layout, whose FrameLayout root holds a tab strip, a pager, images, a
 * progress overlay, a debug-menu ViewStub and an included login-attempt section with its own
 * binding. Both inflate overloads end in bind, which resolves children in declaration order and
 * nests LoginAttemptBinding.bind for the included section. An instance exists only when every
 * lookup succeeded; otherwise a NullPointerException names the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.user.auth.login.adapters.FitHeightViewPager;

public final class LoginBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final @NonNull ConstraintLayout clRoot;

  /**
   * Holds the ViewStub itself; once the stub is inflated it removes itself from the hierarchy, so
   * this reference then no longer points at a displayed view.
   */
  public final @NonNull ViewStub debugMenuStub;

  public final @NonNull FrameLayout flChangingRoleProgress;

  public final @NonNull ImageView ivBgGradient;

  public final @NonNull ImageView ivCat;

  /**
   * Логотип
   */
  public final @NonNull ImageView ivLogo;

  /**
   * Nested binding built from the included view found under R.id.loginAttempt, giving typed access
   * to that section's own children.
   */
  public final @NonNull LoginAttemptBinding loginAttempt;

  public final @NonNull FrameLayout loginAttemptLayout;

  /**
   * Same object as the root view, taken by casting because the lookups never match rootView
   * itself.
   */
  public final @NonNull FrameLayout rootFrame;

  public final @NonNull TabLayout tlTabs;

  public final @NonNull FitHeightViewPager vpLogin;

  private LoginBinding(
      @NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clRoot,
      @NonNull ViewStub debugMenuStub,
      @NonNull FrameLayout flChangingRoleProgress,
      @NonNull ImageView ivBgGradient,
      @NonNull ImageView ivCat,
      @NonNull ImageView ivLogo,
      @NonNull LoginAttemptBinding loginAttempt,
      @NonNull FrameLayout loginAttemptLayout,
      @NonNull FrameLayout rootFrame,
      @NonNull TabLayout tlTabs,
      @NonNull FitHeightViewPager vpLogin
  ) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.debugMenuStub = debugMenuStub;
    this.flChangingRoleProgress = flChangingRoleProgress;
    this.ivBgGradient = ivBgGradient;
    this.ivCat = ivCat;
    this.ivLogo = ivLogo;
    this.loginAttempt = loginAttempt;
    this.loginAttemptLayout = loginAttemptLayout;
    this.rootFrame = rootFrame;
    this.tlTabs = tlTabs;
    this.vpLogin = vpLogin;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no parent-derived layout
   * parameters.
   */
  public static @NonNull LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull LoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.clRoot;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.debugMenuStub;
      ViewStub debugMenuStub = ViewBindings.findChildViewById(rootView, id);
      if (debugMenuStub == null) {
        break missingId;
      }

      id = R.id.flChangingRoleProgress;
      FrameLayout flChangingRoleProgress = ViewBindings.findChildViewById(rootView, id);
      if (flChangingRoleProgress == null) {
        break missingId;
      }

      id = R.id.ivBgGradient;
      ImageView ivBgGradient = ViewBindings.findChildViewById(rootView, id);
      if (ivBgGradient == null) {
        break missingId;
      }

      id = R.id.ivCat;
      ImageView ivCat = ViewBindings.findChildViewById(rootView, id);
      if (ivCat == null) {
        break missingId;
      }

      // The resource ID is R.id.iv_logo while the field is ivLogo, so a failure message names
      // iv_logo.
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.loginAttempt;
      View loginAttempt = ViewBindings.findChildViewById(rootView, id);
      if (loginAttempt == null) {
        break missingId;
      }
      // Runs before the later lookups, so any exception thrown inside the nested bind propagates
      // ahead of the checks for loginAttemptLayout, tlTabs and vpLogin.
      LoginAttemptBinding binding_loginAttempt = LoginAttemptBinding.bind(loginAttempt);

      id = R.id.loginAttemptLayout;
      FrameLayout loginAttemptLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginAttemptLayout == null) {
        break missingId;
      }

      // Taken by cast rather than lookup; a non-FrameLayout root throws ClassCastException here,
      // before tlTabs and vpLogin are checked.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.vpLogin;
      FitHeightViewPager vpLogin = ViewBindings.findChildViewById(rootView, id);
      if (vpLogin == null) {
        break missingId;
      }

      return new LoginBinding((FrameLayout) rootView, clRoot, debugMenuStub, flChangingRoleProgress,
          ivBgGradient, ivCat, ivLogo, binding_loginAttempt, loginAttemptLayout, rootFrame, tlTabs,
          vpLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
