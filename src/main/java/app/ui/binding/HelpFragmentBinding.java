/*
 * Maps the fragment_help layout, a LinearLayout root holding a header bar, two navigation items
 * and a divider, onto typed fields. inflate creates the tree, attaches it to the parent only on
 * request, and hands the root to bind. bind resolves each child by ID and builds the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.ui.widget.NavigationItemView;

public final class HelpFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationItemView btnFaq;

  @NonNull
  public final NavigationItemView btnWriteUs;

  /**
   * Held as a plain View, since only its presence is required. Any view type under this ID
   * satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final HeaderBar headerBar;

  private HelpFragmentBinding(@NonNull final LinearLayout rootView,
      @NonNull final NavigationItemView btnFaq, @NonNull final NavigationItemView btnWriteUs,
      @NonNull final View divider, @NonNull final HeaderBar headerBar) {
    this.rootView = rootView;
    this.btnFaq = btnFaq;
    this.btnWriteUs = btnWriteUs;
    this.divider = divider;
    this.headerBar = headerBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpFragmentBinding bind(@NonNull View rootView) {
    // When any lookup fails, the labeled block is left with id still set to that view's ID, which
    // feeds the exception message below.
    int id;
    missingId: {
      id = R.id.btnFaq;
      NavigationItemView btnFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnFaq == null) {
        break missingId;
      }

      id = R.id.btnWriteUs;
      NavigationItemView btnWriteUs = ViewBindings.findChildViewById(rootView, id);
      if (btnWriteUs == null) {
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

      return new HelpFragmentBinding((LinearLayout) rootView, btnFaq, btnWriteUs, divider,
          headerBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout parameters. The branch below decides
    // whether the root is added.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
