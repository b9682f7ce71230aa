/*
 * Binds the book_title_panel layout, whose root is a ToggleWidgetView holding one title TextView.
 * inflate creates the view without attaching it, attaches it only when asked and hands it to bind,
 * which throws with the resource name if the title is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.epub.ui.widget.ToggleWidgetView;

/**
 * The private constructor leaves bind as the only way to get an instance, so tvTitle is never
 * null.
 */
public final class BookTitlePanelBinding implements ViewBinding {
  @NonNull
  private final ToggleWidgetView rootView;

  @NonNull
  public final TextView tvTitle;

  private BookTitlePanelBinding(@NonNull ToggleWidgetView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ToggleWidgetView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookTitlePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.book_title_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookTitlePanelBinding bind(@NonNull View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ToggleWidgetView, but
      // only after the title lookup succeeded.
      return new BookTitlePanelBinding((ToggleWidgetView) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
