/*
 * Binds the edit-folder screen, whose ConstraintLayout root holds a header bar, a name field, an
 * action button, a cancel text and an empty-data stub. inflate builds the layout and passes it to
 * bind, which resolves children in order, takes contentLayout from the root itself and constructs
 * an instance only once all are present. The first missing child ends bind with a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class FragmentEditFolderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final @NonNull TextView btnAction;

  public final @NonNull EmptyDataStubView emptyDataStub;

  public final @NonNull EditText etName;

  public final @NonNull HeaderBar headerBar;

  /**
   * Refers to the same ConstraintLayout that getRoot returns.
   */
  public final @NonNull ConstraintLayout contentLayout;

  public final @NonNull TextView tvCancel;

  private FragmentEditFolderBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView btnAction,
      @NonNull EmptyDataStubView emptyDataStub,
      @NonNull EditText etName,
      @NonNull HeaderBar headerBar,
      @NonNull ConstraintLayout contentLayout,
      @NonNull TextView tvCancel
  ) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.emptyDataStub = emptyDataStub;
    this.etName = etName;
    this.headerBar = headerBar;
    this.contentLayout = contentLayout;
    this.tvCancel = tvCancel;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull FragmentEditFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only lends layout parameters; attachToParent true then adds it
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentEditFolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.btnAction;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      // Cast partway through the lookups: a non-ConstraintLayout root passes the first four checks
      // and then throws ClassCastException before tvCancel is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The same root is cast again here and arrives as both rootView and contentLayout.
      return new FragmentEditFolderBinding((ConstraintLayout) rootView, btnAction, emptyDataStub,
          etName, headerBar, contentLayout, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
