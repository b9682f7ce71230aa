/*
 * Binds a bar with a HeaderBar and three buttons for delete, download and share. Each button is a
 * FrameLayout paired with its own ImageView. Only bind is offered, so callers pass a view that
 * already exists. They get back typed references, or an exception naming the first absent child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class ShareDownloadBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The three button FrameLayouts and the three icons are bound separately by their own ids.
   * Nothing here links a button to its icon.
   */
  @NonNull
  public final FrameLayout btnDelete;

  @NonNull
  public final FrameLayout btnDownload;

  @NonNull
  public final FrameLayout btnShare;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final HeaderBar toolbar;

  private ShareDownloadBarBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout btnDelete, @NonNull final FrameLayout btnDownload,
      @NonNull final FrameLayout btnShare, @NonNull final ImageView ivDelete,
      @NonNull final ImageView ivDownload, @NonNull final ImageView ivShare,
      @NonNull final HeaderBar toolbar) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.btnShare = btnShare;
    this.ivDelete = ivDelete;
    this.ivDownload = ivDownload;
    this.ivShare = ivShare;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout. The cast happens only after all seven lookups succeed, so a
   * missing child is reported before a wrong root type.
   */
  @NonNull
  public static ShareDownloadBarBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    // Lookups run buttons first, then icons, then the toolbar. A break leaves id on the child that
    // was absent.
    missingId: {
      id = R.id.btnDelete;
      final FrameLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      final FrameLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnShare;
      final FrameLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      final ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      final ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivShare;
      final ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // This is looked up last. A layout missing both ivShare and the toolbar reports ivShare.
      id = R.id.toolbar;
      final HeaderBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShareDownloadBarBinding((FrameLayout) rootView, btnDelete, btnDownload, btnShare,
          ivDelete, ivDownload, ivShare, toolbar);
    }
    // The resource name is resolved only when a lookup failed, so a successful bind skips it.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
