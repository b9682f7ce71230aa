/*
 * Binds the item_publisher_picture_view layout by inflating it straight into a caller-supplied
 * parent. The parent then serves as the root, unlike bindings that return a fresh root view. bind
 * needs one TextView under the given root and throws if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.telralor.mes.R;

public final class PublisherPictureViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView pictureLetter;

  private PublisherPictureViewBinding(@NonNull View rootView, @NonNull TextView pictureLetter) {
    this.rootView = rootView;
    this.pictureLetter = pictureLetter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PublisherPictureViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null parent attaches the inflated views to parent.
    inflater.inflate(R.layout.item_publisher_picture_view, parent);
    // bind receives parent itself, so getRoot returns the caller's ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static PublisherPictureViewBinding bind(@NonNull View rootView) {
    // With a single required view, a null check replaces the labelled block; the exception message
    // is the same.
    TextView pictureLetter = ViewBindings.<TextView>findChildViewById(rootView, R.id.publisherPictureLetter);
     if (pictureLetter == null) {
      int id = R.id.publisherPictureLetter;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PublisherPictureViewBinding(rootView, pictureLetter);
  }
}
