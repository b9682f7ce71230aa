/*
 * Wraps a text-size panel whose root is a ToggleWidgetView. The panel holds a seek bar and small,
 * medium and large labels. bind looks up the four children by id and throws NullPointerException
 * naming the first missing one. inflate inflates the layout and then calls bind, so every instance
 * holds all four views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.epub.ui.widget.ToggleWidgetView;

/**
 * A view binding for the {@code book_text_size_panel.xml} layout.
 */
public final class TextSizePanelBinding implements ViewBinding {
  /**
   * Typed ToggleWidgetView because bind casts the root to that class. Any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ToggleWidgetView root;

  @NonNull
  public final TextView largeLabel;

  @NonNull
  public final TextView mediumLabel;

  /**
   * Assigned from id seekerBook, so the field name and the id differ.
   */
  @NonNull
  public final SeekBar fontSeekBar;

  @NonNull
  public final TextView smallLabel;

  private TextSizePanelBinding(@NonNull ToggleWidgetView root, @NonNull TextView largeLabel,
      @NonNull TextView mediumLabel, @NonNull SeekBar fontSeekBar, @NonNull TextView smallLabel) {
    this.root = root;
    this.largeLabel = largeLabel;
    this.mediumLabel = mediumLabel;
    this.fontSeekBar = fontSeekBar;
    this.smallLabel = smallLabel;
  }

  @Override
  @NonNull
  public ToggleWidgetView getRoot() {
    return root;
  }

  @NonNull
  public static TextSizePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.book_text_size_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextSizePanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.largeFontScaleLabel;
      TextView largeLabel = ViewBindings.findChildViewById(rootView, id);
      if (largeLabel == null) {
        break missingId;
      }

      id = R.id.mediumFontScaleLabel;
      TextView mediumLabel = ViewBindings.findChildViewById(rootView, id);
      if (mediumLabel == null) {
        break missingId;
      }

      // Checked third, so with both seekerBook and smallFontScaleLabel missing, only seekerBook is
      // named in the exception.
      id = R.id.seekerBook;
      SeekBar fontSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSeekBar == null) {
        break missingId;
      }

      id = R.id.smallFontScaleLabel;
      TextView smallLabel = ViewBindings.findChildViewById(rootView, id);
      if (smallLabel == null) {
        break missingId;
      }

      // Label fields keep the lookup order large, medium, small, but the constructor takes them in
      // the order large, medium, seek bar, small.
      return new TextSizePanelBinding((ToggleWidgetView) rootView, largeLabel, mediumLabel,
          fontSeekBar, smallLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
