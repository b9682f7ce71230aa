/*
 * Binds a list item holding two AdditionalInfoItemView children, tvEducationLevel and tvSubject,
 * under a ConstraintLayout root. inflate creates the layout, and bind resolves both ids in order,
 * throwing on the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.additional.ui.widget.AdditionalInfoItemView;

public final class AdditionalInfoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdditionalInfoItemView tvEducationLevel;

  @NonNull
  public final AdditionalInfoItemView tvSubject;

  private AdditionalInfoListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdditionalInfoItemView tvEducationLevel,
      @NonNull AdditionalInfoItemView tvSubject) {
    this.rootView = rootView;
    this.tvEducationLevel = tvEducationLevel;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is created without being attached; it is added to parent only when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.additional_info_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalInfoListItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw after this block with id still set to the view that was
    // not found.
    missingId: {
      id = R.id.tvEducationLevel;
      AdditionalInfoItemView tvEducationLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvEducationLevel == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      AdditionalInfoItemView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // The root cast is reached only after both lookups succeed, so a missing id is reported
      // ahead of a wrong root type.
      return new AdditionalInfoListItemBinding((ConstraintLayout) rootView, tvEducationLevel,
          tvSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
