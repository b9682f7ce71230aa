/*
 * Holds typed references to a search bar: a LinearLayout root containing a counter text, a
 * SearchView editor and next and prev image buttons. Instances come only from bind, which looks up
 * each child under an existing root view and fails fast if any is absent. There is no inflate
 * method, so the caller must supply a view tree that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class SearchBarBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView counter;

  @NonNull
  public final SearchView editor;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton prev;

  private SearchBarBinding2(@NonNull LinearLayout rootView, @NonNull TextView counter,
      @NonNull SearchView editor, @NonNull ImageButton next, @NonNull ImageButton prev) {
    this.rootView = rootView;
    this.counter = counter;
    this.editor = editor;
    this.next = next;
    this.prev = prev;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding2 bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.editor;
      SearchView editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageButton prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new SearchBarBinding2((LinearLayout) rootView, counter, editor, next, prev);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
