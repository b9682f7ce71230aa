/*
 * Binds the item_feed_page_show_more layout, a FrameLayout root around a single LinearLayout that
 * serves as the show-more button. inflate builds the view detached, attaches it only when asked
 * and delegates to bind, which throws with the resource name if the button is absent.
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

public final class FeedShowMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The button is a LinearLayout rather than a Button, so any click handling goes on this
   * container view.
   */
  @NonNull
  public final LinearLayout btnShowMore;

  private FeedShowMoreBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnShowMore) {
    this.rootView = rootView;
    this.btnShowMore = btnShowMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedShowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_page_show_more, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedShowMoreBinding bind(@NonNull View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.btnShowMore;
      LinearLayout btnShowMore = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMore == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the root has another type, but only
      // after the button was found.
      return new FeedShowMoreBinding((FrameLayout) rootView, btnShowMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
