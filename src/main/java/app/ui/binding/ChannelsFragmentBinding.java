/*
 * Gives typed access to the views of the channels_fragment layout. inflate builds the view tree
 * and passes its root to bind, which finds each required child and fails at the first one missing.
 * Only then does it call the private constructor, so every instance has all fields set. The root
 * must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class ChannelsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout container;

  private ChannelsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyDataStubView emptyDataStub, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.emptyDataStub = emptyDataStub;
    this.recyclerView = recyclerView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout params. Attaching happens by hand below, so a
    // true flag with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.channels_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emptyDataStub;
      // If a view carries this id but has another type, the assignment throws ClassCastException
      // rather than breaking out.
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // container is not looked up by id. It is the root itself, the same object getRoot returns.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; this
      // can only happen after both lookups succeeded.
      return new ChannelsFragmentBinding((ConstraintLayout) rootView, emptyDataStub, recyclerView,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
