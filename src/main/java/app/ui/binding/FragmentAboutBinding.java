/*
 * Binds the fragment_about layout to typed fields: a LinearLayout root holding two RedirectButton
 * views, a divider, a HeaderBar, a logo image and a title. inflate produces the tree and bind
 * resolves the six ids in order, failing with a NullPointerException that names the first absent
 * one. A successful bind leaves every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.about.ui.RedirectButton;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires the view with the btnMore id to be a RedirectButton, or the cast throws
   * ClassCastException; termOfUseButton has the same requirement.
   */
  @NonNull
  public final RedirectButton moreButton;

  @NonNull
  public final RedirectButton termOfUseButton;

  @NonNull
  public final View divider;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  private FragmentAboutBinding(@NonNull LinearLayout rootView,
      @NonNull RedirectButton moreButton, @NonNull RedirectButton termOfUseButton,
      @NonNull View divider, @NonNull HeaderBar headerBar, @NonNull ImageView logo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.termOfUseButton = termOfUseButton;
    this.divider = divider;
    this.headerBar = headerBar;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is set, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here with id still naming that view; otherwise the block is left only
    // through the return inside.
    missingId: {
      id = R.id.btnMore;
      RedirectButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.btnTermOfUse;
      RedirectButton termOfUseButton = ViewBindings.findChildViewById(rootView, id);
      if (termOfUseButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast of the root comes last, so a root of another class is reported as
      // ClassCastException, not as a missing view.
      return new FragmentAboutBinding((LinearLayout) rootView, moreButton, termOfUseButton, divider,
          headerBar, logo, title);
    }
    // For example, a layout lacking ivLogo stops after four successful lookups and reports a name
    // ending in id/ivLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
