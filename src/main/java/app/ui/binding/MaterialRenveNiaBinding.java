/*
 * Binds one moderation-history entry that sits in a ConstraintLayout. It holds the previous and
 * current status views, an arrow between them, and texts for the reject reason, time, moderator
 * name and moderator type. inflate creates the entry and delegates to bind. bind resolves the
 * seven children by id in declaration order. It returns an instance only if all seven are present,
 * and otherwise throws with the resource name of the first absent one. The public fields are final
 * and no other state is kept, so callers read views straight from the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.ui.view.MaterialModerationStatusView;

public final class MaterialRenveNiaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialModerationStatusView previousModerationStatus;

  @NonNull
  public final MaterialModerationStatusView moderationStatus;

  @NonNull
  public final ImageView moderationArrow;

  @NonNull
  public final TextView rejectReason;

  @NonNull
  public final TextView moderationTime;

  @NonNull
  public final TextView moderatorName;

  @NonNull
  public final TextView moderatorType;

  private MaterialRenveNiaBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialModerationStatusView previousModerationStatus,
      @NonNull final MaterialModerationStatusView moderationStatus,
      @NonNull final ImageView moderationArrow, @NonNull final TextView rejectReason,
      @NonNull final TextView moderationTime, @NonNull final TextView moderatorName,
      @NonNull final TextView moderatorType) {
    this.rootView = rootView;
    this.previousModerationStatus = previousModerationStatus;
    this.moderationStatus = moderationStatus;
    this.moderationArrow = moderationArrow;
    this.rejectReason = rejectReason;
    this.moderationTime = moderationTime;
    this.moderatorName = moderatorName;
    this.moderatorType = moderatorType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind cast to ConstraintLayout, so the layout's top-level element must
    // be of that type.
    return rootView;
  }

  @NonNull
  public static MaterialRenveNiaBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The view is attached by the
    // explicit addView, which needs a non-null parent when attachToParent is true.
    final View view = inflater.inflate(R.layout.item_material_moderation_history, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static MaterialRenveNiaBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    // Say the first six lookups succeed and tvModeratorType is absent. The break then leaves id
    // equal to R.id.tvModeratorType, and that name appears in the exception.
    missingId: {
      id = R.id.moderationPreviousStatusView;
      final MaterialModerationStatusView previousModerationStatus = ViewBindings.findChildViewById(rootView, id);
      if (previousModerationStatus == null) {
        break missingId;
      }

      id = R.id.moderationStatusView;
      final MaterialModerationStatusView moderationStatus = ViewBindings.findChildViewById(rootView, id);
      if (moderationStatus == null) {
        break missingId;
      }

      id = R.id.moderationStatusesArrow;
      final ImageView moderationArrow = ViewBindings.findChildViewById(rootView, id);
      if (moderationArrow == null) {
        break missingId;
      }

      id = R.id.tvModerationRejectReason;
      final TextView rejectReason = ViewBindings.findChildViewById(rootView, id);
      if (rejectReason == null) {
        break missingId;
      }

      id = R.id.tvModerationTime;
      final TextView moderationTime = ViewBindings.findChildViewById(rootView, id);
      if (moderationTime == null) {
        break missingId;
      }

      id = R.id.tvModeratorName;
      final TextView moderatorName = ViewBindings.findChildViewById(rootView, id);
      if (moderatorName == null) {
        break missingId;
      }

      id = R.id.tvModeratorType;
      final TextView moderatorType = ViewBindings.findChildViewById(rootView, id);
      if (moderatorType == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException, not with the missing-view exception.
      return new MaterialRenveNiaBinding((ConstraintLayout) rootView,
          previousModerationStatus, moderationStatus, moderationArrow, rejectReason,
          moderationTime, moderatorName, moderatorType);
    }
    // Resources is used only here, so a successful bind never resolves any resource names.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
