/*
 * Binds the fragment_library layout, a LinearLayout root with a HeaderBar and a FrameLayout held
 * as libraryViewContainer, to typed fields. inflate inflates the layout and passes the root to
 * bind, which requires both ids and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class FragmentLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final FrameLayout libraryViewContainer;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private FragmentLibraryBinding(@NonNull LinearLayout rootView, @NonNull HeaderBar headerBar,
      @NonNull FrameLayout libraryViewContainer) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.libraryViewContainer = libraryViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    int id;
    // If headerBar is missing, libraryViewContainer is never looked up and the message names
    // headerBar.
    missingId: {
      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.libraryViewContainer;
      FrameLayout libraryViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (libraryViewContainer == null) {
        break missingId;
      }

      // Both views were found; the root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new FragmentLibraryBinding((LinearLayout) rootView, headerBar, libraryViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
