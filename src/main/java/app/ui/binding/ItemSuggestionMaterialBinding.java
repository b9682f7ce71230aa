/*
 * Binds a suggested-material list item under a LinearLayout root. It holds two preview images in
 * an image container, an action icon, a material type view inside a horizontal scroller, and three
 * texts. inflate creates the item and passes it to bind, which resolves the nine children in a
 * fixed order and throws an exception naming the first one missing. The binding is constructed
 * only when every view is found, so all public fields are non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.common_ui.CustomHorizontalScrollView;
import ru.telralor.mes.ui.widget.MaterialTypeView;

public final class ItemSuggestionMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView bookPreview;

  @NonNull
  public final ShapeableImageView bookPreviewNoCrop;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final MaterialTypeView materialType;

  @NonNull
  public final TextView contentNameText;

  @NonNull
  public final TextView educationLevelText;

  @NonNull
  public final CustomHorizontalScrollView materialTypeContainer;

  @NonNull
  public final TextView subjectNameText;

  private ItemSuggestionMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView bookPreview, @NonNull ShapeableImageView bookPreviewNoCrop,
      @NonNull FrameLayout imageContainer, @NonNull ImageView actionIcon,
      @NonNull MaterialTypeView materialType, @NonNull TextView contentNameText,
      @NonNull TextView educationLevelText,
      @NonNull CustomHorizontalScrollView materialTypeContainer,
      @NonNull TextView subjectNameText) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.bookPreviewNoCrop = bookPreviewNoCrop;
    this.imageContainer = imageContainer;
    this.actionIcon = actionIcon;
    this.materialType = materialType;
    this.contentNameText = contentNameText;
    this.educationLevelText = educationLevelText;
    this.materialTypeContainer = materialTypeContainer;
    this.subjectNameText = subjectNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestionMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the parent's layout params. The view is added to parent only on
    // request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_suggestion_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestionMaterialBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the constructor and falls through to the exception below, with
    // id set to the view not found.
    missingId: {
      id = R.id.bookPreview;
      ShapeableImageView bookPreview = ViewBindings.findChildViewById(rootView, id);
      if (bookPreview == null) {
        break missingId;
      }

      id = R.id.bookPreviewNoCrop;
      ShapeableImageView bookPreviewNoCrop = ViewBindings.findChildViewById(rootView, id);
      if (bookPreviewNoCrop == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.ivActionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.materialType;
      MaterialTypeView materialType = ViewBindings.findChildViewById(rootView, id);
      if (materialType == null) {
        break missingId;
      }

      id = R.id.tvContentName;
      TextView contentNameText = ViewBindings.findChildViewById(rootView, id);
      if (contentNameText == null) {
        break missingId;
      }

      id = R.id.tvEducationLevel;
      TextView educationLevelText = ViewBindings.findChildViewById(rootView, id);
      if (educationLevelText == null) {
        break missingId;
      }

      // The view under this id must be a CustomHorizontalScrollView, since the generic lookup
      // result is cast on assignment and any other type throws ClassCastException.
      id = R.id.tvMaterialTypeContainer;
      CustomHorizontalScrollView materialTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialTypeContainer == null) {
        break missingId;
      }

      id = R.id.tvSubjectName;
      TextView subjectNameText = ViewBindings.findChildViewById(rootView, id);
      if (subjectNameText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemSuggestionMaterialBinding((LinearLayout) rootView, bookPreview,
          bookPreviewNoCrop, imageContainer, actionIcon, materialType, contentNameText,
          educationLevelText, materialTypeContainer, subjectNameText);
    }
    // The message is the fixed prefix followed by the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
