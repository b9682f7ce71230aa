/*
 * Wraps the fragment_prefiltered_library layout: a LinearLayout root with a header bar and a
 * FrameLayout container, both required. inflate creates the tree detached from the parent,
 * optionally adds it, then calls bind on the new root. bind checks the header bar first and the
 * container second, and throws for the first one absent.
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

public final class PrefilteredLibraryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBar headerBar;

  /**
   * This binding only finds the container and adds nothing to it.
   */
  @NonNull
  public final FrameLayout prefilteredLibraryViewContainer;

  private PrefilteredLibraryFragmentBinding(@NonNull final LinearLayout rootView,
      @NonNull final HeaderBar headerBar,
      @NonNull final FrameLayout prefilteredLibraryViewContainer) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.prefilteredLibraryViewContainer = prefilteredLibraryViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefilteredLibraryFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.prefilteredLibraryViewContainer;
      FrameLayout prefilteredLibraryViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (prefilteredLibraryViewContainer == null) {
        break missingId;
      }

      return new PrefilteredLibraryFragmentBinding((LinearLayout) rootView, headerBar,
          prefilteredLibraryViewContainer);
    }
    // For example, if headerBar exists but the container does not, id holds
    // R.id.prefilteredLibraryViewContainer and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PrefilteredLibraryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_prefiltered_library, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
